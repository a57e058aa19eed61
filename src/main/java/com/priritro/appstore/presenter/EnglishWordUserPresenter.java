/*
 * Backs the word app's personal center with three independent requests: user info, priced groups
 * and recommendation icons. Each starts a new thread, parses the JSON and passes the result to
 * Callback through BasePresenter.post, which skips delivery after release. apkType and channelType
 * are read from preferences once at construction. serviceType is public and is read when
 * loadSetPrices is called, so it must be set before that call.
 */
package com.priritro.appstore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.User;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.appstore.utils.ScreenUtil;
import com.priritro.payment.pojo.SetPriceResVo;
import com.priritro.payment.util.ChannelFlagChecker;
import com.priritro.sdk.api.ApiClient;

import java.util.List;

/**
 * @ClassName: EnglishWordUserPresenter
 * @Description: 英语单词个人中心：用户信息、分组价格、推荐位；子线程请求，主线程回调
 */
public class EnglishWordUserPresenter extends BasePresenter {

    public interface Callback {
        void showUserInfo(User user);

        void showSetPriceResult(SetPriceResVo setPriceResVo);

        void showRecommendIcons(List<Config> configs);
    }

    /**
     * Menu key sent to getConfigs to select the recommendation entries.
     */
    private static final String RECOMMEND_MENU_KEY = "OTT_TBDC_USER_RECOMMEND";

    public String apkType;
    public String channelType;
    /**
     * 客服类型：LeTV_KF 或 phone_qr，随价格请求发送
     */
    public String serviceType = "phone_qr";
    private Context context;
    private Callback callback;

    public EnglishWordUserPresenter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        apkType = (String) PreferenceHelper.get(context, "apk_type", "");
        channelType = (String) PreferenceHelper.get(context, "channel_type", "");
    }

    /**
     * Builds a new SharedPreferencesManager on each call and returns its stored authority, which
     * each request here sends as the session.
     */
    private String session() {
        return new SharedPreferencesManager(context).getAuthority();
    }

    /**
     * 请求用户信息（同MainActivity：有dicname时带设备信息）
     */
    public void loadUserInfo() {
        final String session = session();
        // The default is v2 when nothing is stored, so the plain getUserInfo call is used only
        // when the stored dicname is empty.
        final String dicname = (String) PreferenceHelper.get(context, "dicname", "v2");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json;
                if (TextUtils.isEmpty(dicname)) {
                    json = ApiClient.getUserInfo(apkType, channelType, session);
                } else {
                    // Adds the dicname, ChannelFlagChecker's unique string and the device id to
                    // the request.
                    json = ApiClient.getUserInfoWithDic(dicname, apkType, channelType, ChannelFlagChecker.getUniqueStr(context), ScreenUtil.getDeviceId(context), session);
                }
                // An empty or literal "null" body ends the request without a callback.
                if (TextUtils.isEmpty(json) || "null".equals(json)) {
                    return;
                }
                try {
                    final User user = JsonUtils.changeToObject(json, User.class);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.showUserInfo(user);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 请求分组价格
     */
    public void loadSetPrices() {
        final String session = session();
        // Captured on the calling thread, so a later change to serviceType does not affect a
        // request that has already started.
        final String service = serviceType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiClient.getSetPriceGroups(apkType, channelType, service, session);
                if (TextUtils.isEmpty(json) || "null".equals(json)) {
                    return;
                }
                try {
                    final SetPriceResVo vo = JsonUtils.changeToObject(json, SetPriceResVo.class);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.showSetPriceResult(vo);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 请求推荐位
     */
    public void loadRecommendConfigs() {
        final String session = session();
        // Parsed on the calling thread; a non-numeric version code throws NumberFormatException
        // here, before any thread starts.
        final int versionCode = Integer.parseInt(ScreenUtil.getVersionCode(context));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ApiClient.getConfigs(RECOMMEND_MENU_KEY, apkType, channelType, null, null, versionCode, session);
                if (TextUtils.isEmpty(json) || "null".equals(json)) {
                    return;
                }
                final List<Config> configs = JsonUtils.changeToList(json, Config.class);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.showRecommendIcons(configs);
                    }
                });
            }
        }).start();
    }
}
