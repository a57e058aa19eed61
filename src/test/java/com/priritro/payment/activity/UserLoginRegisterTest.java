package com.priritro.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.payment.R;
import com.priritro.payment.manager.user.UserManager;
import com.priritro.tvzt.common.czyw001.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginRegisterTest {

    /**
     * An 11-digit number starting 13, which passes the local phone check.
     */
    private static final String PHONE = "13812345678";

    private OttServer server;
    private Context context;
    private String session;

    @Before
    public void setUp() {
        // newDevice runs first. It resets the server, so no phone is registered, and stores the
        // channel prefs the session is fetched with.
        session = Screens.newDevice("doMyBox", "zk_yw");
        server = OttServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** A login or register screen with the extras its callers put. */
    private <T extends Activity> T open(Class<T> screen, int modelName) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("apkType", "zk_yw");
        intent.putExtra("channelType", "doMyBox");
        intent.putExtra("JSESSIONID", session);
        intent.putExtra("ModelName", modelName);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Fills the fields (phone, password[, code]) and presses the button; returns the toast shown last. */
    private static String submit(Activity screen, int button, int[] fields, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        screen.findViewById(button).performClick();
        Screens.settle(1000);
        // This is the latest toast of the whole test. A press that shows none returns the text of
        // an earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    private static final int[] LOGIN = {R.id.et_activity_user_login_phone, R.id.et_activity_user_login_password};
    private static final int[] REGISTER = {R.id.et_register_activity_user_login_phone,
            R.id.et_register_activity_user_new_password, R.id.et_register_activity_user_verify};

    /**
     * Calls UserManager directly and returns the raw reply. A successful login contains "200" in
     * quotes.
     */
    private String login(String phone, String password) {
        return UserManager.login("zk_yw", "doMyBox", "", "", phone, password, session);
    }

    /** A phone registered with this password from another device. */
    private void registered(String password) {
        UserManager.verify("", "0", PHONE, null);
        // The verify call above makes the server issue a code. lastCode reads it back for the
        // register call.
        UserManager.register("other-device", "", PHONE, server.lastCode(PHONE), password, null);
    }

    private static Intent lastBroadcast(String action) {
        // Keeps the last matching broadcast. Returns null if there was none.
        Intent found = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            found = action.equals(intent.getAction()) ? intent : found;
        }
        return found;
    }

    @Test
    public void loginStoresTheUserTellsTheAppAndCloses() {
        registered("secret1");
        UserLoginActivity screen = open(UserLoginActivity.class, 0);
        assertEquals("手机号或密码错误", submit(screen, R.id.iv_user_activity_login_button, LOGIN, PHONE, "wrong12"));
        assertFalse(screen.isFinishing());
        // A wrong password must not set the login flag.
        assertEquals(false, PreferenceHelper.get(context, "is_login", false));

        assertEquals("登录成功", submit(screen, R.id.iv_user_activity_login_button, LOGIN, PHONE, "secret1"));
        assertEquals(true, PreferenceHelper.get(context, "is_login", false));
        assertEquals(PHONE, PreferenceHelper.get(context, "phone", ""));
        Intent back = lastBroadcast("user_find_login_back");
        // The broadcast carries the uCode the login stored in prefs.
        assertEquals(PreferenceHelper.get(context, "uCode", ""), back.getStringExtra("uCode"));
        assertEquals(PHONE, back.getStringExtra("phoneNum"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheRegisterScreenInResetMode() {
        UserLoginActivity screen = open(UserLoginActivity.class, 0);
        screen.findViewById(R.id.rl_user_activity_back_password_button).performClick();
        Intent reset = Screens.nextStarted();
        // ModelName 1 opens the register screen in reset mode. 0 is used for plain login and
        // register.
        assertEquals(1, reset.getIntExtra("ModelName", 0));
        assertEquals(session, reset.getStringExtra("JSESSIONID"));
        assertTrue(screen.isFinishing());
        Activity register = Robolectric.buildActivity(UserRegisterActivity.class, reset).setup().get();
        assertEquals("找回密码", ((TextView) register.findViewById(R.id.tv_user_register_model_name)).getText().toString());
    }

    @Test
    public void inputChecksRefuseBeforeAnyRequest() {
        UserLoginActivity screen = open(UserLoginActivity.class, 0);
        int button = R.id.iv_user_activity_login_button;
        // The checks run in this order: empty phone, phone format, empty password, then a password
        // under 6 characters. "12345678901" has 11 digits but fails the format check.
        assertEquals("手机号不能为空", submit(screen, button, LOGIN, "", "secret1"));
        assertEquals("请输入正确的手机号", submit(screen, button, LOGIN, "12345678901", "secret1"));
        assertEquals("密码不能为空", submit(screen, button, LOGIN, PHONE, ""));
        assertEquals("密码不能小于6位数", submit(screen, button, LOGIN, PHONE, "12345"));
        assertFalse(screen.isFinishing());

        UserRegisterActivity register = open(UserRegisterActivity.class, 0);
        button = R.id.iv_user_register_activity_register_button;
        assertEquals("验证码不能为空", submit(register, button, REGISTER, PHONE, "secret1", ""));
        // A 3-digit code is refused locally. The 6-digit "000000" below does reach the server.
        assertEquals("请输入正确的验证码", submit(register, button, REGISTER, PHONE, "secret1", "123"));
        assertEquals("请输入正确的手机号", submit(register, R.id.rl_user_register_activity_verify_button, REGISTER, "1381234"));
        // No code was issued, so the verify button sent no request for the short number.
        assertNull(server.lastCode("1381234"));
    }

    @Test
    public void mobileNumbersStartingWith16Or19AreAccepted() {
        UserRegisterActivity register = open(UserRegisterActivity.class, 0);
        // Numbers starting 166 and 199 pass the local check. The login reply is the server's
        // wrong-password answer, which shows the request was sent.
        assertEquals("验证码已发送", submit(register, R.id.rl_user_register_activity_verify_button, REGISTER, "16612345678"));
        assertEquals("手机号或密码错误", submit(open(UserLoginActivity.class, 0), R.id.iv_user_activity_login_button, LOGIN, "19912345678", "secret1"));
    }

    @Test
    public void registerNeedsTheCodeTheServerSent() {
        UserRegisterActivity screen = open(UserRegisterActivity.class, 0);
        int button = R.id.iv_user_register_activity_register_button;
        assertEquals("验证码错误", submit(screen, button, REGISTER, PHONE, "secret1", "000000"));

        assertEquals("验证码已发送", submit(screen, R.id.rl_user_register_activity_verify_button, REGISTER));
        // A countdown in seconds follows a sent code. Pressing again during it is refused.
        assertTrue(((TextView) screen.findViewById(R.id.tv_user_register_activity_verify_text)).getText().toString().endsWith("秒"));
        assertEquals("点击频率太快，让时间飞一会~", submit(screen, R.id.rl_user_register_activity_verify_button, REGISTER));

        assertEquals("注册成功", submit(screen, button, REGISTER, PHONE, "secret1", server.lastCode(PHONE)));
        assertEquals(true, PreferenceHelper.get(context, "is_login", false));
        assertEquals(PHONE, lastBroadcast("user_find_register_back").getStringExtra("phoneNum"));
        assertTrue(screen.isFinishing());
        // The new account also works through a direct login.
        assertTrue(login(PHONE, "secret1").contains("\"200\""));
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        registered("secret1");
        // ModelName 1 puts the register screen in password-reset mode.
        UserRegisterActivity screen = open(UserRegisterActivity.class, 1);
        submit(screen, R.id.rl_user_register_activity_verify_button, REGISTER, PHONE);
        assertEquals("密码重置成功", submit(screen, R.id.iv_user_register_activity_register_button, REGISTER,
                PHONE, "secret2", server.lastCode(PHONE)));
        assertTrue(screen.isFinishing());
        assertTrue(login(PHONE, "secret2").contains("\"200\""));
        // The old password no longer logs in.
        assertFalse(login(PHONE, "secret1").contains("\"200\""));
    }
}
