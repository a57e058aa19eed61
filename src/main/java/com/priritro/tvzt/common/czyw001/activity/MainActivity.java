/*
 * Launch screen that works out the channel and launch parameters, hands off to another screen and
 * finishes itself. The privacy_agreement preference picks the target: the app store main screen or
 * the privacy agreement screen. Both intents carry the same extras, and only the agreement screen
 * also gets the analytics app key.
 */
package com.priritro.tvzt.common.czyw001.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.O00000oO.O000000o.O000000o.O0000o00;
import com.priritro.appstore.activity.PrivacyAgreementActivity;
import com.priritro.appstore.manager.common.ActivityInitializer;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.payment.util.ChannelFlagChecker;
import com.priritro.tvzt.common.czyw001.R;
import com.priritro.tvzt.common.czyw001.config.ChannelConfig;

import java.util.Map;

public class MainActivity extends Activity {
    private String channelType;             //渠道类型
    private String apkType;                 //获取apk的类型
    /**
     * Falls back to "homeAct" when the launching intent has no fromType extra or an empty one.
     */
    private String fromType = "homeAct";               //进入主界面方式
    /**
     * Overwritten in onCreate with the raw extra, so it becomes null when the intent has no
     * entityId.
     */
    private String entityId = "";               //首页传入数据
    private boolean privacyAccepted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ActivityInitializer(this).init();
        // Keeps the screen from turning off while this activity is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        fromType = getIntent().getStringExtra("fromType");
        if (TextUtils.isEmpty(fromType)){
            fromType = "homeAct";
        }
        entityId = getIntent().getStringExtra("entityId");
        Map<String,Object> params = ChannelConfig.getDefaultParams();
        // Same rule as AppApplication: the configured default channel, "doMyBox" with the current
        // index, or the value from O0000o00.getChannel.
        if (ChannelFlagChecker.useDefaultChannel(MainActivity.this)){
            // toString needs the key to be present; getDefaultParams always puts channel, apkType
            // and isFree.
            channelType = params.get("channel").toString();
        }else{
            channelType = O0000o00.getChannel(MainActivity.this);
        }
        apkType = params.get("apkType").toString();
        // The cast needs a Boolean back. The default false sends the user to the agreement screen.
        privacyAccepted = (boolean) PreferenceHelper.get(MainActivity.this,"privacy_agreement",false);
        if (privacyAccepted){
            Intent intent = new Intent(getApplication(),com.priritro.appstore.activity.MainActivity.class);
            intent.putExtra("channelType",channelType);
            intent.putExtra("apkType",apkType);
            // isFree is the boxed flag from params, false with the current config.
            intent.putExtra("isFree",(Boolean)params.get("isFree"));
            intent.putExtra("packageName",getPackageName());
            intent.putExtra("fromType",fromType);
            intent.putExtra("entityId",entityId);
            intent.putExtra("dangbei_ad_appkey", ChannelConfig.dangbeiAdAppKey);
            intent.putExtra("dangbei_ad_appsecret",ChannelConfig.dangbeiAdAppSecret);
            startActivity(intent);
            // Finishing drops this launcher from the back stack, so Back on the next screen does
            // not return here.
            MainActivity.this.finish();
        }else{
            Intent intent = new Intent(getApplication(),PrivacyAgreementActivity.class);
            intent.putExtra("channelType",channelType);
            intent.putExtra("apkType",apkType);
            intent.putExtra("isFree",(Boolean)params.get("isFree"));
            intent.putExtra("packageName",getPackageName());
            intent.putExtra("fromType",fromType);
            intent.putExtra("entityId",entityId);
            intent.putExtra("dangbei_ad_appkey", ChannelConfig.dangbeiAdAppKey);
            intent.putExtra("dangbei_ad_appsecret",ChannelConfig.dangbeiAdAppSecret);
            intent.putExtra("umeng_appkey_name",ChannelConfig.umengAppKey);
            startActivity(intent);
            MainActivity.this.finish();
        }
    }
}
