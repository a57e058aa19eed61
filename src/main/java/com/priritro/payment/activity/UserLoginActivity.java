/*
 * Shows a phone-and-password login form, sends the credentials to the server on a worker thread,
 * and applies the reply on the main thread. initView reads the launch extras and stored
 * preferences once, and onClick uses them either for the login request or for the jump to the
 * password-recovery screen. The worker thread passes the raw reply string to handler as a message
 * with what 100. handler parses it as JSON, and on code "200" it stores the login state,
 * broadcasts the account within this app's package and closes the screen.
 */
package com.priritro.payment.activity;

import com.priritro.appstore.activity.BaseActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvPhone;
    private TextView tvPassword;
    private EditText etPhone;
    private EditText etPassword;
    private TextView tvBackHint1;
    private TextView tvBackHint2;
    private TextView tvBackPasswordText;
    private ImageView ivBackButton;
    private RelativeLayout rlBackPassword;
    private ImageView ivLoginButton;
    /**
     * apkType and channelType come from the launching intent and go to both UserManager.login and
     * UserRegisterActivity; they are null when the extra is missing.
     */
    private String apkType;
    private String channelType;
    /**
     * Taken from the intent and forwarded only to UserRegisterActivity; the login request does not
     * send it.
     */
    private String JSESSIONID;
    private String uniqueStr;
    /**
     * Read from preferences with an empty-string default, so it is never null here; a successful
     * login overwrites the stored value.
     */
    private String uCode;


    /**
     * The layout must be set before initView, because initView looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_user_login_activity_title);
        tvPhone = findViewById(R.id.tv_activity_user_login_phone);
        tvPassword = findViewById(R.id.tv_activity_user_login_password);
        tvBackPasswordText = findViewById(R.id.tv_user_activity_back_psw_btn_text);
        ivBackButton = findViewById(R.id.iv_user_activity_back_button);
        etPhone = findViewById(R.id.et_activity_user_login_phone);
        etPassword = findViewById(R.id.et_activity_user_login_password);
        rlBackPassword = findViewById(R.id.rl_user_activity_back_password_button);
        ivLoginButton = findViewById(R.id.iv_user_activity_login_button);
        tvBackHint1 = findViewById(R.id.tv_activity_phone_hint1);
        tvBackHint2 = findViewById(R.id.tv_activity_phone_hint2);
        // Text sizes are computed at runtime from the screen density through the base class's
        // helper rather than taken from the layout.
        tvBackHint1.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_16));
        tvBackHint2.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_16));
        tvTitle.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_30));
        tvPhone.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        tvPassword.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        tvBackPasswordText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_22));
        etPhone.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        etPassword.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        ivBackButton.setOnClickListener(this);
        rlBackPassword.setOnClickListener(this);
        ivLoginButton.setOnClickListener(this);
        // Focus only swaps the recovery button's background; clicks on it are handled in onClick.
        rlBackPassword.setOnFocusChangeListener(new ButtonFocus());

        Intent intent = getIntent();
        uCode = (String) PreferenceHelper.get(this, "uCode", "");
        apkType = intent.getStringExtra("apkType");
        channelType = intent.getStringExtra("channelType");
        JSESSIONID = intent.getStringExtra("JSESSIONID");
        uniqueStr = ChannelFlagChecker.getUniqueStr(this);

        // Prefills the phone field only when the "phoneNumber" preference holds a non-empty value;
        // otherwise the field keeps its layout default.
        String savedPhone =(String) PreferenceHelper.get(this,"phoneNumber","");
        if(!TextUtils.isEmpty(savedPhone)){
            etPhone.setText(savedPhone);
        }
    }

    /**
     * Swaps the background between two drawables as focus changes; the cast means it may only be
     * attached to a RelativeLayout.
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
     * Created while the activity is constructed on the main thread, so messages posted from the
     * worker thread are handled on the main thread, where views and Toasts may be used. Cases 100
     * and 200 share one path, and onClick posts only 100.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject result;
            String code;
            switch (msg.what) {
                case 100:
                case 200:
                    canelDialog();
                    // A null or empty reply ends with a busy-server toast and nothing stored; the
                    // screen stays open.
                    if (TextUtils.isEmpty((String) msg.obj)) {
                        Toast.makeText(UserLoginActivity.this, "服务器繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        result = new JSONObject(msg.obj.toString());
                        code = result.getString("code");
                        // getString turns a numeric code into text, so both 200 and "200" match;
                        // any other code keeps the screen open and shows the server's msg.
                        if ("200".equals(code)) {
                            String uCode = result.getString("uCode");
                            String phoneNum = result.getString("uPhoneNum");
                            PreferenceHelper.put(UserLoginActivity.this, "is_login", true);
                            PreferenceHelper.put(UserLoginActivity.this, "uCode", uCode);
                            PreferenceHelper.put(UserLoginActivity.this, "phone", phoneNum);
                            // setPackage limits the broadcast to receivers inside this app.
                            Intent intent = new Intent("user_find_login_back");
                            intent.setPackage(getPackageName());
                            intent.putExtra("uCode", uCode);
                            intent.putExtra("phoneNum", phoneNum);
                            sendBroadcast(intent);
                            Toast.makeText(UserLoginActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(UserLoginActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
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
        // The recovery button reuses UserRegisterActivity in mode 1 with the same extras, and this
        // screen closes so that Back does not return to it.
        if (v.getId() == R.id.rl_user_activity_back_password_button) {
            Intent intent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
            intent.putExtra("ModelName", 1);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("uCode", uCode);
            intent.putExtra("JSESSIONID", JSESSIONID);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.iv_user_activity_login_button) {
            final String phone = etPhone.getText().toString().trim();
            final String password = etPassword.getText().toString().trim();
            // isLogin checks both inputs, with this as context, and returns false to block the
            // request; only then does the network call start.
            if (UserLoginRegisterUtils.isLogin(phone, password, this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The request runs on a new thread, and its result string, possibly null,
                        // is handed to handler with what 100 instead of touching views here.
                        String result = UserManager.login(apkType, channelType, uniqueStr, uCode, phone, password, preferencesManager.getAuthority());
                        handler.obtainMessage(100, result).sendToTarget();
                    }
                }).start();
            }

        } else if (v.getId() == R.id.iv_user_activity_back_button) {
            finish();
        }
    }
}
