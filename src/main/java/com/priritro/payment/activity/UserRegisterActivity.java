/*
 * Serves two forms from one screen, chosen by the ModelName intent extra: 0 registers a new
 * account and 1 resets a forgotten password, the latter with a different title and button image.
 * Clicking the code button sends a verification request on a worker thread, which then drives a
 * 60-second countdown by posting messages to handler; handler updates the label and re-enables the
 * button when the countdown ends. The submit button validates phone, code and password, then calls
 * register or findPassword on another thread and posts the reply with what 300 or 400. A reply
 * with code "200" stores the login state, broadcasts the account within the app and closes the
 * screen.
 */
package com.priritro.payment.activity;

import com.priritro.appstore.activity.BaseActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.payment.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.payment.manager.user.UserManager;
import com.priritro.payment.util.ChannelFlagChecker;
import com.priritro.payment.utils.UserLoginRegisterUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPhone;
    private TextView tvVerify;
    private TextView tvPassword;
    private EditText etPhone;
    private EditText etVerify;
    private EditText etNewPassword;
    private RelativeLayout rlVerifyButton;
    private ImageView ivRegisterButton;
    private ImageView ivBackButton;
    private TextView tvVerifyText;
    private TextView tvModelName;
    private TextView tvBackHint1;
    private TextView tvBackHint2;
    /**
     * Intent extras. apkType and channelType are used only by findPassword, while JSESSIONID goes
     * with the code request and with both submit calls.
     */
    private String apkType;
    private String channelType;
    private String JSESSIONID;
    /**
     * Read from preferences with an empty default and sent with every server request this screen
     * makes.
     */
    private String uCode;
    private String uniqueStr;
    /**
     * 0 for register and 1 for password recovery. Any other value from the intent keeps the
     * register look, but then a submit click posts no reply.
     */
    private int modelName = 0;
    /**
     * Set true by each countdown tick and false when the countdown ends; while it is true, a click
     * on the code button only shows a toast.
     */
    private boolean isGetVerify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        initView();
    }

    private void initView() {
        tvPhone = findViewById(R.id.tv_user_register_activity_phone);
        tvVerify = findViewById(R.id.tv_user_register_activity_verify);
        tvPassword = findViewById(R.id.tv_user_register_activity_password);
        tvModelName = findViewById(R.id.tv_user_register_model_name);
        etPhone = findViewById(R.id.et_register_activity_user_login_phone);
        etVerify = findViewById(R.id.et_register_activity_user_verify);
        etNewPassword = findViewById(R.id.et_register_activity_user_new_password);
        rlVerifyButton = findViewById(R.id.rl_user_register_activity_verify_button);
        tvVerifyText = findViewById(R.id.tv_user_register_activity_verify_text);
        ivRegisterButton = findViewById(R.id.iv_user_register_activity_register_button);
        ivBackButton = findViewById(R.id.iv_user_activity_back_button);
        tvBackHint1 = findViewById(R.id.tv_activity_phone_hint1);
        tvBackHint2 = findViewById(R.id.tv_activity_phone_hint2);
        tvBackHint1.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_16));
        tvBackHint2.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_16));
        tvModelName.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_30));
        tvPhone.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        tvVerify.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        tvPassword.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        etPhone.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        etVerify.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        etNewPassword.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        tvVerifyText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_22));
        ivBackButton.setOnClickListener(this);
        rlVerifyButton.setOnClickListener(this);
        // Focus swaps the code button's background; clicks go to onClick.
        rlVerifyButton.setOnFocusChangeListener(new ButtonFocus());
        ivRegisterButton.setOnClickListener(this);

        Intent intent = getIntent();
        uCode = (String) PreferenceHelper.get(this, "uCode", "");
        apkType = intent.getStringExtra("apkType");
        channelType = intent.getStringExtra("channelType");
        JSESSIONID = intent.getStringExtra("JSESSIONID");
        modelName = intent.getIntExtra("ModelName", 0);
        uniqueStr = ChannelFlagChecker.getUniqueStr(this);
        // Only mode 1 changes the title text and button image; mode 0 keeps the ones set in the
        // layout.
        if (modelName == 1) {
            tvModelName.setText(R.string.user_register_model);
            ivRegisterButton.setImageDrawable(getResources().getDrawable(R.drawable.user_find_button));
        }
        // Prefills the phone field only when the stored "phoneNumber" is non-empty.
        String savedPhone =(String) PreferenceHelper.get(this,"phoneNumber","");
        if(!TextUtils.isEmpty(savedPhone)){
            etPhone.setText(savedPhone);
        }

    }

    /**
     * Same background swap as on the login screen; the cast requires a RelativeLayout.
     */
    private class ButtonFocus implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ((RelativeLayout) v).setBackgroundResource(R.drawable.yuan_button);
            } else {
                ((RelativeLayout) v).setBackgroundResource(R.drawable.yuan_button_checked);
            }
        }
    }


    /**
     * Bound to the main thread because it is created during construction there. Message codes: 50
     * is the code request's reply, 100 a countdown tick with the seconds left in obj, 200 the
     * countdown's end, and 300 and 400 the register and recovery replies.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject result;
            String code;
            switch (msg.what) {
                case 50:
                    // An empty or null reply shows nothing, and the countdown still runs because
                    // the worker posts the ticks regardless.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(msg.obj.toString());
                            // Every reply to the code request shows its message, so a refused
                            // number is told why while the countdown still runs.
                            if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
                                Toast.makeText(UserRegisterActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 100:
                    // obj is the Integer from the countdown loop, so the label reads "60秒" on the
                    // first tick and "1秒" on the last.
                    tvVerifyText.setText(msg.obj + "秒");
                    isGetVerify = true;
                    break;
                case 200:
                    // Restores the label and undoes the disabling done in onClick, so a new code
                    // can be requested.
                    tvVerifyText.setText(R.string.register_verify);
                    isGetVerify = false;
                    rlVerifyButton.setClickable(true);
                    rlVerifyButton.setFocusable(true);
                    rlVerifyButton.setFocusableInTouchMode(true);
                    break;
                case 300:
                case 400:
                    canelDialog();
                    // The dialog is dismissed first, so an empty reply still clears it before the
                    // busy-server toast.
                    if (TextUtils.isEmpty((String) msg.obj)) {
                        Toast.makeText(UserRegisterActivity.this, "服务器繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        result = new JSONObject(msg.obj.toString());
                        Log.i("TAG", msg.obj + "");
                        // The server's msg is shown whatever the code, before the code is checked.
                        Toast.makeText(UserRegisterActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                        code = result.getString("code");
                        // On code "200" the same preference keys as a login are written, and the
                        // broadcast uses its own action name, distinct from the login screen's.
                        if ("200".equals(code)) {
                            String uCode = result.getString("uCode");
                            String phoneNum = result.getString("uPhoneNum");
                            PreferenceHelper.put(UserRegisterActivity.this, "is_login", true);
                            PreferenceHelper.put(UserRegisterActivity.this, "uCode", uCode);
                            PreferenceHelper.put(UserRegisterActivity.this, "phone", phoneNum);
                            Intent intent = new Intent("user_find_register_back");
                            intent.setPackage(getPackageName());
                            intent.putExtra("uCode", uCode);
                            intent.putExtra("phoneNum", phoneNum);
                            sendBroadcast(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.rl_user_register_activity_verify_button) {
            // isGetVerify becomes true only on the first tick, but the button is made unclickable
            // at once, which covers the gap before that tick arrives.
            if (isGetVerify) {
                Toast.makeText(this, "点击频率太快，让时间飞一会~", Toast.LENGTH_SHORT).show();
            } else {
                rlVerifyButton.setClickable(false);
                rlVerifyButton.setFocusable(false);
                rlVerifyButton.setFocusableInTouchMode(false);
                final String phoneNumber = etPhone.getText().toString().trim();
                // On an invalid number the button is re-enabled at once, because no countdown will
                // run to re-enable it.
                if (UserLoginRegisterUtils.isMobileNo(phoneNumber, this)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // modelName goes as the string "0" or "1", so the server receives
                                // the mode of the current form.
                                String result = UserManager.verify(uCode, modelName + "", phoneNumber, JSESSIONID);
                                handler.obtainMessage(50, result).sendToTarget();
                                // Counts i from 60 down to 1, one message per second, so the
                                // button stays blocked for about 60 seconds after the reply is
                                // posted. An interrupt ends the loop and skips message 200, which
                                // leaves the button disabled.
                                for (int i = 60; i > 0; i--) {
                                    handler.obtainMessage(100, i).sendToTarget();
                                    Thread.sleep(1000);
                                }
                                handler.obtainMessage(200).sendToTarget();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    rlVerifyButton.setClickable(true);
                    rlVerifyButton.setFocusable(true);
                    rlVerifyButton.setFocusableInTouchMode(true);
                }
            }

        } else if (v.getId() == R.id.iv_user_register_activity_register_button) {
            final String phone = etPhone.getText().toString().trim();
            final String verify = etVerify.getText().toString().trim();
            final String password = etNewPassword.getText().toString().trim();
            // isRegister checks all three fields; the dialog shown here is dismissed by handler
            // cases 300 and 400.
            if (UserLoginRegisterUtils.isRegister(phone, verify, password, this)) {
                showDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // register gets no apkType or channelType, while findPassword does; each
                        // posts its own what code so the handler can share one path.
                        if (modelName == 0) {
                            //注册
                            String result = UserManager.register(uniqueStr, uCode, phone, verify, password, JSESSIONID);
                            handler.obtainMessage(300, result).sendToTarget();
                        } else if (modelName == 1) {
                            //找回密码
                            String result = UserManager.findPassword(apkType, channelType, uniqueStr, uCode, phone, verify, password, JSESSIONID);
                            handler.obtainMessage(400, result).sendToTarget();
                        }
                    }
                }).start();
            }
        } else if (v.getId() == R.id.iv_user_activity_back_button) {
            // Back closes the screen without sending any request.
            finish();
        }
    }
}
