/*
 * Exercises the player screen under Robolectric, where ShadowVideoView stands behind IjkVideoView
 * and nothing decodes, so the tests fire the prepared, completion and error listeners themselves.
 * play() opens PlayerActivity with the path in the playerURL extra; key() sends one remote key
 * press to a view. Tests check the seek position and labels, the volume keys, and the pause panel
 * rl_config_layout against the controller ll_play_controller. They also cover the loading and
 * error dialogs and DemoActivity passing a typed URL on.
 */
package tv.danmaku.ijk.media.sample.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priritro.appstore.utils.DateUtil;
import com.priritro.ijkplay.R;
import com.priritro.tvzt.common.czyw001.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.OttServer;
import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private String url;

    @Before
    public void server() {
        OttServer.start();
        // OttServer.start() runs first so that the ott.server property names the running server;
        // the shadow only stores this path, which the first test compares.
        url = System.getProperty("ott.server") + "/media/lesson1.mp4";
    }

    private PlayerActivity play(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("playerURL", path);
        // setup() runs create, start and resume, so the path is already set on the video view and
        // the loading dialog is up when the test looks.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static boolean shown(PlayerActivity activity, int id) {
        // INVISIBLE and GONE both count as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void key(View view, int keyCode) {
        // A down followed by an up, as a remote sends them, so handlers that act on either edge
        // see the key.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void playsSeeksPausesAndAtTheEndRewindsToThePausePanel() {
        PlayerActivity activity = play(url);
        IjkVideoView video = activity.findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(video);
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        TextView current = activity.findViewById(R.id.tv_play_controller_currentdate);
        assertEquals(url, player.getVideoPath());
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());

        // Not prepared yet: no progress arrives and the loading dialog stays.
        Screens.settle(1500);
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());

        // The video never prepares itself here, so the test sets a duration and calls onPrepared.
        // 650000 ms is 650 s, which is 10 min 50 s and shows as 10:50 in the total label.
        player.setDuration(650000);
        player.getOnPreparedListener().onPrepared(null);
        Screens.settle(1500);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("10:50", ((TextView) activity.findViewById(R.id.tv_play_controller_numdate)).getText().toString());

        key(seekBar, KeyEvent.KEYCODE_DPAD_RIGHT);
        int position = video.getCurrentPosition();
        // The position is duration × progress / 100, so progress is a percentage: with progress 1
        // it is 650000 × 1 / 100 = 6500 ms. The product stays within int range for any progress up
        // to 100.
        assertEquals(650000 * seekBar.getProgress() / 100, position);
        assertTrue(position > 0);
        assertEquals(DateUtil.showTime(position), current.getText().toString());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 lets both directions be checked: UP must raise the music volume, and two
        // DOWNs must bring it below 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        key(seekBar, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 5);
        key(seekBar, KeyEvent.KEYCODE_DPAD_DOWN);
        key(seekBar, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < 5);

        // Centre pauses and shows the pause panel; the start button resumes playback and brings
        // the controller back.
        key(seekBar, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(video.isPlaying());
        assertTrue(shown(activity, R.id.rl_config_layout));
        activity.findViewById(R.id.iv_play_controller_start).performClick();
        assertTrue(video.isPlaying());
        assertTrue(shown(activity, R.id.ll_play_controller));

        // Completion must rewind the seek bar to 0 and leave playback paused on the pause panel
        // with the controller hidden; the 200 ms settle comes before these checks.
        player.getOnCompletionListener().onCompletion(null);
        Screens.settle(200);
        assertEquals(0, seekBar.getProgress());
        assertFalse(video.isPlaying());
        assertTrue(shown(activity, R.id.rl_config_layout));
        assertFalse(shown(activity, R.id.ll_play_controller));
    }

    @Test
    public void anErrorOrTheScreenGoingOffShowsThePausePanelAndExitCloses() {
        PlayerActivity activity = play(url);
        IjkVideoView video = activity.findViewById(R.id.video_view);
        // An error must hide the loading dialog, toast paly_error_msg and show the pause panel.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.paly_error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity, R.id.rl_config_layout));

        activity.findViewById(R.id.iv_play_controller_start).performClick();
        assertTrue(shown(activity, R.id.ll_play_controller));
        // The screen-off broadcast arrives while playing and must pause playback and bring back
        // the pause panel by the end of the 200 ms settle.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.settle(200);
        assertFalse(video.isPlaying());
        assertTrue(shown(activity, R.id.rl_config_layout));

        activity.findViewById(R.id.iv_play_controller_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyUrlShowsTheErrorDialog() {
        // An empty path gives an AlertDialog titled paly_error instead of playback; its positive
        // button finishes the activity within the 100 ms settle.
        PlayerActivity activity = play("");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.paly_error), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.paly_error_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDemoOpensThePlayerWithTheTypedUrl() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        ViewGroup body = demo.findViewById(R.id.body);
        // The field and button are found by position, as the first two children of body's first
        // child, so reordering that layout breaks these casts.
        ViewGroup column = (ViewGroup) body.getChildAt(0);
        EditText field = (EditText) column.getChildAt(0);
        Button start = (Button) column.getChildAt(1);

        // A whitespace-only entry counts as empty, and no player is started.
        field.setText("   ");
        start.performClick();
        assertNull(Screens.nextStarted());

        field.setText(url);
        start.performClick();
        // A real URL is passed on unchanged as the playerURL extra.
        Intent next = Screens.nextStarted();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("playerURL"));
    }
}
