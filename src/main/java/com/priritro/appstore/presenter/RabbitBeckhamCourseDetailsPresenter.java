/*
 * Loads a day's course list and a topic's courses on new threads and hands them to
 * CourseDetailsView on the main thread unless release was called. Its public handler also records
 * UI state sent from outside: what 3 sets position, 4 sets courseIndex and 5 sets topicIndex, each
 * taken from arg1, and any other what value is ignored. release discards all queued messages and
 * runnables, including pending index updates. apkType and channelType are read from preferences at
 * construction.
 */
package com.priritro.appstore.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.CourseDetailsDateFreeListEntity;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.sdk.api.ApiClient;

import java.util.List;

/**
 * @ClassName: RabbitBeckhamCourseDetailsPresenter
 * @Description: 兔小贝课程详情：当天课程列表、专题课程，子线程请求，主线程回调；handler记录选中项
 */
public class RabbitBeckhamCourseDetailsPresenter {

    public interface CourseDetailsView {
        void showCourseDetailsList(List<CourseDetailsDateFreeListEntity> entities);

        void showCourseData(CourseData courseData);
    }

    public String apkType;
    public String channelType;
    /**
     * 焦点所在的课程（what = 3）
     */
    public int position;
    /**
     * 点击预览的课程（what = 4）
     */
    public int courseIndex;
    /**
     * 点击预览的专题课程（what = 5）
     */
    public int topicIndex;
    private Context context;
    private CourseDetailsView view;
    private boolean released;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // These updates have no released check: release removes the ones already queued, but
            // messages sent afterwards still set the fields.
            switch (msg.what) {
                case 3:
                    position = msg.arg1;
                    break;
                case 4:
                    courseIndex = msg.arg1;
                    break;
                case 5:
                    topicIndex = msg.arg1;
                    break;
            }
        }
    };

    public RabbitBeckhamCourseDetailsPresenter(Context context, CourseDetailsView view) {
        this.context = context;
        this.view = view;
        apkType = (String) PreferenceHelper.get(context, "apk_type", "");
        channelType = (String) PreferenceHelper.get(context, "channel_type", "");
    }

    /**
     * 请求某天的课程列表
     */
    public void requestCourseDetailsList(final int entityId) {
        final String session = new SharedPreferencesManager(context).getAuthority();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // entityId is sent as its decimal string, so 7 becomes "7".
                String result = ApiClient.getDailyClassCourses(String.valueOf(entityId), apkType, session);
                // With no empty check, the list from changeToList is delivered as returned.
                final List<CourseDetailsDateFreeListEntity> list = JsonUtils.changeToList(result, CourseDetailsDateFreeListEntity.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            view.showCourseDetailsList(list);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 请求专题下的课程
     */
    public void requestCourseData(final String topicsId) {
        final String session = new SharedPreferencesManager(context).getAuthority();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getTopicCourses(topicsId, apkType, session);
                // An empty body yields null without calling the mapper.
                final CourseData courseData = TextUtils.isEmpty(result) ? null : JsonUtils.changeToObject(result, CourseData.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Delivered only when getResult is non-null, so empty or failed responses
                        // produce no callback.
                        if (!released && courseData != null && courseData.getResult() != null) {
                            view.showCourseData(courseData);
                        }
                    }
                });
            }
        }).start();
    }

    public void release() {
        released = true;
        // Also removes pending what 3, 4 and 5 messages, unlike CourseDetailsPresenter, which
        // keeps its selection messages.
        handler.removeCallbacksAndMessages(null);
    }
}
