package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CollectionImageAdapter;
import com.priritro.tvzt.common.czyw001.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionAndNoticeFragmentTest {

    @Before
    public void server() {
        // The grid's sample images name an outside host: Screens.App fetches them from the stand-in.
        OttServer.start();
    }

    /**
     * Adds the fragment to a fresh host with commitNow, so getView() is set when this returns. The
     * short settle runs the first layout and lets its requests start.
     */
    private static View show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.settle(300);
        return fragment.getView();
    }

    @Test
    public void theCourseGridShowsTheCoursesAndOkOpensAnItemsPlayAndDelete() {
        CollectionCourseFragment fragment = new CollectionCourseFragment();
        show(fragment);
        // The course list and image loads arrive after the first layout. This longer settle lets
        // them finish before the grid is counted.
        Screens.settle(2000);
        GridView grid = (GridView) fragment.getView().findViewById(R.id.gvCourseDatails);
        // The server's sample data gives 8 courses.
        assertEquals(8, grid.getCount());
        View first = grid.getChildAt(0);
        assertEquals("text 0", ((TextView) first.findViewById(R.id.tv_Item_TextView_Name)).getText().toString());
        ImageView image = (ImageView) first.findViewById(R.id.iv_Item_ImageView_Course);
        assertNotNull(image.getDrawable());

        // The overlay starts INVISIBLE. Only OK (DPAD_CENTER) on the course image shows it, and a
        // sideways key hides it again.
        View overlay = first.findViewById(R.id.rl_item_collection_course);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        image.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        View play = overlay.findViewById(R.id.iv_item_collection_course_play);
        // The play button has to consume the key (return true) and answer with a toast.
        assertTrue(play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertEquals("播放", ShadowToast.getTextOfLatestToast());

        image.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    /**
     * Only visible positions have child views. The child index is the position minus the first
     * visible one: position 4 with first visible 4 is child 0.
     */
    private static View row(GridView grid, int position) {
        assertTrue(position >= grid.getFirstVisiblePosition() && position <= grid.getLastVisiblePosition());
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /**
     * Sends the key to the row's course image, the view the item keys are read from.
     */
    private static boolean key(View row, int keyCode) {
        return row.findViewById(R.id.iv_Item_ImageView_Course).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void aRowThatScrollingReusesReportsAndOpensTheCourseItNowShows() {
        // A screen one row high: the second row that scrolling brings in reuses the view the grid
        // measured its first course with.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A content height of 300 px leaves one row on screen. The last visible position 3 then
        // means 4 courses per row.
        host.findViewById(android.R.id.content).getLayoutParams().height = 300;
        CollectionCourseFragment fragment = new CollectionCourseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.settle(300);
        GridView grid = (GridView) fragment.getView().findViewById(R.id.gvCourseDatails);
        assertEquals(3, grid.getLastVisiblePosition());
        // The courses of the row not yet shown have no overlay for a move to hide.
        assertFalse(key(row(grid, 0), KeyEvent.KEYCODE_DPAD_RIGHT));

        // Scrolling 400 px takes the first row off screen, so position 4 is drawn in a reused
        // child view.
        grid.scrollListBy(400);
        Screens.settle(300);
        View recycled = row(grid, 4);
        int[] reported = new int[1];
        CollectionImageAdapter adapter = (CollectionImageAdapter) grid.getAdapter();
        // Records the position the adapter passes for the reused view. Getting 4, not the position
        // the view was first made for, shows the adapter binds the current position.
        adapter.setOnItemCourseListener((v, keyCode, event, position, rlLayout) -> (reported[0] = position) >= 0);
        key(recycled, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(4, reported[0]);
        // The fragment is put back as listener so the overlay behaviour is checked on the reused
        // view too.
        adapter.setOnItemCourseListener(fragment);
        assertTrue(key(recycled, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.rl_item_collection_course).getVisibility());
        key(recycled, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.INVISIBLE, recycled.findViewById(R.id.rl_item_collection_course).getVisibility());
    }

    @Test
    public void theSubjectAndNoticeListsShowTheirItemsAndAnswer() {
        RadioGroup subjects = (RadioGroup) show(new CollectionFragment()).findViewById(R.id.lv_Collection_fragment_course);
        assertEquals(3, subjects.getChildCount());
        assertEquals("语文", ((RadioButton) subjects.getChildAt(2)).getText().toString());
        // Focus alone, without a click, has to check the button and raise the toast.
        subjects.getChildAt(2).requestFocus();
        assertEquals(subjects.getChildAt(2).getId(), subjects.getCheckedRadioButtonId());
        assertEquals("语文2", ShadowToast.getTextOfLatestToast());

        // Each fragment gets its own host activity from show().
        ListView notices = (ListView) show(new NoticeFragment()).findViewById(R.id.lv_notice_fragment_message);
        View notice = notices.getChildAt(0);
        assertEquals("分类与整理", ((TextView) notice.findViewById(R.id.tv_item_notice_fragment_name)).getText().toString());
        assertEquals("16/08/25 14:09", ((TextView) notice.findViewById(R.id.tv_item_notice_fragment_date)).getText().toString());
        notice.findViewById(R.id.tv_item_notice_fragment_read).performClick();
        assertEquals("阅读", ShadowToast.getTextOfLatestToast());
    }
}
