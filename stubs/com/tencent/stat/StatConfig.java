// Stand-in for the Tencent MTA SDK's settings: no analytics, only logs.
package com.tencent.stat;

import android.util.Log;

public class StatConfig {
    static boolean debugEnable;

    public static void setAutoExceptionCaught(boolean caught) {
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setInstallChannel(String channel) {
        if (debugEnable) {
            Log.i("MtaSDK", "installChannel=" + channel);
        }
    }
}
