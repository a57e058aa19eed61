// Stand-in for ijkplayer's IMediaPlayer: the listener interfaces the player views report through.
package tv.danmaku.ijk.media.player;

/**
 * Listeners only; ijkplayer's also declares playback methods.
 */
public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
