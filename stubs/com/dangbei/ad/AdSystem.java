// Stand-in for the Dangbei ad SDK's entry point: keeps the settings, loads no ads.
package com.dangbei.ad;

import android.content.Context;
import android.util.Log;

public class AdSystem {
    private static AdSystem instance;
    private static boolean logState;

    private AdSystem() {
    }

    public static synchronized AdSystem getInstance(Context context) {
        if (instance == null) {
            instance = new AdSystem();
        }
        return instance;
    }

    public void init(String appKey, String appSecret, String channel) {
        if (logState) {
            Log.i("AdSystem", "init channel=" + channel);
        }
    }

    public static void setLogState(boolean state) {
        logState = state;
    }
}
