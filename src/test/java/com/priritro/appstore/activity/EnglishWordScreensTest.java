/*
 * Drives the word-learning screens under Robolectric: the home, a grade page and the user centre.
 * setUp registers a device through Screens.newDevice, starts OttServer and registers the home's
 * music with ShadowMediaPlayer. Each test opens an activity through Screens.open with the extras a
 * launcher would pass, then clicks or focuses views. It checks the intents started, the focused or
 * shown views and the stored preferences. The session kept from setUp is compared with the
 * JSESSIONID the payment screen receives and is passed to the user and order calls. Waits on music
 * or server replies go through Screens.settle instead of sleeping.
 */
package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.payment.activity.PaymentActivity;
import com.priritro.payment.activity.UserLoginActivity;
import com.priritro.payment.manager.payment.PaymengManager;
import com.priritro.payment.manager.user.UserManager;
import com.priritro.tvzt.common.czyw001.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class EnglishWordScreensTest {

    private OttServer server;
    private Context context;
    /**
     * Session string from Screens.newDevice. The payment intent must carry exactly this value, and
     * the order and user calls use it too.
     */
    private String session;

    /**
     * ShadowMediaPlayer only prepares a data source that has media info registered for it. setUp
     * and the slow-network test therefore register info under this same key.
     */
    private static final DataSource MUSIC = DataSource.toDataSource("https://assets.example/upload/pics/ott_v2/tbdc/url/tbdc_home_bg_music.mp3");

    @Before
    public void setUp() {
        session = Screens.newDevice("doMyBox", "xxyy_tbdc");
        server = OttServer.start();
        context = RuntimeEnvironment.getApplication();
        // the home's background music, as a player that can play it
        ShadowMediaPlayer.addMediaInfo(MUSIC, new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void homeBuildsTheGradeButtonsFromTheMenuAndShowsTheAdOnExpiry() {
        // isShowAd and pEndTime together, with grade position -1 (no grade forwarded), make the
        // home start the ad popup as its first intent.
        EnglishWord_Home_Activity home = Screens.open(EnglishWord_Home_Activity.class, new Intent()
                .putExtra("isShowAd", true).putExtra("pEndTime", true).putExtra("gsc_grade_item_pos", -1));
        Intent ad = Screens.nextStarted();
        assertEquals(ActivityActivityPop.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("adPic").endsWith("/media/ad/ad_pic.png"));
        // With no grade forwarded, focus lands on the first grade button.
        assertTrue(home.findViewById(R.id.one_image).isFocused());

        // The third grade button is bound to the menu entry zt_tbdc_g3, passed as entityId.
        home.findViewById(R.id.three_image).performClick();
        Intent grade = Screens.nextStarted();
        assertEquals(EnglishSubjectActivity.class.getName(), grade.getComponent().getClassName());
        assertEquals("zt_tbdc_g3", grade.getStringExtra("entityId"));

        home.findViewById(R.id.user_image).performClick();
        assertEquals(EnglishWordUserActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // Back does not finish the home; it starts FinishNewActivity for a result with request
        // code 1.
        home.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FinishNewActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertEquals(1, exit.requestCode);
    }

    @Test
    public void onASlowNetworkTheHomeOpensAtOnceAndItsMusicStartsWhenLoaded() {
        // Registering again under MUSIC replaces setUp's info. The new info keeps the 60000 ms
        // duration and adds a 5000 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(MUSIC, new ShadowMediaPlayer.MediaInfo(60000, 5000));
        long opened = SystemClock.uptimeMillis();
        EnglishWord_Home_Activity home = Screens.open(EnglishWord_Home_Activity.class, new Intent().putExtra("gsc_grade_item_pos", 3));
        // A home that waited for the 5000 ms preparation before finishing its open would fail
        // here.
        assertTrue(SystemClock.uptimeMillis() - opened < 5000);
        assertTrue(home.findViewById(R.id.three_image).isFocused());
        // Reads the private player field by reflection, under the name it has in the activity.
        MediaPlayer music = ReflectionHelpers.getField(home, "bgMusicPlayer");
        assertFalse(music.isPlaying());
        // A further 4000 ms of settling lets the delayed preparation complete, after which the
        // home has started the music.
        Screens.settle(4000);
        assertTrue(music.isPlaying());
    }

    @Test
    public void aGradeForwardedByTheLauncherTakesTheFocusAndSkipsTheAd() {
        // Same ad extras as the first test, but grade 3 is forwarded. The home focuses that grade
        // and starts no ad.
        EnglishWord_Home_Activity home = Screens.open(EnglishWord_Home_Activity.class, new Intent()
                .putExtra("isShowAd", true).putExtra("pEndTime", true).putExtra("gsc_grade_item_pos", 3));
        assertNull(Screens.nextStarted());
        assertTrue(home.findViewById(R.id.three_image).isFocused());
    }

    @Test
    public void gradePageShowsItsTopicsAndATileOpensTheCourseList() {
        // The grade page for zt_tbdc_g1 builds one tile per topic, two here.
        EnglishSubjectActivity page = Screens.open(EnglishSubjectActivity.class, new Intent().putExtra("entityId", "zt_tbdc_g1"));
        LinearLayout topics = page.findViewById(R.id.ll_english_subject_topics);
        assertEquals(2, topics.getChildCount());

        // The second tile hands the course list its subject id, the type dc and its grade id.
        topics.getChildAt(1).performClick();
        Intent list = Screens.nextStarted();
        assertEquals(EnglishSubjectCourseListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("zt_yw_free", list.getStringExtra("start_activity_zt_id"));
        assertEquals("dc", list.getStringExtra("zt_type"));
        assertEquals("g_yw_free", list.getStringExtra("course_play_grade_id"));
    }

    @Test
    public void userCentreShowsTheUserAndAPricePictureOpensPaymentForThatProduct() {
        // Not logged in: the login and register pictures show and the phone line is hidden.
        EnglishWordUserActivity user = Screens.open(EnglishWordUserActivity.class, new Intent());
        assertTrue(user.findViewById(R.id.iv_english_word_user_login).isShown());
        assertTrue(user.findViewById(R.id.iv_english_word_user_register).isShown());
        assertFalse(user.findViewById(R.id.tv_english_word_user_phone).isShown());

        GridView grid = user.findViewById(R.id.gv_english_word_user_price_bg);
        // Three price pictures in total across the price groups.
        assertEquals(3, grid.getAdapter().getCount());
        // the third picture is the second product of the second price group: the year card
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Settling lets the click's work finish before the started-for-result intent is read.
        Screens.settle(500);
        Intent pay = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("number", -1));
        assertEquals("g_tbdc_year", pay.getStringExtra("gradeId"));
        assertEquals("xxyy_tbdc", pay.getStringExtra("apkType"));
        assertEquals(session, pay.getStringExtra("JSESSIONID"));

        // paid while the payment screen was open: its result reloads the user
        String order = PaymengManager.insertorder("p365", "xxyy_tbdc", "doMyBox", session);
        server.markPaid(JsonUtils.changeToObject(order, Order.class).orderId);
        shadowOf(user).receiveResult(pay, Activity.RESULT_CANCELED, null);
        Screens.settle(1000);
        assertTrue(Screens.texts(user).contains("产品名称:  同步课堂年卡"));

        user.findViewById(R.id.iv_english_word_user_login).performClick();
        assertEquals(UserLoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    /**
     * Holder for JsonUtils.changeToObject; only the orderId of the order reply is read.
     */
    static class Order {
        String orderId;
    }

    @Test
    public void aLoggedInUserSeesTheMaskedPhoneAndLogoutClearsIsLogin() {
        // Verify and register a phone, reading the code that was sent back through
        // server.lastCode. Then set is_login so the user centre treats the device as logged in.
        UserManager.verify("", "0", "13812345678", session);
        UserManager.register("", "", "13812345678", server.lastCode("13812345678"), "pw123456", session);
        PreferenceHelper.put(context, "is_login", true);

        EnglishWordUserActivity user = Screens.open(EnglishWordUserActivity.class, new Intent());
        // The phone is masked to its first three and last four digits: 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678", ((TextView) user.findViewById(R.id.tv_english_word_user_phone)).getText().toString());
        assertFalse(user.findViewById(R.id.iv_english_word_user_login).isShown());

        // Logout asks first through an AlertDialog; its neutral button confirms.
        user.findViewById(R.id.iv_english_word_user_unlogin_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.settle(100);
        // The default passed is true, so the check fails if is_login was never written as false.
        assertEquals(false, PreferenceHelper.get(context, "is_login", true));
        Intent login = Screens.nextStarted();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // After logout the login screen opens in forced mode.
        assertTrue(login.getBooleanExtra("isForceLogin", false));
    }
}
