/*
 * Runs the app's startup screen. It reads launch extras, saves them to preferences and picks a
 * home activity class from the apk type. It then runs a chain of background requests whose JSON
 * replies return through the handler as numbered messages. Each request runs on its own new thread
 * and posts its result string with a message code. handleMessage sends that code to the matching
 * method, which either starts the next request or ends the chain by opening a target activity and
 * finishing. The server config step saves the "dicname" preference that the user info request
 * reads later, so that step has to come first.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lt.sdk.IConnectManager;
import com.lt.sdk.IConstant;
import com.lt.sdk.JsonUtil;
import com.lt.sdk.model.ApkModel;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.User;
import com.priritro.appstore.utils.DateUtil;
import com.priritro.appstore.utils.SkinManager;
import com.priritro.appstore.utils.ScreenUtil;
import com.priritro.appstore.utils.DangBeiAdvertUtils;
import com.priritro.appstore.utils.TencentStatUtils;
import com.priritro.payment.util.ChannelFlagChecker;
import com.priritro.payment.activity.UserLoginActivity;
import com.priritro.payment.activity.UserRegisterActivity;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.sdk.api.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.priritro.appstore.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {
    /**
     * Home activity class chosen in onCreate from homeActivityType. navigateToHome,
     * navigateAfterAuthorize and onActivityResult open it when fromType sends no request to a
     * topic or player page.
     */
    private Class<?> clazz;
    /**
     * Read from the "isFree" extra with a false default, and saved under the same preference key.
     */
    private Boolean isFree = false;
    private LinearLayout mainLayout;//布局
    /**
     * These defaults are mostly replaced in onCreate by getStringExtra, which returns null for a
     * missing extra. Only fromType is reset to "homeAct" when it comes back empty.
     */
    private String channelType = "3jidi", apkType, packageName, gradeId = "", fromType = "homeAct", videoId = "", entityId = "";
    /**
     * Stays 0 unless user info holds a parseable end time. A value of 0 meets both the 15-day and
     * the 1-day thresholds in navigateToHome, so the "pEndTime" extra is set when no date is
     * known.
     */
    private Integer remainingDays = 0;//剩余天数
    private String deviceBrand;//设备品牌
    private String deviceModel;//设备型号
    private String androidVersion;//Android版本
    private String appVersion;//App版本
    private String cpuName;//CPU名称
    private String uniqueStr;//设备标识
    /**
     * Set in onCreate from apkType (1 for unmatched types, 2 to 14 for known ones) and saved as
     * "new_home_activity". It then picks clazz.
     */
    private int homeActivityType = 2;//要加载的首页类型
    /**
     * Starts true. showDiscountIfNeeded flips it when the saved discount date equals today.
     */
    private boolean showDiscountPending = true;//优惠信息展示流程标识位
    private int connectRetryCount = 0;//连接失败次数
    private String uCode;//用户code
    private String bg_pic;
    private String market_type;
    private String privilege;
    /**
     * Stays -1 until an authorization reply with a "result" field arrives. navigateAfterAuthorize
     * reads it later to choose the pEndTime flag.
     */
    private int authorizeResult = -1;
    /**
     * Today's date as "yyyy-MM-dd", compared with the stored date of the last discount display.
     */
    private String today;
    /**
     * Read from the "showDiscountCurrentTime" preference, with "" when no display has been
     * recorded.
     */
    private String lastDiscountShownDate = "";
    /**
     * -1 when the extra is missing. It is passed unchanged, together with the note, to the home
     * activity.
     */
    private int gscGradeItemPos = -1;
    private String gscGradeItemNote;
    /**
     * Taken from the launch extra and passed back to the home activity as the same extra key.
     */
    private boolean channelAdvertBackToHome = false;
    /**
     * The ad key and secret go to DangBeiAdvertUtils.init. The update key is only passed on to the
     * home activity.
     */
    private String dangbeiAdAppkey;
    private String dangbeiAdAppsecret;
    private String dangbeiUpdateAppkey;
    /**
     * Ads are shown only when this flag and the server's "showResult" of "true" are both set.
     */
    private boolean adEnabled = true;//是否允许展示广告
    /**
     * When set, a server "date" later than cutoffTime shows a blocking dialog in place of the rest
     * of the chain.
     */
    private boolean expiryCheckEnabled = false;//是否检查应用截止时间
    private long cutoffTime = 1505275200L;//应用截止时间戳

    /**
     * Made during construction on the main thread, so it is bound to the main looper. Every
     * background thread posts here, and all UI work and navigation then run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1001, 1002, 1003, 1005 and 1013 with 1014 form the startup chain. 1006 is
            // statistics. 1010 to 1012 are delayed page launches posted by the user info step.
            switch (msg.what) {
                case 1001:
                    // An empty session means the device is offline. The check is retried up to three
                    // times: the count goes 1 then 2, and each time it is below 3 so checkNetwork
                    // runs again; on the third failure a toast is shown instead. The layout is
                    // made visible so the user sees the page behind the toast.
                    if (TextUtils.isEmpty((String) msg.obj)) {
                        Log.i("TAG", "网络连接失败");
                        mainLayout.setVisibility(View.VISIBLE);
                        connectRetryCount++;
                        if (connectRetryCount < 3) {
                            checkNetwork();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.connects_toast, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-empty session moves the chain on to the server config request,
                        // which posts 1002.
                        requestServerConfig();
                    }
                    break;
                case 1002:
                    handleConnectResult((String) msg.obj);
                    break;
                case 1003:
                    handleAdResult(msg);
                    break;
                case 2://开屏广告关闭
                case 1004:
                    requestUserInfo();
                    break;
                case 1005:
                    handleUserInfo((String) msg.obj);
                    break;
                case 1006:
                    initStatistics(msg);
                    break;
                case 1010:
                    // Opens registration with the current session. It is posted three seconds
                    // after user info when an end time exists but no phone number does.
                    Intent registerIntent = new Intent(MainActivity.this, UserRegisterActivity.class);
                    registerIntent.putExtra("apkType", apkType);
                    registerIntent.putExtra("channelType", channelType);
                    registerIntent.putExtra("JSESSIONID", preferencesManager.getAuthority());
                    startActivityForResult(registerIntent, 0);
                    break;
                case 1011:
                    // Opens a forced login page. It is posted when a phone number exists but the
                    // "is_login" preference is false.
                    Intent loginIntent = new Intent(MainActivity.this, UserLoginActivity.class);
                    loginIntent.putExtra("isForceLogin", true);
                    loginIntent.putExtra("apkType", apkType);
                    loginIntent.putExtra("channelType", channelType);
                    loginIntent.putExtra("JSESSIONID", preferencesManager.getAuthority());
                    startActivityForResult(loginIntent, 0);
                    break;
                case 1012:
                    // Opens the discount page with the market type, privilege text, background
                    // picture and user code that handleUserInfo saved in fields.
                    Intent discountIntent = new Intent(MainActivity.this, UserInfoBouncedActivity.class);
                    discountIntent.putExtra("market_type", market_type);
                    discountIntent.putExtra("privilege", privilege);
                    discountIntent.putExtra("bg_pic", bg_pic);
                    discountIntent.putExtra("uCode", uCode);
                    startActivity(discountIntent);
                    break;
                case 1013:
                    handleAuthorizeResult((String) msg.obj);
                    break;
                case 1014:
                    handlePaymentResult((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the startup chain runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        setContentView(R.layout.activity_main);
        mainLayout = findViewById(R.id.ll_main_activity);
        // This overwrites the "3jidi" default. A launch without the extra leaves channelType null.
        channelType = getIntent().getStringExtra("channelType");
        apkType = getIntent().getStringExtra("apkType");
        // For this channel an "spAuth" command carrying the package name and app version as JSON
        // is sent at once, apart from the request chain.
        if ("LT".equals(channelType)) {
            //鉴权
            IConnectManager.getInstance().invokeCMD("spAuth", JsonUtil.toJson(new ApkModel(getPackageName(), ScreenUtil.getAppVersionName(getApplicationContext()))));
        }
        isFree = getIntent().getBooleanExtra("isFree", false);
        packageName = getIntent().getStringExtra("packageName");
        fromType = getIntent().getStringExtra("fromType");
        // An empty or missing extra falls back to the default home route.
        if (TextUtils.isEmpty(fromType)) {
            fromType = "homeAct";
        }
        // Launches from the topic page on channels other than the excluded one save "ks_" under
        // "fromType".
        if ((TextUtils.equals("topcisPageAct", fromType)) && (!TextUtils.equals("FunTV", channelType))) {
            PreferenceHelper.put(MainActivity.this, "fromType", "ks_");
        }
        entityId = getIntent().getStringExtra("entityId");
        videoId = getIntent().getStringExtra("videoId");
        gradeId = getIntent().getStringExtra("gradeId");
        dangbeiAdAppkey = getIntent().getStringExtra("dangbei_ad_appkey");
        dangbeiAdAppsecret = getIntent().getStringExtra("dangbei_ad_appsecret");
        dangbeiUpdateAppkey = getIntent().getStringExtra("dangbei_update_appkey");
        // Launch parameters are saved under these keys before any request starts.
        PreferenceHelper.put(MainActivity.this, "channel_type", channelType);//渠道类型
        PreferenceHelper.put(MainActivity.this, "apk_type", apkType);//应用类型
        PreferenceHelper.put(MainActivity.this, "apk_type_all", apkType);
        PreferenceHelper.put(MainActivity.this, "isFree", isFree);//是否为免费应用
        PreferenceHelper.put(MainActivity.this, "packageName", packageName);//包名
        // Resets the stored payment error code to 100 on every launch.
        PreferenceHelper.put(MainActivity.this, "WXPayErrorCode", 100);
        gscGradeItemPos = getIntent().getIntExtra("gsc_grade_item_pos", -1);
        gscGradeItemNote = getIntent().getStringExtra("gsc_grade_item_note");
        channelAdvertBackToHome = getIntent().getBooleanExtra("is_channel_advert_page_to_home_back", false);

        // The substring test runs first, so any apk type containing "tbkt" maps to 2 before the
        // exact matches are tried. For example "qykt" gives 2, "gsc" gives 13, "sekp" gives 14,
        // and an unknown type gives 1.
        if ((apkType.contains("tbkt")) || ("qykt".equals(apkType))) {
            homeActivityType = 2;
        } else if ("pyd_v2".equals(apkType)) {
            homeActivityType = 4;
        } else if ("zhhkt".equals(apkType)) {
            homeActivityType = 5;
        } else if ("zskt_xc".equals(apkType)) {
            homeActivityType = 6;
        } else if ("xxyy_tbdc".equals(apkType)) {
            homeActivityType = 7;
        } else if ("jkmy".equals(apkType)) {
            homeActivityType = 8;
        } else if ("dsmm".equals(apkType)) {
            homeActivityType = 9;//袋鼠首页
        } else if ("v1_ott_gjb".equals(apkType)) {
            homeActivityType = 10;//国际班首页
        } else if ("dldj".equals(apkType)) {
            homeActivityType = 11;
        } else if ("yx_xj".equals(apkType)) {
            homeActivityType = 12;
        }else if ("gsc".equals(apkType)) {
            homeActivityType = 13;//古诗词首页
        }else if ("sekp".equals(apkType)) {
            homeActivityType = 14;//科普首页
        }else {
            homeActivityType = 1;
        }
        // The chosen type number is saved, and only the class chosen next is used here.
        PreferenceHelper.put(this, "new_home_activity", homeActivityType);

        // Type 7 maps to EnglishWord_Home_Activity and type 14 to ChildrenScienceHomeActivity.
        // Every other type, including the default, maps to Home_v2_Activity.
        if (homeActivityType == 1) {
            clazz = Home_v2_Activity.class;
        } else if (homeActivityType == 3) {
            clazz = Home_v2_Activity.class;
        } else if (homeActivityType == 4) {
            clazz = Home_v2_Activity.class;
        } else if (homeActivityType == 5) {
            if ("JMGO".equals(channelType)) {
                clazz = Home_v2_Activity.class;
            } else {
                clazz = Home_v2_Activity.class;
            }
        } else if (homeActivityType == 6) {
            clazz = Home_v2_Activity.class;
        } else if (homeActivityType == 7) {
            clazz = EnglishWord_Home_Activity.class;
        } else if (homeActivityType == 8) {
            clazz = Home_v2_Activity.class;
        } else if (homeActivityType == 9) {
            clazz = Home_v2_Activity.class;
        } else if (homeActivityType == 10) {
            clazz = Home_v2_Activity.class;
        } else if (homeActivityType == 11) {
            clazz = Home_v2_Activity.class;
        } else if (homeActivityType == 12) {
            clazz = Home_v2_Activity.class;
        }else if (homeActivityType == 13){
            clazz = Home_v2_Activity.class;
        }else if (homeActivityType == 14){
            clazz = ChildrenScienceHomeActivity.class;
        } else {
            clazz = Home_v2_Activity.class;
        }

        //获取设备标识
        uniqueStr = ChannelFlagChecker.getUniqueStr(this);
        //获取设备品牌
        deviceBrand = ScreenUtil.getDeviceBrand();
        //获取设备型号
        deviceModel = ScreenUtil.getDeviceModel();
        //获取Android系统版本号
        androidVersion = ScreenUtil.getAndroidVersion();
        //获取应用版本号
        appVersion = ScreenUtil.getAppVersionName(this);
        //获取CPU名称
        cpuName = ScreenUtil.getCpuName();

        // Logs the device and app details gathered above. The same values are sent with the server
        // config request.
        Log.i("TAG", "厂商：" + deviceBrand + "\n型号:" + deviceModel + "\nAndroid版本：" + androidVersion + "\n应用版本：" + appVersion + "\nCPU名称：" + cpuName);
        // Startup is a chain run through the handler. 1001 (session) leads to the server
        // config request, which gives 1002. That gives either 1003 (ad config) or 1005 (user
        // info), and 1005 then navigates. Statistics (1006) run alongside the chain and are not
        // part of it.
        checkNetwork();
        // Statistics config is requested in parallel with the network check. Its reply (1006) does
        // not affect navigation.
        requestStatConfig();
    }

    /**
     * 查询自定义服务器配置
     */
    private void requestServerConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends the device details gathered in onCreate. If the call throws, the trace
                    // is printed and no 1002 message is posted.
                    String json = ApiClient.getServerConfig(apkType, channelType, uniqueStr, deviceBrand, deviceModel, androidVersion, appVersion);
                    handler.obtainMessage(1002, json).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 查询渠道广告配置
     */
    private void requestAdConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the session authority, so it must run after the network check has produced
                // one.
                String json = ApiClient.getAdConfig(channelType, apkType, preferencesManager.getAuthority());
                handler.obtainMessage(1003, json).sendToTarget();
            }
        }).start();
    }

    /**
     * 请求渠道统计信息
     */
    private void requestStatConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Needs only the channel and apk type, so it can start at the same time as the
                // session check.
                String json = ApiClient.getStatConfig(channelType, apkType);
                handler.obtainMessage(1006, json).sendToTarget();
            }
        }).start();
    }

    /**
     * 检查时候联网
     */
    private void checkNetwork() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread. The result, possibly empty, is posted as code 1001.
                String session = taskUtils.authority();
                handler.obtainMessage(1001, session).sendToTarget();
            }
        }).start();
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Falls back to "v2" when handleConnectResult has not saved a value. An empty
                // stored value selects the plain user info call, and any other value selects the
                // dictionary call with device identifiers.
                String dicname = (String) PreferenceHelper.get(MainActivity.this, "dicname", "v2");
                String userJson;
                if (TextUtils.isEmpty(dicname)) {
                    userJson = ApiClient.getUserInfo(apkType, channelType, preferencesManager.getAuthority());
                } else {
                    userJson = ApiClient.getUserInfoWithDic(dicname, apkType, channelType, ChannelFlagChecker.getUniqueStr(MainActivity.this), ScreenUtil.getDeviceId(MainActivity.this), preferencesManager.getAuthority());
                }
                handler.obtainMessage(1005, userJson).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理渠道广告信息
     */
    private void handleAdResult(Message msg) {
        // The reply from getAdConfig as posted with code 1003.
        String adResult = (String) msg.obj;
        // An empty body or the literal text "null" has no ad to show, so the chain moves straight on
        // to the user info request.
        if ((TextUtils.isEmpty(adResult)) || (TextUtils.equals("null", adResult))) {
            requestUserInfo();
        } else {
            try {
                JSONObject adObject = new JSONObject(adResult);
                // getString throws when "showResult" is missing. The catch below then continues
                // with user info, so a malformed ad reply still reaches navigation.
                String showResult = adObject.getString("showResult");
                // When the ad is shown, the ad helper receives this handler, and the chain resumes
                // from the code 2 branch. Otherwise user info is requested at once.
                if ((TextUtils.equals("true", showResult)) && (adEnabled)) {
                    //展示广告
                    DangBeiAdvertUtils.init(handler, getApplication(), this, dangbeiAdAppkey, dangbeiAdAppsecret);
                } else {
                    requestUserInfo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                requestUserInfo();
            }
        }
    }

    /**
     * 处理用户信息
     */
    private void handleUserInfo(String json) {
        // Both start empty, so an empty reply still reaches the flag logic below with pEndTimeFlag
        // left at -1.
        String pEndTime = "";
        String uPhoneNum = "";
        if (!TextUtils.isEmpty(json)) {
            // Copies the user fields into activity fields. The discount page and the login flags
            // read them later.
            User user = (User) JsonUtils.changeToObject(json, User.class);
            uCode = user.getuCode();
            pEndTime = user.getpEndTime();
            uPhoneNum = user.getuPhoneNum();
            market_type = user.getMarket_type();
            privilege = user.getPrivilege();
            bg_pic = user.getBg_pic();
            PreferenceHelper.put(this, "uCode", uCode);
            PreferenceHelper.put(this, "phone", uPhoneNum);

            // "gjb_is_c" is written only for this apk type and only when a package name is
            // present. Otherwise any stored value is left unchanged.
            if (("v1_ott_gjb".equals(apkType)) && (!TextUtils.isEmpty(user.getpName()))) {
                if (user.getpName().contains("信息学")) {
                    //国际班c套餐
                    PreferenceHelper.put(this, "gjb_is_c", true);
                } else {
                    //国际班c套餐以外的套餐
                    PreferenceHelper.put(this, "gjb_is_c", false);
                }
            }

            if (!TextUtils.isEmpty(pEndTime)) {
                try {
                    //剩余天数
                    remainingDays = DateUtil.daysBetween(new Date(), DateUtil.parseDate(pEndTime));
                    if (remainingDays > 0) {
                        SkinManager.getInstance(getApplicationContext()).saveExpireState(apkType, false);
                    } else {
                        SkinManager.getInstance(getApplicationContext()).saveExpireState(apkType, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Written whenever a reply exists, even without an end time. In that case "days" stays
            // 0 and "end_time" is "".
            PreferenceHelper.put(MainActivity.this, "days", remainingDays);
            PreferenceHelper.put(MainActivity.this, "end_time", pEndTime);
        }
        // The start-complete line is logged before navigating, whatever the user info result was.
        printLog("-->启动完成");//发送启动完成指令
        // This channel goes through an authorization query before navigation. Without a user id
        // only a toast is shown and no activity is opened.
        if ("LT".equals(channelType)) {
            if (TextUtils.isEmpty(IConstant.USERID)) {//未登录
                Toast.makeText(MainActivity.this, getResources().getString(R.string.lt_init_result_code_error), Toast.LENGTH_SHORT).show();
            } else {
                requestPaymentStatus();
            }
        } else {
            navigateToHome();
        }

        // -1 means neither an end time nor a phone number. 0 means an end time with no phone
        // number. 1 means a phone number and logged in. 2 means a phone number and not logged in.
        // For example, an end time "x" with phone "" gives 0, so registration opens after three
        // seconds.
        int pEndTimeFlag = -1;
        if ((!TextUtils.isEmpty(pEndTime)) || (!TextUtils.isEmpty(uPhoneNum))) {
            if ((!TextUtils.isEmpty(pEndTime)) && (TextUtils.isEmpty(uPhoneNum))) {//有到期时间,没有手机号
                pEndTimeFlag = 0;
            } else if (!TextUtils.isEmpty(uPhoneNum)) {//有手机号
                boolean isLogin = (Boolean) PreferenceHelper.get(MainActivity.this, "is_login", false);
                if (!isLogin) {//未登录
                    pEndTimeFlag = 2;
                } else {//已登录
                    pEndTimeFlag = 1;
                }
            }
        }
        // These run after navigation has been started. Their delayed messages still reach this
        // handler three seconds later.
        launchLoginPage(pEndTimeFlag);
        showDiscountIfNeeded(pEndTimeFlag);
    }

    /**
     * 根据pEndTimeFlag打开不同的登录界面
     */
    private void launchLoginPage(int pEndTimeFlag) {
        // Only flags 0 and 2 schedule a page. -1 and 1 do nothing.
        switch (pEndTimeFlag) {
            case -1:
                break;
            case 0:
                //弹出注册界面
                if (!channelType.contains("LeTV")) {
                    // Posts 1010 after 3000 ms. Channel types containing the excluded marker never
                    // get the registration page.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.obtainMessage(1010).sendToTarget();
                        }
                    }, 3000);
                }
                break;
            case 1:
                break;
            case 2:
                //弹出登录界面
                if (!channelType.contains("LeTV")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.obtainMessage(1011).sendToTarget();
                        }
                    }, 3000);
                }
                break;
        }
    }

    /**
     * 用于存储优惠信息的SharedPreferences中的key
     * 取值为显示时的"年-月-日"的格式
     * showDiscountCurrentTime
     */
    private void showDiscountIfNeeded(int pEndTimeFlag) {
        // The discount is skipped for the "qykt" apk type and when user info gave no market type.
        if (!("qykt".equals(apkType)) && !(TextUtils.isEmpty(market_type))) {
            //如果当前日期和上次显示的优惠信息的日期不一致,则显示优惠
            today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
            boolean privacyAgreement = (Boolean) PreferenceHelper.get(MainActivity.this, "privacy_agreement", false);
            // Nothing is shown until the privacy agreement flag has been stored as true.
            if ((privacyAgreement) && (showDiscountPending)) {//已经弹出过隐私协议,并且还有待显示的优惠信息
                lastDiscountShownDate = (String) PreferenceHelper.get(MainActivity.this, "showDiscountCurrentTime", "");
                // A date equal to today means today's discount was already recorded, so the
                // pending flag is flipped and no page is posted.
                if (TextUtils.equals(today, lastDiscountShownDate)) {
                    showDiscountPending = !showDiscountPending;
                } else {
                    //三秒后弹出用户信息界面
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.obtainMessage(1012).sendToTarget();
                        }
                    }, 3000);
                }
            }
        }
    }

    //初始化统计信息
    private void initStatistics(Message msg) {
        // optString gives "" for missing keys. A reply that is not valid JSON is ignored and
        // statistics stay uninitialised.
        try {
            if (!TextUtils.isEmpty((String) msg.obj)) {
                JSONObject statJSON = new JSONObject((String) msg.obj);
                TencentStatUtils.init(this,statJSON.optString("statkey"),statJSON.optString("name"));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 处理网络请求结果
     */
    private void handleConnectResult(String connectResult) {
        // An empty reply takes the else branch: a toast with no retry, unlike the 1001 case.
        if (!TextUtils.isEmpty(connectResult)) {
            Log.i("TAG", "网络连接成功");
            try {
                JSONObject jsonObject = new JSONObject(connectResult);
                // getString throws if "date" or "dicname" is missing. The catch only prints, so
                // the chain stops here.
                String netTime = jsonObject.getString("date");
                long time;
                if (TextUtils.isEmpty(netTime)) {
                    time = System.currentTimeMillis();
                } else {
                    time = Long.parseLong(netTime);
                }
                // Saved before any branch, so requestUserInfo picks the right call even when it is
                // reached through the ad step.
                PreferenceHelper.put(MainActivity.this, "dicname", jsonObject.getString("dicname"));
                // With the check enabled, the dialog's only button finishes this activity and no
                // further request is made.
                if (expiryCheckEnabled && time > cutoffTime) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.dialog_hint)
                            .setMessage(R.string.permissions_hint)
                            .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    isRunning = false;
                                    finish();
                                }
                            })
                            .create()
                            .show();
                } else {
                    // Only package names containing "sytavik" go through the ad step first. Every
                    // other package asks for user info directly.
                    if (getPackageName().contains("sytavik")) {
                        //请求渠道广告内容
                        requestAdConfig();
                    } else {
                        //获取用户信息
                        requestUserInfo();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // An empty config reply makes the layout visible so the toast is shown over the page.
            Log.i("TAG", "网络连接失败");
            mainLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), R.string.connect_toast, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a payment request opens the chosen home activity and closes this one.
        // Other request codes are ignored.
        if (requestCode == com.priritro.sdk.config.RequestCode.requestPayment){
            startActivity(new Intent(getApplication(),clazz));
            finish();
        }
    }

    /**
     * 查询支付状态
     */
    private void requestPaymentStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //查询联通鉴权状态
                String json = PaymentApi.queryAuthStatus(apkType);
                handler.obtainMessage(1013, json).sendToTarget();
            }
        }).start();
    }

    /**
     * 检查联通鉴权结果,
     */
    private void handleAuthorizeResult(String jsonResult) {
        try {
            if (TextUtils.isEmpty(jsonResult)) {
                return;
            }
            // An empty reply, or one without "result", leaves authorizeResult at -1 and ends the
            // chain with no message.
            JSONObject jsonObject = new JSONObject(jsonResult);
            if (jsonObject.has("result")) {
                // optInt gives 0 when the value is not numeric, so such a reply follows the 0
                // path.
                authorizeResult = jsonObject.optInt("result");
                if ((authorizeResult == 13100001) || (authorizeResult == 0)) {//返回未鉴权或已鉴权
                    requestAuthorization();
                } else {//返回错误,提示
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.lt_authorize_result_code_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 鉴权
     */
    private void requestAuthorization() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts 1014. It runs only from handleAuthorizeResult, so authorizeResult is
                // already set when the reply is handled.
                String json = PaymentApi.authorize(PaymentApi.AUTH_TYPE, apkType, MainActivity.this, preferencesManager.getAuthority());
                handler.obtainMessage(1014, json).sendToTarget();
            }
        }).start();
    }

    /**
     * 鉴权结果处理
     */
    private void handlePaymentResult(String jsonResult) {
        try {
            if (TextUtils.isEmpty(jsonResult)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonResult);
            if (jsonObject.has("code")) {
                // Only the code "0000" continues to navigation. Any other code stops silently.
                if (TextUtils.equals("0000", jsonObject.optString("code"))) {//鉴权成功
                    navigateAfterAuthorize();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Opens one of three targets chosen by fromType and then finishes. The topic and player routes
     * set "pEndTime" at 15 days or fewer. The home route uses 1 day or fewer. For example,
     * remainingDays 10 sets it on the topic route but not on the home route.
     */
    private void navigateToHome() {
        if (TextUtils.equals("topcisPageAct", fromType)) {
            Intent takeGradeIntent = new Intent(MainActivity.this, EnglishSubjectCourseListActivity.class);
            takeGradeIntent.putExtra("start_activity_zt_id", entityId);
            takeGradeIntent.putExtra("start_activity_zt_string", "start_activity_zt_string");
            takeGradeIntent.putExtra("isShowAd", true);
            if (remainingDays <= 15) {
                takeGradeIntent.putExtra("pEndTime", true);
            }
            startActivity(takeGradeIntent);
            finish();
        } else if (TextUtils.equals("playerAct", fromType)) {
            Intent takeGradeIntent = new Intent(MainActivity.this, VideoAuthActivity.class);
            takeGradeIntent.putExtra("course_play_video_id", videoId);
            takeGradeIntent.putExtra("course_play_grade_id", gradeId);
            takeGradeIntent.putExtra("play_video_list_course", entityId);
            takeGradeIntent.putExtra("isShowAd", true);
            if (remainingDays <= 15) {
                takeGradeIntent.putExtra("pEndTime", true);
            }
            startActivity(takeGradeIntent);
            finish();
        } else {
            Intent takeGradeIntent = new Intent(MainActivity.this, clazz);
            takeGradeIntent.putExtra("isShowAd", true);
            takeGradeIntent.putExtra("dangbei_update_appkey", dangbeiUpdateAppkey);
            if (TextUtils.equals("homePageAct", fromType)) {
                takeGradeIntent.putExtra("fromType", fromType);
            }
            if (remainingDays <= 1) {
                takeGradeIntent.putExtra("pEndTime", true);
            }
            takeGradeIntent.putExtra("gsc_grade_item_note", gscGradeItemNote);
            takeGradeIntent.putExtra("gsc_grade_item_pos", gscGradeItemPos);
            takeGradeIntent.putExtra("is_channel_advert_page_to_home_back", channelAdvertBackToHome);
            startActivity(takeGradeIntent);
            finish();
        }
    }

    /**
     * Repeats the navigateToHome routes, but "pEndTime" comes from authorizeResult and not from
     * the day count: 0 gives false and 13100001 gives true.
     */
    private void navigateAfterAuthorize() {
        boolean pEndTimeFlag;
        // Any other result value shows the error toast and opens nothing.
        if ((authorizeResult == 13100001) || (authorizeResult == 0)) {
            if (authorizeResult == 0) {
                pEndTimeFlag = false;
            } else {
                pEndTimeFlag = true;
            }
        } else {
            //返回错误,提示
            Toast.makeText(MainActivity.this, getResources().getString(R.string.lt_authorize_result_code_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.equals("topcisPageAct", fromType)) {
            Intent takeGradeIntent = new Intent(MainActivity.this, EnglishSubjectCourseListActivity.class);
            takeGradeIntent.putExtra("start_activity_zt_id", entityId);
            takeGradeIntent.putExtra("start_activity_zt_string", "start_activity_zt_string");
            takeGradeIntent.putExtra("isShowAd", true);
            // Always set here, unlike navigateToHome, which adds the extra only below its
            // threshold.
            takeGradeIntent.putExtra("pEndTime", pEndTimeFlag);
            startActivity(takeGradeIntent);
            finish();
        } else if (TextUtils.equals("playerAct", fromType)) {
            Intent takeGradeIntent = new Intent(MainActivity.this, VideoAuthActivity.class);
            takeGradeIntent.putExtra("course_play_video_id", videoId);
            takeGradeIntent.putExtra("course_play_grade_id", gradeId);
            takeGradeIntent.putExtra("play_video_list_course", entityId);
            takeGradeIntent.putExtra("isShowAd", true);
            takeGradeIntent.putExtra("pEndTime", pEndTimeFlag);
            startActivity(takeGradeIntent);
            finish();
        } else {
            // Uses the same clazz chosen in onCreate, so apk type mapping applies on this route as
            // well.
            Intent takeGradeIntent = new Intent(MainActivity.this, clazz);
            takeGradeIntent.putExtra("isShowAd", true);
            takeGradeIntent.putExtra("dangbei_update_appkey", dangbeiUpdateAppkey);
            if (TextUtils.equals("homePageAct", fromType)) {
                takeGradeIntent.putExtra("fromType", fromType);
            }
            takeGradeIntent.putExtra("pEndTime", pEndTimeFlag);
            takeGradeIntent.putExtra("gsc_grade_item_note", gscGradeItemNote);
            takeGradeIntent.putExtra("gsc_grade_item_pos", gscGradeItemPos);
            takeGradeIntent.putExtra("is_channel_advert_page_to_home_back", channelAdvertBackToHome);
            startActivity(takeGradeIntent);
            finish();
        }
    }
}
