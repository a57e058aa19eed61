/*
 * Opens the weekly daily-class screen against the OttServer and checks which practice buttons are
 * focusable, clickable and reachable by the remote, and which RabbitBeckhamCourseDetailsActivity
 * intent each one starts. The week helper holds the main looper behind a sync barrier while the
 * activity is set up, so the first frame comes before the server reply. pressOk then acts on
 * whichever button has focus. One test passes the started intent to Screens.start to check the
 * details screen the week leads to.
 */
package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.tvzt.common.czyw001.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class RabbitBeckhamDailyClassActivityTest {

    /**
     * Practice button ids, indexed Monday 0 through Sunday 6; the tests treat indexes below 3 as
     * the published days.
     */
    private static final int[] PRACTICE = {
            R.id.iv_rabbit_beckham_daily_class_monday_practice, R.id.iv_rabbit_beckham_daily_class_tuesday_practice,
            R.id.iv_rabbit_beckham_daily_class_wednesday_practice, R.id.iv_rabbit_beckham_daily_class_thursday_practice,
            R.id.iv_rabbit_beckham_daily_class_friday_practice, R.id.iv_rabbit_beckham_daily_class_saturday_practice,
            R.id.iv_rabbit_beckham_daily_class_sunday_practice};

    @Before
    public void server() {
        OttServer.start().reset();
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "channel_type", "doMyBox");
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "apk_type", "zk_yw");
    }

    /**
     * Opens the week as the home would (2024-09-04 is the Wednesday, days 1-3 published). The
     * server's reply is held until the window has had its first frame, as on a TV where the network
     * answers after the first frame; Robolectric's local server could otherwise answer first, when
     * views not yet attached count as being in touch mode and refuse focus.
     */
    private static RabbitBeckhamDailyClassActivity week() throws Exception {
        return week("zk_yw");
    }

    private static RabbitBeckhamDailyClassActivity week(String apkType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RabbitBeckhamDailyClassActivity.class)
                .putExtra("apk_type", apkType)
                .putExtra("background_image", OttServer.start().url() + "/media/daily/bg.png")
                .putExtra("current_time", "2024-09-04")
                .putExtra("grade_name", "一年级");
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // postSyncBarrier is a hidden API, so reflection reaches it; the token it returns must go
        // back to removeSyncBarrier, or synchronous messages on the main looper would stay
        // blocked.
        int barrier = (Integer) MessageQueue.class.getMethod("postSyncBarrier").invoke(queue);
        RabbitBeckhamDailyClassActivity activity = Robolectric.buildActivity(RabbitBeckhamDailyClassActivity.class, intent).setup().get();
        // For these 100 ms only asynchronous messages, such as frame callbacks, run, while
        // synchronous ones wait behind the barrier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Removing the barrier with the same token releases the held messages, and the settle that
        // follows lets them run.
        MessageQueue.class.getMethod("removeSyncBarrier", int.class).invoke(queue, barrier);
        Screens.settle(1500);
        return activity;
    }

    private static void pressOk(RabbitBeckhamDailyClassActivity activity) {
        // Down then up, like a real remote press; the key goes to the focused view, not to a
        // chosen button.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    @Test
    public void theWeekFocusesTodayAndLocksUnpublishedDays() throws Exception {
        RabbitBeckhamDailyClassActivity activity = week();
        for (int day = 0; day < 7; day++) {
            View practice = activity.findViewById(PRACTICE[day]);
            // Indexes 0 to 2 must be both focusable and clickable, and 3 to 6 neither; the message
            // names the index that failed.
            assertEquals("day " + day, day < 3, practice.isFocusable());
            assertEquals("day " + day, day < 3, practice.isClickable());
        }
        View today = activity.findViewById(PRACTICE[2]);
        assertTrue(today.isFocused());
        // The remote can't move from today onto the unpublished days, only back to earlier ones.
        assertNull(today.focusSearch(View.FOCUS_RIGHT));
        // Left from index 2 lands on index 1.
        assertEquals(activity.findViewById(PRACTICE[1]), today.focusSearch(View.FOCUS_LEFT));
    }

    @Test
    public void aPracticeButtonOpensThatDaysCourses() throws Exception {
        RabbitBeckhamDailyClassActivity activity = week();
        pressOk(activity);
        Intent details = Screens.nextStarted();
        assertEquals(RabbitBeckhamCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // With index 2 focused, the press opens entity 3; later index 1 opens entity 2, so in both
        // cases the id is the index plus one.
        assertEquals(3, details.getIntExtra("entity_id", -1));
        assertTrue(details.getBooleanExtra("is_daily_class", false));
        assertEquals("一年级", details.getStringExtra("grade_name"));

        // Screens.start builds the activity the intent names, so its single course and visible
        // more-topics button can be checked.
        RabbitBeckhamCourseDetailsActivity screen = (RabbitBeckhamCourseDetailsActivity) Screens.start(details);
        Screens.settle(1500);
        RecyclerView courses = (RecyclerView) screen.findViewById(R.id.rv_rabbit_beckham_course_details_list);
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_rabbit_beckham_course_details_more_topics).getVisibility());

        // Yesterday, one step to the left, opens its own day.
        activity.findViewById(PRACTICE[1]).requestFocus();
        pressOk(activity);
        assertEquals(2, Screens.nextStarted().getIntExtra("entity_id", -1));
        // requestFocus on index 1 must take focus off index 2, or the second pressOk would act on
        // the wrong day.
        assertFalse(activity.findViewById(PRACTICE[2]).isFocused());
    }

    @Test
    public void aWeekOfFiveDaysOpensNothingForTheWeekend() throws Exception {
        // With this apk_type Sunday is clickable, yet clicking it starts nothing, while index 1
        // still opens entity 2.
        RabbitBeckhamDailyClassActivity activity = week("xxyy_tbdc");   // this product's week has no weekend days
        View sunday = activity.findViewById(PRACTICE[6]);
        assertTrue(sunday.isClickable());   // its listener lets a pointer tap it
        sunday.performClick();
        assertNull(Screens.nextStarted());
        activity.findViewById(PRACTICE[1]).performClick();
        assertEquals(2, Screens.nextStarted().getIntExtra("entity_id", -1));
    }
}
