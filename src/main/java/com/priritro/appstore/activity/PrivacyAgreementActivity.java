/*
 * Asks for privacy consent. Agreeing stores the privacy_agreement flag, starts the Umeng SDK with
 * box or phone device type, and forwards the launching intent, extras included, to MainActivity;
 * either button then finishes this screen.
 */
package com.priritro.appstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrerex.device.DeviceUtil;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.umeng.commonsdk.UMConfigure;

/**
 * 隐私协议：同意后保存标记、初始化友盟并进入主页面；不同意则关闭应用
 */
public class PrivacyAgreementActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);
        findViewById(R.id.btn_privacy_agree).setOnClickListener(this);
        findViewById(R.id.btn_privacy_disagree).setOnClickListener(this);
        findViewById(R.id.btn_privacy_agree).requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_privacy_agree) {
            PreferenceHelper.put(this, "privacy_agreement", true);
            int deviceType = DeviceUtil.isTvBox(this) ? UMConfigure.DEVICE_TYPE_BOX : UMConfigure.DEVICE_TYPE_PHONE;
            UMConfigure.init(getApplicationContext(), getIntent().getStringExtra("umeng_appkey_name"),
                    getIntent().getStringExtra("channelType"), deviceType, null);
            // Copying the incoming intent keeps its extras, such as umeng_appkey_name and
            // channelType, for MainActivity; setClass changes only the target.
            Intent intent = new Intent(getIntent());
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
        // Disagreeing only closes this screen and stores no flag.
        finish();
    }
}
