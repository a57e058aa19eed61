/*
 * Turns an activity's window into a title-less, full-screen window through init.
 */
package com.priritro.appstore.manager.common;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * @ClassName: ActivityInitializer
 * @Description: 界面初始化：无标题、全屏（须在 setContentView 之前调用）
 */
public class ActivityInitializer {

    private Activity activity;

    public ActivityInitializer(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing FLAG_FULLSCREEN as both value and mask sets that one flag and leaves the other
        // window flags unchanged.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
