package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.tvzt.common.czyw001.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RabbitBeckhamDailyClassActivityTest {

    @Before
    public void server() {
        OttServer.start().reset();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "channel_type", "doMyBox");
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "apk_type", "zk_yw");
    }

    private static RabbitBeckhamDailyClassActivity week(String today) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RabbitBeckhamDailyClassActivity.class)
                .putExtra("apk_type", "zk_yw")
                .putExtra("current_time", today)
                .putExtra("grade_name", "一年级");
        RabbitBeckhamDailyClassActivity activity = Robolectric.buildActivity(RabbitBeckhamDailyClassActivity.class, intent).setup().get();
        Screens.settle(1500);
        return activity;
    }

    /** The colour of the image a view shows (each placeholder state has its own). */
    static int colourOf(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        if (drawable == null) return -1;
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4) & 0xffffff;
    }

    @Test
    public void explore() {
        RabbitBeckhamDailyClassActivity activity = week("2024-09-04");
        int[] ids = {R.id.iv_rabbit_beckham_daily_class_monday_practice, R.id.iv_rabbit_beckham_daily_class_tuesday_practice,
                R.id.iv_rabbit_beckham_daily_class_wednesday_practice, R.id.iv_rabbit_beckham_daily_class_thursday_practice};
        int[] days = {R.id.iv_rabbit_beckham_daily_class_monday, R.id.iv_rabbit_beckham_daily_class_tuesday,
                R.id.iv_rabbit_beckham_daily_class_wednesday, R.id.iv_rabbit_beckham_daily_class_thursday};
        for (int i = 0; i < 4; i++) {
            View v = activity.findViewById(ids[i]);
            System.out.println(i + " focused=" + v.isFocused() + " focusable=" + v.isFocusable() + " colour=" + Integer.toHexString(colourOf(v))
                    + " day=" + Integer.toHexString(colourOf(activity.findViewById(days[i]))) + " d=" + ((ImageView) v).getDrawable());
        }
        final ImageView probe = (ImageView) activity.findViewById(days[0]);
        com.bumptech.glide.Glide.with(activity).load(R.drawable.iv_rabbit_beckham_monday).listener(new com.bumptech.glide.request.RequestListener<Integer, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            public boolean onException(Exception e, Integer model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean first) { System.out.println("EXC " + e); if (e != null) e.printStackTrace(System.out); return false; }
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable r, Integer model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean a, boolean b) { System.out.println("READY " + r); return false; }
        }).into(probe);
        Screens.settle(2000);
        System.out.println("probe " + probe.getDrawable() + " " + probe.getWidth() + "x" + probe.getHeight());
        View wed = activity.findViewById(ids[2]);
        System.out.println("right of wed: " + wed.focusSearch(View.FOCUS_RIGHT) + " left: " + wed.focusSearch(View.FOCUS_LEFT));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent next = Screens.nextStarted();
        System.out.println("started " + next + " " + (next == null ? "" : next.getExtras()));
    }
}
