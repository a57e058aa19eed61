/*
 * Process-wide setup: installs MultiDex when the base context attaches. onCreate then
 * preconfigures the analytics SDK with the app key and channel on every start. Full analytics init
 * follows only when the privacy agreement has been accepted and the channel did not come from the
 * default config.
 */
package com.priritro.tvzt.common.czyw001.service;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.O00000oO.O000000o.O000000o.O0000o00;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.fenrerex.device.DeviceUtil;
import com.priritro.payment.util.ChannelFlagChecker;
import com.priritro.tvzt.common.czyw001.config.ChannelConfig;
import com.umeng.commonsdk.UMConfigure;

public class AppApplication extends Application {
    private String channelType;
    private boolean privacyAccepted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.setLogEnabled(true);
        boolean usesDefaultChannel = ChannelFlagChecker.useDefaultChannel(this);
        // Same channel rule as MainActivity, so both use one channel value.
        if (!usesDefaultChannel){
            channelType = O0000o00.getChannel(this);
        }else{
            channelType = ChannelConfig.getDefaultParams().get("channel").toString();
        }
        UMConfigure.preInit(getApplicationContext(), ChannelConfig.umengAppKey, channelType);
        privacyAccepted = (boolean) PreferenceHelper.get(AppApplication.this,"privacy_agreement",false);
        if (privacyAccepted) {
            // Reports a phone unless DeviceUtil.isTvBox says the device is a TV box.
            int deviceType = UMConfigure.DEVICE_TYPE_PHONE;
            if (DeviceUtil.isTvBox(this)){
                deviceType = UMConfigure.DEVICE_TYPE_BOX;
            }
            if (!usesDefaultChannel) {
                UMConfigure.init(getApplicationContext(), ChannelConfig.umengAppKey, channelType,
                        deviceType, null);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate runs, so classes in secondary dex files
        // can load.
        MultiDex.install(base);
    }
}
