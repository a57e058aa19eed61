// Stand-in for the HiveView (doMyBox) cash-pay screen (action com.hiveview.pay.cashpay): finishes at once, unpaid.
package com.hiveview.pay.cashpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CashPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("payCashResult", "{\"code\":\"CANCEL\",\"msg\":\"unpaid\"}");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
