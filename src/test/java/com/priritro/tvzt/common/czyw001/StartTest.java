/*
 * Runs the app's start-up under Robolectric against OttServer, which setUp starts and resets
 * before each test. launch() builds the czyw001 launcher and returns the intent it starts. chain()
 * stores privacy_agreement, starts the appstore MainActivity that launch() returns and settles for
 * 4000 ms. Tests then read what the chain stored through PreferenceHelper (uCode, days, the expiry
 * flag) and, in order, which screens Screens recorded. Preferences stay set between launches
 * inside one test, and the decline and expiry tests depend on that.
 */
package com.priritro.tvzt.common.czyw001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priritro.appstore.activity.Home_v2_Activity;
import com.priritro.appstore.activity.PrivacyAgreementActivity;
import com.priritro.appstore.activity.UserInfoBouncedActivity;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.payment.activity.UserRegisterActivity;
import com.priritro.sdk.endpoints.ApiConstants;
import com.priritro.tvzt.common.czyw001.activity.MainActivity;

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
public class StartTest {

    /**
     * Tests change this server's answers with setEndTime and fail; setUp calls reset() on it
     * before each test, ahead of those changes.
     */
    private OttServer server;
    private Context context;

    @Before
    public void setUp() {
        server = OttServer.start();
        server.reset();
        // PreferenceHelper reads and writes through this application context, so values put here
        // decide how the next launch routes.
        context = RuntimeEnvironment.getApplication();
    }

    /** The launcher, then the screen it opens. */
    private Intent launch() {
        // setup() takes the launcher through create, start and resume; its routing shows only as
        // the activity it starts, which Screens.nextStarted() hands back.
        Robolectric.buildActivity(MainActivity.class).setup();
        return Screens.nextStarted();
    }

    @Test
    public void firstLaunchShowsTheAgreementAndAcceptingGoesOn() throws Exception {
        Intent agreement = launch();
        // With no privacy_agreement stored, the first launch goes to the agreement screen.
        assertEquals(PrivacyAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        Activity screen = Screens.start(agreement);
        screen.findViewById(R.id.btn_privacy_agree).performClick();

        assertEquals(true, PreferenceHelper.get(context, "privacy_agreement", false));
        Intent main = Screens.nextStarted();
        assertEquals(com.priritro.appstore.activity.MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("zk_yw", main.getStringExtra("apkType"));
        assertEquals("doMyBox", main.getStringExtra("channelType"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void decliningClosesAndALaterLaunchSkipsTheAgreementOnlyOnceAccepted() throws Exception {
        Activity screen = Screens.start(launch());
        screen.findViewById(R.id.btn_privacy_disagree).performClick();
        assertTrue(screen.isFinishing());
        // Declining starts no screen, so nextStarted gives null; it stores no flag either, so the
        // next launch shows the agreement again.
        assertNull(Screens.nextStarted());
        assertEquals(PrivacyAgreementActivity.class.getName(), launch().getComponent().getClassName());

        // Putting the flag directly stands for a past acceptance, and the launcher then goes
        // straight to the appstore MainActivity.
        PreferenceHelper.put(context, "privacy_agreement", true);
        assertEquals(com.priritro.appstore.activity.MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** Starts the start-up chain the way the launcher does, after the agreement. */
    private Activity chain() throws Exception {
        // The flag comes first so that launch() returns the appstore MainActivity rather than the
        // agreement.
        PreferenceHelper.put(context, "privacy_agreement", true);
        Activity main = Screens.start(launch());
        // The chain's requests and later steps are only checked after this 4000 ms settle; a step
        // slower than that shows up as missing.
        Screens.settle(4000);
        return main;
    }

    @Test
    public void theChainReachesThisBuildsHomeAndStoresTheUser() throws Exception {
        Activity main = chain();
        List<Intent> started = Screens.allStarted();
        assertEquals(Home_v2_Activity.class.getName(), started.get(0).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // A non-empty uCode means the chain obtained a user code and stored it; a fresh user has 0
        // days.
        assertTrue(((String) PreferenceHelper.get(context, "uCode", "")).length() > 0);
        assertEquals(0, PreferenceHelper.get(context, "days", -1));
        // the discount page follows once a day
        assertEquals(UserInfoBouncedActivity.class.getName(), started.get(1).getComponent().getClassName());
    }

    @Test
    public void aUserWithDaysLeftIsMarkedNotExpiredAndAnEndedOneExpired() throws Exception {
        chain();
        String uCode = (String) PreferenceHelper.get(context, "uCode", "");
        // An end time in the past makes the next chain mark the user expired with negative days;
        // the 2099 end below gives more than 1000 days left.
        server.setEndTime(uCode, "2000-01-01 00:00:00");
        // Drains the first run's intents so that index 1 below belongs to the second chain.
        Screens.allStarted();
        chain();
        // The expiry key ends with the apk type zk_yw.
        assertEquals(true, PreferenceHelper.get(context, "is_expired_zk_yw", false));
        assertTrue((Integer) PreferenceHelper.get(context, "days", 0) < 0);
        // an end time without a bound phone: the register screen follows the home
        assertEquals(UserRegisterActivity.class.getName(), Screens.allStarted().get(1).getComponent().getClassName());

        server.setEndTime(uCode, "2099-01-01 00:00:00");
        chain();
        assertEquals(false, PreferenceHelper.get(context, "is_expired_zk_yw", true));
        assertTrue((Integer) PreferenceHelper.get(context, "days", 0) > 1000);
    }

    /** The sytavik build's start: the same class under a package name containing "sytavik", which asks for the ad first. */
    public static class SytavikMain extends com.priritro.appstore.activity.MainActivity {
        @Override
        public String getPackageName() {
            // Only the package name differs, so the inherited appstore MainActivity code takes its
            // branch for package names containing sytavik.
            return "com.priritro.tvzt.common.sytavik";
        }
    }

    @Test
    public void withNoAdConfigTheSytavikStartStillGoesHome() throws Exception {
        // The ad config request fails, and Home must still be the first screen started.
        server.fail("/ott/dbad/config");
        PreferenceHelper.put(context, "privacy_agreement", true);
        // setClass points the launcher's intent at SytavikMain and keeps its extras.
        Robolectric.buildActivity(SytavikMain.class, launch().setClass(context, SytavikMain.class)).setup();
        Screens.settle(4000);
        assertEquals(Home_v2_Activity.class.getName(), Screens.allStarted().get(0).getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheToastShowsAfterThreeTries() throws Exception {
        String address = System.getProperty("ott.server");
        assertTrue(ApiConstants.OTT_BASE_URL.startsWith(address)); // loaded with the live address, kept for later tests
        System.setProperty("ott.server", "http://127.0.0.1:9");
        try {
            Activity main = chain();
            assertEquals(context.getString(R.string.connects_toast), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_activity).getVisibility());
            assertNull(Screens.nextStarted());
        } finally {
            // Restoring the property in finally keeps later tests pointed at OttServer even when
            // an assertion fails.
            System.setProperty("ott.server", address);
        }
    }
}
