/*
 * Stateless singleton that forwards to LocalBroadcastManager, so intents reach only receivers
 * registered in this process and never other apps.
 */
package com.priritro.payment.manager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * @ClassName: PaymentIntentRouter
 * @Description: 应用内广播
 */
public class PaymentIntentRouter {

    private static final PaymentIntentRouter instance = new PaymentIntentRouter();

    public static PaymentIntentRouter getInstance() {
        return instance;
    }

    public void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        // Each call registers the receiver for one action; call again to add more actions.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // Removes the receiver from every action it was registered for, so pair it with each
        // registration.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
