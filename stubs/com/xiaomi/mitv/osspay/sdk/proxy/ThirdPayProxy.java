// Stand-in for the Xiaomi TV pay SDK: in-app pay is not supported, an order attempt fails (unpaid).
package com.xiaomi.mitv.osspay.sdk.proxy;

import android.content.Context;

public class ThirdPayProxy {
    private static ThirdPayProxy instance;

    private ThirdPayProxy() {
    }

    public static synchronized ThirdPayProxy instance(Context context) {
        if (instance == null) {
            instance = new ThirdPayProxy();
        }
        return instance;
    }

    public boolean isSupportFeature() {
        return false;
    }

    public void setUsePreview(boolean usePreview) {
    }

    public void createOrderAndPay(long appId, String customerOrderId, String productName, long price, String orderDesc, String extraData, PayCallback callback) {
        callback.onError(-1, "not supported");
    }
}
