// Stand-in for the Dangbei update checker: finds no update.
package com.dangbei.update;

import android.content.Context;
import android.util.Log;

public class O000000o_2 {
    private String channel;

    public O000000o_2(Context context, String appKey) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void O000O0OO(boolean flag) {
    }

    public void O00000Oo(boolean flag) {
        Log.i("DangBeiUpdate", "no update (" + channel + ")");
    }
}
