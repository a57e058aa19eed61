/*
 * Redeems a code typed by the user. A click reads the trimmed text and the stored app and channel
 * types, a background thread sends them with the session, and a main-thread Handler closes the
 * loading dialog and shows the server's msg. RESULT_OK is set when the reply's result is "true".
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.sdk.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 兑换码兑换：显示服务器的答复，成功时结果为RESULT_OK
 */
public class ChangeCodeActivity_V2 extends BaseActivity implements View.OnClickListener {
    private EditText codeEdit;
    private TextView resultText;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            canelDialog();
            showResult((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_code_v2);
        codeEdit = findViewById(R.id.et_change_code);
        resultText = findViewById(R.id.tv_change_code_result);
        findViewById(R.id.btn_change_code_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Empty input is still sent; the server's msg is what the user then sees.
        final String code = codeEdit.getText().toString().trim();
        // A missing preference comes back as the "" default.
        final String apkType = (String) PreferenceHelper.get(this, "apk_type", "");
        final String channelType = (String) PreferenceHelper.get(this, "channel_type", "");
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.exchangeCode(code, apkType, channelType, preferencesManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    private void showResult(String result) {
        // No reply at all shows the connects_toast text instead of a server message.
        if (TextUtils.isEmpty(result)) {
            resultText.setText(R.string.connects_toast);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultText.setText(jsonObject.optString("msg"));
            // Only the exact string "true" counts. RESULT_OK is set without finishing, so the
            // caller receives it when the user leaves this screen; otherwise the result stays
            // RESULT_CANCELED.
            if (TextUtils.equals("true", jsonObject.optString("result"))) {
                setResult(RESULT_OK);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
