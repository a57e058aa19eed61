/*
 * Sets up and starts Tencent MTA statistics. It turns off automatic exception capture, enables
 * debug logging, records an onCreate event, sets the install channel from apkType, and starts the
 * service with the app key. A start failure is only logged.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.util.Log;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

/**
 * @ClassName: TencentStatUtils
 * @Description: 腾讯数据分析统计
 */
public class TencentStatUtils {

    public static void init(Context mActivity, String mtaAPPKEY, String apkType){
        // 关闭统计异常
        StatConfig.setAutoExceptionCaught(false);
        // true表示我们正在调试mta测试代码,为false时，不输出日志信息
        StatConfig.setDebugEnable(true);
        StatService.trackCustomEvent(mActivity, "onCreate", "");
        StatConfig.setInstallChannel(apkType);
        try {
            // 第三个参数为MTA SDK版本号
            StatService.startStatService(mActivity, mtaAPPKEY, "2.3.0");
        } catch (MtaSDkException e) {
            // mta start error
            Log.e( "MtaSDK","MTA start failed." );
        }
    }
}
