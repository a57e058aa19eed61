// Stand-in for AndroidTVWidget's effect bridge: holds the focus animation's duration for MainUpView.
package com.open.androidtvwidget.O00000Oo;

public class O00000o0 {
    private int animDuration = 300;

    public void OO0OOoo(int duration) {
        animDuration = duration;
    }

    public int getAnimDuration() {
        return animDuration;
    }
}
