/*
 * Drives the children's science screens end to end on a simulated 960x540 landscape TV against the
 * stub server. It covers the home pager and its ad, the creative levels, the paged course list,
 * and the level quiz. A new device session is made before each test, and its score records are
 * read back to confirm what the quiz submitted. Screens.settle advances time so that delayed
 * handlers run, and Screens.nextStarted takes the next started intent, or null when there is none.
 * Quiz answers are judged by the colour of the tip picture drawn, which is why native graphics
 * mode is needed.
 */
package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.CreativeFragment;
import com.priritro.appstore.activity.fragment.HomeFragment;
import com.priritro.appstore.activity.fragment.LearningCenterFragment;
import com.priritro.appstore.activity.fragment.UserFragment;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.ChildrenScienceInteractiveBarrierListBean;
import com.priritro.sdk.api.ApiClient;
import com.priritro.tvzt.common.czyw001.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class ChildrenScienceScreensTest {

    private Context context;
    private String session;

    @Before
    public void setUp() {
        // Each test gets its own session, so scores and level progress from one test don't carry
        // into another.
        session = Screens.newDevice("doMyBox", "sekp");
        context = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer can prepare only sources it has media info for, so the home's
        // background music is registered here with a 60000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/upload/sekp/sekp_home_bg_music.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The colour of the placeholder picture a view shows (each overlay picture has its own). */
    private static int colourOf(Activity activity, int id) {
        // Draws the view's drawable into an 8x8 bitmap and samples the centre pixel; the native
        // graphics mode set on the class is what makes the drawing produce real pixels.
        Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        // Masking drops the alpha byte, e.g. 0xff43a047 & 0xffffff gives 0x43a047, which equals
        // RIGHT.
        return bitmap.getPixel(4, 4) & 0xffffff;
    }

    /**
     * The five tip colours the quiz shows: right answer, wrong answer, level failed, level passed,
     * and all levels cleared.
     */
    private static final int RIGHT = 0x43a047, WRONG = 0xe53935, FAILED = 0x8d6e63, PASSED = 0x00acc1, CLEARED = 0xffd600;

    private static ChildrenScienceHomeActivity home(boolean expired) {
        // pEndTime is passed as a boolean; with true the home treats the membership as expired and
        // starts the ad screen.
        return Screens.open(ChildrenScienceHomeActivity.class, new Intent().putExtra("isShowAd", true).putExtra("pEndTime", expired));
    }

    @Test
    public void homeBuildsOnePagePerMenuEntryAndShowsTheAdOnExpiry() {
        ChildrenScienceHomeActivity home = home(true);
        // With an expired membership, the first activity started is the ad popup, before any user
        // action.
        Intent ad = Screens.nextStarted();
        assertEquals(ActivityActivityPop.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("adPic").endsWith("/media/ad/ad_pic.png"));
        ViewPager pager = home.findViewById(R.id.vp_children_science_home_viewpager);
        // Seven pages in order: four HomeFragments, then the creative, learning-centre and user
        // pages; the title bar must have one button per page.
        Class<?>[] pages = {HomeFragment.class, HomeFragment.class, HomeFragment.class, HomeFragment.class,
                CreativeFragment.class, LearningCenterFragment.class, UserFragment.class};
        assertEquals(pages.length, pager.getAdapter().getCount());
        assertEquals(pages.length, ((ViewGroup) home.findViewById(R.id.ll_children_science_home_title_bg)).getChildCount());
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertTrue(((String) PreferenceHelper.get(context, "sekp_home_to_course_backgroup", "")).endsWith("/media/menu/sekp_bg.jpg"));
        assertFalse(home.findViewById(R.id.iv_children_science_home_market_logo).isShown());

        // focusing a menu button shows its page
        ((ViewGroup) home.findViewById(R.id.ll_children_science_home_title_bg)).getChildAt(5).requestFocus();
        assertEquals(5, pager.getCurrentItem());
        ViewGroup centre = home.findViewById(R.id.ll_learning_center_items);
        assertEquals(3, centre.getChildCount());
        centre.getChildAt(0).performClick();
        Intent course = Screens.nextStarted();
        assertEquals(ChildrenScienceCourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("zt_yw_7a", course.getStringExtra("play_video_list_course"));

        // Back does not finish the home directly; it opens the exit screen for a result with
        // request code 1.
        home.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FinishNewActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertEquals(1, exit.requestCode);
    }

    /**
     * Level one starts unlocked and level two locked; a quiz result of level 2 together with a
     * recorded score must unlock level two and update the progress text.
     */
    @Test
    public void creativeTabOpensTheQuizForAResultAndUnlocksTheNextLevelOnReturn() {
        ChildrenScienceHomeActivity home = home(false);
        ViewGroup levels = home.findViewById(R.id.ll_creative_levels);
        assertEquals(2, levels.getChildCount());
        assertEquals("第一关", ((TextView) levels.getChildAt(0)).getText().toString());
        assertTrue(levels.getChildAt(0).isEnabled());
        assertFalse(levels.getChildAt(1).isEnabled());

        levels.getChildAt(0).performClick();
        ShadowActivity.IntentForResult quiz = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChildrenScienceBreakthroughTestActivity.class.getName(), quiz.intent.getComponent().getClassName());
        assertEquals(0, quiz.intent.getIntExtra("sekp_hdcg_test_pos", -1));
        assertEquals(0, quiz.intent.getIntExtra("sekp_hdcg_test_level", -1));
        assertEquals(2, ((ArrayList<?>) quiz.intent.getSerializableExtra("sekp_hdcg_test_list")).size());
        // request code 1 would be the home's "quit" answer
        assertTrue((quiz.requestCode & 0xffff) != 1);

        // the quiz recorded level 1 as cleared before returning
        ApiClient.submitLevelScore("30", "1", "sekp", session);
        shadowOf(home).receiveResult(quiz.intent, Activity.RESULT_OK, new Intent().putExtra("sekp_hdcg_test_current_level_number", 2));
        // Gives the home time to fetch the scores after the result arrives, before the buttons and
        // progress text are checked.
        Screens.settle(1000);
        assertTrue(levels.getChildAt(1).isEnabled());
        assertEquals("已闯关：1/2", text(home, R.id.tv_creative_progress));
    }

    /**
     * Courses are paged six to a button: 14 courses give the labels 1-6, 7-12 and 13-14, with 6, 6
     * and 2 items.
     */
    @Test
    public void courseListPagesTheCoursesAndAnItemOpensTheVideoCheck() {
        ChildrenScienceCourseDetailsActivity list = Screens.open(ChildrenScienceCourseDetailsActivity.class, new Intent()
                .putExtra("play_video_list_course", "zt_yw_8a").putExtra("grade_name", "八年级"));
        ViewGroup numbers = list.findViewById(R.id.ll_children_science_course_details_video_number_bg);
        assertEquals("1-6", ((TextView) numbers.getChildAt(0)).getText().toString());
        assertEquals("7-12", ((TextView) numbers.getChildAt(1)).getText().toString());
        assertEquals("13-14", ((TextView) numbers.getChildAt(2)).getText().toString());
        RecyclerView courses = list.findViewById(R.id.rv_children_science_course_details_list);
        assertEquals(6, courses.getAdapter().getItemCount());

        // Focusing the third page button swaps the list to that page's two courses after a short
        // delay.
        numbers.getChildAt(2).requestFocus();
        Screens.settle(200);
        assertEquals(2, courses.getAdapter().getItemCount());
        View first = courses.findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        Intent play = Screens.nextStarted();
        // A course click goes through the video check screen, which gets the video, list, grade id
        // and grade name.
        assertEquals(VideoAuthActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v201", play.getStringExtra("course_play_video_id"));
        assertEquals("c8_13", play.getStringExtra("list_id"));
        assertEquals("g_yw_8", play.getStringExtra("course_play_grade_id"));
        assertEquals("八年级", play.getStringExtra("grade_name"));
        // a second press within a second opens nothing more
        first.performClick();
        assertNull(Screens.nextStarted());
    }

    /**
     * Fetches the session's levels from the server and passes them as the serialized list extra,
     * just as the home does when it starts the quiz.
     */
    private ChildrenScienceBreakthroughTestActivity quiz(int pos, int passed) {
        ArrayList<ChildrenScienceInteractiveBarrierListBean> levels = new Gson().fromJson(ApiClient.getInteractiveLevels("sekp", session),
                new TypeToken<ArrayList<ChildrenScienceInteractiveBarrierListBean>>() {
                }.getType());
        return Screens.open(ChildrenScienceBreakthroughTestActivity.class, new Intent()
                .putExtra("sekp_hdcg_test_pos", pos).putExtra("sekp_hdcg_test_list", levels).putExtra("sekp_hdcg_test_level", passed));
    }

    /** "level:score" of each score the server recorded for this user. */
    private List<String> scores() {
        List<String> out = new ArrayList<>();
        // Each record is a map with "level" and "score" keys; a level-1 score of 30 becomes
        // "1:30", in the server's order.
        for (Map<String, String> score : new Gson().<List<Map<String, String>>>fromJson(ApiClient.getLevelScores("sekp", session),
                new TypeToken<List<Map<String, String>>>() {
                }.getType())) {
            out.add(score.get("level") + ":" + score.get("score"));
        }
        return out;
    }

    private static void answer(Activity quiz, int choice) {
        quiz.findViewById(choice).performClick();
        // the answer is checked a second later
        Screens.settle(2500);
    }

    private static void next(Activity quiz) {
        quiz.findViewById(R.id.iv_children_science_break_through_test_next).performClick();
        // Lets the page change finish before the next question or tip is checked.
        Screens.settle(1500);
    }

    private static final int A = R.id.tv_children_science_break_through_test_choiceA, B = R.id.tv_children_science_break_through_test_choiceB,
            C = R.id.tv_children_science_break_through_test_choiceC;
    private static final int TIP = R.id.iv_children_science_break_through_test_finish_tip, CONTENT = R.id.tv_children_science_break_through_test_content;

    @Test
    public void quizMarksRightAndWrongAnswersAndReturnsTheLevelReached() {
        ChildrenScienceBreakthroughTestActivity quiz = quiz(0, 0);
        assertEquals("第一关", text(quiz, R.id.tv_children_science_break_through_test_level));
        assertEquals("《春》的作者是谁？", text(quiz, CONTENT));

        answer(quiz, A);
        assertEquals(RIGHT, colourOf(quiz, TIP));
        // Going to the next question hides the tip and moves the progress to question 2 of 3.
        next(quiz);
        assertFalse(quiz.findViewById(TIP).isShown());
        assertEquals("当前题目数：2/3", text(quiz, R.id.tv_children_science_break_through_test_progress_text));

        answer(quiz, B);
        assertEquals(WRONG, colourOf(quiz, TIP));
        next(quiz);
        assertEquals("《济南的冬天》的作者是谁？", text(quiz, CONTENT));

        // wrong on the level's last page: the level failed, "try again" keeps the question
        answer(quiz, A);
        assertEquals(FAILED, colourOf(quiz, TIP));
        next(quiz);
        assertFalse(quiz.findViewById(TIP).isShown());
        assertEquals("《济南的冬天》的作者是谁？", text(quiz, CONTENT));
        // A failed level submits no score.
        assertTrue(scores().isEmpty());

        // Stopping finishes with RESULT_OK, not cancel, so the home still reads the level reached.
        quiz.findViewById(R.id.iv_children_science_break_through_test_stop).performClick();
        assertTrue(quiz.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
        assertTrue(shadowOf(quiz).getResultIntent().getBooleanExtra("sekp_hdcg_test_is_back", false));
        assertEquals(1, shadowOf(quiz).getResultIntent().getIntExtra("sekp_hdcg_test_current_level_number", 0));
    }

    @Test
    public void clearingEachLevelSubmitsItsScoreUpToTheClearance() {
        ChildrenScienceBreakthroughTestActivity quiz = quiz(0, 0);
        // a second click within the one-second delay counts the answer once
        quiz.findViewById(A).performClick();
        answer(quiz, A);
        next(quiz);
        answer(quiz, A);
        assertEquals(RIGHT, colourOf(quiz, TIP));
        next(quiz);
        answer(quiz, C);
        assertEquals(PASSED, colourOf(quiz, TIP));
        next(quiz);
        assertEquals("第二关", text(quiz, R.id.tv_children_science_break_through_test_level));
        assertEquals("“海内存知己”的下一句是？", text(quiz, CONTENT));

        answer(quiz, A);
        assertEquals(CLEARED, colourOf(quiz, TIP));
        assertFalse(quiz.findViewById(R.id.iv_children_science_break_through_test_next).isShown());
        // both levels are recorded, with ten points a question
        assertEquals("[1:30, 2:10]", scores().toString());

        quiz.onBackPressed();
        assertEquals(2, shadowOf(quiz).getResultIntent().getIntExtra("sekp_hdcg_test_current_level_number", 0));
    }
}
