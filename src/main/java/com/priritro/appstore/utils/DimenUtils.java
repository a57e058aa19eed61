/*
 * Turns dimension resources into sizes for use as text sizes. Each method reads the resource in
 * pixels and returns size * DENSITY_DEFAULT / densityDpi. The methods differ only in where
 * densityDpi comes from: the live display, a caller's argument, or a stored "densityDpi"
 * preference. The Activity-based methods need the Activity constructor, and the Context method
 * needs the Context constructor.
 */
package com.priritro.appstore.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.priritro.appstore.manager.preference.PreferenceHelper;

/**
 * @ClassName: DimenUtils
 * @Description: dimen工具
 */
public class DimenUtils {

    private static Activity activity;
    private static Context context;
    private static int densityDpi;

    public DimenUtils(Activity activity){
        this.activity = activity;
    }

    public DimenUtils(Context context){
        this.context = context;
    }

    public float dimenOfFloat(int id){
        float size = activity.getResources().getDimension(id);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Writes the measured density into the static field that all instances share.
        densityDpi = dm.densityDpi;
        // Example: a 30 px dimension on a 320 dpi display gives 30*160/320 = 15.
        return  ((size*DisplayMetrics.DENSITY_DEFAULT*1.0f) / densityDpi);
    }

    public float dimenOfFloat(float densityDpi,int id){
        float size = context.getResources().getDimension(id);
        return  ((size*DisplayMetrics.DENSITY_DEFAULT*1.0f) / densityDpi);
    }

    public float dimenOfFloatAct(float densityDpi,int id){
        float size = activity.getResources().getDimension(id);
        return  ((size*DisplayMetrics.DENSITY_DEFAULT*1.0f) / densityDpi);
    }

    public float dimenOfFloatAct(int id){
        float size = activity.getResources().getDimension(id);
        // When no density is stored this falls back to DENSITY_DEFAULT (160), so the pixel size
        // comes back unchanged.
        int densityDpi = (Integer)PreferenceHelper.get(activity,"densityDpi",DisplayMetrics.DENSITY_DEFAULT);
        return ((size*DisplayMetrics.DENSITY_DEFAULT*1.0f) / densityDpi);
    }
}
