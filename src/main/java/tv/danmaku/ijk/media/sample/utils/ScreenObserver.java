/*
 * Turns the system's screen-on and screen-off broadcasts into calls on a single
 * ScreenStateListener. requestScreenStateUpdate stores the listener and then registers the one
 * shared receiver. stopScreenStateUpdate unregisters that receiver, so it must follow a request,
 * since unregistering a receiver that isn't registered throws IllegalArgumentException.
 */
package tv.danmaku.ijk.media.sample.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕亮/灭监听
 */
public class ScreenObserver {
    private Context mContext;
    private ScreenStateListener mScreenStateListener;
    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mScreenStateListener.onScreenOff();
            }
        }
    };

    public ScreenObserver(Context context) {
        mContext = context;
    }

    public void requestScreenStateUpdate(ScreenStateListener listener) {
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // RECEIVER_NOT_EXPORTED stops other apps from sending to this receiver, while the system's
        // own screen broadcasts still reach it.
        mContext.registerReceiver(mScreenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void stopScreenStateUpdate() {
        mContext.unregisterReceiver(mScreenReceiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }
}
