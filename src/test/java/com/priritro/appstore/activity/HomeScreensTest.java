/*
 * Exercises the v2 home and the screens it leads to, under Robolectric at 1920x1080 landscape
 * against OttServer. Those screens are the exit page, ad popup, education centre, topic answer
 * page and update panel. The @Before method resets the server and turns touch mode off so
 * requestFocus acts as on a D-pad device. It then seeds channel, apk type, days and end time
 * preferences and runs TaskUtils.authority before calling Screens.allStarted. The open helper
 * builds each activity with setup, records its controller and settles 2500 ms so replies arrive;
 * @After destroys every recorded controller. Tests then click, focus or send keys and check tabs,
 * pager pages, shown images, toasts and started intents.
 */
package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.HomeFragment;
import com.priritro.appstore.activity.fragment.UserFragment;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.utils.TaskUtils;
import com.priritro.tvzt.common.czyw001.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land")
public class HomeScreensTest {

    private Context context;
    private String media;
    /**
     * Controllers from open only, paused, stopped and destroyed in close. Activities built
     * directly with Robolectric.buildActivity are not listed here.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void server() {
        // Base address of the server's media. Expected image, ad and background URLs are built
        // from it.
        media = OttServer.start().url() + "/media/";
        // reset makes the server forget its sessions, which the marquee test relies on.
        OttServer.start().reset();
        // In touch mode a view that is not focusable in touch mode ignores requestFocus. Turning
        // it off lets the tab and tile focus steps below take effect.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        context = RuntimeEnvironment.getApplication();
        PreferenceHelper.put(context, "channel_type", "doMyBox");
        PreferenceHelper.put(context, "apk_type", "zk_yw");
        PreferenceHelper.put(context, "apk_type_all", "zk_yw");
        // Twenty days left and an end time far ahead keep the user unexpired. The expiry tests set
        // days to 0. The marquee reminder quotes the end date 2099-01-01.
        PreferenceHelper.put(context, "days", 20);
        PreferenceHelper.put(context, "end_time", "2099-01-01 00:00:00");
        // Runs authority with the seeded preferences. This activity is not added to opened.
        new TaskUtils(Robolectric.buildActivity(UserInfoBouncedActivity.class).setup().get()).authority();
        Screens.allStarted();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Intent.setClass sets the component on the caller's intent and returns it. An intent
        // received from another screen can therefore be passed in unchanged.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(context, cls)).setup();
        opened.add(c);
        Screens.settle(2500);
        return c.get();
    }

    /** The home with the extras the appstore MainActivity puts (pEndTime when a day or less is left). */
    private <T extends Home_v2_Activity> T home(Class<T> cls, boolean ended, int grade, boolean fromAd) {
        Intent intent = new Intent().putExtra("isShowAd", true).putExtra("gsc_grade_item_pos", grade)
                .putExtra("is_channel_advert_page_to_home_back", fromAd);
        // pEndTime is added only when ended, so an unexpired home gets no such extra at all.
        return open(cls, ended ? intent.putExtra("pEndTime", true) : intent);
    }

    private static ViewGroup tabs(Activity home) {
        return (ViewGroup) home.findViewById(R.id.ll_home_activity_title);
    }

    private static ViewPager pager(Activity home) {
        return (ViewPager) home.findViewById(R.id.vp_home_course_viewpager);
    }

    @Test
    public void menuBuildsATabAndAPagePerEntryAClickSelectsThePageAFocusSwapsTheImage() throws Exception {
        // The menu reply gives four entries: three HomeFragment pages, then a UserFragment for the
        // entry of kind "".
        Home_v2_Activity home = home(Home_v2_Activity.class, false, -1, false);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager(home).getAdapter();
        assertEquals(4, tabs(home).getChildCount());
        assertEquals(4, pages.getCount());
        String[] ids = {"menu_zk_yw_tbkt", "menu_zk_yw_msjj", "menu_zk_yw_free"};
        for (int i = 0; i < 3; i++) {
            HomeFragment page = (HomeFragment) pages.getItem(i);
            assertEquals(ids[i], ((com.priritro.appstore.pojo.Config) page.getArguments().getSerializable("config")).getEntityId());
            // Each page gets its config and its own index as the position argument.
            assertEquals(i, page.getArguments().getInt("position"));
        }
        assertTrue(pages.getItem(3) instanceof UserFragment);   // kind ""
        // The home stores the menu background URL in a preference for the course screens.
        assertEquals(media + "menu/home_bg.jpg", PreferenceHelper.get(context, "home_to_course_backgroup", ""));
        assertEquals(media + "menu/logo_qr.png", Screens.shown(home.findViewById(R.id.iv_home_activity_imageView)));

        // Focusing tab 1 swaps its picture to btn_23 but leaves the pager on page 0, so focus
        // alone does not switch pages.
        tabs(home).getChildAt(1).requestFocus();
        assertEquals(media + "menu/btn_23.png", Screens.shown(tabs(home).getChildAt(1)));
        assertEquals(0, pager(home).getCurrentItem());
        // A click switches the pager to the clicked tab; tab 0 then shows btn_11.
        tabs(home).getChildAt(2).performClick();
        assertEquals(2, pager(home).getCurrentItem());
        assertEquals(media + "menu/btn_11.png", Screens.shown(tabs(home).getChildAt(0)));

        // The marquee begins with the reminder built from end_time and ends with the announcement
        // from the messages reply.
        String marquee = ((TextView) home.findViewById(R.id.marqueeViewText)).getText().toString();
        assertTrue(marquee, marquee.startsWith("【温馨提示】您的会员权益将于2099-01-01 到期"));
        assertTrue(marquee, marquee.endsWith("【公告】七年级上册同步课程已上线。   "));
    }

    @Test
    public void aFailedMenuReplyBuildsNoTabsAndShowsTheConnectToast() {
        // Making configList fail leaves the tab row empty and shows the connect toast.
        OttServer.start().fail("/ott/config/configList");
        Home_v2_Activity home = home(Home_v2_Activity.class, false, -1, false);
        assertEquals(0, tabs(home).getChildCount());
        assertEquals(context.getString(R.string.connect_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageReplyThatIsNoListLeavesTheMarqueeWithTheReminder() {
        OttServer.start().reset();   // the server forgot the session: the messages answer {"unlogined":true}
        Home_v2_Activity home = home(Home_v2_Activity.class, false, -1, false);
        // Only the reminder is shown; the failed messages reply does not stop the menu from
        // building four tabs.
        assertEquals("【温馨提示】您的会员权益将于2099-01-01 到期，请联系客服享受折扣续费优惠。   ",
                ((TextView) home.findViewById(R.id.marqueeViewText)).getText().toString());
        assertEquals(4, tabs(home).getChildCount());
    }

    @Test
    public void qyktTabsWithoutATeacherTagOrAKindTakeFocusAndClicks() throws Exception {
        // The qykt apk type gets a three-entry menu.
        PreferenceHelper.put(context, "apk_type", "qykt");
        Home_v2_Activity home = home(Home_v2_Activity.class, false, -1, false);
        assertEquals(3, tabs(home).getChildCount());
        tabs(home).getChildAt(2).requestFocus();   // the account tab: no kind, no teacher tag
        assertEquals(media + "menu/qykt_33.png", Screens.shown(tabs(home).getChildAt(2)));
        // Clicking that tab still selects its page even without a kind.
        tabs(home).getChildAt(2).performClick();
        assertEquals(2, pager(home).getCurrentItem());
        assertTrue(((FragmentPagerAdapter) pager(home).getAdapter()).getItem(2) instanceof UserFragment);
    }

    @Test
    public void launcherGradeSelectsItsTabSkipsTheAdAndBackFromAChannelAdClosesTheHome() {
        // Zero days and pEndTime would call for the ad. The forwarded grade 2 suppresses it.
        PreferenceHelper.put(context, "days", 0);
        Home_v2_Activity home = home(Home_v2_Activity.class, true, 2, true);
        assertEquals(1, pager(home).getCurrentItem());   // grade 2 is the second tab
        assertNull(Screens.nextStarted());
        // Because fromAd is true, back finishes the home and starts nothing.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(Screens.nextStarted());
    }

    @Test
    public void module9GridPagesByDpadAndByPageNumberAndATileOpensTheVideo() {
        Home_v2_Activity home = home(Home_v2_Activity.class, false, -1, false);
        View page = ((FragmentPagerAdapter) pager(home).getAdapter()).getItem(0).getView();
        ViewFlipper flipper = (ViewFlipper) page.findViewById(R.id.vf_home_fragment_viewflipper_v2);
        ViewGroup numbers = (ViewGroup) page.findViewById(R.id.ll_home_fragment_pageNo_v2);
        assertEquals(2, flipper.getChildCount());   // 10 entries, 9 a page
        assertEquals(2, numbers.getChildCount());
        GridView first = (GridView) flipper.getChildAt(0);
        // Tile index 6 on the first page; DPAD_DOWN from it flips the flipper to the second page.
        first.getChildAt(6).findViewById(R.id.ci_fragment_home_center_image).requestFocus();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, flipper.getDisplayedChild());
        Screens.settle(500);
        // Ten entries at nine a page leave one tile on the second page. DPAD_UP from it returns to
        // the first page.
        View last = ((GridView) flipper.getChildAt(1)).getChildAt(0).findViewById(R.id.ci_fragment_home_center_image);
        last.requestFocus();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(0, flipper.getDisplayedChild());
        // Clicking page number 1 shows the second page directly.
        numbers.getChildAt(1).performClick();
        assertEquals(1, flipper.getDisplayedChild());

        // That single tile is the tenth entry. It opens VideoAuthActivity with its video, grade
        // and course ids.
        last.performClick();
        Intent video = Screens.nextStarted();
        assertEquals(VideoAuthActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v110", video.getStringExtra("course_play_video_id"));
        assertEquals("g_yw_7", video.getStringExtra("course_play_grade_id"));
        assertEquals("zt_yw_7a", video.getStringExtra("play_video_list_course"));
    }

    @Test
    public void contentTilesOpenTheTopicPageOrTheTestWhichScoresTheAnswers() {
        PreferenceHelper.put(context, "apk_type", "sekp");
        // the sekp home hosts module_4 tabs; not destroyed: its own tab focus listener would load into the destroyed activity
        ChildrenScienceHomeActivity sekp = Robolectric.buildActivity(ChildrenScienceHomeActivity.class).setup().get();
        Screens.settle(2500);
        ViewPager pager = (ViewPager) sekp.findViewById(R.id.vp_children_science_home_viewpager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();   // sekp_menu_shkp
        ViewGroup big = (ViewGroup) page.findViewById(R.id.ll_home_activity_bigImage);
        // The shkp page lays its three entries out as big images and hides the small grid.
        assertEquals(3, big.getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.ll_fragment_home_small_gridview).getVisibility());
        // A topic tile opens the course list. The background preference is now the sekp page's
        // image.
        big.getChildAt(0).performClick();
        Intent topic = Screens.nextStarted();
        assertEquals(EnglishSubjectCourseListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("zt_yw_7a", topic.getStringExtra("start_activity_zt_id"));
        assertEquals(media + "menu/sekp_bg.jpg", PreferenceHelper.get(context, "home_to_course_backgroup", ""));

        // The third tile is a test; its id travels as start_activity_zt_id to the answer page.
        big.getChildAt(2).performClick();
        Intent test = Screens.nextStarted();
        assertEquals("test_01", test.getStringExtra("start_activity_zt_id"));
        TopicAnswerActivity answer = open(TopicAnswerActivity.class, test);
        assertTrue(Screens.texts(answer).contains("地球绕太阳转一圈大约需要多久？"));
        answer.findViewById(R.id.btn_topic_answer_c).performClick();   // right
        answer.findViewById(R.id.btn_topic_answer_b).performClick();   // wrong
        // One right answer out of two gives 1/2 of 100, shown as 50 points.
        assertEquals("得分：50分（答对1题，共2题）", ((TextView) answer.findViewById(R.id.tv_topic_answer_score)).getText().toString());
        // An unknown test id makes the answer page finish itself.
        assertTrue(open(TopicAnswerActivity.class, new Intent().putExtra("start_activity_zt_id", "no_such_test")).isFinishing());
    }

    @Test
    public void backOpensTheExitPageContinueStaysExitLogsOutAndAnswersOk() throws Exception {
        Home_v2_Activity home = home(Home_v2_Activity.class, false, -1, false);
        // Back opens the exit page for a result instead of finishing.
        home.onBackPressed();
        Intent exitIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(FinishNewActivity.class.getName(), exitIntent.getComponent().getClassName());
        FinishNewActivity exit = open(FinishNewActivity.class, exitIntent);
        ViewGroup dots = (ViewGroup) exit.findViewById(R.id.ll_finish_new_activity_round_bg);
        assertEquals(2, dots.getChildCount());   // two V2_OTT_QUIT banners
        String banner = Screens.shown(exit.findViewById(R.id.iv_finish_new_activity_banner_image));
        // One of the two quit banners is shown first, so either file name is accepted.
        assertTrue(banner, banner.matches(".*/media/quit/banner_[12]_v2\\.png"));
        // The exit button's picture is at an outside address; it shows the stand-in's placeholder.
        assertNotNull(((ImageView) exit.findViewById(R.id.iv_finish_new_activity_exit_btn)).getDrawable());

        // The look button finishes the exit page. Feeding its result code back to the home leaves
        // the home open.
        exit.findViewById(R.id.iv_finish_new_activity_look_btn).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(home).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        assertFalse(home.isFinishing());

        // RESULT_OK makes the home call System.exit, so it is not fed back here
        FinishNewActivity again = open(FinishNewActivity.class, exitIntent);
        // Request addresses are printed to System.out, so output is captured while the exit button
        // runs. The finally block restores it even if the click throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            again.findViewById(R.id.iv_finish_new_activity_exit_btn).performClick();
            Screens.settle(2000);
        } finally {
            System.setOut(out);
        }
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Exit answers RESULT_OK and the captured output shows that the logout request was sent.
        assertTrue(log.toString().contains("/ott/user/u/logout"));
    }

    @Test
    public void exitPageEducationCentreListsItsConfigPageAndOpensATopic() {
        // Opened with an empty intent, so apkType and channelType come from the preferences seeded
        // in setup.
        FinishNewActivity exit = open(FinishNewActivity.class, new Intent());
        // The education centre button passes zk_yw and doMyBox on and finishes the exit page.
        exit.findViewById(R.id.iv_finish_new_activity_education_center_btn).performClick();
        Intent centre = Screens.nextStarted();
        assertEquals("zk_yw", centre.getStringExtra("apkType"));
        assertEquals("doMyBox", centre.getStringExtra("channelType"));
        assertTrue(exit.isFinishing());
        // The centre lists three items from its config page; the second opens topic zt_yw_8a.
        ViewGroup items = (ViewGroup) open(ProvidedClassroomActivity.class, centre).findViewById(R.id.ll_provided_classroom_items);
        assertEquals(3, items.getChildCount());
        items.getChildAt(1).performClick();
        Intent topic = Screens.nextStarted();
        assertEquals(EnglishSubjectCourseListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("zt_yw_8a", topic.getStringExtra("start_activity_zt_id"));
    }

    @Test
    public void anExpiredUserGetsTheAdPopupWhoseButtonClosesWhenThereIsNoVideo() throws Exception {
        // Zero days plus pEndTime makes the home start the ad popup with the ad picture.
        PreferenceHelper.put(context, "days", 0);
        Home_v2_Activity home = home(Home_v2_Activity.class, true, -1, false);
        Intent pop = Screens.nextStarted();
        assertEquals(ActivityActivityPop.class.getName(), pop.getComponent().getClassName());
        assertEquals(media + "ad/ad_pic.png", pop.getStringExtra("adPic"));
        assertEquals(4, tabs(home).getChildCount());   // the menu follows the ad
        ActivityActivityPop popup = open(ActivityActivityPop.class, pop);
        assertEquals(media + "ad/ad_btn.png", Screens.shown(popup.findViewById(R.id.iv_activity_pop_btn)));
        // The ad has no video, so its button just closes the popup and starts nothing.
        popup.findViewById(R.id.iv_activity_pop_btn).performClick();
        assertTrue(popup.isFinishing());
        assertNull(Screens.nextStarted());
    }

    /** The sytavik build's home: the same class under a package name ending in "sytavik". */
    public static class SytavikHome extends Home_v2_Activity {
        @Override
        public String getPackageName() {
            return "com.priritro.tvzt.common.sytavik";
        }
    }

    @Test
    public void updatePanelShowsOnlyWhenTheServersVersionIsNewerAndDownloadsTheApk() {
        // The sytavik apk type on this channel gets an update reply of version 1 from the server;
        // nothing is installed yet, so it counts as version 0.
        PreferenceHelper.put(context, "channel_type", "3jidi_sharp");
        PreferenceHelper.put(context, "apk_type", "sytavik");
        SytavikHome home = home(SytavikHome.class, false, -1, false);   // installed version 0, server's 1
        View panel = home.findViewById(R.id.app_update_info_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel shows the server's version name and its notes, one per line.
        assertEquals("版本号:1.0.1", ((TextView) home.findViewById(R.id.tv_app_update_info_version)).getText().toString());
        assertEquals("修复已知问题\n优化播放", ((TextView) home.findViewById(R.id.tv_app_update_info_content)).getText().toString());
        // Update downloads the APK and then starts an install intent with the APK MIME type. The
        // update button stays visible afterwards.
        home.findViewById(R.id.btn_app_update_info_update).performClick();
        Screens.settle(1500);
        Intent install = Screens.nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_app_update_info_update).getVisibility());
        // Skip hides the panel.
        home.findViewById(R.id.btn_app_update_info_skip).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.priritro.tvzt.common.sytavik";
        installed.versionCode = 1;
        shadowOf(context.getPackageManager()).installPackage(installed);
        // With version 1 installed and the server also at 1, a new home hides the panel, since
        // only a newer server version shows it.
        assertEquals(View.GONE, home(SytavikHome.class, false, -1, false).findViewById(R.id.app_update_info_layout).getVisibility());
    }
}
