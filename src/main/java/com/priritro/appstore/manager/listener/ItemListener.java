/*
 * Callback for a list item's click and focus change; a focus change reports both an outer and an
 * inner view.
 */
package com.priritro.appstore.manager.listener;

import android.view.View;

/**
 * description:列表item点击与焦点(外框与内部视图)通知接口
 */

public interface ItemListener {
    void onItemClick(View view, int itemPosition);

    void onItemFocusChange(View outFocusView, View endFocusView, int itemPosition, boolean isFocus);
}
