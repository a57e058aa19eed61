// Stand-in for the Dangbei splash ad: shows nothing and reports the ad closed at once so start-up goes on.
package com.dangbei.ad.type;

import android.app.Activity;

import com.dangbei.ad.listener.AdListener;

public class SplashAd {
    private AdListener mListener;

    public SplashAd(Activity activity) {
    }

    public void setmListener(AdListener listener) {
        mListener = listener;
    }

    public void open(boolean showSkip) {
        if (mListener != null) {
            mListener.onAdCloseed();
        }
    }
}
