/*
 * Fetches the groups of a topic on a new thread, maps the JSON to Ztgroup objects and passes the
 * list to Callback on the main thread. It extends BasePresenter for the main-thread handler and
 * the released flag, and checks the flag itself instead of calling post.
 */
package com.priritro.appstore.presenter;

import android.content.Context;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.sdk.api.ApiClient;

import java.util.List;

/**
 * @ClassName: CourseListPresenter
 * @Description: 专题的分组列表：子线程请求，主线程回调
 */
public class CourseListPresenter extends BasePresenter {

    public interface Callback {
        void onGroupListLoaded(List<Ztgroup> groupLists);
    }

    private Context context;
    private Callback callback;

    public CourseListPresenter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 请求专题下的分组
     */
    public void loadGroupLists(final String ztId) {
        // apk_type and the session are captured on the caller's thread before the worker starts.
        final String apkType = (String) PreferenceHelper.get(context, "apk_type", "");
        final String session = new SharedPreferencesManager(context).getAuthority();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getGroupList(ztId, apkType, session);
                // The raw result goes straight to changeToList with no empty-body check, so the
                // callback gets whatever the mapper returns for a failed request.
                final List<Ztgroup> groupLists = JsonUtils.changeToList(result, Ztgroup.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            callback.onGroupListLoaded(groupLists);
                        }
                    }
                });
            }
        }).start();
    }
}
