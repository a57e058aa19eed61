/*
 * Drives a MediaPlayer shown on a SurfaceView and keeps a seek bar, time labels, a loading
 * indicator and a replay icon in step with it. The constructor registers for surface callbacks and
 * starts a one-second Timer. Each tick posts to handleProgress, which reads the player's position
 * on the handler's thread and updates the labels and the bar. surfaceCreated attaches the display
 * and installs the completion, error and seek-bar listeners. savedPosition is shared by pausing,
 * seeking and preparing; stop releases the player and cancels the timer, after which the player
 * field is null.
 */
package com.priritro.appstore.utils;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priritro.appstore.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc 播放器工具类
 */
public class PlayerUtils implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback {

	public Timer mTimer;
	private SurfaceHolder surfaceHolder;
	public MediaPlayer mediaPlayer;
	/**
	 * Static, so every instance's timer reads the seek bar passed to the most recent constructor.
	 */
	private static SeekBar mSeekBar;
	/**
	 * Counts the timer ticks taken while the seek bar was not pressed.
	 */
	public int num = 0;
	/**
	 * Position in milliseconds that play and playUrl resume from; it is updated by pause,
	 * fastWard, backWard and seek-bar drags.
	 */
	private int savedPosition = 0;
	private int seekStep = 1000; // 快进或后退1秒
	private TextView mPlayTimeTv;
	private TextView totalTimeTv;
	private SurfaceView mSurfaceView;
	private int videoHeight;
	private int videoWidth;
	private int duration;
	private int position;
	private String posTime;
	private String durTime;
	private int currentProgress;
	private int bufferedPercent;
	private long pos;
	/**
	 * Set when playback completes, so the next playUrl resets the player before giving it a new
	 * source; resetPlay clears it.
	 */
	public boolean finishFlag = false;
	private LinearLayout playerLoading;

	private ImageView pauseTv;

	public PlayerUtils(MediaPlayer mediaPlayer,SurfaceView surfaceView,SeekBar seekBar,
					   TextView playTime,TextView totalTime,LinearLayout playerLoading,ImageView pauseTv){

		mSeekBar = seekBar;
		mPlayTimeTv = playTime;
		totalTimeTv = totalTime;
		mSurfaceView = surfaceView;
		this.mediaPlayer = mediaPlayer;
		this.playerLoading = playerLoading;
		this.pauseTv = pauseTv;

		// mSurfaceView添加回调函数
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// SURFACE_TYPE_PUSH_BUFFERS is deprecated and ignored on newer Android, where the type is
		// set automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setKeepScreenOn(true);

		// 开个定时器显示播放进度
		mTimer = new Timer();
		// The task runs on the Timer's background thread, so it only posts a message, and views
		// are updated in handleProgress. Ticks are skipped while the user presses the seek bar, so
		// a drag is not overwritten.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!mSeekBar.isPressed()) {
					handleProgress.sendEmptyMessage(0);
					num++;
				}
			}
		}, 0, 1000);

		num = 0;
	}


	//设置 timetextview;
	public void setTimeTv(TextView PlayTimeTv, TextView totalTimeTv){
		this.mPlayTimeTv = PlayTimeTv;
		this.totalTimeTv = totalTimeTv;
	}


	/**
	 * 从保存的位置开始播放视屏
	 */
	public void play(){
		// Seeks before starting, so playback resumes from the saved position.
		mediaPlayer.seekTo(savedPosition);
		mediaPlayer.start();
	}

	/**
	 * 播放指定地址的视频
	 */
	public void playUrl(String videoUrl){
		//播放
		try{
			if(finishFlag){
				// A completed player must be reset before it accepts a new data source; calling
				// setDataSource in the completed state throws IllegalStateException.
				mediaPlayer.reset();
			}
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.prepareAsync();
			// Replaces any prepared listener registered earlier on this player.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared (MediaPlayer mp) {
					// 资源异步装载完毕后开始播放
					mediaPlayer.start();
					// A resume position of 0 means play from the start, so no seek is needed.
					if(savedPosition>0){
						//如果"savedPosition"大于0，播放器将跳到savedPosition值对应的位置播放视频
						mediaPlayer.seekTo(savedPosition);
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 暂停视频播放，并保存当前播放位置
	 */
	public void pause(){
		if(mediaPlayer !=null){
			// Works as a toggle: a playing video is paused and its position saved, and a paused
			// video is started again.
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				savedPosition = mediaPlayer.getCurrentPosition();
			}else{
				mediaPlayer.start();
			}
		}
	}

	/**
	 *停止播放mediaplayer 并释放资源，关闭定时任务
	 */
	public void stop(){
		try{
			if(mediaPlayer !=null){
				//释放资源
				mediaPlayer.stop();
				mediaPlayer.release();
				// Setting the field to null lets the progress handler and the seek listener see
				// that the player is gone.
				mediaPlayer = null;
			}
			//释放后取消定时任务（播放出错时播放器已被释放置空，定时任务也要取消）
			if(mTimer!=null){
				mTimer.cancel();
				mTimer = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reloads a url and restarts from 0. Its prepared listener replaces the one playUrl installs,
	 * so savedPosition is not applied here. finishFlag is cleared only after playUrl has used it
	 * to reset the player.
	 */
	public void resetPlay(String sourceURL){
		playUrl(sourceURL);
		playerLoading.setVisibility(View.GONE);
		mSeekBar.setProgress(0);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer.seekTo(0);
				mediaPlayer.start();
			}
		});
		finishFlag = false;
	}

	/**
	 * 快进
	 */
	public void fastWard() {
		if (mediaPlayer != null) {
			savedPosition = mediaPlayer.getCurrentPosition();
			// Example: at 42000 ms this seeks to 43000.
			mediaPlayer.seekTo(savedPosition + seekStep);
		}
	}

	/**
	 * 快退
	 */
	public void backWard() {
		if (mediaPlayer != null) {
			savedPosition = mediaPlayer.getCurrentPosition();
			// Clamped at 0: at 500 ms a step back seeks to 0, not -500.
			mediaPlayer.seekTo(Math.max(0, savedPosition - seekStep));
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int bufferingProgress) {
		// 记录缓冲资源的百分比
		this.bufferedPercent = bufferingProgress;

	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		if (videoHeight != 0 && videoWidth != 0) {
			mediaPlayer.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		try {
			// Uses the holder saved in the constructor, which belongs to the same surface.
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							// Marks the end so the next playUrl resets the player, and shows the
							// replay icon on the pause view.
							finishFlag = true;
							pauseTv.setBackgroundResource(R.drawable.icon_replay);
							pauseTv.setVisibility(View.VISIBLE);
							playerLoading.setVisibility(View.GONE);

						}
					});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// The player is released here on any error, so a later stop finds null and
					// only cancels the timer.
					mediaPlayer.release();
					mediaPlayer = null;
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean isChanged) {
				if (mediaPlayer == null) {
					return;
				} else {
					// Only user drags seek the player; progress set by handleProgress arrives with
					// isChanged false and is ignored.
					if (isChanged) {                              //判断用户是否拖动进度条
						// 当用户手动滑动seekBar的时候
						if (mediaPlayer.isPlaying()){
							// While the video is playing, the loading indicator stays visible
							// until handleProgress sees playback inside the buffered range.
							playerLoading.setVisibility(View.VISIBLE);
						}else {
							playerLoading.setVisibility(View.GONE);
						}
						// Maps bar progress to milliseconds: with max 100, progress 25 on a 200000
						// ms video gives 50000.
						savedPosition = ((mediaPlayer.getDuration() * progress)
								/ seekBar.getMax());
						mPlayTimeTv.setText(DateUtil.showTime(savedPosition));
						mediaPlayer.seekTo(savedPosition);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {


			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// Only a player that is still playing is stopped here; stop also cancels the progress
		// timer.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// 停止播放 ，释放资源，关闭定时器
			stop();
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handleProgress = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try{
				// Updates only while playing, so a paused video keeps its last labels and bar
				// position.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					position = mediaPlayer.getCurrentPosition();
					duration = mediaPlayer.getDuration();
					posTime= DateUtil.showTime(position);
					durTime=DateUtil.showTime(duration);
					mPlayTimeTv.setText(posTime);
					totalTimeTv.setText(durTime);
					if (duration > 0) {                //判断当前加载完毕
						// 将进度条的值= SeekBar 计算方法
						pos = mSeekBar.getMax() * position
								/ duration;
						mSeekBar.setProgress((int) pos);
					}
					// 播放进度未超过缓冲进度时隐藏加载提示
					currentProgress = mSeekBar.getMax()
							* mediaPlayer.getCurrentPosition()

							/ mediaPlayer.getDuration();
					// currentProgress is in seek-bar units and bufferedPercent is in percent. With
					// a max of 100, a progress of 40 against a buffer of 65 hides the indicator.
					if (currentProgress <= bufferedPercent){
						playerLoading.setVisibility(View.GONE);

					}
				}

			}catch (Exception e){

			}


		}
	};
}
