// Stand-in for ijkplayer's IjkVideoView, over android.widget.VideoView: sends the "ACTION_VIDEO" progress broadcast once prepared.
package tv.danmaku.ijk.media.sample.widget.media;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays through android.widget.VideoView rather than a native player, and while a prepared video
 * plays it posts a task every second on the main looper to broadcast the current and total time to
 * its own package; completion sends one last broadcast at full duration, unless setmSendPosition
 * turns them off. Listeners set here receive an empty IMediaPlayer, not the framework MediaPlayer,
 * and background play is never enabled.
 */
public class IjkVideoView extends VideoView {
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private boolean prepared;
    private boolean mSendPosition = true;

    // While prepared: about once a second, the position of a playing video.
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!prepared) {
                return;
            }
            if (isPlaying()) {
                sendPosition(getCurrentPosition(), getDuration());
            }
            handler.postDelayed(this, 1000);
        }
    };

    public IjkVideoView(Context context) {
        super(context);
        initListeners();
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                handler.removeCallbacks(progressTask);
                handler.postDelayed(progressTask, 1000);
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                sendPosition(getDuration(), getDuration());
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mediaPlayer);
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                handler.removeCallbacks(progressTask);
                return onErrorListener != null && onErrorListener.onError(mediaPlayer, what, extra);
            }
        });
    }

    private void sendPosition(int current, int duration) {
        if (!mSendPosition) {
            return;
        }
        Intent intent = new Intent("ACTION_VIDEO");
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("CURRENT_TIEM", current);
        intent.putExtra("DURATION_TIEM", duration);
        getContext().sendBroadcast(intent);
    }

    @Override
    public void setVideoURI(Uri uri) {
        prepared = false;
        handler.removeCallbacks(progressTask);
        super.setVideoURI(uri);
    }

    @Override
    public void start() {
        super.start();
        if (prepared) {
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, 1000);
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setmSendPosition(boolean sendPosition) {
        mSendPosition = sendPosition;
    }

    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    public void enterBackground() {
        pause();
    }

    public void stopBackgroundPlay() {
    }

    @Override
    public void stopPlayback() {
        prepared = false;
        handler.removeCallbacks(progressTask);
        super.stopPlayback();
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }
}
