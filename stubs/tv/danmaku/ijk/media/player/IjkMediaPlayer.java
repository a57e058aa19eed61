// Stand-in for ijkplayer's IjkMediaPlayer: no native library; playback goes through android.media.MediaPlayer (see IjkVideoView).
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    /**
     * Loads nothing, unlike ijkplayer, which loads its native libraries here.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
