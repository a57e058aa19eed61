/*
 * Plays the URL passed in "playerURL" full screen in landscape through IjkVideoView and switches
 * between two overlays. onCreate loads the native libraries, shows a loading dialog, stores the
 * URL in recent media, registers MyReceiver for "ACTION_VIDEO" broadcasts and wires the key, seek,
 * error and screen-off listeners before starting playback. While playing, the controller overlay
 * (seek bar and times) is shown and mController is true. Back, OK/Enter, screen off, a player
 * error or the end of the stream pause playback and show the config panel with its start button
 * instead. currentPosition is shared: the receiver and the seek bar write it, and the start button
 * seeks back to it.
 */
package tv.danmaku.ijk.media.sample.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.ijkplay.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.sample.content.RecentMediaStorage;
import com.priritro.appstore.utils.DateUtil;
import tv.danmaku.ijk.media.sample.utils.ScreenObserver;
import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

public class PlayerActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rlConfig;
    private LinearLayout llController, playerLoading;
    private TextView tvNumDate, tvCurrentDate, tvLoadHint;
    private SeekBar mSeekBar;
    private ImageView ivStart, ivExit;
    private IjkVideoView mVideoView;
    /**
     * mController is true while the controller overlay is showing, and it gates the pause and
     * volume keys.
     */
    private boolean mController, mBackPressed;
    private String mVideoPath;
    private ScreenObserver screenObServer;
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    public float densityDpi;

    /**
     * Positions come from the broadcast extras or from scaling the seek bar; the start button
     * resumes from currentPosition.
     */
    private int currentPosition = 0, duration = 0;
    private AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape is only requested when it is not already the requested orientation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_player);

        Display currDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        currDisplay.getMetrics(displayMetrics);
        densityDpi = displayMetrics.densityDpi;

        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        rlConfig = findViewById(R.id.rl_config_layout);
        llController = findViewById(R.id.ll_play_controller);
        tvNumDate = findViewById(R.id.tv_play_controller_numdate);
        tvCurrentDate = findViewById(R.id.tv_play_controller_currentdate);
        mSeekBar = findViewById(R.id.seek_bar);
        ivStart = findViewById(R.id.iv_play_controller_start);
        ivExit = findViewById(R.id.iv_play_controller_exit);
        playerLoading = findViewById(R.id.loading_lv_id);
        mVideoView = findViewById(R.id.video_view);
        tvLoadHint = findViewById(R.id.tv_load_hint);
        // getDimension returns pixels, and scaling by 160/densityDpi turns them into the unit
        // setTextSize expects. For example, 45 px at 240 dpi gives 45 × 160 / 240 = 30.
        tvLoadHint.setTextSize(getResources().getDimension(R.dimen.w_30) * DisplayMetrics.DENSITY_DEFAULT / densityDpi);

        // The loading dialog stays up until the first broadcast or an error dismisses it; on an
        // empty path the error alert's confirm dismisses it.
        showDialog();
        // A missing or empty URL skips all player setup and leaves receiver and screenObServer
        // null, which is why onDestroy checks them.
        mVideoPath = getIntent().getStringExtra("playerURL");
        if (!TextUtils.isEmpty(mVideoPath)) {
            new RecentMediaStorage(this).saveUrlAsync(mVideoPath);
            mVideoView.setVideoPath(mVideoPath);

            receiver = new MyReceiver();
            filter = new IntentFilter();
            filter.addAction("ACTION_VIDEO");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

            mSeekBar.setOnKeyListener(new keyListener());
            mSeekBar.setOnSeekBarChangeListener(new SeekBarChange());
            mVideoView.setOnErrorListener(new playError());
            ivStart.setOnClickListener(this);
            ivExit.setOnClickListener(this);

            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            // 启动屏幕监控器
            screenObServer = new ScreenObserver(this);
            screenObServer.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
                @Override
                public void onScreenOn() {
                    doSomethingOnScreenOn();
                }

                @Override
                public void onScreenOff() {
                    doSomethingOnScreenOff();
                }
            });
            // The controller is shown before start so the seek bar holds focus and keyListener
            // receives D-pad keys.
            VisibyController();
            mVideoView.start();

        } else
            playError();
    }

    @Override
    public void onClick(View v) {
        // The player is only torn down here when background play is disabled; profiling ends and
        // the activity finishes in either case.
        if (v.getId() == R.id.iv_play_controller_exit) {
            if (!mVideoView.isBackgroundPlayEnabled()){
                mVideoView.stopPlayback();
                mVideoView.release(true);
                mVideoView.stopBackgroundPlay();
            }
            IjkMediaPlayer.native_profileEnd();
            finish();
        } else if (v.getId() == R.id.iv_play_controller_start) {
            // Resumes from the last position recorded by the receiver or the seek bar, which is 0
            // after the stream has ended.
            mVideoView.seekTo(currentPosition);
            mVideoView.start();
            VisibyController();
        }
    }

    private void doSomethingOnScreenOn() {
    }

    /**
     * Turning the screen off pauses playback and shows the paused panel.
     */
    private void doSomethingOnScreenOff() {
        VisibyConfig();
    }

    private void VisibyController() {//控制按键视频信息等控件显示
        rlConfig.setVisibility(View.INVISIBLE);
        llController.setVisibility(View.VISIBLE);
        playerLoading.setVisibility(View.GONE);
        mController = true;
        mSeekBar.requestFocus();
    }

    private void VisibyConfig() {//控制视频已暂停画面与播放按键出现控件的显示和隐藏
        // pause is only called while the player is actually playing.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        rlConfig.setVisibility(View.VISIBLE);
        llController.setVisibility(View.INVISIBLE);
        ivStart.requestFocus();
        mController = false;
    }

    @Override
    public void onBackPressed() {//屏蔽返回按键
        // Back never closes the activity. While the controller is shown it pauses playback;
        // otherwise the key is ignored.
        if (mController){
            VisibyConfig();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBackPressed = true;
        // mBackPressed is set just before this test, so on every stop playback is halted and the
        // player is released, whatever the background-play setting.
        if ( mBackPressed ||!mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        }
        IjkMediaPlayer.native_profileEnd();
    }

    private class playError implements IMediaPlayer.OnErrorListener{

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Dismisses the loading dialog, shows the paused panel and a toast. Returning true
            // reports the error as handled.
            canelDialog();
            VisibyConfig();
            Toast.makeText(PlayerActivity.this, PlayerActivity.this.getResources().getString(R.string.paly_error_msg), Toast.LENGTH_LONG).show();
            return true;
        }
    }

    private class SeekBarChange implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (mVideoView == null)
                return;
            if(fromUser){
                // The loading indicator stays visible until a key is released or a broadcast finds
                // the position within the buffered amount.
                playerLoading.setVisibility(View.VISIBLE);
                // The maximum is clamped to at least 1 to avoid dividing by zero. With a duration
                // of 120000, progress 50 and max 100, the seek goes to 60000.
                int max = seekBar.getMax() > 0 ? seekBar.getMax() : 1;
                currentPosition = (mVideoView.getDuration() * progress / max);
                mVideoView.seekTo(currentPosition);
                tvCurrentDate.setText(DateUtil.showTime(currentPosition));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     *
     * @description 此类是在接收到播放实例更新进行UI界面的操作
     */
    private class MyReceiver extends BroadcastReceiver{
        private int pos,currentProgress;

        @Override
        public void onReceive(Context context, Intent intent) {
            canelDialog();
            // Without a duration extra the value falls back to -1, so 0 < -1 fails and the
            // end-of-stream branch runs.
            currentPosition = intent.getIntExtra("CURRENT_TIEM", 0);
            duration = intent.getIntExtra("DURATION_TIEM", -1);
            if(currentPosition < duration){
                tvCurrentDate.setText(DateUtil.showTime(currentPosition));
                tvNumDate.setText(DateUtil.showTime(duration));
                if (duration > 0){
                    // Scales the position into the seek bar's range. With max 100, position 30000
                    // and duration 120000, the progress is 25.
                    pos = mSeekBar.getMax() * currentPosition / duration;
                    mSeekBar.setProgress(pos);
                }
                currentProgress = mSeekBar.getMax() * currentPosition / duration;
                // The loading indicator is hidden once this scaled progress is not beyond the
                // view's buffer percentage.
                if (currentProgress <= mVideoView.getBufferPercentage())
                    playerLoading.setVisibility(View.GONE);
            }else {
                // When the position reaches the duration, the progress resets and the same path is
                // reloaded. The paused panel appears, so start replays from 0.
                currentPosition = 0;
                mSeekBar.setProgress(0);
                mVideoView.setVideoPath(mVideoPath);
                VisibyConfig();
            }
        }
    }

    private class keyListener implements View.OnKeyListener{

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                playerLoading.setVisibility(View.GONE);
            // Enter and D-pad center pause only while playing with the controller shown; otherwise
            // false lets the seek bar handle the key.
            if ((keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                    || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (mVideoView.isPlaying() && mController) {
                    VisibyConfig();
                } else {
                    return false;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mController) {
                // Up and down change the music stream volume with the system volume UI, and return
                // false so the key is not consumed.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mController) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                return false;
            } else {
                return false;
            }
            // true is only reached after Enter or center has paused playback.
            return true;
        }
    }

    /**
     *
     * @description 此方法用做当第一进入播放界面显示加载条
     */
    public void showDialog() {
        // The dialog is indeterminate and cancelable, so the user can also dismiss it.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.request_data));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     *
     * @description 此方法用做当有数据传回时取消加载条
     */
    public void canelDialog(){
        // Every broadcast calls this, so the dismiss only happens while the dialog is still
        // showing.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * @description 播放发生错误时的操作
     */
    public void playError(){
        // Shown when no URL arrived. Confirming dismisses the loading dialog and finishes the
        // activity.
        Dialog qiutAlert = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.paly_error))
                .setMessage(getString(R.string.paly_error_msg))
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                canelDialog();
                                finish();
                                onBackPressed();
                            }
                        }).create();
        qiutAlert.show();
    }

    /**
     * Created by showDialog and dismissed by canelDialog once data or an error arrives.
     */
    private ProgressDialog dialog;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are null when onCreate stopped at an empty path, so they are only released when
        // they were set up.
        if (receiver != null)
            unregisterReceiver(receiver);
        if (screenObServer != null)
            screenObServer.stopScreenStateUpdate();
        mVideoView.setmSendPosition(false);
    }
}
