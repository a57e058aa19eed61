/*
 * Requests the week's daily classes on a new thread, maps them to DailyClassDateFreeEntity objects
 * and gives the list to DailyClassView on the main thread unless release was called. channelType
 * comes from preferences at construction, while apkType is supplied on each call.
 */
package com.priritro.appstore.presenter;

import android.content.Context;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.DailyClassDateFreeEntity;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.sdk.api.ApiClient;

import java.util.List;

/**
 * @ClassName: DailyClassPresenter
 * @Description: 兔小贝每日一课：本周七天（周一到周日），子线程请求，主线程回调
 */
public class DailyClassPresenter extends BasePresenter {

    public interface DailyClassView {
        void onDailyClassesLoaded(List<DailyClassDateFreeEntity> dailyClassList);
    }

    /**
     * The field is public and is read inside the worker when it runs, so a change made before
     * requestDailyClasses is used by that request.
     */
    public String channelType;
    private Context context;
    private DailyClassView view;

    public DailyClassPresenter(Context context, DailyClassView view) {
        this.context = context;
        this.view = view;
        channelType = (String) PreferenceHelper.get(context, "channel_type", "");
    }

    /**
     * 请求本周的每日一课
     */
    public void requestDailyClasses(final String apkType) {
        final String session = new SharedPreferencesManager(context).getAuthority();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getDailyClassWeek(apkType, channelType, session);
                // The result is mapped without an empty check, so whatever changeToList returns
                // for a failed request reaches the view.
                final List<DailyClassDateFreeEntity> list = JsonUtils.changeToList(result, DailyClassDateFreeEntity.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            view.onDailyClassesLoaded(list);
                        }
                    }
                });
            }
        }).start();
    }
}
