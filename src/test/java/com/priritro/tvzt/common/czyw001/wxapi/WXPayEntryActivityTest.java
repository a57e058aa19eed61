/*
 * Delivers a cancelled WeChat pay reply to WXPayEntryActivity and follows what happens next. The
 * test seeds the preferences a finished start-up would hold and takes a session from
 * TaskUtils.authority(). It then packs a PayResp into the bundle the WeChat SDK sends and passes
 * it to MMessageActV2.send. The entry must toast the error code, store it, reopen PaymentActivity
 * with the same JSESSIONID and finish. The reopened screen then loads its price from OttServer,
 * and its current image starts the cash-pay action.
 */
package com.priritro.tvzt.common.czyw001.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.utils.TaskUtils;
import com.priritro.payment.activity.PaymentActivity;
import com.priritro.tvzt.common.czyw001.R;
import com.priritro.tvzt.common.czyw001.Screens;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private Context context;

    @Before
    public void setUp() {
        OttServer.start().reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aCancelledWeChatPayIsStoredAndThePaymentScreenReopens() throws Exception {
        PreferenceHelper.put(context, "channel_type", "doMyBox");
        PreferenceHelper.put(context, "apk_type", "zk_yw");
        PreferenceHelper.put(context, "days", 0);
        PreferenceHelper.put(context, "packageName", context.getPackageName());
        // get() constructs PaymentActivity without running its lifecycle; the session string it
        // gives must come back as the reopened screen's JSESSIONID extra.
        String session = new TaskUtils(Robolectric.buildActivity(PaymentActivity.class).get()).authority();

        // WeChat answers the pay request the way its SDK sends a reply to this app's pay entry
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts the activity named by targetPkgName and targetClassName; Robolectric only
        // records that start, so the entry is built next from the recorded intent.
        MMessageActV2.send(context, args);
        Activity entry = Screens.start(Screens.nextStarted());
        assertTrue(entry instanceof WXPayEntryActivity);

        // ERR_USER_CANCEL is -2; the default of 100 would come back only if nothing had been
        // stored.
        assertEquals("支付结果：-2", ShadowToast.getTextOfLatestToast());
        assertEquals(-2, PreferenceHelper.get(context, "WXPayErrorCode", 100));
        Intent payment = Screens.nextStarted();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(session, payment.getStringExtra("JSESSIONID"));
        assertTrue(entry.isFinishing());
        Activity screen = Screens.start(payment);
        // The 2500 ms settle comes before the price is read, which the check for 19.9 needs.
        Screens.settle(2500);
        assertEquals("19.9", ((TextView) screen.findViewById(R.id.tv_payment_activity_price)).getText().toString());
        screen.findViewById(R.id.riv_payment_activity_current_image).performClick();
        assertEquals("com.hiveview.pay.cashpay", Screens.nextStarted().getAction());
    }
}
