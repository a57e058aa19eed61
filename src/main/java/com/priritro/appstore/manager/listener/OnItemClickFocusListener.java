/*
 * Callback for a list item's click and focus change, each reported with the item's position.
 */
package com.priritro.appstore.manager.listener;

import android.view.View;

/**
 * description:列表item点击与焦点通知接口
 */

public interface OnItemClickFocusListener {
    void onItemClick(View view, int position);

    void onItemFocusChange(View view, int position, boolean hasFocus);
}
