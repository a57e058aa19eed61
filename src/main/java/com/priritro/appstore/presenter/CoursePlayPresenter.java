/*
 * Serves the word video screen. requestCourseVideo loads one word item as EnglishVideo, and
 * checkPlayPermission asks for play authorization, choosing the payment API or the ApiClient check
 * by channel type. Both run on a new thread and deliver on the main thread through BasePresenter's
 * handler, skipping delivery after release. apkType and channelType are read once at construction
 * and are public, so callers can read or replace them before a request.
 */
package com.priritro.appstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.EnglishVideo;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.sdk.api.ApiClient;

/**
 * @ClassName: CoursePlayPresenter
 * @Description: 单词视频：单词列表和试听鉴权，子线程请求，主线程回调
 */
public class CoursePlayPresenter extends BasePresenter {

    public interface CoursePlayView {
        void showEnglishVideo(EnglishVideo data);

        void handlePlayCheckResult(String responseInfo);
    }

    public String apkType;
    public String channelType;
    private Context context;
    private CoursePlayView view;

    public CoursePlayPresenter(Context context, CoursePlayView view) {
        this.context = context;
        this.view = view;
        apkType = (String) PreferenceHelper.get(context, "apk_type", "");
        channelType = (String) PreferenceHelper.get(context, "channel_type", "");
    }

    /**
     * 请求一个单词条目（单词、句子）
     */
    public void requestCourseVideo(final String listId) {
        final String session = new SharedPreferencesManager(context).getAuthority();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getWordQuestions(listId, null, session);
                // An empty body ends the request silently, and the view gets no callback.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                final EnglishVideo data = JsonUtils.changeToObject(result, EnglishVideo.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Delivery also needs parsed data with non-null getMeTestQuestions, so a
                        // partial response is dropped without notice.
                        if (!released && data != null && data.getMeTestQuestions() != null) {
                            view.showEnglishVideo(data);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 付费条目鉴权
     */
    public void checkPlayPermission(final String gradeId, final String courseId, final String ztType) {
        final String session = new SharedPreferencesManager(context).getAuthority();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result;
                // Channel "LT" uses PaymentApi.queryAuthStatus with only apkType. Any other
                // channel, including an empty one, goes through ApiClient.checkAuth with the
                // grade, course, topic type, session and context.
                if ("LT".equals(channelType)) {
                    result = PaymentApi.queryAuthStatus(apkType);
                } else {
                    result = ApiClient.checkAuth(gradeId, apkType, courseId, ztType, session, context);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            // The raw response string is passed on unparsed, even when it is empty
                            // or null, so handlePlayCheckResult has to interpret it.
                            view.handlePlayCheckResult(result);
                        }
                    }
                });
            }
        }).start();
    }
}
