/*
 * Looks up a Drawable by resource id through ContextCompat, which picks the call that suits the
 * running API level.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * @ClassName: DrawableLoader
 * @Description: 按资源id取Drawable
 */
public class DrawableLoader {

    public static Drawable loadDrawable(int resId, Context context) {
        return ContextCompat.getDrawable(context, resId);
    }
}
