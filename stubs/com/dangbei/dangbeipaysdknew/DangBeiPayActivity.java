// Stand-in for the Dangbei pay SDK's pay screen: never pays, finishes at once with back=0 (unpaid).
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("back", 0);
        setResult(RESULT_OK, data);
        finish();
    }
}
