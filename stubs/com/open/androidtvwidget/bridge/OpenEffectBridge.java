// Stand-in for AndroidTVWidget's effect bridge: holds the focus animation's duration for MainUpView.
package com.open.androidtvwidget.bridge;

public class OpenEffectBridge {
    private int animDuration = 300;

    public void setTranDurAnimTime(int duration) {
        animDuration = duration;
    }

    public int getAnimDuration() {
        return animDuration;
    }
}
