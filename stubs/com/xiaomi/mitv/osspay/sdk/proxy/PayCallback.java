// Stand-in for the Xiaomi TV pay SDK's pay callback.
package com.xiaomi.mitv.osspay.sdk.proxy;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;

public interface PayCallback {
    void onSuccess(PayOrder payOrder);

    void onError(int errorCode, String errorMsg);
}
