// Stand-in for the APK channel reader: no channel is embedded in this APK.
package com.O00000oO.O000000o.O000000o;

import android.content.Context;

public class O0000o00 {

    public static String getChannel(Context context) {
        return "";
    }
}
