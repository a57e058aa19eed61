/*
 * Process-wide, eagerly created registry of activities. addActivity pushes each one, and
 * finishAllActivity finishes every entry not already finishing and then empties the stack.
 */
package com.priritro.appstore.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * @ClassName: AppManager
 * @Description: Activity栈管理
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The stack is cleared after the loop rather than inside it, because removing during
        // iteration would throw ConcurrentModificationException.
        activityStack.clear();
    }
}
