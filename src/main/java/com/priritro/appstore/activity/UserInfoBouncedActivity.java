/*
 * Shows a discount pop-up from intent extras: background image URL, market type and privilege
 * text. Each creation stores today's date as yyyy-MM-dd under showDiscountCurrentTime.
 */
package com.priritro.appstore.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;

import java.text.SimpleDateFormat;

/**
 * 每日一次的用户优惠信息弹窗
 */
public class UserInfoBouncedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_bounced);
        loadImage((ImageView) findViewById(R.id.iv_user_info_bounced_bg), getIntent().getStringExtra("bg_pic"));
        ((TextView) findViewById(R.id.tv_user_info_bounced_market)).setText(getIntent().getStringExtra("market_type"));
        ((TextView) findViewById(R.id.tv_user_info_bounced_privilege)).setText(getIntent().getStringExtra("privilege"));
        // The date uses the device's default time zone, so the stored day follows local time.
        PreferenceHelper.put(this, "showDiscountCurrentTime",
                new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
    }
}
