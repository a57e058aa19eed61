// Stand-in for the LT (China Unicom) TV SDK's command channel: no LT service here, so no command authorises (IConstant.USERID stays empty).
package com.lt.sdk;

import android.util.Log;

public class IConnectManager {
    private static IConnectManager instance;

    private IConnectManager() {
    }

    public static synchronized IConnectManager getInstance() {
        if (instance == null) {
            instance = new IConnectManager();
        }
        return instance;
    }

    public void invokeCMD(String cmd, String json) {
        Log.i("IConnectManager", cmd + " " + json + ": not authorised");
    }
}
