/*
 * Records each played URL with the time it was saved, in the private preferences file
 * recent_media, writing on a new thread per call so the caller's thread never waits for the disk.
 */
package tv.danmaku.ijk.media.sample.content;

import android.content.Context;

/**
 * 最近播放的地址：地址 → 最后播放时间，存在单独的 SharedPreferences 文件里
 */
public class RecentMediaStorage {
    private Context mAppContext;

    public RecentMediaStorage(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public void saveUrlAsync(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAppContext.getSharedPreferences("recent_media", Context.MODE_PRIVATE).edit()
                        .putLong(url, System.currentTimeMillis()).commit();
            }
        }).start();
    }
}
