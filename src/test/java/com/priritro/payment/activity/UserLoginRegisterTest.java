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
import com.priritro.appstore.utils.TaskUtils;
import com.priritro.payment.R;
import com.priritro.payment.manager.user.UserManager;
import com.priritro.tvzt.common.czyw001.Screens;

import java.util.List;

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

    private static final String PHONE = "13812345678";

    private OttServer server;
    private Context context;
    private String session;

    @Before
    public void setUp() {
        server = OttServer.start();
        server.reset();
        context = RuntimeEnvironment.getApplication();
        PreferenceHelper.put(context, "channel_type", "doMyBox");
        PreferenceHelper.put(context, "apk_type", "zk_yw");
        session = new TaskUtils(Robolectric.buildActivity(UserLoginActivity.class).get()).authority();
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

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.settle(1000);
    }

    /** A phone registered with this password from another device. */
    private void registered(String password) {
        UserManager.verify("", "0", PHONE, null);
        UserManager.register("other-device", "", PHONE, server.lastCode(PHONE), password, null);
    }

    private static Intent lastBroadcast(String action) {
        Intent found = null;
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    @Test
    public void loginStoresTheUserTellsTheAppAndCloses() {
        registered("secret1");
        UserLoginActivity login = open(UserLoginActivity.class, 0);
        type(login, R.id.et_activity_user_login_phone, PHONE);
        type(login, R.id.et_activity_user_login_password, "wrong12");
        click(login, R.id.iv_user_activity_login_button);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(false, PreferenceHelper.get(context, "is_login", false));

        type(login, R.id.et_activity_user_login_password, "secret1");
        click(login, R.id.iv_user_activity_login_button);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, PreferenceHelper.get(context, "is_login", false));
        assertEquals(PHONE, PreferenceHelper.get(context, "phone", ""));
        Intent back = lastBroadcast("user_find_login_back");
        assertEquals(PreferenceHelper.get(context, "uCode", ""), back.getStringExtra("uCode"));
        assertEquals(PHONE, back.getStringExtra("phoneNum"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void inputChecksRefuseBeforeAnyRequest() {
        UserLoginActivity login = open(UserLoginActivity.class, 0);
        String[][] cases = {
                {"", "secret1", "手机号不能为空"},
                {"12345678901", "secret1", "请输入正确的手机号"},
                {PHONE, "", "密码不能为空"},
                {PHONE, "12345", "密码不能小于6位数"},
        };
        for (String[] c : cases) {
            type(login, R.id.et_activity_user_login_phone, c[0]);
            type(login, R.id.et_activity_user_login_password, c[1]);
            click(login, R.id.iv_user_activity_login_button);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(login.isFinishing());

        UserRegisterActivity register = open(UserRegisterActivity.class, 0);
        type(register, R.id.et_register_activity_user_login_phone, PHONE);
        type(register, R.id.et_register_activity_user_new_password, "secret1");
        click(register, R.id.iv_user_register_activity_register_button);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_register_activity_user_verify, "123");
        click(register, R.id.iv_user_register_activity_register_button);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_register_activity_user_login_phone, "1381234");
        click(register, R.id.rl_user_register_activity_verify_button);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("1381234"));
    }

    @Test
    public void forgotPasswordOpensTheRegisterScreenInResetMode() {
        UserLoginActivity login = open(UserLoginActivity.class, 0);
        login.findViewById(R.id.rl_user_activity_back_password_button).performClick();
        Intent reset = Screens.nextStarted();
        assertEquals(UserRegisterActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(1, reset.getIntExtra("ModelName", 0));
        assertEquals(session, reset.getStringExtra("JSESSIONID"));
        assertTrue(login.isFinishing());
        Activity screen = Robolectric.buildActivity(UserRegisterActivity.class, reset).setup().get();
        assertEquals("找回密码", ((TextView) screen.findViewById(R.id.tv_user_register_model_name)).getText().toString());
    }

    @Test
    public void registerNeedsTheCodeTheServerSent() {
        UserRegisterActivity register = open(UserRegisterActivity.class, 0);
        type(register, R.id.et_register_activity_user_login_phone, PHONE);
        type(register, R.id.et_register_activity_user_verify, "000000");
        type(register, R.id.et_register_activity_user_new_password, "secret1");
        click(register, R.id.iv_user_register_activity_register_button);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        click(register, R.id.rl_user_register_activity_verify_button);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) register.findViewById(R.id.tv_user_register_activity_verify_text)).getText().toString().endsWith("秒"));
        click(register, R.id.rl_user_register_activity_verify_button);
        assertEquals("点击频率太快，让时间飞一会~", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_register_activity_user_verify, server.lastCode(PHONE));
        click(register, R.id.iv_user_register_activity_register_button);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, PreferenceHelper.get(context, "is_login", false));
        assertEquals(PHONE, lastBroadcast("user_find_register_back").getStringExtra("phoneNum"));
        assertTrue(register.isFinishing());
        // the phone is now bound to this device's user
        assertTrue(UserManager.login("zk_yw", "doMyBox", "", "", PHONE, "secret1", session).contains("\"200\""));
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        registered("secret1");
        UserRegisterActivity reset = open(UserRegisterActivity.class, 1);
        type(reset, R.id.et_register_activity_user_login_phone, PHONE);
        click(reset, R.id.rl_user_register_activity_verify_button);
        type(reset, R.id.et_register_activity_user_verify, server.lastCode(PHONE));
        type(reset, R.id.et_register_activity_user_new_password, "secret2");
        click(reset, R.id.iv_user_register_activity_register_button);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        assertTrue(UserManager.login("zk_yw", "doMyBox", "", "", PHONE, "secret2", session).contains("\"200\""));
        assertFalse(UserManager.login("zk_yw", "doMyBox", "", "", PHONE, "secret1", session).contains("\"200\""));
    }
}
