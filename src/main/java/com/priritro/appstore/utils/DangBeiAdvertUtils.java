/*
 * Starts the DangBei ad system and opens a splash ad, then tells the caller's Handler when to move
 * on. The channel passed to init is read from PreferenceHelper, so it must be stored beforehand,
 * or an empty channel is used. Message 2 is sent when the ad fails to open or is closed. Ad errors
 * and back or OK presses are only logged, so the handler is not told about them.
 */
package com.priritro.appstore.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.dangbei.ad.AdSystem;
import com.dangbei.ad.listener.AdListener;
import com.dangbei.ad.type.SplashAd;

import com.priritro.appstore.manager.preference.PreferenceHelper;

/**
 * @ClassName: DangBeiAdvertUtils
 * @Description: 当贝广告处理工具类
 */
public class DangBeiAdvertUtils {

    public static void init(final Handler handler, Application mApplication, Activity mActivity, String dangbei_ad_appkey, String dangbei_ad_appsecret) {
        // Falls back to an empty string when no channel was saved under ConfigUtils.CHANNEL_TYPE.
        String channel = (String) PreferenceHelper.get(mApplication, ConfigUtils.CHANNEL_TYPE, "");
        //初始化当贝广告
        AdSystem.getInstance(mApplication).init(dangbei_ad_appkey,dangbei_ad_appsecret,channel);
        //true为开启日志，false为关闭
        AdSystem.setLogState(true);

        SplashAd splashAd= new SplashAd(mActivity);
        splashAd.setmListener(new AdListener(){

            @Override
            public void onAdOpened(boolean isSuccess) {
                Log.i("dangbeiAd", "isSuccess:"+isSuccess);
                if(!isSuccess){
                    handler.obtainMessage(2).sendToTarget();
                }
            }

            @Override
            public void onAdError(int errorCode, String msg) {
                Log.i("dangbeiAd", "onAdError:"+errorCode+"/"+msg);
            }

            @Override
            public void onAdCloseed() {
                Log.i("dangbeiAd", "onAdCloseed()");
                // This is the same message what=2 that a failed open sends, so the handler treats
                // a closed ad and a failed ad the same way.
                handler.obtainMessage(2).sendToTarget();
            }

            @Override
            public void onAdBackPressed() {
                Log.i("dangbeiAd", "onAdBackPressed()");
            }

            @Override
            public void onAdOkPressed(String params) {
                // 广告图片被点击时回调，params为广告参数
                Log.i("dangbeiAd", "onAdOkPressed:"+params.toString());
            }

        });
        // 打开开屏广告
        splashAd.open(false);
    }
}
