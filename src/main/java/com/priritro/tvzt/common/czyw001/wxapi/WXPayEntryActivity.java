/*
 * Receives WeChat Pay results: each incoming intent goes to the SDK's handleIntent, which calls
 * back onReq or onResp. onResp stores the result code and reopens PaymentActivity with parameters
 * rebuilt from saved preferences.
 */
package com.priritro.tvzt.common.czyw001.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.payment.activity.PaymentActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI wxApiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before either handleIntent call; onNewIntent relies on onCreate
		// having set it.
		wxApiHandler = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
		wxApiHandler.handleIntent(getIntent(),this);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent instead of the one that started the
		// activity.
		setIntent(intent);
		wxApiHandler.handleIntent(intent, this);
	}

	/**
	 * Requests are ignored; only payment responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {}

	//微信支付结果回调：记录错误码并回到支付页面
	@Override
	public void onResp(BaseResp resp) {
		Toast.makeText(getApplication(), "支付结果：" + resp.errCode, Toast.LENGTH_SHORT).show();
		// Stored under WXPayErrorCode, replacing any earlier result.
		PreferenceHelper.put(this,"WXPayErrorCode", resp.errCode);
		// This activity finishes once the payment screen is started, so it does not stay beneath it.
		Intent intent = new Intent(this,PaymentActivity.class);
		// These casts need the stored values to be Strings; a missing key gives an empty string.
		intent.putExtra("apkType", (String) PreferenceHelper.get(this, "apk_type", ""));
		intent.putExtra("channelType", (String) PreferenceHelper.get(this, "channel_type", ""));
		intent.putExtra("JSESSIONID", new SharedPreferencesManager(this).getAuthority());
		// days is sent as text, e.g. a stored 30 becomes "30" and a missing key becomes "0".
		intent.putExtra("days", "" + PreferenceHelper.get(this, "days", 0));
		intent.putExtra("packageName", (String) PreferenceHelper.get(this, "packageName", ""));
		startActivity(intent);
		finish();
	}
}
