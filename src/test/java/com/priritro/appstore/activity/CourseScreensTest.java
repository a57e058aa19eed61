/*
 * Drives the course screens on a simulated 1920x1080 TV against the stub server. It covers the
 * video check that sends an item to the player, payment, registration or code exchange. It also
 * covers the word, article and poem screens, the paged topic and full-marks lists, and the word
 * video and test screens. Most tests first call login(), which obtains a session from the server
 * and stores its uCode. open() then sets the activity up and lets background replies arrive before
 * anything is asserted. Server state, such as a user's end time, exchange codes or failing paths,
 * is set on the shared stub before the screen opens.
 */
package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.CourseFragment;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.presenter.TestPresenter;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.appstore.utils.TaskUtils;
import com.priritro.payment.activity.PaymentActivity;
import com.priritro.payment.activity.UserRegisterActivity;
import com.priritro.sdk.api.ApiClient;
import com.priritro.tvzt.common.czyw001.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.OttServer;
import tv.danmaku.ijk.media.sample.activities.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CourseScreensTest {

    private OttServer server;
    private Context context;

    @Before
    public void setUp() {
        // Channel doMyBox, app type zk_yw and zero days are the baseline every screen reads; tests
        // that need another channel overwrite it themselves.
        server = OttServer.start();
        server.reset();
        context = RuntimeEnvironment.getApplication();
        PreferenceHelper.put(context, "channel_type", "doMyBox");
        PreferenceHelper.put(context, "apk_type", "zk_yw");
        PreferenceHelper.put(context, "days", 0);
    }

    /** A session as the app gets one at start-up; returns the session's uCode (stored as MainActivity does). */
    private String login() throws Exception {
        // The activity is only built, not created, since TaskUtils needs an activity as its
        // context and authority() runs synchronously here.
        String session = new TaskUtils(Robolectric.buildActivity(ChangeCodeActivity_V2.class).get()).authority();
        // The uCode is read from the server's user-info reply for the new session and stored,
        // which is the key the paid-access checks use.
        String uCode = new JSONObject(ApiClient.getUserInfo("zk_yw", "doMyBox", session)).getString("uCode");
        PreferenceHelper.put(context, "uCode", uCode);
        return uCode;
    }

    /** A course tile's extras. */
    private Intent item(String videoId, String gradeId, int isFree) {
        // play_video_list_course and list_id are both grp_7a_1, which is why payment later reports
        // that value as its entityId.
        return new Intent().putExtra("course_play_video_id", videoId).putExtra("course_play_grade_id", gradeId)
                .putExtra("play_video_list_course", "grp_7a_1").putExtra("list_id", "grp_7a_1").putExtra("is_free", isFree);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent.setClass(context, cls)).setup().get();
        // Two seconds of simulated time lets the screen's network replies arrive and be handled
        // before any assertion.
        Screens.settle(2000);
        return activity;
    }

    private static String started(Intent intent) {
        // Returns null for no intent, so assertNull can check that nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void aFreeItemGoesStraightToThePlayerWithTheServersUrl() throws Exception {
        login();
        VideoAuthActivity activity = open(VideoAuthActivity.class, item("v301", "g_yw_free", 0));
        Intent player = Screens.nextStarted();
        assertEquals(PlayerActivity.class.getName(), started(player));
        // The player gets the server's HD URL for the video, built from the server's own base URL.
        assertEquals(server.url() + "/media/video/v301_hd.mp4", player.getStringExtra("playerURL"));
        assertEquals("g_yw_free", player.getStringExtra("course_play_grade_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPaidItemWithoutAnOrderOpensThePaymentScreen() throws Exception {
        login();
        open(VideoAuthActivity.class, item("v101", "g_yw_7", 1).putExtra("orderFrom", "course_tile"));
        Intent pay = Screens.nextStarted();
        assertEquals(PaymentActivity.class.getName(), started(pay));
        assertEquals("course_tile", pay.getStringExtra("orderFrom"));
        assertEquals("grp_7a_1", pay.getStringExtra("entityId"));
        // days reaches payment as the string "0", taken from the integer days preference set in
        // setUp.
        assertEquals("0", pay.getStringExtra("days"));
    }

    @Test
    public void aPaidUserWithoutAPhoneIsAskedToRegisterAndWithOneReachesThePlayer() throws Exception {
        String uCode = login();
        // A far-future end time makes this user a paid member, so the check moves on to the phone
        // requirement.
        server.setEndTime(uCode, "2099-01-01 00:00:00");
        open(VideoAuthActivity.class, item("v101", "g_yw_7", 1));
        assertEquals(UserRegisterActivity.class.getName(), started(Screens.nextStarted()));

        PreferenceHelper.put(context, "phone", "13800000000");
        open(VideoAuthActivity.class, item("v101", "g_yw_7", 1));
        assertEquals(server.url() + "/media/video/v101_hd.mp4", Screens.nextStarted().getStringExtra("playerURL"));
    }

    @Test
    public void unloginedRefreshesTheSessionAndAsksAgainThreeFailedTriesEndWithAToast() throws Exception {
        // No login() here: the check screen gets a session itself, stores it and passes it to
        // payment as JSESSIONID.
        open(VideoAuthActivity.class, item("v101", "g_yw_7", 1));
        Intent pay = Screens.nextStarted();
        assertEquals(PaymentActivity.class.getName(), started(pay));
        String session = new SharedPreferencesManager(context).getAuthority();
        assertNotNull(session);
        assertEquals(session, pay.getStringExtra("JSESSIONID"));

        // The session can't be refreshed: the check (ApiConstants, read once) still answers, the session server does not.
        new SharedPreferencesManager(context).setAuthority(null, "doMyBox");
        int port;
        // Binding to port 0 picks a free port, and closing the socket leaves nothing listening
        // there, so every request to it fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("ott.server", "http://127.0.0.1:" + port);
        try {
            VideoAuthActivity activity = open(VideoAuthActivity.class, item("v101", "g_yw_7", 1));
            // With the session unobtainable, the screen shows the connection toast, finishes and
            // starts nothing.
            assertEquals(context.getString(R.string.connects_toast), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertNull(Screens.nextStarted());
        } finally {
            // Runs in finally so later tests still reach the stub server even if an assertion
            // above fails.
            OttServer.start();
        }
    }

    @Test
    public void anUnknownVideoShowsThePlayErrorAndOkCloses() throws Exception {
        login();
        // v999 is unknown to the server, so the screen shows the play-error dialog instead of
        // starting the player.
        VideoAuthActivity activity = open(VideoAuthActivity.class, item("v999", "g_yw_free", 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.paly_error), shadowOf(dialog).getTitle().toString());
        assertNull(Screens.nextStarted());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismissal is posted to the main looper, so it has to run before isFinishing can be
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Each argument is "id:isFree", e.g. "tb_w_02:1" becomes {"id":"tb_w_02","is_free":1}, with
     * the flag inserted unquoted as a number.
     */
    private static ArrayList<CourseResultRes> words(String... idAndFree) {
        ArrayList<CourseResultRes> list = new ArrayList<>();
        for (String s : idAndFree) {
            String[] p = s.split(":");
            list.add(JsonUtils.changeToObject("{\"id\":\"" + p[0] + "\",\"is_free\":" + p[1] + "}", CourseResultRes.class));
        }
        return list;
    }

    @Test
    public void wordItemsOpenTheWordTestOrTheWordVideoAndQingYuanUnpaidOpensTheChangeCodeScreen() throws Exception {
        login();
        // A word_type extra sends a free item to the word test with its list and type, not to the
        // player.
        open(VideoAuthActivity.class, item("v101", "g_yw_7", 0).putExtra("word_type", "1").putExtra("list_id", "tb_w_01"));
        Intent test = Screens.nextStarted();
        assertEquals(EnglishTestActivity.class.getName(), started(test));
        assertEquals("tb_w_01", test.getStringExtra("list_id"));
        assertEquals("1", test.getStringExtra("word_type"));

        // A word list extra sends a free item to the word video screen with the whole list.
        open(VideoAuthActivity.class, item("v101", "g_yw_7", 0).putExtra("tb_course_result_res_list", words("tb_w_01:0")));
        Intent video = Screens.nextStarted();
        assertEquals(TbCourseSyncWordsVideoActivity.class.getName(), started(video));
        assertEquals("g_yw_7", video.getStringExtra("course_play_grade_id"));
        assertEquals(1, ((List<?>) video.getSerializableExtra("tb_course_result_res_list")).size());

        PreferenceHelper.put(context, "channel_type", "QingYuan");
        // On the QingYuan channel, a paid item for a user without an order goes to the code
        // exchange screen rather than to payment.
        open(VideoAuthActivity.class, item("v101", "g_yw_7", 1));
        assertEquals(ChangeCodeActivity_V2.class.getName(), started(Screens.nextStarted()));
    }

    @Test
    public void articleAndPoemItemsShowTheServersTextAndBackClosesAndNoIdNamesNoPoem() throws Exception {
        login();
        // The article flag sends the check to the article screen, which loads the article's text
        // from the server.
        open(VideoAuthActivity.class, item("v101", "g_yw_7", 0).putExtra("is_start_tbfw_page", "is_tbfw")
                .putExtra("treeId", "tree_zw_01").putExtra("articleId", "art_02"));
        Activity article = Screens.start(Screens.nextStarted());
        Screens.settle(1500);
        assertTrue(Screens.texts(article).contains("秋天的校园"));
        article.onBackPressed();
        assertTrue(article.isFinishing());

        // The poem flag opens the poem screen, which shows the server's title and lines together
        // with the grade note passed in.
        open(VideoAuthActivity.class, item("v101", "g_yw_7", 0).putExtra("is_gsc_course_content", "is_gsc_appreciation")
                .putExtra("gsc_course_item_id", "gsc_02").putExtra("gsc_grade_item_note", "一年级下册"));
        Activity poem = Screens.start(Screens.nextStarted());
        Screens.settle(1500);
        List<String> texts = Screens.texts(poem);
        assertTrue(texts.toString(), texts.contains("春晓") && texts.contains("一年级下册"));
        assertTrue(texts.toString(), texts.contains("春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。"));

        // Without an item id the server names no poem.
        AncientPoemsOriginalActivity unnamed = open(AncientPoemsOriginalActivity.class, new Intent());
        assertFalse(Screens.texts(unnamed).contains("静夜思"));
        assertEquals(context.getString(R.string._data_is_null), ShadowToast.getTextOfLatestToast());
    }

    private static <T extends View> T child(Fragment fragment, int id) {
        // Unchecked cast: the caller's type must match the view found, or the assignment throws
        // ClassCastException.
        return (T) fragment.getView().findViewById(id);
    }

    /** The topic page's course page of the given tab. */
    private static Fragment unit(EnglishSubjectCourseListActivity activity, int tab) {
        // Relies on the fragment manager listing the CourseFragments in tab order, so index tab
        // picks that tab's page.
        List<Fragment> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseFragment) {
                pages.add(fragment);
            }
        }
        return pages.get(tab);
    }

    /** Runs the main looper one message at a time until the flipper holds the given number of pages. */
    private static void runUntilPages(ViewFlipper flipper, int pages) throws InterruptedException {
        // Up to 500 rounds of 10 ms sleep, about five seconds, are allowed for background replies
        // to be posted; each round runs at most one main-looper message, so the replies are
        // handled one at a time.
        for (int i = 0; i < 500 && flipper.getChildCount() < pages; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void theTopicPageShowsItsGroupsAndPagesTheCoursesByKeyAndPageButton() throws Exception {
        login();
        EnglishSubjectCourseListActivity activity = open(EnglishSubjectCourseListActivity.class, new Intent()
                .putExtra("start_activity_zt_id", "zt_yw_7a").putExtra("course_play_grade_id", "g_yw_7"));
        ViewGroup tabs = activity.findViewById(R.id.rg_courselist_title);
        assertEquals(2, tabs.getChildCount());
        assertEquals("第一单元", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("第二单元", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Tab one's first page holds 5 courses.
        assertEquals(5, ((GridView) ((ViewFlipper) child(unit(activity, 0), R.id.vf_course_datails_viewflipper)).getChildAt(0)).getCount());

        tabs.getChildAt(1).requestFocus();
        Screens.settle(2000);
        ViewFlipper second = child(unit(activity, 1), R.id.vf_course_datails_viewflipper);
        ViewGroup pageNumbers = child(unit(activity, 1), R.id.ll_home_fragment_pageNo_v2);
        // Tab two has 3 pages, with one number button each, and its first page holds 12 tiles.
        assertEquals(3, second.getChildCount());
        assertEquals(3, pageNumbers.getChildCount());
        GridView page1 = (GridView) second.getChildAt(0);
        assertEquals(12, page1.getCount());

        // Down on the third row shows page 2; page button 1 brings page 1 back.
        View tile = page1.getChildAt(9).findViewById(R.id.view_item_course_datails_focus);
        tile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, second.getDisplayedChild());
        pageNumbers.getChildAt(0).performClick();
        assertEquals(0, second.getDisplayedChild());

        tile.performClick();
        Intent play = Screens.nextStarted();
        // The tile click starts the check with that tile's video and group, showing which page and
        // tab was active.
        assertEquals("v106", play.getStringExtra("course_play_video_id"));
        assertEquals("g_yw_7", play.getStringExtra("course_play_grade_id"));
        assertEquals("grp_7a_2", play.getStringExtra("play_video_list_course"));
    }

    @Test
    public void aPageButtonOrDownKeyBeforeItsPageArrivesWaitsForItAndALaterPageKeepsTheShownOne() throws Exception {
        login();
        EnglishSubjectCourseListActivity activity = open(EnglishSubjectCourseListActivity.class, new Intent()
                .putExtra("start_activity_zt_id", "zt_yw_7a").putExtra("course_play_grade_id", "g_yw_7"));
        Fragment unit2 = unit(activity, 1);
        ViewFlipper flipper = child(unit2, R.id.vf_course_datails_viewflipper);
        ViewGroup pageNumbers = child(unit2, R.id.ll_home_fragment_pageNo_v2);
        ((ViewGroup) activity.findViewById(R.id.rg_courselist_title)).getChildAt(1).requestFocus();
        // One message at a time until page 1 is shown, so page 2's reply has not been handled yet.
        runUntilPages(flipper, 1);
        GridView page1 = (GridView) flipper.getChildAt(0);
        // The adapter builds tile 9 directly because the grid may not be laid out yet while the
        // looper is run by hand.
        View tile = page1.getAdapter().getView(9, null, page1).findViewById(R.id.view_item_course_datails_focus);
        tile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        pageNumbers.getChildAt(1).performClick();
        // Both the down key and page button 2 were pressed before page 2 arrived, so the flipper
        // still holds one page and shows page 1.
        assertEquals(1, flipper.getChildCount());
        assertEquals(0, flipper.getDisplayedChild());

        // Page 2 arrives; the user moves to it while page 3 is still on its way.
        runUntilPages(flipper, 2);
        // Page 2 has now arrived, so the button shows it even though page 3 is still loading.
        pageNumbers.getChildAt(1).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        Screens.settle(2000);
        // When page 3 arrives later it is added without changing the page shown, and button 1
        // still returns to page 1.
        assertEquals(3, flipper.getChildCount());
        pageNumbers.getChildAt(0).performClick();
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void aReplyAfterTheTopicPageClosesIsDroppedAndAFailedFirstPageShowsNoCourses() throws Exception {
        login();
        Intent topic = new Intent(context, EnglishSubjectCourseListActivity.class)
                .putExtra("start_activity_zt_id", "zt_yw_7a").putExtra("course_play_grade_id", "g_yw_7");
        ActivityController<EnglishSubjectCourseListActivity> left = Robolectric.buildActivity(EnglishSubjectCourseListActivity.class, topic).setup();
        Screens.settle(2000);
        ((ViewGroup) left.get().findViewById(R.id.rg_courselist_title)).getChildAt(1).requestFocus();
        // Tab two's requests are still running when the screen is destroyed; settling afterwards
        // delivers their replies to a dead screen, and the test only needs them to be dropped
        // without error.
        left.pause().stop().destroy();
        Screens.settle(2000);

        // Course requests now fail, so the new screen's first page must come up with no grid and
        // no page buttons.
        server.fail("/ott/topics/course");
        EnglishSubjectCourseListActivity activity = open(EnglishSubjectCourseListActivity.class, topic);
        Fragment unit1 = unit(activity, 0);
        assertEquals(0, ((ViewFlipper) child(unit1, R.id.vf_course_datails_viewflipper)).getChildCount());
        assertEquals(0, ((ViewGroup) child(unit1, R.id.ll_home_fragment_pageNo_v2)).getChildCount());
    }

    @Test
    public void theFullMarksPageShowsItsCompositionGroupAsACoursePage() throws Exception {
        login();
        FullMarksComposition_Activity activity = open(FullMarksComposition_Activity.class, new Intent()
                .putExtra("play_video_list_course", "zt_zw_mfzw").putExtra("start_activity_zt_id", "grp_mfzw_1")
                .putExtra("course_play_grade_id", "g_zw_5"));
        Screens.settle(1000);
        List<String> texts = Screens.texts(activity);
        // The group's title and tile labels show, and a tile opens its own video with the grade
        // passed in.
        assertTrue(texts.toString(), texts.contains("满分作文") && texts.contains("课时 2"));
        GridView grid = (GridView) ((ViewFlipper) activity.findViewById(R.id.vf_course_datails_viewflipper)).getChildAt(0);
        grid.getChildAt(1).findViewById(R.id.view_item_course_datails_focus).performClick();
        Intent play = Screens.nextStarted();
        assertEquals("v202", play.getStringExtra("course_play_video_id"));
        assertEquals("g_zw_5", play.getStringExtra("course_play_grade_id"));
    }

    /** The group whose page the pager shows: its first tile's list, as the tile's click opens it. */
    private static String shownGroup(ViewPager pager) {
        // Reads the group back by clicking the first tile of the current pager page and taking the
        // list from the intent started, which uses up that intent.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        GridView grid = (GridView) ((ViewFlipper) child(page, R.id.vf_course_datails_viewflipper)).getChildAt(0);
        grid.getChildAt(0).findViewById(R.id.view_item_course_datails_focus).performClick();
        return Screens.nextStarted().getStringExtra("play_video_list_course");
    }

    @Test
    public void aFullMarksTabShowsItsOwnGroupsPageAndAGroupWithoutOneShowsNoPage() throws Exception {
        login();
        // groups: 写作方法 (no composition page), 满分作文, 名师精讲; tab i has the id 819 + i
        FullMarksComposition_Activity activity = open(FullMarksComposition_Activity.class, new Intent()
                .putExtra("play_video_list_course", "zt_zw_mix").putExtra("start_activity_zt_id", "grp_mfzw_1"));
        ViewPager pager = activity.findViewById(R.id.vp_course_datails_viewpager);
        assertEquals("grp_mfzw_1", shownGroup(pager));
        // Focusing the third tab, id 821, switches the pager to that group's page once its reply
        // arrives.
        activity.findViewById(819 + 2).requestFocus();
        Screens.settle(1500);
        assertEquals("grp_8a_1", shownGroup(pager));
        // The first tab's group has no composition page, so the pager is hidden instead of showing
        // a stale one.
        activity.findViewById(819).requestFocus();
        assertFalse(pager.isShown());
    }

    @Test
    public void anUnreadableOrEmptyFullMarksReplyBuildsNoTabs() throws Exception {
        // Without a session the server answers {"unlogined": true}, not a list.
        FullMarksComposition_Activity unread = open(FullMarksComposition_Activity.class, new Intent()
                .putExtra("play_video_list_course", "zt_zw_mfzw"));
        // An unlogined reply is not a list, so no title tabs are built.
        assertEquals(0, ((ViewGroup) unread.findViewById(R.id.rg_xxzw_composition_title)).getChildCount());
        login();
        FullMarksComposition_Activity empty = open(FullMarksComposition_Activity.class, new Intent()
                .putExtra("play_video_list_course", "zt_zw_none"));
        // Logged in, but an empty group list also builds no tabs.
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.rg_xxzw_composition_title)).getChildCount());
    }

    /** The word plays three times, then the sentence three times (each replay 1.5 s after the last). */
    private static void playThrough(Activity activity) {
        for (int id : new int[]{R.id.ijkVideoWord, R.id.ijkVideoSentence}) {
            for (int i = 0; i < 3; i++) {
                // Completion is fired with a null player, and idling 1.6 s passes each 1.5 s
                // replay delay before the next completion.
                shadowOf((VideoView) activity.findViewById(id)).getOnCompletionListener().onCompletion(null);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            }
        }
        // After the sixth completion, this gives the next item time to load or to be refused.
        Screens.settle(1500);
    }

    private TbCourseSyncWordsVideoActivity wordVideo(ArrayList<CourseResultRes> list) {
        // Opens at position 0 with the grade and group that a paid next item reports to payment.
        return open(TbCourseSyncWordsVideoActivity.class, new Intent().putExtra("tb_course_result_res_list", list)
                .putExtra("position", 0).putExtra("course_play_grade_id", "g_yw_7").putExtra("play_video_list_course", "grp_7a_1"));
    }

    @Test
    public void theWordVideoStepsToTheNextItemAndStopsAtTheLast() throws Exception {
        login();
        TbCourseSyncWordsVideoActivity activity = wordVideo(words("tb_w_01:0", "tb_w_02:0"));
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("spring", "[sprɪŋ]", "春天", "Spring is coming.")));
        playThrough(activity);
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("autumn", "I like autumn.")));
        playThrough(activity);
        // After the last word finishes, a toast says no further words remain and nothing is
        // started.
        assertEquals("已没有后续单词可以播放~", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted());
    }

    @Test
    public void aPaidNextWordIsCheckedAndWithoutAnOrderOpensPayment() throws Exception {
        login();
        TbCourseSyncWordsVideoActivity activity = wordVideo(words("tb_w_01:0", "tb_w_02:1"));
        // The second word is paid and this user has no order, so finishing the first word opens
        // payment instead of showing it.
        playThrough(activity);
        Intent pay = Screens.nextStarted();
        assertEquals(PaymentActivity.class.getName(), started(pay));
        assertEquals("grp_7a_1", pay.getStringExtra("entityId"));
        assertFalse(Screens.texts(activity).contains("autumn"));
    }

    @Test
    public void theWordTestShowsTheTextAndPictureAndPreparesTheAudio() throws Exception {
        login();
        // Registers the word's audio with a 1000 ms duration so ShadowMediaPlayer can prepare it
        // and canPlay becomes true.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/media/words/spring.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        EnglishTestActivity activity = open(EnglishTestActivity.class, new Intent().putExtra("list_id", "tb_w_01").putExtra("word_type", "1"));
        assertEquals("spring", ((TextView) activity.findViewById(R.id.english_test_tv)).getText().toString());
        assertTrue(((TestPresenter) activity.presenter).canPlay());
        // The picture shows in its frame while the voice button has focus.
        assertTrue(activity.findViewById(R.id.english_voice_iv).requestFocus());
        Screens.settle(1500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.english_test_fram_layout).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.english_test_fram_image)).getDrawable());
    }

    @Test
    public void aWrongCodeIsRefusedAndATestsCodeIsAcceptedOnceAndGrantsThePaidCourse() throws Exception {
        login();
        PreferenceHelper.put(context, "channel_type", "QingYuan");
        PreferenceHelper.put(context, "phone", "13800000000");
        // The server accepts this code once; the number passed with it is handed to the stub as
        // is.
        server.addExchangeCode("TV2024OK", 30);
        open(VideoAuthActivity.class, item("v101", "g_yw_7", 1));
        assertEquals(ChangeCodeActivity_V2.class.getName(), started(Screens.nextStarted()));
        ChangeCodeActivity_V2 activity = open(ChangeCodeActivity_V2.class, new Intent());
        TextView result = activity.findViewById(R.id.tv_change_code_result);
        EditText code = activity.findViewById(R.id.et_change_code);
        // The first code is wrong and refused, the second is accepted, and the third is the same
        // code reused and refused again.
        String[] typed = {"WRONG1", "TV2024OK", "TV2024OK"};
        String[] shown = {"兑换码无效或已被使用", "兑换成功", "兑换码无效或已被使用"};
        for (int i = 0; i < typed.length; i++) {
            code.setText(typed[i]);
            activity.findViewById(R.id.btn_change_code_submit).performClick();
            Screens.settle(1500);
            assertEquals(shown[i], result.getText().toString());
            // The result code stays CANCELED after the wrong code and stays OK after the success,
            // even when the reused code is refused.
            assertEquals(i == 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
        // The accepted code grants the paid course, so the same item now reaches the player.
        open(VideoAuthActivity.class, item("v101", "g_yw_7", 1));
        assertEquals(server.url() + "/media/video/v101_hd.mp4", Screens.nextStarted().getStringExtra("playerURL"));
    }
}
