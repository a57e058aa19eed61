/*
 * Installs a focus listener that animates a view's X and Y scale to the given factor on focus and
 * back to 1.0 on blur, over 150 ms.
 */
package com.priritro.appstore.utils;

import android.view.View;

/**
 * @ClassName: AnimUtils
 * @Description: 获得焦点时放大，失去焦点时还原
 */
public class AnimUtils {

    public static void setAnim(View view, final float scale) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                float to = hasFocus ? scale : 1.0f;
                v.animate().scaleX(to).scaleY(to).setDuration(150).start();
            }
        });
    }
}
