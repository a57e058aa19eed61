/*
 * Loads the home menu for two kinds of screens: one constructor takes a HomeView and the other a
 * HomeDataListener. The menu key depends on apkType: sekp selects OTT_SEKP_HOME_HEAD_MENU_KEY, and
 * any other value selects TBDC_INDEX_MENU_KEY. On expiry, the ad request runs first on the same
 * thread and its result is posted before the menu request starts, so the ad callback is queued
 * ahead of the menu callback. All delivery goes through BasePresenter.post and stops after
 * release.
 */
package com.priritro.appstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.appstore.utils.ScreenUtil;
import com.priritro.sdk.api.ApiClient;
import com.priritro.sdk.endpoints.ApiConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * @ClassName: HomePresenter
 * @Description: 首页菜单（按apkType取菜单key）与到期活动广告：子线程请求，主线程回调
 */
public class HomePresenter extends BasePresenter {

    /**
     * 少儿科普首页
     */
    public interface HomeView {
        void showConfigs(List<Config> list);

        void showAdPopup(String adPic, String btnPic, String adVieo);
    }

    /**
     * 英语单词首页
     */
    public interface HomeDataListener {
        void onConfigLoaded(List<Config> configs);

        void onAdDataLoaded(String apk);
    }

    public String apkType;
    public String channelType;
    private Context context;
    private HomeView homeView;
    private HomeDataListener dataListener;

    public HomePresenter(Context context, HomeView homeView) {
        // Delegates to the private constructor to read preferences, then sets the view;
        // dataListener stays null.
        this(context);
        this.homeView = homeView;
    }

    public HomePresenter(Context context, HomeDataListener dataListener) {
        this(context);
        this.dataListener = dataListener;
    }

    private HomePresenter(Context context) {
        this.context = context;
        apkType = (String) PreferenceHelper.get(context, "apk_type", "");
        channelType = (String) PreferenceHelper.get(context, "channel_type", "");
    }

    /**
     * 请求首页菜单
     */
    public void loadConfigs() {
        load(false);
    }

    /**
     * 到期：先请求活动广告，再请求首页菜单
     */
    public void loadConfigsOnExpiry() {
        load(true);
    }

    private void load(final boolean withAd) {
        final String session = new SharedPreferencesManager(context).getAuthority();
        final int versionCode = Integer.parseInt(ScreenUtil.getVersionCode(context));
        // Chosen once on the calling thread from the apkType value at that moment.
        final String menuKey = "sekp".equals(apkType) ? ApiConstants.OTT_SEKP_HOME_HEAD_MENU_KEY : ApiConstants.TBDC_INDEX_MENU_KEY;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (withAd) {
                    // Requested before the menu on the same worker, so its result is posted first
                    // and handled before the configs.
                    final String ad = ApiClient.getAdApk(channelType, apkType, session);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            handleAd(ad);
                        }
                    });
                }
                String result = ApiClient.getConfigs(menuKey, apkType, channelType, null, null, versionCode, session);
                final List<Config> configs = JsonUtils.changeToList(result, Config.class);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // homeView takes priority; otherwise the list goes to dataListener.
                        if (homeView != null) {
                            homeView.showConfigs(configs);
                        } else {
                            dataListener.onConfigLoaded(configs);
                        }
                    }
                });
            }
        }).start();
    }

    private void handleAd(String ad) {
        // A HomeDataListener receives the raw ad string, even when it is empty, and the parsing
        // below is skipped.
        if (dataListener != null) {
            dataListener.onAdDataLoaded(ad);
            return;
        }
        if (!TextUtils.isEmpty(ad)) {
            try {
                JSONObject jsonObject = new JSONObject(ad);
                // The popup is shown only when the body has an ottAdApk field. That field's string
                // is mapped to OttAdApkVO, and the popup gets the picture, the button picture and
                // the video in that order.
                if (jsonObject.has("ottAdApk")) {
                    OttAdApkVO vo = JsonUtils.changeToObject(jsonObject.getString("ottAdApk"), OttAdApkVO.class);
                    homeView.showAdPopup(vo.getAd_picture(), vo.getButton01_pic(), vo.getAd_video());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
