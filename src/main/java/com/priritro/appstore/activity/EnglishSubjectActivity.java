/*
 * Shows the topics of one English word grade. onCreate reads the grade id from the intent and the
 * app and channel types from preferences. loadTopics fetches the config list on a background
 * thread with the session, and showTopics builds one focusable image tile per topic on the main
 * thread. Each tile opens that topic's course list with its id, kind and grade.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.AnimUtils;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.appstore.utils.ScreenUtil;
import com.priritro.sdk.api.ApiClient;
import com.priritro.sdk.endpoints.ApiConstants;

import java.util.List;

/**
 * @ClassName: EnglishSubjectActivity
 * @Description: 英语单词年级页：年级(entityId)下的专题，每个专题一块图片，点击进入专题课程列表
 */
public class EnglishSubjectActivity extends BaseActivity {

    private LinearLayout topicLayout;
    /**
     * Grade id from the "entityId" extra, sent as the config entity name.
     */
    private String entityId;
    private String apkType;
    private String channelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_subject);
        topicLayout = findViewById(R.id.ll_english_subject_topics);
        loadBackground(findViewById(R.id.fl_english_subject_bg), ApiConstants.TBDC_SUBJECT_BG_URL);
        entityId = getIntent().getStringExtra("entityId");
        apkType = (String) PreferenceHelper.get(this, "apk_type", "");
        channelType = (String) PreferenceHelper.get(this, "channel_type", "");
        loadTopics();
    }

    /**
     * 请求年级下的专题（配置列表，entityName为年级id）
     */
    private void loadTopics() {
        final String session = preferencesManager.getAuthority();
        // Parsed on the main thread; a version string that is not a plain integer throws
        // NumberFormatException and onCreate fails.
        final int versionCode = Integer.parseInt(ScreenUtil.getVersionCode(this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getConfigs(entityId, apkType, channelType, null, null, versionCode, session);
                final List<Config> topics = JsonUtils.changeToList(result, Config.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been closed while the request ran; then no tiles
                        // are built.
                        if (!isFinishing()) {
                            showTopics(topics);
                        }
                    }
                });
            }
        }).start();
    }

    private void showTopics(List<Config> topics) {
        // With no topics, a toast appears and no tiles are added, so nothing gets the initial
        // focus.
        if (topics.isEmpty()) {
            Toast.makeText(this, R.string.connect_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        // Dimensions come back in pixels for the screen's density: w_290 is the tile width, h_405
        // the height and w_30 the left gap.
        int width = (int) getResources().getDimension(R.dimen.w_290);
        int height = (int) getResources().getDimension(R.dimen.h_405);
        int margin = (int) getResources().getDimension(R.dimen.w_30);
        for (final Config topic : topics) {
            ImageView tile = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margin, 0, 0, 0);
            tile.setLayoutParams(params);
            tile.setScaleType(ImageView.ScaleType.FIT_XY);
            tile.setFocusable(true);
            tile.setFocusableInTouchMode(true);
            tile.setClickable(true);
            loadImage(tile, topic.getPicture());
            tile.setBackgroundResource(R.drawable.focus_frame_selector);
            // The 6-pixel padding leaves the focus-frame background visible around the image.
            tile.setPadding(6, 6, 6, 6);
            AnimUtils.setAnim(tile, 1.05f);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EnglishSubjectActivity.this, EnglishSubjectCourseListActivity.class);
                    // Each listener captures its own topic, so each tile sends that topic's id,
                    // kind and grade.
                    intent.putExtra("start_activity_zt_id", topic.getEntityId());
                    intent.putExtra("zt_type", topic.getKind());
                    intent.putExtra("course_play_grade_id", topic.getEntitygrade());
                    startActivity(intent);
                }
            });
            topicLayout.addView(tile);
        }
        // After the empty check at least one tile has been added, so child 0 exists and takes the
        // focus.
        topicLayout.getChildAt(0).requestFocus();
    }
}
