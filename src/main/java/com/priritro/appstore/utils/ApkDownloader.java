/*
 * Opens an installed app, or downloads its APK into the cache directory and launches the system
 * installer. Each status reaches the handler as a Message: what is one of the constants below and
 * arg1 is the caller's index, so one handler can track several list entries. download starts a
 * DownloadTask on a new thread and keeps it in downloadTask as the handle for stopping it. The
 * task writes the stream to <packageName>.apk, then reports stop, finish or failure, and on finish
 * it posts install through the same handler.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName: ApkDownloader
 * @Description: 下载apk并打开安装界面，下载状态以消息what发给handler：
 * 1 开始下载，-1 无下载地址，-2 下载失败，2 已停止，3 下载完成（已打开安装），4 应用已安装（已打开应用）
 */
public class ApkDownloader {

    public static final int DOWNLOAD_START = 1;
    public static final int DOWNLOAD_NO_URL = -1;
    public static final int DOWNLOAD_FAIL = -2;
    public static final int DOWNLOAD_STOP = 2;
    public static final int DOWNLOAD_FINISH = 3;
    public static final int APP_OPENED = 4;

    private Context context;
    private Handler handler;
    public DownloadTask downloadTask;

    public ApkDownloader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 应用已安装时直接打开，否则下载
     */
    public void startDownload(String packageName, String url, int index) {
        // An empty package name skips the lookup. getLaunchIntentForPackage gives null when no
        // such app is installed, and that sends control to download.
        Intent launchIntent = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
            handler.obtainMessage(APP_OPENED, index, 0).sendToTarget();
        } else {
            download(url, packageName, index);
        }
    }

    public void download(String url, String packageName, int index) {
        if (TextUtils.isEmpty(url)) {
            handler.obtainMessage(DOWNLOAD_NO_URL, index, 0).sendToTarget();
            return;
        }
        // Package "a.b" gives "a.b.apk" in the cache directory, so a repeat download of the same
        // package writes the same file.
        File file = new File(context.getCacheDir(), packageName + ".apk");
        // Only the latest task is held here; stop() through this field reaches that one alone.
        downloadTask = new DownloadTask(url, file, index);
        handler.obtainMessage(DOWNLOAD_START, index, 0).sendToTarget();
        new Thread(downloadTask).start();
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Starting an activity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public class DownloadTask implements Runnable {
        private final String url;
        private final File file;
        private final int index;
        /**
         * volatile, so a stop() from another thread is seen by the download loop.
         */
        private volatile boolean stopped;

        DownloadTask(String url, File file, int index) {
            this.url = url;
            this.file = file;
            this.index = index;
        }

        public void stop() {
            stopped = true;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                // stopped is checked before each read, so a stop takes effect once the chunk in
                // progress is written.
                while (!stopped && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
                // A stopped download leaves a partial file, so it is deleted before the stop is
                // reported.
                if (stopped) {
                    file.delete();
                    handler.obtainMessage(DOWNLOAD_STOP, index, 0).sendToTarget();
                } else {
                    // The finish message is queued before the install runnable, so the handler
                    // sees it first.
                    handler.obtainMessage(DOWNLOAD_FINISH, index, 0).sendToTarget();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(file);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including the 5 s connect and 10 s read timeouts, discards the
                // partial file.
                file.delete();
                handler.obtainMessage(DOWNLOAD_FAIL, index, 0).sendToTarget();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
