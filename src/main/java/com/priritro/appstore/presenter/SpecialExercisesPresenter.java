/*
 * Serves the quiz level screen. loadLevels fetches user info, loadExercises fetches one page of a
 * level's questions, and submitScore sends a score without waiting for a reply. The two loads
 * parse JSON on a new thread and deliver through BasePresenter.post, so nothing reaches
 * ExercisesView after release. The constructor casts context to Activity, so the presenter must be
 * created with an Activity.
 */
package com.priritro.appstore.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.SpecialExercisesEntity;
import com.priritro.appstore.pojo.User;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.sdk.api.ApiClient;

/**
 * @ClassName: SpecialExercisesPresenter
 * @Description: 少儿科普闯关：用户信息、每页一题、提交分数；子线程请求，主线程回调
 */
public class SpecialExercisesPresenter extends BasePresenter {

    public interface ExercisesView {
        void onExercisesLoaded(SpecialExercisesEntity exercises);

        void onUserLoaded(User user);
    }

    private Context context;
    private ExercisesView view;
    /**
     * 页面根视图，用于延时显示答题结果
     */
    public View rootView;

    public SpecialExercisesPresenter(Context context, ExercisesView view) {
        this.context = context;
        this.view = view;
        // The cast throws ClassCastException for a context that is not an Activity, such as the
        // application context.
        rootView = ((Activity) context).findViewById(android.R.id.content);
    }

    private String session() {
        return new SharedPreferencesManager(context).getAuthority();
    }

    /**
     * 闯关页的用户信息（能量币）
     */
    public void loadLevels() {
        // Read on each call instead of at construction, so the current preference values are used
        // every time.
        final String apkType = (String) PreferenceHelper.get(context, "apk_type", "");
        final String channelType = (String) PreferenceHelper.get(context, "channel_type", "");
        final String session = session();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiClient.getUserInfo(apkType, channelType, session);
                // Empty or "null" bodies end the request with no callback.
                if (TextUtils.isEmpty(json) || "null".equals(json)) {
                    return;
                }
                try {
                    final User user = JsonUtils.changeToObject(json, User.class);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            view.onUserLoaded(user);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 请求关卡的第pageNo题（每页一题）
     */
    public void loadExercises(final String levelId, final int pageNo) {
        final String session = session();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pageNo is sent as its decimal string next to levelId; for example, 3 becomes
                // "3".
                String json = ApiClient.getSpecialExercises(levelId, String.valueOf(pageNo), session);
                if (TextUtils.isEmpty(json) || "null".equals(json)) {
                    return;
                }
                try {
                    final SpecialExercisesEntity entity = JsonUtils.changeToObject(json, SpecialExercisesEntity.class);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            view.onExercisesLoaded(entity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 提交闯关分数，level为第几关（从1开始）
     */
    public void submitScore(final int score, final int level) {
        final String apkType = (String) PreferenceHelper.get(context, "apk_type", "");
        final String session = session();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fire and forget: the response is ignored and no callback or release check
                // applies, so a score submitted just before release is still sent.
                ApiClient.submitLevelScore(String.valueOf(score), String.valueOf(level), apkType, session);
            }
        }).start();
    }
}
