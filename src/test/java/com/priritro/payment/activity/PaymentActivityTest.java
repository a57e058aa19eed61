package com.priritro.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.hiveview.pay.cashpay.CashPayActivity;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.utils.TaskUtils;
import com.priritro.payment.R;
import com.priritro.tvzt.common.czyw001.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private OttServer server;
    private Context context;
    /**
     * Every screen pay() opens, so tearDown can stop each one.
     */
    private final List<ActivityController<PaymentActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = OttServer.start();
        // Empties the server's orders and users, so each test starts from the same state.
        server.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /** Closes the screens so their order polling stops. */
    @After
    public void tearDown() {
        for (ActivityController<PaymentActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** The payment screen as its callers start it, with the session the app holds for the channel. */
    private PaymentActivity pay(String channel, int number, String days) {
        // The channel and apk type go into prefs as well as into the extras, as the app holds them
        // when it opens this screen.
        PreferenceHelper.put(context, "channel_type", channel);
        PreferenceHelper.put(context, "apk_type", "zk_yw");
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("apkType", "zk_yw");
        intent.putExtra("channelType", channel);
        // The session is fetched through an unstarted PaymentActivity, before the screen under
        // test is built.
        intent.putExtra("JSESSIONID", new TaskUtils(Robolectric.buildActivity(PaymentActivity.class).get()).authority());
        intent.putExtra("number", number);
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("days", days);
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        opened.add(controller);
        // Lets the product list and the first images load before anything is read.
        Screens.settle(2500);
        return controller.get();
    }

    private static String price(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_payment_activity_price)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * Calls onKeyDown directly, bypassing focus. The settle covers the image loads a product
     * change starts.
     */
    private static void key(Activity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        Screens.settle(300);
    }

    /** Runs the vendor's pay screen on the request and hands its answer back. */
    private static void vendorAnswers(Activity payment, Class<? extends Activity> vendor, Intent request) {
        // The vendor screen gets a copy of the request. receiveResult is matched against the
        // intent the payment screen started.
        Activity screen = Robolectric.buildActivity(vendor, new Intent(request)).setup().get();
        shadowOf(payment).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void doMyBoxGoesToTheCashPayStandInAndEndsOnTheFailPage() {
        PaymentActivity activity = pay("doMyBox", 0, "0");
        // number 0 picks the first product, priced 19.9 on this channel.
        assertEquals("19.9", price(activity));

        activity.findViewById(R.id.riv_payment_activity_current_image).performClick();
        Intent cashPay = Screens.nextStarted();
        assertEquals(CashPayActivity.class.getName(), context.getPackageManager().resolveActivity(cashPay, 0).activityInfo.name);
        assertEquals("19.9", cashPay.getStringExtra("cashAmt"));
        assertEquals("同步课堂月卡", cashPay.getStringExtra("productName"));
        // the user backs out of the cash-pay screen: no answer comes back and the product stays shown
        shadowOf(activity).receiveResult(cashPay, Activity.RESULT_CANCELED, null);
        assertFalse(shown(activity, R.id.iv_payment_activity_pay_fail_hint));
        activity.findViewById(R.id.riv_payment_activity_current_image).performClick();
        cashPay = Screens.nextStarted();
        vendorAnswers(activity, CashPayActivity.class, cashPay);

        assertTrue(shown(activity, R.id.iv_payment_activity_pay_fail_hint));
        activity.findViewById(R.id.iv_payment_activity_pay_over_payment).performClick();
        // From the fail page, paying again starts the cash-pay action once more.
        assertEquals("com.hiveview.pay.cashpay", Screens.nextStarted().getAction());
        activity.findViewById(R.id.iv_payment_activity_pay_fail_back).performClick();
        assertTrue(activity.isFinishing());
        // Leaving from the fail page finishes with result 0.
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void leftAndRightCycleTheProductsFromTheOneTheCallerChoseAndPreviewTheNext() throws Exception {
        PaymentActivity activity = pay("doMyBox", 1, "0");
        assertEquals("99", price(activity));
        // The products cycle 19.9 (p30), 99 (p185), 168 (p365) and wrap both ways. Starting at
        // number 1 (99), RIGHT gives 168 with p30 previewed, then 19.9 with p185. The preview is
        // always the product one RIGHT press away.
        String[] expected = {"168", "19.9", "168", "99", "19.9"};
        String[] next = {"p30", "p185", "p30", "p365", "p185"};
        int[] keys = {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT};
        for (int i = 0; i < keys.length; i++) {
            key(activity, keys[i]);
            assertEquals(expected[i], price(activity));
            assertEquals(server.url() + "/media/product/" + next[i] + "_small.png",
                    Screens.shown(activity.findViewById(R.id.riv_payment_activity_next_image)));
        }
        // The hint is that of the 19.9 product, the one shown after the last key.
        assertEquals("有效期：自订购起30日内有效", ((TextView) activity.findViewById(R.id.tv_payment_activity_hint)).getText().toString());
        activity.onBackPressed();
        // A back press without paying gives -1000, unlike 0 from the fail page and 1 after
        // success.
        assertEquals(-1000, shadowOf(activity).getResultCode());
    }

    @Test
    public void qrOrderStaysUnpaidUntilTheServerMarksItPaidThenTheSuccessPageShows() {
        PaymentActivity activity = pay("3jidi", 0, "0");
        WebView alipay = activity.findViewById(R.id.iv_payment_activity_payment_zhifubao);
        String page = shadowOf(alipay).getLastLoadedUrl();
        // The QR page is loaded from the server's direct-pay path. Its last segment is the order
        // id.
        assertTrue(page, page.startsWith(server.url() + "/ott/direct/alipay/O"));
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand.
        // What the screen does after it runs in the settle below.
        shadowOf(alipay).getWebViewClient().onPageFinished(alipay, page);
        Screens.settle(5000);
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_payment_activity_payment_weixin)).getDrawable());
        assertTrue(shown(activity, R.id.iv_payment_activity_payment_weixin));
        assertFalse(shown(activity, R.id.iv_payment_activity_pay_succeed_hint));

        assertTrue(server.markPaid(page.split("/")[6]));
        Screens.settle(4000); // polled every 2 s
        assertTrue(shown(activity, R.id.iv_payment_activity_pay_succeed_hint));
        activity.findViewById(R.id.iv_payment_activity_pay_succeed_login).performClick();
        assertEquals(UserLoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // After success the login button starts the login screen and finishes with result 1.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void otherVendorsAnswerUnpaid() {
        // Each of these channels must end on the fail page when paying.
        for (String channel : new String[]{"ShaFa", "YunOS", "DangBei"}) {
            PaymentActivity activity = pay(channel, 0, "0");
            activity.findViewById(R.id.riv_payment_activity_current_image).performClick();
            Screens.settle(300);
            // Only this channel starts a vendor activity. The others fail without starting one.
            if ("DangBei".equals(channel)) {
                Intent request = Screens.nextStarted();
                assertEquals("同步课堂月卡", request.getStringExtra("Pname"));
                vendorAnswers(activity, DangBeiPayActivity.class, request);
            }
            assertTrue(channel, shown(activity, R.id.iv_payment_activity_pay_fail_hint));
        }
        // XiaoMi: more than a month left holds the user to the half-year product
        PaymentActivity activity = pay("XiaoMi", 0, "100");
        assertEquals("99", price(activity));
        // With the product fixed there is no next product to preview, and RIGHT leaves the price
        // unchanged.
        assertEquals(View.GONE, activity.findViewById(R.id.riv_payment_activity_next_image).getVisibility());
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("99", price(activity));
        activity.findViewById(R.id.riv_payment_activity_current_image).performClick();
        // Paying on this channel gives this toast and then the fail page.
        assertEquals("电视/系统版本不支持,请升级系统", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity, R.id.iv_payment_activity_pay_fail_hint));
    }
}
