/*
 * Exercises the user centre screen against the OttServer: the user details it shows, its price
 * grid that starts PaymentActivity, logging in through UserLoginActivity, and its behaviour when
 * the payment screen closes. Each test calls open, which stores the channel, product and package
 * preferences, takes a session string through TaskUtils, builds the centre and keeps its
 * controller so a test can later destroy it. Both payment tests go through payFirstPrice, which
 * clicks the first grid item and builds PaymentActivity from the intent that click started. The
 * caller is left to end that activity.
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
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.utils.TaskUtils;
import com.priritro.payment.activity.PaymentActivity;
import com.priritro.payment.activity.UserLoginActivity;
import com.priritro.payment.manager.user.UserManager;
import com.priritro.tvzt.common.czyw001.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {

    /**
     * Used to verify, register and log in, and its masked form is what the centre must show.
     */
    private static final String PHONE = "13812345678";

    private OttServer server;
    private Context context;
    private String session;
    /**
     * Set by open, so a test can drive the centre's own lifecycle, as the last test does to
     * destroy it before a reply.
     */
    private ActivityController<UserMessageActivity> controller;

    @Before
    public void setUp() {
        server = OttServer.start();
        server.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /** The user centre after the app stored its prefs and got a session (as MainActivity does). */
    private UserMessageActivity open(String channel) {
        PreferenceHelper.put(context, "channel_type", channel);
        PreferenceHelper.put(context, "apk_type", "zk_yw");
        PreferenceHelper.put(context, "packageName", context.getPackageName());
        // An activity that was never set up is enough to hand TaskUtils; the string authority()
        // returns is kept for the JSESSIONID check.
        session = new TaskUtils(Robolectric.buildActivity(UserMessageActivity.class).get()).authority();
        controller = Robolectric.buildActivity(UserMessageActivity.class).setup();
        Screens.settle(3000);
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    @Test
    public void showsTheUserAndOpensPaymentFromThePriceGrid() {
        UserMessageActivity centre = open("doMyBox");
        // The id field must show the stored uCode preference, read back with an empty default.
        assertEquals(PreferenceHelper.get(context, "uCode", ""), text(centre, R.id.tv_user_message_Id_number));
        assertTrue(shown(centre, R.id.iv_fragment_user_message_login));
        assertFalse(shown(centre, R.id.tv_fragment_user_message_phone));
        assertFalse(shown(centre, R.id.tv_user_message_product));
        assertNull(Screens.nextStarted()); // the order tab does not open another centre

        GridView grid = centre.findViewById(R.id.gvCourseDatails);
        assertEquals(3, grid.getAdapter().getCount());
        // Position and id are both 1, and the payment intent is expected to carry number 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Screens.settle(500);
        Intent pay = Screens.nextStarted();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("zk_yw", pay.getStringExtra("apkType"));
        assertEquals("doMyBox", pay.getStringExtra("channelType"));
        assertEquals(session, pay.getStringExtra("JSESSIONID"));
        assertEquals(1, pay.getIntExtra("number", 0));
        assertEquals(context.getPackageName(), pay.getStringExtra("packageName"));
        assertEquals("0", pay.getStringExtra("days"));
    }

    @Test
    public void loggingInFromTheCentreShowsTheMaskedPhone() throws Exception {
        // The account is registered with the code server.lastCode gives for the phone, so the
        // login below has a password to match.
        UserManager.verify("", "0", PHONE, null);
        UserManager.register("other-device", "", PHONE, server.lastCode(PHONE), "secret1", null);
        UserMessageActivity centre = open("doMyBox");
        centre.findViewById(R.id.iv_fragment_user_message_login).performClick();
        // Screens.start builds the activity the login button's intent names, so the form can be
        // filled on a live screen.
        Activity login = Screens.start(Screens.nextStarted());
        assertTrue(login instanceof UserLoginActivity);
        ((EditText) login.findViewById(R.id.et_activity_user_login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_activity_user_login_password)).setText("secret1");
        login.findViewById(R.id.iv_user_activity_login_button).performClick();
        Screens.settle(2000);

        // Masking keeps the first three and last four digits: 13812345678 shows as 138****5678.
        assertEquals("138****5678", text(centre, R.id.tv_fragment_user_message_phone));
        assertFalse(shown(centre, R.id.iv_fragment_user_message_login));
        assertEquals(true, PreferenceHelper.get(context, "bind", false));
    }

    /** Clicks the centre's first price picture and opens the payment screen it asks for. */
    private static ActivityController<PaymentActivity> payFirstPrice(UserMessageActivity centre) {
        GridView grid = centre.findViewById(R.id.gvCourseDatails);
        // Position 0 and id 0 pick the first price.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Screens.settle(500);
        // The started intent is built into a real PaymentActivity, and its controller is returned
        // so the caller decides when it ends.
        ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class, Screens.nextStarted()).setup();
        Screens.settle(2500);
        return payment;
    }

    @Test
    public void aPaidOrderShowsInTheCentreWhenThePaymentScreenCloses() {
        UserMessageActivity centre = open("3jidi");
        ActivityController<PaymentActivity> payment = payFirstPrice(centre);
        WebView alipay = payment.get().findViewById(R.id.iv_payment_activity_payment_zhifubao);
        assertTrue(server.markPaid(shadowOf(alipay).getLastLoadedUrl().split("/")[6]));
        // onBackPressed does not move the screen through its lifecycle under Robolectric, so the
        // controller takes it through pause, stop and destroy itself.
        payment.get().onBackPressed();
        payment.pause().stop().destroy();
        Screens.settle(2000);

        assertEquals("同步课堂月卡", text(centre, R.id.tv_user_message_product));
        assertTrue(shown(centre, R.id.tv_user_message_stop_date));
        // Only the leading "20" of the stop date is checked, so the test holds whatever day it
        // runs.
        assertTrue(text(centre, R.id.tv_user_message_stop_date).startsWith("20"));
    }

    @Test
    public void leavingTheCentreRightAfterThePaymentScreenClosesDropsTheLateUserReply() {
        UserMessageActivity centre = open("doMyBox");
        ActivityController<PaymentActivity> payment = payFirstPrice(centre);
        payment.get().onBackPressed();   // its broadcast makes the centre ask for the user again
        // idle delivers the broadcast now, so the centre's request goes out before it is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        payment.pause().stop().destroy();
        controller.pause().stop().destroy();   // back out of the centre before the reply
        Screens.settle(2000);
        // The late reply reaches a destroyed centre; the test passes as long as handling it throws
        // nothing.
        assertTrue(centre.isDestroyed());
    }
}
