package com.priritro.tvzt.common.czyw001;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.utils.TaskUtils;
import com.priritro.payment.activity.UserLoginActivity;
import com.priritro.tvzt.common.czyw001.service.AppApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.OttServer;

/** Test and start-class support: lets background requests finish, follows started screens. */
public class Screens {

    /**
     * The application for the start class and every test (robolectric.properties): image loads for outside hosts
     * (the maker's image hosts, sample data), which can't be reached here, go to the stand-in server's /media + the
     * address's path.
     */
    public static class App extends AppApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
                @Override
                public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                    return new ModelLoader<GlideUrl, InputStream>() {
                        @Override
                        public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                            // The server address is read on every fetch, not once when the app is
                            // created.
                            String server = OttServer.start().url();
                            return new HttpUrlFetcher(url.toStringUrl().startsWith(server) ? url
                                    : new GlideUrl(server + "/media" + Uri.parse(url.toStringUrl()).getPath()));
                        }
                    };
                }

                @Override
                public void teardown() {
                }
            });
            // on a device a screen is drawn before its first reply comes in: the stand-in server holds its answers till then
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Replies are held from creation until the window's first global layout, for
                    // at most 3000 ms.
                    OttServer.holdAnswers(3000);
                    activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so only the first layout of this
                            // window releases the replies.
                            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            OttServer.releaseAnswers();
                        }
                    });
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /** Runs the main looper (and its delayed messages) for about ms of looper time, which moves on only while the stand-in server is quiet. */
    public static void settle(long ms) {
        // Advances in 50 ms steps: settle(300) is 6 steps. Each step also sleeps 50 ms of real
        // time, so server threads can reply.
        for (long t = 0; t < ms; t += 50) {
            sleep(50);
            // on a busy machine the server may still be answering: its replies are handled before the clock moves on
            for (int w = 0; w < 300 && !OttServer.quietFor(50); w++) {
                sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag. settle goes on with its loop.
            Thread.currentThread().interrupt();
        }
    }

    /** A new device on a clean stand-in server: the prefs MainActivity stores, then a session as the app gets one. */
    public static String newDevice(String channelType, String apkType) {
        OttServer.start().reset();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.put(context, "channel_type", channelType);
        PreferenceHelper.put(context, "apk_type", apkType);
        // The session is fetched through an unstarted activity, after the prefs it depends on are
        // set.
        return new TaskUtils(Robolectric.buildActivity(UserLoginActivity.class).get()).authority();
    }

    /** Starts the screen with the intent its caller puts, then lets its requests finish. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // a TV has no touch screen: the window opens out of touch mode, where the focus a screen requests holds
        new Instrumentation().setInTouchMode(false);
        // setClass replaces any component the intent names, so cls is always the screen opened.
        T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        settle(1500);
        return activity;
    }

    /** Every activity the app started since the last call, oldest first. */
    public static List<Intent> allStarted() {
        List<Intent> out = new ArrayList<>();
        // nextStarted removes the most recent start on each call. Inserting at index 0 reverses
        // that, giving oldest first.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            out.add(0, i);
        }
        return out;
    }

    /** The activity the app started last (not yet taken), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent has to name a component. The class is loaded by that name and run through
        // setup.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the shown TextViews (buttons included). */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The address Glide was last asked to show in an image view. */
    public static String shown(View view) throws Exception {
        // The view must have had a Glide load: Glide keeps its request in the view's tag, and its
        // private "model" field holds the address asked for.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(request));
    }

    public static File savePng(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A window not laid out yet has size 0. The minimum of 1 keeps createBitmap from refusing
        // it.
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, the project root under mvn.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
