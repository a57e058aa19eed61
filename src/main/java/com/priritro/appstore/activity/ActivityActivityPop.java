/*
 * Shows a pop-up with an ad image and a button image, each loaded from its intent extra, or a
 * built-in drawable when that extra is empty. Clicking the button opens the player on the "adVieo"
 * URL when one is given, and the pop-up closes either way.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priritro.appstore.R;

import tv.danmaku.ijk.media.sample.activities.PlayerActivity;

/**
 * 活动弹窗：广告图（adPic）与按钮图（btnPic），无图时显示内置图片；
 * 按钮在有广告视频（adVieo）时播放视频，否则关闭弹窗
 */
public class ActivityActivityPop extends BaseActivity implements View.OnClickListener {

    /**
     * Video URL read from the "adVieo" extra in onCreate and checked in onClick; null or empty
     * means there is no video.
     */
    private String adVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_pop);
        ImageView adImage = findViewById(R.id.iv_activity_pop_ad);
        ImageView button = findViewById(R.id.iv_activity_pop_btn);
        String adPic = getIntent().getStringExtra("adPic");
        String btnPic = getIntent().getStringExtra("btnPic");
        adVideo = getIntent().getStringExtra("adVieo");
        if (TextUtils.isEmpty(adPic)) {
            adImage.setImageResource(R.drawable.activity_pop_ad);
        } else {
            loadImage(adImage, adPic);
        }
        if (TextUtils.isEmpty(btnPic)) {
            button.setImageResource(R.drawable.activity_pop_btn);
        } else {
            loadImage(button, btnPic);
        }
        button.setOnClickListener(this);
        // Focus goes to the button so the remote's OK key clicks it straight away.
        button.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(adVideo)) {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("playerURL", adVideo);
            startActivity(intent);
        }
        // Runs after startActivity too, so the player replaces the pop-up instead of returning to
        // it.
        finish();
    }
}
