package com.priritro.tvzt.common.czyw001;

import android.app.Activity;
import android.content.Intent;

import com.priritro.appstore.activity.PrivacyAgreementActivity;
import com.priritro.tvzt.common.czyw001.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.OttServer;

/**
 * The start: `mvn -q test -Dtest=Launch`. Starts the stand-in server, launches the launcher, follows
 * each screen the app opens (accepting the privacy agreement on a first launch), prints its class and texts and saves a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class Launch {

    @Test
    public void run() throws Exception {
        OttServer.start();
        // The launcher is built and resumed. Each loop step then follows whatever screen it
        // opened.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int n = 0;
        // At most 8 screens, so screens that keep opening each other still end the run.
        while (activity != null && n < 8) {
            // Gives each screen 3000 ms of looper time for its held replies and image loads before
            // it is printed and saved.
            Screens.settle(3000);
            String name = (++n) + "-" + activity.getClass().getSimpleName();
            System.out.println("== screen " + name + ": " + activity.getClass().getName());
            System.out.println("   texts: " + Screens.texts(activity));
            System.out.println("   png: " + Screens.savePng(activity, name));
            if (activity instanceof PrivacyAgreementActivity) {
                // A first launch stops at the agreement: accept it, as a person would.
                activity.findViewById(R.id.btn_privacy_agree).performClick();
            }
            // nextStarted takes the screen started last. After the agreement is accepted, that is
            // the one it opened. null ends the run.
            Intent next = Screens.nextStarted();
            activity = next == null ? null : Screens.start(next);
        }
    }
}
