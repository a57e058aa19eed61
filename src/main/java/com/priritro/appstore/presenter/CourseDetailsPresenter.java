/*
 * Loads a topic's course list and its poster on background threads and hands them to
 * CourseDetailsView on the main thread through one Handler. Message 1 carries a CourseData or
 * null, and message 2 carries a TopicsRes. The same handler also receives what-3 messages sent
 * from outside, which record the selected page-number button, and it applies them even after
 * release. Call release when the screen goes away so that queued results are discarded.
 */
package com.priritro.appstore.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.TopicsRes;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.sdk.api.ApiClient;

/**
 * @ClassName: CourseDetailsPresenter
 * @Description: 少儿科普课程列表：专题课程与海报；子线程请求，handler回到主线程（3：记录选中的页码按钮）
 */
public class CourseDetailsPresenter {

    public interface CourseDetailsView {
        void showCourseData(CourseData courseData);

        void showTopics(TopicsRes topicsRes);
    }

    private Context context;
    private CourseDetailsView view;
    private boolean released;
    /**
     * 当前页码按钮及其序号
     */
    public View selectedNumberView;
    public int selectedNumber;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // What 3 is handled before the released check, so selectedNumberView and
            // selectedNumber keep updating after release; obj carries the View and arg1 its
            // number.
            if (msg.what == 3) {
                selectedNumberView = (View) msg.obj;
                selectedNumber = msg.arg1;
                return;
            }
            if (released) {
                return;
            }
            if (msg.what == 1) {
                // showCourseData receives null when the body was empty, was the literal "null" or
                // failed to parse.
                view.showCourseData((CourseData) msg.obj);
            } else if (msg.what == 2) {
                view.showTopics((TopicsRes) msg.obj);
            }
        }
    };

    public CourseDetailsPresenter(Context context, CourseDetailsView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 请求专题下的课程
     */
    public void loadCourses(final String entityId) {
        // The preference value and the session are read on the calling thread before the worker
        // starts, and the worker uses only these captured values.
        final String apkType = (String) PreferenceHelper.get(context, "apk_type", "");
        final String session = new SharedPreferencesManager(context).getAuthority();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiClient.getTopicCourses(entityId, apkType, session);
                CourseData courseData = null;
                // A literal "null" body is treated like an empty one; a parse exception is printed
                // and leaves courseData null.
                if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                    try {
                        courseData = JsonUtils.changeToObject(json, CourseData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sent even when parsing failed, so the view is answered with null instead of
                // getting no reply.
                handler.obtainMessage(1, courseData).sendToTarget();
            }
        }).start();
    }

    /**
     * 请求专题海报
     */
    public void loadTopic(final String entityId) {
        final String session = new SharedPreferencesManager(context).getAuthority();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiClient.getTopic(entityId, session);
                // Unlike loadCourses, an empty or "null" body posts nothing, so showTopics is not
                // called for that request.
                if (TextUtils.isEmpty(json) || "null".equals(json)) {
                    return;
                }
                try {
                    TopicsRes topicsRes = JsonUtils.changeToObject(json, TopicsRes.class);
                    handler.obtainMessage(2, topicsRes).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void release() {
        released = true;
        // Only what 1 and 2 are removed; pending what-3 messages still update the selection.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }
}
