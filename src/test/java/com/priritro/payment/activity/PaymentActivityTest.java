package com.priritro.payment.activity;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private OttServer server;
    private Context context;
    private final List<ActivityController<PaymentActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = OttServer.start();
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
        PreferenceHelper.put(context, "channel_type", channel);
        PreferenceHelper.put(context, "apk_type", "zk_yw");
        String session = new TaskUtils(Robolectric.buildActivity(UserLoginActivity.class).get()).authority();
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("apkType", "zk_yw");
        intent.putExtra("channelType", channel);
        intent.putExtra("JSESSIONID", session);
        intent.putExtra("number", number);
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("days", days);
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        opened.add(controller);
        Screens.settle(1500);
        return controller.get();
    }

    private static String price(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_payment_activity_price)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static void key(Activity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        Screens.settle(300);
    }

    @Test
    public void doMyBoxOrdersAndTheCashPayStandInLeavesTheOrderUnpaid() throws Exception {
        PaymentActivity activity = pay("doMyBox", 0, "0");
        assertEquals("19.9", price(activity));
        assertEquals("元/月", ((TextView) activity.findViewById(R.id.tv_payment_activity_unit)).getText().toString());

        activity.findViewById(R.id.riv_payment_activity_current_image).performClick();
        Intent cashPay = Screens.nextStarted();
        assertEquals(CashPayActivity.class.getName(), context.getPackageManager().resolveActivity(cashPay, 0).activityInfo.name);
        assertEquals("19.9", cashPay.getStringExtra("cashAmt"));
        assertEquals("同步课堂月卡", cashPay.getStringExtra("productName"));
        // the vendor's screen answers; it never pays
        Activity vendor = Robolectric.buildActivity(CashPayActivity.class, new Intent(cashPay)).setup().get();
        shadowOf(activity).receiveResult(cashPay, shadowOf(vendor).getResultCode(), shadowOf(vendor).getResultIntent());

        assertTrue(shown(activity, R.id.iv_payment_activity_pay_fail_hint));
        activity.findViewById(R.id.iv_payment_activity_pay_over_payment).performClick();
        assertEquals("com.hiveview.pay.cashpay", Screens.nextStarted().getAction());
        activity.findViewById(R.id.iv_payment_activity_pay_fail_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leftAndRightCycleTheProductsFromTheOneTheCallerChose() {
        PaymentActivity activity = pay("doMyBox", 1, "0");
        assertEquals("99", price(activity));
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("168", price(activity));
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("19.9", price(activity));
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("168", price(activity));
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("19.9", price(activity));
        assertEquals("有效期：自订购起30日内有效", ((TextView) activity.findViewById(R.id.tv_payment_activity_hint)).getText().toString());
    }

    @Test
    public void qrChannelShowsBothCodesAndKeepsPollingAnUnpaidOrder() {
        PaymentActivity activity = pay("3jidi", 0, "0");
        WebView alipay = activity.findViewById(R.id.iv_payment_activity_payment_zhifubao);
        String page = shadowOf(alipay).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "/ott/direct/alipay/O"));
        shadowOf(alipay).getWebViewClient().onPageFinished(alipay, page);
        Screens.settle(5000);
        assertTrue(shown(activity, R.id.iv_payment_activity_payment_weixin));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_payment_activity_payment_weixin)).getDrawable());
        assertTrue(!shown(activity, R.id.iv_payment_activity_pay_succeed_hint));
    }

    @Test
    public void anOrderMarkedPaidOnTheServerShowsTheSuccessPage() {
        PaymentActivity activity = pay("3jidi", 0, "0");
        String page = shadowOf((WebView) activity.findViewById(R.id.iv_payment_activity_payment_zhifubao)).getLastLoadedUrl();
        String orderId = page.split("/")[6];
        assertTrue(server.markPaid(orderId));
        Screens.settle(3000);
        assertTrue(shown(activity, R.id.iv_payment_activity_pay_succeed_hint));
        activity.findViewById(R.id.iv_payment_activity_pay_succeed_login).performClick();
        Intent login = Screens.nextStarted();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertNotNull(login.getStringExtra("JSESSIONID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherVendorsAnswerUnpaid() throws Exception {
        for (String channel : new String[]{"ShaFa", "YunOS", "XiaoMi"}) {
            PaymentActivity activity = pay(channel, 0, "0");
            activity.findViewById(R.id.riv_payment_activity_current_image).performClick();
            Screens.settle(300);
            assertTrue(channel, shown(activity, R.id.iv_payment_activity_pay_fail_hint));
        }
        assertEquals("电视/系统版本不支持,请升级系统", ShadowToast.getTextOfLatestToast());

        PaymentActivity activity = pay("DangBei", 0, "0");
        activity.findViewById(R.id.riv_payment_activity_current_image).performClick();
        Screens.settle(300);
        Intent dangBei = Screens.nextStarted();
        assertEquals("同步课堂月卡", dangBei.getStringExtra("Pname"));
        Activity vendor = Robolectric.buildActivity(DangBeiPayActivity.class, new Intent(dangBei)).setup().get();
        shadowOf(activity).receiveResult(dangBei, shadowOf(vendor).getResultCode(), shadowOf(vendor).getResultIntent());
        assertTrue(shown(activity, R.id.iv_payment_activity_pay_fail_hint));
    }
}
