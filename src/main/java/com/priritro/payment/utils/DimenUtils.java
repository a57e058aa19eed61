/*
 * Converts a dimension resource to a value scaled by DENSITY_DEFAULT / densityDpi, which reverses
 * the density scaling that getDimension applied. For example, a 20dp resource on a 320 dpi screen
 * gives 40 px from getDimension, and 160 * 40 / 320 = 20. Each constructor fills only one field:
 * dimenOfFloat(int) and dimenOfFloatAct need the Activity constructor, and dimenOfFloat(float,
 * int) needs the Context one.
 */
package com.priritro.payment.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 处理屏幕的分辨率
 */

public class DimenUtils {

    private Activity activity;
    private Context context;
    /**
     * Static, so one value is shared by every instance and overwritten on each dimenOfFloat(int)
     * call; the two-argument methods use their own parameter, which hides this field.
     */
    private static int densityDpi;

    public DimenUtils(Activity activity) {
        this.activity = activity;
    }

    public DimenUtils(Context context) {
        this.context = context;
    }

    /**
     * 获取在当前屏幕下的像素大小
     */
    public float dimenOfFloat(int id) {
        float size = activity.getResources().getDimension(id);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        densityDpi = displayMetrics.densityDpi;
        // Float division: a densityDpi of 0 gives Infinity (NaN if size is also 0) instead of
        // throwing.
        return DisplayMetrics.DENSITY_DEFAULT * size / densityDpi;
    }


    /**
     * 获取在当前屏幕下的像素大小
     */
    public float dimenOfFloat(float densityDpi, int id) {
        float size = context.getResources().getDimension(id);
        return DisplayMetrics.DENSITY_DEFAULT * size / densityDpi;
    }

    public float dimenOfFloatAct(float densityDpi, int id) {
        float size = activity.getResources().getDimension(id);
        return DisplayMetrics.DENSITY_DEFAULT * size / densityDpi;
    }
}
