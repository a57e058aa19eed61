/*
 * Adds the background chooser fragment on top of a user centre and checks that picking a grid item
 * stores its drawable id under app_backgroud, repaints the centre's background and moves the
 * visible ll_viewYinying view. backgroundOf reads back which drawable resource the centre's
 * background was created from. overlayShownAt returns the first grid child whose ll_viewYinying is
 * visible, or -1 when none is.
 */
package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.UserMessageActivity;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.tvzt.common.czyw001.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroupFragmentTest {

    @Before
    public void server() {
        OttServer.start();
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "channel_type", "doMyBox");
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "apk_type", "zk_yw");
    }

    private static int backgroundOf(UserMessageActivity centre) {
        // The Robolectric shadow keeps the resource id the drawable was loaded from, which is what
        // the assertions compare.
        return shadowOf(centre.findViewById(R.id.ll_user_message_bg).getBackground()).getCreatedFromResId();
    }

    private static int overlayShownAt(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.ll_viewYinying).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void thePickIsStoredAndTheUserCentreRepaints() {
        // Stored before the centre is built, so its first paint uses background 1.
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "app_backgroud", R.drawable.app_backgroud_1);
        UserMessageActivity centre = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        assertEquals(R.drawable.app_backgroud_1, backgroundOf(centre));

        BackgroupFragment chooser = new BackgroupFragment();
        // commitNow attaches the fragment at once, so getView below is already set.
        centre.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chooser).commitNow();
        Screens.settle(300);
        GridView grid = (GridView) chooser.getView().findViewById(R.id.gvCourseDatails);
        assertEquals(3, grid.getChildCount());
        // Child 0 shows its overlay because background 1 was the stored pick.
        assertEquals(0, overlayShownAt(grid));

        // Clicking position 1 selects app_backgroud_2: it is stored, the centre repaints with it
        // and the overlay moves to child 1.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Screens.settle(300);
        assertEquals(R.drawable.app_backgroud_2, PreferenceHelper.get(centre, "app_backgroud", 0));
        assertEquals(R.drawable.app_backgroud_2, backgroundOf(centre));
        assertEquals(1, overlayShownAt(grid));

        // Picking the current one again sends nothing.
        int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        // An equal count means the repeat click sent no broadcast.
        assertEquals(sent, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
