// Stand-in for the aligame (YunOS) TV SDK: initialises, and every payment answers onCancel (unpaid).
package com.de.aligame.api;

import android.content.Context;
import android.util.Log;

import com.de.aligame.core.api.Listeners;

public class AliTvSdk {
    private static boolean log;

    public static void logSwitch(boolean on) {
        log = on;
    }

    public static void init(Context context, String appKey, String appSecret, Listeners.IInitListener initListener, Object authListener) {
        if (initListener != null) {
            initListener.onInitFinish();
        }
    }

    public static void payFromServer(String title, String amount, String orderCode, String notifyUrl, Listeners.IPayListener listener) {
        if (log) {
            Log.i("AliTvSdk", "payFromServer " + orderCode + ": cancelled");
        }
        listener.onCancel(title, (int) Double.parseDouble(amount));
    }

    public static void destroy() {
    }
}
