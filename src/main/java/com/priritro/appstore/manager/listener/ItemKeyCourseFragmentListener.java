/*
 * Callback for a key event on an item at a position, also given the selected index and a forward
 * flag, and returning a boolean.
 */
package com.priritro.appstore.manager.listener;

import android.view.KeyEvent;
import android.view.View;

/**
 * description:课程焦点通知接口
 */

public interface ItemKeyCourseFragmentListener {
    public abstract boolean setOnItemKeyListener(View v, int pos, KeyEvent event, int selected, boolean forward);
}
