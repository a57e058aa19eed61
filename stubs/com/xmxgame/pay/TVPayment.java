// Stand-in for the xmxgame (ShaFa) pay SDK: every payment ends unpaid (status -1).
package com.xmxgame.pay;

import android.content.Context;

public class TVPayment {

    public interface Callback {
        void onStatusChanged(int status, PayInfo info);
    }

    public static void init(Context context) {
    }

    public static void create(PayInfo info, Callback callback) {
        callback.onStatusChanged(-1, info);
    }
}
