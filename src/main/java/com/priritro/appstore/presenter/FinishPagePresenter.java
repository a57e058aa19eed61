/*
 * Drives the exit page. loadConfigs fetches the quit-menu configuration on a new thread and sends
 * the raw JSON to the handler, which parses it on the handler's thread and calls onConfigsLoaded.
 * The same public handler takes message 8 with the carousel index in arg1, and forwards any other
 * what value to onDownloadStateChanged as a download state. release clears the view and the queued
 * messages, after which every message is ignored.
 */
package com.priritro.appstore.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.appstore.utils.ScreenUtil;
import com.priritro.sdk.api.ApiClient;
import com.priritro.sdk.endpoints.ApiConstants;

import java.util.List;

/**
 * @ClassName: FinishPagePresenter
 * @Description: 退出页：读取退出轮播配置（V2_OTT_QUIT），把轮播序号（消息8）与下载状态（ApkDownloader的消息）交给界面
 */
public class FinishPagePresenter {

    public interface FinishPageView {
        void onConfigsLoaded(List<Config> configs);

        void onIndexChanged(int index);

        void onDownloadStateChanged(int type);
    }

    /**
     * Private value 100; any message whose what is neither 100 nor MSG_INDEX is treated as a
     * download state.
     */
    private static final int MSG_CONFIGS = 100;
    public static final int MSG_INDEX = 8;

    private Context context;
    private FinishPageView view;
    public String apkType;
    public String channelType;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // view is null after release, which drops messages that arrive later, such as a config
            // result from a thread that is still running.
            if (view == null) {
                return;
            }
            if (msg.what == MSG_CONFIGS) {
                view.onConfigsLoaded(parseConfigs((String) msg.obj));
            } else if (msg.what == MSG_INDEX) {
                view.onIndexChanged(msg.arg1);
            } else {
                view.onDownloadStateChanged(msg.what);
            }
        }
    };

    public FinishPagePresenter(Context context, FinishPageView view) {
        this.context = context;
        this.view = view;
        apkType = (String) PreferenceHelper.get(context, "apk_type", "");
        channelType = (String) PreferenceHelper.get(context, "channel_type", "");
    }

    public void loadConfigs() {
        final String session = new SharedPreferencesManager(context).getAuthority();
        // Parsed on the calling thread, so a non-numeric version code throws NumberFormatException
        // before the thread starts.
        final int versionCode = Integer.parseInt(ScreenUtil.getVersionCode(context));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getConfigs(ApiConstants.V2_OTT_QUIT_MENU_KEY, apkType, channelType, null, null, versionCode, session);
                // The raw string, possibly empty, is sent; parsing happens in parseConfigs on the
                // handler's thread.
                handler.obtainMessage(MSG_CONFIGS, result).sendToTarget();
            }
        }).start();
    }

    private List<Config> parseConfigs(String json) {
        return JsonUtils.changeToList(json, Config.class);
    }

    public void release() {
        view = null;
        handler.removeCallbacksAndMessages(null);
    }
}
