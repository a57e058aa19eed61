/*
 * Covers three shared pieces: typed preference storage, getting a session from the stub server,
 * and JSON mapping into a POJO. The session test chains TaskUtils.authority, the stored authority
 * in SharedPreferencesManager, and ApiClient.getUserInfo. Only a session the server issued returns
 * user data.
 */
package com.priritro.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.priritro.appstore.activity.BaseActivity;
import com.priritro.appstore.activity.UserInfoBouncedActivity;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.User;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.appstore.utils.TaskUtils;
import com.priritro.sdk.api.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class SharedBaseTest {

    @Before
    public void server() {
        // Each test talks to the stub server with its recorded state cleared, so earlier sessions
        // or scores don't leak in.
        OttServer.start().reset();
    }

    @Test
    public void preferencesReturnWhatAnotherCallerStoredByType() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.put(context, "days", 12);
        PreferenceHelper.put(context, "privacy_agreement", true);
        PreferenceHelper.put(context, "play_video_length", 5L);
        PreferenceHelper.put(context, "uCode", "u1");
        // Each get is given a default of the same type as the value stored, and the stored value
        // comes back in that type, e.g. 5L as a long, not 5 as an int.
        assertEquals(12, PreferenceHelper.get(context, "days", 0));
        assertEquals(true, PreferenceHelper.get(context, "privacy_agreement", false));
        assertEquals(5L, PreferenceHelper.get(context, "play_video_length", 0L));
        assertEquals("u1", PreferenceHelper.get(context, "uCode", ""));
        // After null is stored for a string key, get falls back to the supplied default, here the
        // empty string.
        PreferenceHelper.put(context, "uCode", null);
        assertEquals("", PreferenceHelper.get(context, "uCode", ""));
    }

    @Test
    public void authorityStoresTheSessionThatPostsThenSend() {
        // The channel and app-type preferences are stored on the activity before authority() runs,
        // and they are the same values later passed to getUserInfo.
        BaseActivity activity = Robolectric.buildActivity(UserInfoBouncedActivity.class).setup().get();
        PreferenceHelper.put(activity, "channel_type", "doMyBox");
        PreferenceHelper.put(activity, "apk_type", "zk_yw");
        String session = new TaskUtils(activity).authority();
        assertNotNull(session);
        assertEquals(session, new SharedPreferencesManager(activity).getAuthority());

        String user = ApiClient.getUserInfo("zk_yw", "doMyBox", session);
        assertTrue(user, user.contains("uCode"));
        // An unknown session gets a reply with no uCode, which shows that the check above depends
        // on the session issued.
        assertFalse(ApiClient.getUserInfo("zk_yw", "doMyBox", "no-such-session").contains("uCode"));
    }

    @Test
    public void jsonFillsThePojo() {
        User user = JsonUtils.changeToObject("{\"uCode\":\"7\",\"pEndTime\":\"2030-01-01\"}", User.class);
        assertEquals("7", user.getuCode());
        assertEquals("2030-01-01", user.getpEndTime());
    }
}
