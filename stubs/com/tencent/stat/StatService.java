// Stand-in for the Tencent MTA SDK's statistics service: no analytics, only logs.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        if (StatConfig.debugEnable) {
            Log.i("MtaSDK", "event " + eventId);
        }
    }

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (StatConfig.debugEnable) {
            Log.i("MtaSDK", "startStatService " + sdkVersion);
        }
        return true;
    }
}
