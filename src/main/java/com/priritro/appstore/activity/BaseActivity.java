/*
 * Base for the app's activities. onCreate builds the session, task and dimension helpers and
 * stores screen density and size in preferences; onResume and onPause keep isRunning in step with
 * the foreground state. Subclasses share one loading dialog and the Glide helpers. They must call
 * super.onCreate first, since preferencesManager and the other helpers are null until then.
 */
package com.priritro.appstore.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.utils.DialogUtil;
import com.priritro.appstore.utils.DimenUtils;
import com.priritro.appstore.utils.TaskUtils;

import java.lang.reflect.Field;

/**
 * @ClassName: BaseActivity
 * @Description: 公共Activity：会话、尺寸、加载框、图片加载
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Source of the session that subclasses pass to API calls through getAuthority().
     */
    public SharedPreferencesManager preferencesManager;
    public TaskUtils taskUtils;
    public DimenUtils dimenUtils;
    public int densityDpi;
    /**
     * True between onResume and onPause, false before the first resume.
     */
    public boolean isRunning;
    /**
     * Each showDialog call replaces this field, so canelDialog closes only the latest dialog.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesManager = new SharedPreferencesManager(this);
        taskUtils = new TaskUtils(this);
        dimenUtils = new DimenUtils(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        densityDpi = dm.densityDpi;
        // Each activity creation rewrites these keys, so they hold the metrics of the most
        // recently created activity, width and height in pixels for its orientation at that time.
        PreferenceHelper.put(this, "densityDpi", densityDpi);
        PreferenceHelper.put(this, "tv_width", dm.widthPixels);
        PreferenceHelper.put(this, "tv_height", dm.heightPixels);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    /**
     * 会话获取结果（TaskUtils.authorityThread 回调）
     */
    public void taskLogin(String session) {
        printLog("session:" + session);
    }

    public void printLog(String msg) {
        Log.i(getClass().getSimpleName(), msg);
    }

    public void showDialog() {
        dialog = DialogUtil.showProgressDialog(this, getString(R.string.request_data), true);
        dialog.show();
    }

    public void canelDialog() {
        // Does nothing when no dialog was shown or it is already closed, so handlers can call it
        // unconditionally.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 图片地址或资源id加载到ImageView（按应用加载：界面销毁时焦点变化仍可调用）
     */
    public void loadImage(ImageView view, Object model) {
        Glide.with(getApplicationContext()).load(model).into(view);
    }

    public void loadImage(ImageView view, Object model, DiskCacheStrategy strategy, boolean skipMemoryCache) {
        Glide.with(getApplicationContext()).load(model).diskCacheStrategy(strategy).skipMemoryCache(skipMemoryCache).into(view);
    }

    public void loadBackground(View view, String url) {
        // Glide's RESULT strategy caches the decoded, transformed image on disk, not the source
        // data.
        loadBackground(view, url, DiskCacheStrategy.RESULT);
    }

    /**
     * 图片地址作为View的背景
     */
    public void loadBackground(final View view, String url, DiskCacheStrategy strategy) {
        // A SimpleTarget is needed because the target is a background, not an ImageView; the
        // drawable is set once ready, and nothing happens on failure.
        Glide.with(getApplicationContext()).load(url).diskCacheStrategy(strategy).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.setBackground(resource);
            }
        });
    }

    /**
     * 设置ViewPager翻页时长
     */
    public void setScrollerDuration(ViewPager viewPager, final int duration) {
        try {
            // mScroller is ViewPager's private field, so it is reached by reflection; if it cannot
            // be set, the error is printed and the default duration stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(this, (Interpolator) null) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int d) {
                    // The duration d that ViewPager asks for is ignored, and the fixed value is
                    // used for every page scroll, e.g. 800 gives 800 ms for each swipe.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
