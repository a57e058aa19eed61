/*
 * Builds the home screen of a TV app store. It reads stored preferences and launch extras, chooses
 * widgets per package and per channel, then fetches the tab menu from a remote API on a background
 * thread and turns each returned Config into a focusable ImageView tab backed by a fragment in a
 * ViewPager. Worker threads never touch views: each posts its reply string to the handler under a
 * numeric code (10, 100, 200, 600 or 666), and the handler runs the matching parser on the main
 * thread. The tab views, the configs list and the defaultConfigs list share indexes, so the focus,
 * click, page and skin handlers all address a tab by the same position. A broadcast receiver,
 * registered in initViews and unregistered in onDestroy, applies skins, updates membership state
 * and refreshes the account fragment.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dangbei.update.O000000o_2;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentListPagerAdapter;
import com.priritro.appstore.activity.fragment.HomeFragment;
import com.priritro.appstore.activity.fragment.UserFragment;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.pojo.SkinEntity;
import com.priritro.appstore.pojo.UserMsgEntity;
import com.priritro.appstore.utils.AppManager;
import com.priritro.appstore.utils.ApkDownloader;
import com.priritro.appstore.utils.MenuItemHelper;
import com.priritro.appstore.utils.SkinManager;
import com.priritro.appstore.utils.ScreenUtil;
import com.priritro.payment.manager.broadcast.PaymentIntentRouter;
import com.priritro.sdk.api.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.priritro.appstore.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses members it does not declare (preferencesManager, dimenUtils, densityDpi, loadImage,
 * printLog and setScrollerDuration), which reach it through its superclass chain. Every remote
 * call passes preferencesManager.getAuthority(), the same value the fragments receive under the
 * JSESSIONID key.
 */
public class Home_v2_Activity extends BaseActivity {
    private ImageView homeBgImage;
    private RelativeLayout mainLayout;  //主布局
    private LinearLayout titleLayout;
    private ViewPager viewPager;
    private ImageView activityImage;    //logo/二维码图片
    private ImageView yysdImage;    //渠道图标
    private ImageView backButton;
    /**
     * Holds one fragment per tab in tab order, built in initViewPager. The ActionReceiver scans
     * this list by class to find the account fragment, so it must be filled before a type 3
     * broadcast is handled.
     */
    private List<Fragment> fragments;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Parsed tab list. Index i here is the same tab as menuItemViews[i] and ViewPager page i, and
     * every listener looks tabs up by that shared index. Skin changes overwrite its button image
     * URLs in place.
     */
    private List<Config> configs;   //标签配置
    /**
     * Second copy of each parsed tab that never receives skin URLs, so applySkin can put back the
     * server's own button images and background when the default skin returns.
     */
    private List<Config> defaultConfigs;    //默认配置
    private List<Config> resultConfigs; //接口返回配置
    /**
     * One Intent reused by notifyFocusChange for every focus broadcast; its action and isFocus
     * extra are overwritten each time rather than a new Intent being built.
     */
    private Intent intent;  //通知Activity是否获得焦点
    private boolean isFocus;
    private String apkType; //应用类型
    private String channelType;
    private String fromType;
    private String updateKey;
    private String dangbeiUpdateAppkey;
    private RelativeLayout updateInfoLayout;
    private Button updateButton;    //更新按钮
    private Button skipButton;  //跳过按钮
    private String updateIcon;  //下载地址
    private String updateDescription;   //更新说明
    /**
     * Read from the displayorder of the last element in the update reply and compared with
     * versionCode. A missing field reads as 0 and so never exceeds it.
     */
    private int updateDisplayOrder; //版本编号
    private int versionCode;    //当前版本编号
    private ProgressBar progressBar;   //进度条
    /**
     * Slot 0 is filled in showUpdateInfo and is then read by the update button and by handleBack
     * to stop a running download. It stays null until an update panel has been shown.
     */
    private ApkDownloader[] apkDownloaders = new ApkDownloader[1];
    private ScrollView updateScrollView;
    private TextView marqueeText;
    private boolean unusedFlag = false;
    /**
     * Days left on the membership, from the "days" preference. handleUserMsg shows the renewal
     * reminder at 30 days or fewer, and a channel test in initViews skips the grade and expiry
     * branches when the value is above 365.
     */
    private Integer remainingDays = 0;
    /**
     * True means the membership has ended. initViews overwrites this default from the "pEndTime"
     * extra, which itself defaults to false, and type 2 broadcasts change it later.
     */
    private boolean isPayEnded = true;
    private List<String> messages;

    private TextView updateTitleText;
    private TextView updateContentTitleText;
    private TextView updateContentText;
    private TextView updateVersionText;
    private String uCode;

    private int menuStyle = 0;
    private ImageView changeCodeImage;
    private ImageView educationButton;

    /**
     * -1 means no grade was passed. Values of 1 or more pick which tab gets focus after the pager
     * is built, and out-of-range values are reset to 0 so they behave like no grade.
     */
    private int gradeIndex = -1;
    private String gradePosition = "";
    private String apkTypeAll;  //用来获取具体的皮肤类型，因为apkType只是简单的XXTBKT。V3，V2之分
    private SkinEntity skinEntity;  //皮肤对象
    private String skinId;  //皮肤id
    /**
     * Null until buildMenu runs. buildMenu gives each view the id 2184 + index so that
     * focusMenuItem can map a view back to its index.
     */
    private ImageView[] menuItemViews;  //menu图片收集
    private boolean backToHome = false; //返回时是否直接关闭
    /**
     * Tab whose page is showing. MenuClickListener moves it, and MenuFocusListener restores its
     * current-state image when it loses focus.
     */
    private int selectedIndex = 0; //选中项索引
    /**
     * Last tab to gain focus, or -1 before any has. applySkin repaints this tab with its
     * current-state image after setting all tabs to their default images.
     */
    private int focusedIndex = -1; //获得焦点项索引
    private boolean visibility;
    private ActionReceiver policyReceiver;
    private ImageView xxtbMfzwImage;


    /**
     * Runs on the main thread and is where worker replies reach the views. Codes 10, 100, 200, 600
     * and 666 carry the reply string in obj and go to parseResultConfigs, handleAdResult,
     * handleMenuResult, handleUserMsg and handleUpdateResult. The ApkDownloader codes toggle the
     * update panel's progress bar and buttons.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json;
            switch (msg.what) {
                case 10:    //从接口获取退出配置信息
                    json = (String) msg.obj;
                    parseResultConfigs(json);
                    break;
                case 100:   //从接口获取广告资源
                    json = (String) msg.obj;
                    handleAdResult(json);
                    break;
                case 200:   //从接口获取标签配置信息
                    json = (String) msg.obj;
                    handleMenuResult(json);
                    break;
                case 600:
                    json = (String) msg.obj;
                    handleUserMsg(json);
                    break;
                case 666:
                    json = (String) msg.obj;
                    handleUpdateResult(json);
                    break;
                // progressBar, updateButton and skipButton are assigned only in showUpdateInfo,
                // the same method that hands this handler to the ApkDownloader. A download code
                // handled before that method runs would find them null.
                case ApkDownloader.DOWNLOAD_START:  //显示进度条
                    progressBar.setVisibility(View.VISIBLE);
                    updateButton.setVisibility(View.GONE);
                    skipButton.setVisibility(View.GONE);
                    progressBar.requestFocus();
                    break;
                case ApkDownloader.DOWNLOAD_NO_URL:  //更新按钮获取焦点
                    updateButton.requestFocus();
                    break;
                // Failure, stop and finish all restore the same state: progress bar hidden, both
                // buttons shown again, and focus on the update button so the remote can retry or
                // skip.
                case ApkDownloader.DOWNLOAD_FAIL:  //显示两个按钮
                    progressBar.setVisibility(View.GONE);
                    updateButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                    updateButton.requestFocus();
                    break;
                case ApkDownloader.DOWNLOAD_STOP:
                    progressBar.setVisibility(View.GONE);
                    updateButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                    updateButton.requestFocus();
                    break;
                case ApkDownloader.DOWNLOAD_FINISH:
                    progressBar.setVisibility(View.GONE);
                    updateButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                    updateButton.requestFocus();
                    break;
            }
        }
    };

    /**
     * setContentView must come before initViews, because initViews looks up every view by id.
     * Registering with AppManager lets the finishAllActivity call in handleBack close this screen
     * too. The messages list is created before loadUserMsg starts its thread, because
     * handleUserMsg appends to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_v2);
        AppManager.getInstance().addActivity(this);
        messages = new ArrayList<String>();
        initViews();
        loadUserMsg();
    }

    /**
     * Reads stored state first, then decides in order: per-package widgets, grade clamping, the
     * channel badge, the menu style, and finally whether the menu loads at once, after a remote
     * ad, or alongside the local promotion page. The receiver is registered first so skin and
     * membership broadcasts are caught from the start.
     */
    private void initViews() {
        policyReceiver = new ActionReceiver();
        PaymentIntentRouter.getInstance().registerReceiver(this, policyReceiver, "policy");
        defaultConfigs = new ArrayList<Config>();
        intent = new Intent();
        homeBgImage = findViewById(R.id.home_v2_bg);
        mainLayout = findViewById(R.id.ll_home_main_layout);
        titleLayout = findViewById(R.id.ll_home_activity_title);
        viewPager = findViewById(R.id.vp_home_course_viewpager);
        activityImage = findViewById(R.id.iv_home_activity_imageView);
        yysdImage = findViewById(R.id.iv_home_activity_yysd_img);
        xxtbMfzwImage = findViewById(R.id.iv_xxtb_mfzw);
        backButton = findViewById(R.id.imageview_back);
        marqueeText = findViewById(R.id.marqueeViewText);
        marqueeText.setSelected(true);
        changeCodeImage = findViewById(R.id.iv_change_code);
        educationButton = findViewById(R.id.iv_education_center);

        //皮肤类型
        apkTypeAll = (String) PreferenceHelper.get(this, "apk_type_all", "");
        //应用类型
        apkType = (String) PreferenceHelper.get(this, "apk_type", "");
        remainingDays = (Integer) PreferenceHelper.get(this, "days", 0);
        uCode = (String) PreferenceHelper.get(this, "uCode", "");
        channelType = (String) PreferenceHelper.get(this, "channel_type", "");
        // Entity id passed to checkUpdate; a channel value "abc" gives "is_update_abc".
        updateKey = "is_update_" + channelType;
        // ScreenUtil supplies the version code as a string, and Integer.valueOf throws
        // NumberFormatException if it is not a plain integer. The value is sent with every menu
        // request and compared with the update reply.
        versionCode = Integer.valueOf(ScreenUtil.getVersionCode(this));

        // skinId starts as the saved skin, and only type 1 broadcasts change it later. skinEntity
        // is read once here and used only while parsing the menu, so later skin changes go through
        // applySkin instead.
        skinId = SkinManager.getInstance(getApplicationContext()).getSkinId();
        skinEntity = SkinManager.getInstance(getApplicationContext()).getSkinEntity(skinId);

        if (getIntent() != null) {
            isPayEnded = getIntent().getBooleanExtra("pEndTime", false);
            dangbeiUpdateAppkey = getIntent().getStringExtra("dangbei_update_appkey");
            fromType = getIntent().getStringExtra("fromType");
            // A missing grade extra gives -1. It becomes the string "-1" and parses back to -1,
            // which leaves gradeIndex below 1.
            gradePosition = String.valueOf(getIntent().getIntExtra("gsc_grade_item_pos", -1));
            backToHome = getIntent().getBooleanExtra("is_channel_advert_page_to_home_back", false);
        }

        //记录会员是否过期
        if (getPackageName().endsWith("sytavik") || getPackageName().contains("sytavik.oppo")) {
            // The expiry state is stored per apkType, and only for the two sytavik package tests
            // above. A type 2 broadcast writes the same record when the day count changes.
            SkinManager.getInstance(getApplicationContext()).saveExpireState(apkType, isPayEnded);

            if ("LeTV".equals(channelType) && "sytavik".equals(apkType)) {
                // Only LeTV gets the change-code button, and only for the plain sytavik apk type.
                setupLetvChangeCode();
            }
            if ("3jidi_sharp".equals(channelType) && "sytavik".equals(apkType)) {
                // The update check runs only for 3jidi_sharp with sytavik. handleBack and
                // onWindowFocusChanged test the same pair before using the update panel.
                checkUpdate(updateKey);
            }
            // Within these packages, every channel except "LT" gets the education-center button.
            if (!"LT".equals(channelType)) {
                setupEducationCenter();
            }

        }

        if (getPackageName().contains("xxyw002")) {
            // The "xxyw002" package shows a free-view image and a back arrow that both just finish
            // this activity. It also replaces the title bar's layout params with a 150-height box
            // and its own margins.
            xxtbMfzwImage.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            // The two drawables swap on focus gain and loss, the same pattern the change-code and
            // education buttons follow with remote images.
            loadImage(xxtbMfzwImage, R.drawable.xxzw_mfzw_false);
            xxtbMfzwImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        loadImage(xxtbMfzwImage, R.drawable.xxzw_mfzw_true);
                    } else {
                        loadImage(xxtbMfzwImage, R.drawable.xxzw_mfzw_false);
                    }
                }
            });

            xxtbMfzwImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.h_150));
            layoutParams.addRule(RelativeLayout.START_OF);
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.w_120), (int) getResources().getDimension(R.dimen.h_10), 0, 0);
            titleLayout.setLayoutParams(layoutParams);
        }

        if (getPackageName().contains("sekp")) {
            // The "sekp" package gets the same back arrow and title offset as "xxyw002", but no
            // free-view image.
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.h_150));
            layoutParams.addRule(RelativeLayout.START_OF);
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.w_120), (int) getResources().getDimension(R.dimen.h_10), 0, 0);
            titleLayout.setLayoutParams(layoutParams);
        }

        //当前年级
        if (!TextUtils.isEmpty(gradePosition) && !"".equals(gradePosition)) {
            // Parses the grade extra; a launch with position 3 gives gradeIndex 3.
            this.gradeIndex = Integer.parseInt(gradePosition);
        }

        //年级超出范围时重置
        if (gradeIndex >= 1) {
            // Valid grade ranges per type: sytavik types 1–6, v3_xcg_tbkt 1–12, v3_cz_tbkt and
            // v3_gz_tbkt 1–3, qykt 1–13. Other types are not checked. A reset to 0 falls below 1,
            // so a sytavik launch with grade 7 takes the no-grade path in the menu decision below.
            if (apkType.contains("sytavik")) {
                if (gradeIndex >= 7) {
                    gradeIndex = 0;
                }
            } else if ("v3_xcg_tbkt".equals(apkType)) {
                if (gradeIndex >= 13) {
                    gradeIndex = 0;
                }
            } else if ("v3_cz_tbkt".equals(apkType) || "v3_gz_tbkt".equals(apkType)) {
                if (gradeIndex >= 4) {
                    gradeIndex = 0;
                }
            } else if ("qykt".equals(apkType)) {
                if (gradeIndex >= 14) {
                    gradeIndex = 0;
                }
            }

        }

        // Chooses a channel badge: one image for channels containing the first tested value,
        // another for an exact match on the second, and none otherwise.
        if (channelType.contains("XiaoMi")) {
            //小米渠道显示渠道图标
            yysdImage.setImageResource(R.drawable.xiaomi_yysd);
            yysdImage.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("DangBei_2", channelType)) {
            //当贝渠道显示渠道图标
            yysdImage.setImageResource(R.drawable.dangbei_yysd);
            yysdImage.setVisibility(View.VISIBLE);
        } else {
            yysdImage.setVisibility(View.GONE);
        }


        // O000000o_2 is constructed and configured only when the launch intent carries an app key
        // and the channel passes the contains test while matching none of the three excluded
        // values.
        if (!TextUtils.isEmpty(dangbeiUpdateAppkey) && channelType.contains("DangBei")
                && !channelType.equals("DangBei_YunOs")
                && !channelType.equals("DangBei_2_PPTV")
                && !channelType.equals("DangBei_2_samsumg")) {
            O000000o_2 mUpdate = new O000000o_2(this, "YOUR_DANGBEI_APP_KEY");
            mUpdate.setChannel("DangBei");
            mUpdate.O000O0OO(false);
            mUpdate.O00000Oo(true);
        }

        // 修改主界面
        if ("xx_zw".equals(apkType)) {
            // menuStyle is passed to MenuItemHelper.initMenuItem only for apk types whose tabs
            // buildMenu does not lay out itself: 1 for "xx_zw", 4 for "zk_yw", 0 otherwise.
            menuStyle = 1;
        } else if ("zk_yw".equals(apkType)) {
            menuStyle = 4;
        } else {
            menuStyle = 0;
        }
        // Chooses how the menu loads. A remainingDays of 400 on the tested channel, or any grade
        // of 1 or more, loads the menu at once. With no grade, an ended membership is routed by
        // apk type, and an active one loads at once.
        if (channelType.contains("XiaoMi") && remainingDays > 365) {
            loadHomeMenu();
        } else {
            if (gradeIndex >= 1) {
                loadHomeMenu();
            } else {
                // Expired users of sytavik, v3_xcg_tbkt and v4 types get the local promotion page.
                // Expired users of any other type first fetch a remote ad. Non-expired users go
                // straight to the menu.
                if (isPayEnded) {
                    // For these types the pop-up needs no server data, and the menu request starts
                    // right after it. Apk types containing "v4" qualify through contains, not an
                    // exact match.
                    if ("sytavik".equals(apkType) || "v3_xcg_tbkt".equals(apkType) || apkType.contains("v4")) {
                        //xxyw002和sekp不弹出活动页面
                        if (!getPackageName().contains("xxyw002") && !getPackageName().contains("sekp")) {
                            // This local intent shadows the field, so the focus-broadcast Intent
                            // is left untouched.
                            Intent intent = new Intent(this, ActivityActivityPop.class);
                            startActivity(intent);
                        }
                        loadHomeMenu();
                    } else {
                        loadMenuConfig();
                    }
                } else {
                    loadHomeMenu();
                }
            }
        }

    }

    /**
     * The change-code screen opens on focus, not on click: each time this button gains focus,
     * another ChangeCodeActivity_V2 is started.
     */
    private void setupLetvChangeCode() {
        changeCodeImage.setVisibility(View.VISIBLE);
        loadImage(changeCodeImage, "https://static.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_change_code_default_letv.png");
        changeCodeImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImage(changeCodeImage, "https://static.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_change_code_focus_letv.png");
                    openChangeCode();
                } else {
                    loadImage(changeCodeImage, "https://static.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_change_code_default_letv.png");
                }
            }
        });
    }

    private void openChangeCode() {
        Intent intent = new Intent(this, ChangeCodeActivity_V2.class);
        startActivity(intent);
    }

    /**
     * Shows the education button with remote default and focus images. A click opens
     * ProvidedClassroomActivity with the current apkType and channelType as extras.
     */
    private void setupEducationCenter() {
        educationButton.setVisibility(View.VISIBLE);
        loadImage(educationButton, "https://static.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_education_center_default.png");

        educationButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImage(educationButton, "https://static.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_education_center_focus.png");
                } else {
                    loadImage(educationButton, "https://static.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_education_center_default.png");
                }
            }
        });

        educationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassroom();
            }
        });

    }

    private void openClassroom() {
        Intent mIntent = new Intent(Home_v2_Activity.this, ProvidedClassroomActivity.class);
        mIntent.putExtra("apkType", apkType);
        mIntent.putExtra("channelType", channelType);
        startActivity(mIntent);
    }

    /**
     * 从远程接口获取广告配置
     */
    private void loadMenuConfig() {
        // Reached only for expired users of apk types outside the local promotion list. The reply
        // goes to handleAdResult as code 100, and that method then calls loadHomeMenu, so for
        // these users the menu request starts only after the ad reply is handled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each request thread keeps its own reply: the menu and message threads run at the
                // same time, and a shared field could hand one's reply to the other's message.
                String result = ApiClient.getAdApk(channelType, apkType, preferencesManager.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();

    }

    /**
     * 处理广告返回的信息
     *
     * @param json
     */
    private void handleAdResult(String json) {
        // The pop-up opens only when the reply has an "ottAdApk" object and the launch carried no
        // fromType. Empty replies and JSONExceptions skip the pop-up, but loadHomeMenu still runs,
        // so a failed ad fetch does not stop the menu from loading.
        String ad_pic = null;
        String button01_pic = null;
        String ad_video = null;
        boolean is_give = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("ottAdApk")) {
                    OttAdApkVO ottAdApkVO = JsonUtils.changeToObject(jsonObject.getString("ottAdApk"), OttAdApkVO.class);
                    ad_pic = ottAdApkVO.getAd_picture();
                    button01_pic = ottAdApkVO.getButton01_pic();
                    ad_video = ottAdApkVO.getAd_video();
                    if (TextUtils.isEmpty(fromType)) {
                        is_give = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (is_give) {
            Intent intent = new Intent(Home_v2_Activity.this, ActivityActivityPop.class);
            intent.putExtra("adPic", ad_pic);
            intent.putExtra("btnPic", button01_pic);
            intent.putExtra("adVieo", ad_video);
            intent.putExtra("uCode", uCode);
            startActivity(intent);
        }
        loadHomeMenu();
    }

    /**
     * 从远程接口获取标签配置
     */
    private void loadHomeMenu() {
        // Picks the menu entity. An apkType containing "v3" wins, so "v3_cz_tbkt" gives
        // V3_HOME_HEAD_MENU. "qykt" gets its own entity, and all other types, sytavik ones
        // included, use V2_OTT_HOME_HEAD_MENU. The reply returns as code 200 to handleMenuResult.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String entityName = "V2_OTT_HOME_HEAD_MENU";
                if (apkType.contains("v3")) {
                    entityName = "V3_HOME_HEAD_MENU";
                } else if ("qykt".equals(apkType)) {
                    entityName = "V2_OTT_QYKT_HEAD_MENU";
                }
                String result = ApiClient.getConfigs(entityName, apkType, channelType, null, null, versionCode, preferencesManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理标签返回的信息
     */
    private void handleMenuResult(String json) {
        // Turns the menu reply into configs and defaultConfigs, then calls buildMenu. An empty
        // string, the literal "null" or a JSONException each show the connect toast and build no
        // tabs.
        try {
            if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                JSONArray result = new JSONArray(json);
                configs = new ArrayList<Config>();
                String navigation = null;
                String index = null;
                // navigation and index hold the skin's tab-image prefix and background file for
                // this apk type. Other types, or a null skinEntity, leave both null, and both are
                // used only when isVipSkinTemplate returns true.
                if (skinEntity != null) {
                    if ("sytavik".equals(apkType)) {
                        navigation = skinEntity.getNavigation_xx();
                        index = skinEntity.getIndex_xx();
                    } else if ("v3_cz_tbkt".equals(apkType)) {
                        navigation = skinEntity.getNavigation_cz();
                        index = skinEntity.getIndex_cz();
                    } else if ("v3_gz_tbkt".equals(apkType)) {
                        navigation = skinEntity.getNavigation_gz();
                        index = skinEntity.getIndex_gz();
                    } else if ("v1_ott_gjb".equals(apkType)) {
                        navigation = skinEntity.getNavigation_gjb();
                        index = skinEntity.getIndex_gjb();
                    }
                }

                for (int i = 0; i < result.length(); i++) {
                    Config config = JsonUtils.changeToObject(result.getString(i), Config.class);
                    // The first tab's picture is saved as the background for pages opened from
                    // home. Under the VIP skin, the skin's own background is saved instead.
                    if (i == 0) {
                        if (isVipSkinTemplate()) {
                            PreferenceHelper.put(Home_v2_Activity.this, "home_to_course_backgroup", "https://static.example/upload/pics/ott_v2/skin/" + apkTypeAll + "/" + index);
                        } else {
                            PreferenceHelper.put(Home_v2_Activity.this, "home_to_course_backgroup", config.getPicture());
                        }
                    }

                    // Parsed again from the same element, so later skin edits to config never
                    // reach this copy.
                    Config defaultConfig = JsonUtils.changeToObject(result.getString(i), Config.class);
                    if (isVipSkinTemplate()) {
                        // buildSkinUrl takes a 1-based tab number and a state of 1 (default), 2
                        // (current) or 3 (focused). The first tab therefore gets files ending
                        // 11.png, 12.png and 13.png.
                        config.setBtn_default(buildSkinUrl(i + 1, 1, navigation));
                        config.setBtn_current(buildSkinUrl(i + 1, 2, navigation));
                        config.setBtn_focused(buildSkinUrl(i + 1, 3, navigation));

                        config.setPicture("https://static.example/upload/pics/ott_v2/skin/" + apkTypeAll + "/" + index);
                    }
                    configs.add(config);
                    // defaultConfigs is never cleared (buildMenu drops only the tabs it filters out),
                    // so a second successful menu response would add a second set after the first.
                    defaultConfigs.add(defaultConfig);
                }
                if (configs != null && configs.size() > 0) {
                    //更新标签界面
                    buildMenu(configs);
                }
            } else {
                Toast.makeText(Home_v2_Activity.this, R.string.connect_toast, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Home_v2_Activity.this, R.string.connect_toast, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 构建Menu标签
     */
    private void buildMenu(List<Config> configs) {
        // After filtering, sets the background and logo, saves the QR preference, and creates one
        // ImageView per remaining tab with its id, listeners and visibility. It adds them to
        // titleLayout and then calls initViewPager, which needs menuItemViews to be complete.
        if (configs != null && configs.size() > 0) {
            //移除不需要显示的标签
            if (apkType.contains("sytavik")) {
                // defaultConfigs loses the same entries, so applySkin's index i still names tab i.
                Iterator<Config> iterator = configs.iterator();
                // Both iterators advance one step per loop and remove together, which keeps
                // configs and defaultConfigs the same length and order. For every sytavik type the
                // "v2_menu_xxtb_xyz" tab is dropped, and tabs with an empty kind are also dropped
                // in the "xxyw002" and "sekp" packages.
                Iterator<Config> defaultIterator = defaultConfigs.iterator();
                while (iterator.hasNext()) {
                    Config item = iterator.next();
                    defaultIterator.next();
                    if ("v2_menu_xxtb_xyz".equals(item.getEntityId())) {
                        iterator.remove();
                        defaultIterator.remove();
                    }

                    if (TextUtils.isEmpty(item.getKind()) && getPackageName().contains("xxyw002")) {
                        iterator.remove();
                        defaultIterator.remove();
                    }

                    if (TextUtils.isEmpty(item.getKind()) && getPackageName().contains("sekp")) {
                        iterator.remove();
                        defaultIterator.remove();
                    }
                }
            }
            // The first remaining tab's picture becomes the home background when it has one.
            if (!TextUtils.isEmpty(configs.get(0).getPicture())) {
                //显示背景
                loadImage(homeBgImage, configs.get(0).getPicture());
            }
            if ("qykt".equals(apkType)) {
                activityImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_302), (int) getResources().getDimension(R.dimen.h_89));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.h_36), (int) getResources().getDimension(R.dimen.h_40), 0);
                activityImage.setLayoutParams(layoutParams);
                if (channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS") || "Hisense".equals(channelType)) {
                    loadImage(activityImage, "https://static.example/upload/pics/ott_v2/qykt/qy_logo_no_qr.png");
                } else {
                    // The third tab's linkrule is used as the logo image URL here and on the
                    // similar lines below, so these branches need at least three tabs after
                    // filtering.
                    loadImage(activityImage, configs.get(2).getLinkrule());
                }
            } else if (getPackageName().endsWith("sytavik") || getPackageName().contains("sytavik.oppo")) {
                if (channelType.contains("LeTV")) {

                    if ("sytavik".equals(apkType)) {
                        activityImage.setVisibility(View.GONE);
                    } else {
                        activityImage.setVisibility(View.VISIBLE);
                        loadImage(activityImage, "https://static.example/upload/pics/ott_v2/menu_bg/v2_xxtb/tbkt_logo_kf.png");
                    }
                } else if ("sytavik".equals(apkType)) {
                    activityImage.setVisibility(View.VISIBLE);
                    activityImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_120), (int) getResources().getDimension(R.dimen.h_71));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.h_22), (int) getResources().getDimension(R.dimen.w_30), 0);
                    activityImage.setLayoutParams(layoutParams);
                    loadImage(activityImage, "https://static.example/upload/pics/ott_v2/menu_bg/v2_xxtb/xxtb_home_logo_hdkt.png");
                } else if ("FunTV".equals(channelType) || channelType.contains("YunOS")) {
                    loadImage(activityImage, "https://static.example/upload/pics/ott_v2/menu_bg/v2_xxtb/tbkt_logo_kf.png");
                } else {
                    loadImage(activityImage, configs.get(2).getLinkrule());
                }
            } else {
                if (channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS")) {
                    loadImage(activityImage, "https://static.example/upload/pics/ott_v2/menu_bg/v2_xxtb/tbkt_logo_kf.png");
                } else {
                    loadImage(activityImage, configs.get(2).getLinkrule());
                }
            }

            // Saves under "3jidi_qr" an image from the same family as the logo: a fixed image on
            // the listed channels, otherwise the third tab's linkrule.
            if ((channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS") || "Hisense".equals(channelType))) {
                if ("qykt".equals(apkType)) {
                    PreferenceHelper.put(this, "3jidi_qr", "https://static.example/upload/pics/ott_v2/qykt/qy_logo_no_qr.png");
                } else {
                    PreferenceHelper.put(this, "3jidi_qr", "https://static.example/upload/pics/ott_v2/menu_bg/v2_xxtb/tbkt_logo_kf.png");
                }
            } else {
                PreferenceHelper.put(this, "3jidi_qr", configs.get(2).getLinkrule());
            }


            int length = configs.size();

            // Each LayoutParams object here is shared by every tab that receives it, so changing
            // one would change the layout of all those tabs. MenuFocusListener creates new objects
            // when it resizes a tab.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_100), (int) getResources().getDimension(R.dimen.h_45));
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.w_10), 0, 0, 0);

            RadioGroup.LayoutParams layoutParamsV3 = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_100), (int) getResources().getDimension(R.dimen.h_45));
            layoutParamsV3.setMargins((int) getResources().getDimension(R.dimen.w_10), 0, 0, 0);

            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_1000), (int) getResources().getDimension(R.dimen.h_150));
            titleLayoutParams.setMargins((int) getResources().getDimension(R.dimen.w_40), 0, 0, 0);

            RadioGroup.LayoutParams layoutParamsMine = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_70), (int) getResources().getDimension(R.dimen.h_65));
            layoutParamsMine.setMargins((int) getResources().getDimension(R.dimen.w_10), 0, 0, 0);

            RadioGroup.LayoutParams layoutParamsMenu = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_66), (int) getResources().getDimension(R.dimen.h_40));
            layoutParamsMenu.setMargins((int) getResources().getDimension(R.dimen.w_10), (int) getResources().getDimension(R.dimen.h_6), 0, 0);

            // Sets qykt tab visibility. Tabs marked "all" always show. The first "parent" tab is
            // hidden and its kind remembered; after it, tabs with that kind and other "parent"
            // tabs show and the rest hide. Example: all, parent(A), A, parent(B), B shows all, A
            // and parent(B), and hides parent(A) and B. Non-"all" tabs before the first parent
            // keep their inflated visibility.
            boolean gradeFlag = true;   //尚未遇到第一个年级父标签
            String kind = "";
            menuItemViews = new ImageView[configs.size()];
            for (int i = 0; i < length; i++) {
                Config config = configs.get(i);
                //将图片加入集合
                menuItemViews[i] = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_home_title_imageview, null);

                // Tabs without a default image get a selector background, wrap-content size and
                // 10-pixel margins and padding instead of remote images.
                if (!TextUtils.isEmpty(config.getBtn_default())) {
                    loadImage(menuItemViews[i], configs.get(i).getBtn_default());
                    if (apkType.contains("sytavik")) {
                        menuItemViews[i].setLayoutParams(layoutParams);
                    } else if (apkType.startsWith("v3")) {
                        menuItemViews[i].setLayoutParams(layoutParamsV3);
                    } else if ("qykt".equals(apkType)) {
                        titleLayout.setLayoutParams(titleLayoutParams);
                        if ("parent".equals(configs.get(i).getEntityteacher()) || "all".equals(configs.get(i).getEntityteacher())) {
                            menuItemViews[i].setLayoutParams(layoutParamsMine);
                        } else {
                            menuItemViews[i].setLayoutParams(layoutParamsMenu);
                        }
                        if ("all".equals(configs.get(i).getEntityteacher())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (gradeFlag) {
                            if ("parent".equals(configs.get(i).getEntityteacher())) {
                                //第一个父标签不可见
                                kind = configs.get(i).getKind();
                                menuItemViews[i].setVisibility(View.GONE);
                                gradeFlag = false;
                            }
                        } else if (kind.equals(configs.get(i).getKind())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if ("parent".equals(configs.get(i).getEntityteacher())
                                ) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else {
                            menuItemViews[i].setVisibility(View.GONE);
                        }
                    } else {
                        //调用方法，选择显示方式
                        MenuItemHelper.getInstance(this).setConfig(config);
                        //初始化控件
                        MenuItemHelper.getInstance(this).initMenuItem(menuItemViews[i], titleLayout, i, menuStyle);
                    }

                } else {
                    menuItemViews[i].setBackgroundResource(R.drawable.tbcomposition_tree_selector);
                    RadioGroup.LayoutParams llparams = new RadioGroup.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llparams.setMargins(10, 0, 10, 0);
                    menuItemViews[i].setLayoutParams(llparams);
                    menuItemViews[i].setPadding(10, 0, 10, 0);
                }

                // Ids start at 2184, so tab 3 gets 2187, and focusMenuItem finds a tab by this id.
                // Pointing next-focus-up at the tab itself keeps the up key on the tab row.
                menuItemViews[i].setId(2184 + i);
                menuItemViews[i].setNextFocusUpId(2184 + i);

                //设置焦点监听
                menuItemViews[i].setOnFocusChangeListener(new MenuFocusListener(i));
                //设置点击监听
                menuItemViews[i].setOnClickListener(new MenuClickListener(i));
                titleLayout.addView(menuItemViews[i]);
            }

            // Resets the "isAddExperience" preference to 0 each time the menu is built.
            PreferenceHelper.put(this, "isAddExperience", 0);
            initViewPager();
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Builds one fragment per tab in tab order, so page i always shows configs[i]. Tabs with
        // an empty kind get a UserFragment whose variant depends on package and apkType; only the
        // first variant passes isAuth, and each points the down key at a different control. The
        // kind.equals tests below run only for non-empty kinds, because the three empty-kind
        // branches together cover every package case.
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < configs.size(); i++) {
            if (TextUtils.isEmpty(configs.get(i).getKind()) && !getPackageName().endsWith("sytavik") && !getPackageName().contains("sytavik.oppo") && apkType.contains("sytavik")) {
                UserFragment fragment = new UserFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putBoolean("isAuth", isPayEnded);
                bundle.putString("JSESSIONID", preferencesManager.getAuthority());
                bundle.putBoolean("isFocus", true);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                menuItemViews[i].setNextFocusDownId(R.id.btn_user_fragment_account);
            } else if (TextUtils.isEmpty(configs.get(i).getKind()) && !getPackageName().endsWith("sytavik") && !getPackageName().contains("sytavik.oppo")) {
                UserFragment fragment = new UserFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("JSESSIONID", preferencesManager.getAuthority());
                bundle.putBoolean("isFocus", true);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                menuItemViews[i].setNextFocusDownId(R.id.iv_user_fragment_1);
            } else if (TextUtils.isEmpty(configs.get(i).getKind()) && (getPackageName().endsWith("sytavik") || getPackageName().contains("sytavik.oppo"))) {
                UserFragment fragment = new UserFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("JSESSIONID", preferencesManager.getAuthority());
                bundle.putBoolean("isFocus", true);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                menuItemViews[i].setNextFocusDownId(R.id.btn_user_fragment_new_v3_account);
            } else if (configs.get(i).getKind().equals("module_v2_tiyan")) {
                //体验课程
                HomeFragment experienceFragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putSerializable("config", configs.get(i));
                experienceFragment.setArguments(bundle);
                fragments.add(experienceFragment);
                menuItemViews[i].setNextFocusDownId(R.id.gv_experience_fragement_gridview);
            } else if (configs.get(i).getKind().equals("v2_menu_xxtb_turn")) {
                HomeFragment turnFragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("JSESSIONID", preferencesManager.getAuthority());
                bundle.putSerializable("config", configs.get(i));
                turnFragment.setArguments(bundle);
                fragments.add(turnFragment);
            } else if ("v2_menu_xxtb_msyk".equals(configs.get(i).getEntityId()) || "menu_free".equals(configs.get(i).getEntityId())) {
                HomeFragment scrollFragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("JSESSIONID", preferencesManager.getAuthority());
                bundle.putSerializable("config", configs.get(i));
                scrollFragment.setArguments(bundle);
                fragments.add(scrollFragment);
                menuItemViews[i].setNextFocusDownId(R.id.image_scroll);
            } else if ("v2_menu_xxtb_xhfd".equals(configs.get(i).getEntityId())) {
                HomeFragment xhfdFragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("JSESSIONID", preferencesManager.getAuthority());
                bundle.putSerializable("config", configs.get(i));
                xhfdFragment.setArguments(bundle);
                fragments.add(xhfdFragment);
                menuItemViews[i].setNextFocusDownId(R.id.student_button);
            } else if ("menu_xxtb00".equals(configs.get(i).getEntityId())) {
                HomeFragment menuXxtb00Fragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putSerializable("config", configs.get(i));
                menuXxtb00Fragment.setArguments(bundle);
                fragments.add(menuXxtb00Fragment);
            } else if ("v2_menu_xxtb_xbms".equals(configs.get(i).getEntityId())) {
                HomeFragment menuXbmsFragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putSerializable("config", configs.get(i));
                menuXbmsFragment.setArguments(bundle);
                fragments.add(menuXbmsFragment);
            } else {
                //其他标签加载页内容
                HomeFragment menuConfigFragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putSerializable("config", configs.get(i));
                menuConfigFragment.setArguments(bundle);
                fragments.add(menuConfigFragment);
            }
        }
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // 设置页面切换事件监听
        viewPager.addOnPageChangeListener(new PageChangeListener());
        //设置预加载
        if ("qykt".equals(apkType)) {
            // qykt keeps five pages on each side alive; other types keep every page, so none is
            // rebuilt when switching tabs.
            viewPager.setOffscreenPageLimit(5);
        } else {
            viewPager.setOffscreenPageLimit(fragments.size());
        }
        //设置切换时间
        setScrollerDuration(viewPager, 1000);


        // Sets the first focus from the launch grade. For v3_xcg_tbkt, grades 1–6 hide the
        // "parent_xx" tab, show "parent_cgz" and hide the other "grade_cgz" tabs, then focus tab
        // gradeIndex; grades 7 and up do the reverse. Either way focus then moves on to tab
        // gradeIndex + 1, so grade 3 ends on tab 4.
        if (gradeIndex >= 1) {
            if ("v3_xcg_tbkt".equals(apkType)) {
                if (gradeIndex <= 6) {
                    for (int i = 0; i < configs.size(); i++) {
                        if (TextUtils.equals("parent_xx", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        } else if (TextUtils.equals("parent_cgz", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (!TextUtils.equals("parent_cgz", configs.get(i).getLinkrule()) && TextUtils.equals("grade_cgz", configs.get(i).getKind())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        }
                    }
                    menuItemViews[gradeIndex].requestFocus();
                    focusMenuItem(menuItemViews[gradeIndex]);
                } else if (gradeIndex >= 7) {
                    for (int i = 0; i < configs.size(); i++) {
                        if (TextUtils.equals("parent_xx", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_cgz", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        } else if (!TextUtils.equals("parent_xx", configs.get(i).getLinkrule()) && TextUtils.equals("grade_xx", configs.get(i).getKind())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        }
                    }
                }
                menuItemViews[gradeIndex + 1].requestFocus();
                focusMenuItem(menuItemViews[gradeIndex + 1]);
            } else if ("qykt".equals(apkType)) {
                // qykt maps grades to tabs with different offsets: grades 1–7 focus gradeIndex - 1
                // (grade 5 gives tab 4), 9–10 focus gradeIndex, and 11–13 focus gradeIndex + 1
                // (grade 12 gives tab 13). Grade 8 matches none of these branches, so no tab is
                // focused here. Each branch shows the "all" tabs, hides one section parent, shows
                // the other two parents and hides those two sections' grade tabs.
                if (gradeIndex <= 7) {
                    for (int i = 0; i < configs.size(); i++) {
                        if (TextUtils.equals("all", configs.get(i).getEntityteacher())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_xx", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        } else if (TextUtils.equals("parent_cz", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_gz", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (!TextUtils.equals("parent_cz", configs.get(i).getLinkrule()) && TextUtils.equals("grade_cz", configs.get(i).getKind())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        } else if (!TextUtils.equals("parent_gz", configs.get(i).getLinkrule()) && TextUtils.equals("grade_gz", configs.get(i).getKind())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        }
                    }
                    menuItemViews[gradeIndex - 1].requestFocus();
                    focusMenuItem(menuItemViews[gradeIndex - 1]);
                } else if (gradeIndex > 8 && gradeIndex <= 10) {
                    for (int i = 0; i < configs.size(); i++) {
                        if (TextUtils.equals("all", configs.get(i).getEntityteacher())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_xx", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_cz", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        } else if (TextUtils.equals("parent_gz", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (!TextUtils.equals("parent_gz", configs.get(i).getLinkrule()) && TextUtils.equals("grade_gz", configs.get(i).getKind())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        } else if (!TextUtils.equals("parent_xx", configs.get(i).getLinkrule()) && TextUtils.equals("grade_xx", configs.get(i).getKind())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        }
                    }
                    menuItemViews[gradeIndex].requestFocus();
                    focusMenuItem(menuItemViews[gradeIndex]);
                } else if (gradeIndex >= 11 && gradeIndex <= 13) {
                    for (int i = 0; i < configs.size(); i++) {
                        if (TextUtils.equals("all", configs.get(i).getEntityteacher())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_xx", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_cz", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_gz", configs.get(i).getLinkrule())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        } else if (!TextUtils.equals("parent_cz", configs.get(i).getLinkrule()) && TextUtils.equals("grade_cz", configs.get(i).getKind())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        } else if (!TextUtils.equals("parent_xx", configs.get(i).getLinkrule()) && TextUtils.equals("grade_xx", configs.get(i).getKind())) {
                            menuItemViews[i].setVisibility(View.GONE);
                        }
                    }
                    menuItemViews[gradeIndex + 1].requestFocus();
                    focusMenuItem(menuItemViews[gradeIndex + 1]);
                }
            } else {
                // Other types focus tab gradeIndex - 1, so grade 2 selects the second tab.
                menuItemViews[gradeIndex - 1].requestFocus();
                focusMenuItem(menuItemViews[gradeIndex - 1]);
            }
        } else {
            // Without a grade, the first tab is selected, focused and shown with its focused
            // image.
            selectedIndex = 0;
            menuItemViews[0].requestFocus();
            focusMenuItem(menuItemViews[0]);
            loadImage(menuItemViews[0], configs.get(0).getBtn_focused());


        }
        printLog("-->数据加载结束");

    }


    /**
     * 处理焦点事件
     *
     * @param view
     */
    private void focusMenuItem(ImageView view) {
        // Finds the tab whose id matches view. For v3_xcg_tbkt and qykt it expands a "parent" tab
        // into its children, then it focuses tab choosePosition and switches the pager to it. For
        // a non-parent tab choosePosition is the tab's own index; for a parent it is the next
        // index. If no id matches, nothing happens.
        Integer choosePosition = 0;
        for (int position = 0; position < menuItemViews.length; position++) {
            if (menuItemViews[position].getId() == view.getId()) {
                choosePosition = position;

                if ("v3_xcg_tbkt".equals(apkType)) {
                    if ("parent".equals(configs.get(position).getEntityteacher())) {
                        String entityteacher = configs.get(position).getRecommendId();
                        // titleLayout is emptied and every tab is re-added in index order, because
                        // addView rejects a view that already has a parent. Tabs that stay visible
                        // are those whose entityteacher equals the parent's recommendId, those
                        // with none, and the other parents.
                        titleLayout.removeAllViews();
                        for (int i = 0; i < menuItemViews.length; i++) {
                            if (position == i) {
                                menuItemViews[i].setVisibility(View.GONE);
                                // choosePosition already equals position at this point, so this makes
                                // it position + 1, the item right after the hidden parent.
                                choosePosition++;
                            } else if (entityteacher.equals(configs.get(i).getEntityteacher())) {
                                menuItemViews[i].setVisibility(View.VISIBLE);
                            } else if (TextUtils.isEmpty(configs.get(i).getEntityteacher())) {
                                menuItemViews[i].setVisibility(View.VISIBLE);
                            } else if (configs.get(i).getEntityteacher().equals("parent")) {
                                menuItemViews[i].setVisibility(View.VISIBLE);
                            } else {
                                menuItemViews[i].setVisibility(View.GONE);
                            }
                            titleLayout.addView(menuItemViews[i]);
                        }
                    }
                } else if ("qykt".equals(apkType)) {
                    if ("parent".equals(configs.get(position).getEntityteacher())) {
                        // Same rebuild for qykt, but children are matched by kind, and tabs with
                        // an empty entitygrade stay visible.
                        titleLayout.removeAllViews();
                        String kind = configs.get(position).getKind();
                        for (int i = 0; i < menuItemViews.length; i++) {
                            if (position == i) {
                                menuItemViews[i].setVisibility(View.GONE);
                                // A parent at index 4 therefore sends focus and the pager to index
                                // 5.
                                choosePosition = i + 1;
                            } else if (TextUtils.equals(configs.get(i).getKind(), kind)) {
                                menuItemViews[i].setVisibility(View.VISIBLE);
                            } else if ("parent".equals(configs.get(i).getEntityteacher())) {
                                menuItemViews[i].setVisibility(View.VISIBLE);
                            } else if (TextUtils.isEmpty(configs.get(i).getEntitygrade())) {
                                menuItemViews[i].setVisibility(View.VISIBLE);
                            } else {
                                menuItemViews[i].setVisibility(View.GONE);
                            }
                            titleLayout.addView(menuItemViews[i]);
                        }
                    }
                }

                // The marquee is visible only on the "module_v2" tab of sytavik. On every other tab
                // it stays INVISIBLE, keeping its layout space.
                if ("module_v2".equals(configs.get(position).getKind()) && "sytavik".equals(apkType)) {
                    marqueeText.setVisibility(View.VISIBLE);
                } else {
                    marqueeText.setVisibility(View.INVISIBLE);
                }

                // setCurrentItem can fire onPageSelected, which for non-qykt types performs a
                // click on that tab; MenuClickListener then returns early when the tab is already
                // selectedIndex.
                menuItemViews[choosePosition].requestFocus();
                viewPager.setCurrentItem(choosePosition);
            }
        }
    }

    /**
     * 获取当贝退出配置
     */

    private void quitDangbei() {
        // Requests the exit configuration with the fixed arguments "1" and "4"; the reply returns
        // as code 10 to parseResultConfigs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String versionName = ScreenUtil.getVersionCode(Home_v2_Activity.this);   //当前版本号
                String result = ApiClient.getConfigs("V2_OTT_QUIT_DANGBEI", apkType, channelType, "1", "4", Integer.parseInt(versionName), preferencesManager.getAuthority());
                handler.obtainMessage(10, result).sendToTarget();
            }
        }).start();

    }

    /**
     * 解析远程接口传回的数据
     *
     * @param jsonResult
     */
    private void parseResultConfigs(String jsonResult) {
        // Expects an object whose "result" array holds one Config per element. Any exception, such
        // as a missing "result" key, is printed and swallowed, leaving resultConfigs empty or
        // partly filled.
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                resultConfigs = new ArrayList<Config>();
                JSONObject allJsonObject = new JSONObject(jsonResult);
                JSONArray jsonArray = allJsonObject.getJSONArray("result");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Config config = JsonUtils.changeToObject(jsonArray.optString(i), Config.class);
                        resultConfigs.add(config);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重写物理返回键
     */
    @Override
    public void onBackPressed() {
        // The "xxyw002" and "sekp" packages just close this screen; the others go through the exit
        // flow in handleBack.
        if (getPackageName().contains("xxyw002") || getPackageName().contains("sekp")) {
            finish();
        } else {
            handleBack();
        }

    }

    /**
     * 处理子页面返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 belongs to FinishNewActivity, started from handleBack; an OK result
        // finishes this screen and ends the whole process with System.exit(1). An OK result with
        // code 0 returns focus to the last tab.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            menuItemViews[menuItemViews.length - 1].requestFocus();
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
            System.exit(1);
        }

    }


    /**
     * 检查服务器是否有更新
     *
     * @param entityId
     */
    private void checkUpdate(final String entityId) {
        // Fetches the update entry for entityId on a worker thread; the reply goes to
        // handleUpdateResult as code 666.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getUpdateInfo(entityId);
                handler.obtainMessage(666, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 展示更新信息（仅3jidi_sharp渠道有效）
     *
     * @param json
     */
    private void handleUpdateResult(String json) {
        // Reads icon, displayorder and description from every element in turn, so only the last
        // element's values remain. The panel appears only when that displayorder is strictly
        // greater than versionCode: 12 against 11 shows it, 11 against 11 does not.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    updateIcon = jsonObject.optString("icon");
                    updateDisplayOrder = jsonObject.optInt("displayorder");
                    updateDescription = jsonObject.optString("description");
                }
                // 服务器版本号大于当前版本号时显示更新信息
                if (updateDisplayOrder > versionCode) {

                    showUpdateInfo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示更新信息
     */
    private void showUpdateInfo() {
        // Splits the description on '#', so "A#B" gives content "A" and version "B"; with no '#'
        // the version line shows nothing after its label. Literal backslash-n sequences become
        // line breaks. The panel views are looked up only here, which is why handleBack and
        // onWindowFocusChanged treat a null updateInfoLayout as no panel shown.
        String updateContent = "";
        String updateVersion = "";
        String[] descriptionSplit = updateDescription.split("[#]");
        if (descriptionSplit.length >= 1) {
            updateContent = descriptionSplit[0];
        }
        if (descriptionSplit.length >= 2) {
            updateVersion = descriptionSplit[1];
        }
        apkDownloaders[0] = new ApkDownloader(this, handler);
        updateInfoLayout = findViewById(R.id.app_update_info_layout);
        updateInfoLayout.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.pb_apk_download);
        updateScrollView = findViewById(R.id.sv_app_update_info_view);
        updateTitleText = findViewById(R.id.tv_app_update_info_title);
        updateContentTitleText = findViewById(R.id.tv_app_update_info_content_title);
        updateContentText = findViewById(R.id.tv_app_update_info_content);
        updateVersionText = findViewById(R.id.tv_app_update_info_version);

        updateButton = findViewById(R.id.btn_app_update_info_update);
        skipButton = findViewById(R.id.btn_app_update_info_skip);

        updateTitleText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_30));
        updateContentTitleText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_22));
        updateContentText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_22));
        updateVersionText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_22));

        updateButton.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_22));
        skipButton.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_22));

        // Each focus target points back to its own view, so the remote cannot move focus out of
        // the panel; pressing down from the text goes to the update button.
        updateScrollView.setNextFocusUpId(R.id.sv_app_update_info_view);
        updateScrollView.setNextFocusLeftId(R.id.sv_app_update_info_view);
        updateScrollView.setNextFocusRightId(R.id.sv_app_update_info_view);
        updateScrollView.setNextFocusDownId(R.id.btn_app_update_info_update);

        updateButton.setNextFocusLeftId(R.id.btn_app_update_info_update);
        skipButton.setNextFocusRightId(R.id.btn_app_update_info_skip);

        updateContentText.setText(updateContent.replace("\\n", "\n"));
        updateVersionText.setText("版本号:" + updateVersion);
        // The update button downloads from updateIcon, the reply's icon field, for this package;
        // the skip button only hides the panel.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apkDownloaders[0].download(updateIcon, getPackageName(), 0);
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateInfoLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window regains focus while the update panel and its update button are showing,
        // focus goes back to that button instead of staying on a menu tab.
        if (hasFocus) {
            // 更新信息显示时让更新按钮获取焦点
            if ("3jidi_sharp".equals(channelType) && "sytavik".equals(apkType)) {
                if (updateInfoLayout != null) {
                    if (updateInfoLayout.getVisibility() == View.VISIBLE && updateButton != null && updateButton.getVisibility() == View.VISIBLE) {
                        updateButton.requestFocus();
                    }
                } else {
                    super.onWindowFocusChanged(hasFocus);
                }
            } else {
                super.onWindowFocusChanged(hasFocus);
            }

        }
    }


    /**
     * 处理是否使用皮肤
     */
    private void applySkin() {
        // A skin broadcast that arrives before the menu is built has no tabs to change.
        if (menuItemViews == null) {
            return;
        }
        // Handles two cases. No skin, or the apk's own skin, restores each tab from
        // defaultConfigs; any other skin id rebuilds the tab URLs from the matching SkinManager
        // entry. In both cases configs is updated too, so the focus and click listeners use the
        // new images.
        if (TextUtils.isEmpty(skinId) || skinId.equals(apkTypeAll)) {
            //非定制皮肤，进行还原操作
            for (int i = 0; i < configs.size(); i++) {
                // Only the first tab carries the home background, as in handleMenuResult.
                if (i == 0) {
                    PreferenceHelper.put(this, "home_to_course_backgroup", defaultConfigs.get(i).getPicture());
                    loadImage(homeBgImage, defaultConfigs.get(i).getPicture());
                }
                loadImage(menuItemViews[i], defaultConfigs.get(i).getBtn_default());
                configs.get(i).setBtn_default(defaultConfigs.get(i).getBtn_default());
                configs.get(i).setBtn_current(defaultConfigs.get(i).getBtn_current());
                configs.get(i).setBtn_focused(defaultConfigs.get(i).getBtn_focused());
            }
            //焦点项显示选中图片
            if (focusedIndex >= 0) {
                loadImage(menuItemViews[focusedIndex], configs.get(focusedIndex).getBtn_current());
            }
        } else {
            //定制皮肤，替换标签图片与背景
            List<SkinEntity> skinEntityList = SkinManager.getInstance(getApplicationContext()).getSkinList();
            // The last list entry whose id equals skinId sets navigation and index. If none
            // matches, both stay empty and the URLs are built from empty parts.
            int j = skinEntityList.size();
            String navigation = "";
            String index = "";
            for (int i = 0; i < j; i++) {
                if (!skinId.equals(skinEntityList.get(i).getId())) {
                    continue;
                }
                if ("sytavik".equals(apkType)) {
                    navigation = skinEntityList.get(i).getNavigation_xx();
                    index = skinEntityList.get(i).getIndex_xx();
                } else if ("v3_cz_tbkt".equals(apkType)) {
                    navigation = skinEntityList.get(i).getNavigation_cz();
                    index = skinEntityList.get(i).getIndex_cz();
                } else if ("v3_gz_tbkt".equals(apkType)) {
                    navigation = skinEntityList.get(i).getNavigation_gz();
                    index = skinEntityList.get(i).getIndex_gz();
                } else if ("v1_ott_gjb".equals(apkType)) {
                    navigation = skinEntityList.get(i).getNavigation_gjb();
                    index = skinEntityList.get(i).getIndex_gjb();
                }
            }
            // Uses the same 1-based numbering as handleMenuResult: tab i gets buildSkinUrl(i + 1,
            // state).
            for (int i = 0; i < configs.size(); i++) {
                loadImage(menuItemViews[i], buildSkinUrl(i + 1, 1, navigation));
                configs.get(i).setBtn_default(buildSkinUrl(i + 1, 1, navigation));
                configs.get(i).setBtn_current(buildSkinUrl(i + 1, 2, navigation));
                configs.get(i).setBtn_focused(buildSkinUrl(i + 1, 3, navigation));
            }
            if (focusedIndex >= 0) {
                loadImage(menuItemViews[focusedIndex], configs.get(focusedIndex).getBtn_current());
            }

            PreferenceHelper.put(this, "home_to_course_backgroup", "https://static.example/upload/pics/ott_v2/skin/" + apkTypeAll + "/" + index);
            loadImage(homeBgImage, "https://static.example/upload/pics/ott_v2/skin/" + apkTypeAll + "/" + index);
        }
    }

    /**
     * Joins the tab number and the state digit with no separator. Position 2, state 3 and
     * navigation "nav_" give a file named "nav_23.png" under the apkTypeAll folder, while position
     * 10, state 1 gives "nav_101.png".
     */
    private String buildSkinUrl(int position, int status, String navigation) {
        String suffix = position + "" + status + ".png";
        String url = "https://static.example/upload/pics/ott_v2/skin/" + apkTypeAll + "/" + navigation + suffix;
        return url;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen in the "xxyw002" package writes "xx_zw" back as the stored apk type.
        if (getPackageName().contains("xxyw002")) {
            PreferenceHelper.put(getApplicationContext(), "apk_type", "xx_zw");
        }
        // Discards replies already queued so they are not handled after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != policyReceiver) {
            PaymentIntentRouter.getInstance().unregisterReceiver(this, policyReceiver);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's clearDiskCache must run off the main thread, so it gets its own thread;
                // the disk cache is emptied each time this screen is destroyed.
                Glide.get(Home_v2_Activity.this).clearDiskCache();
            }
        }).start();
    }

    /*****************************************************************************************************
     * 设置跑马灯
     */

    private void loadUserMsg() {
        // Fetches marquee messages for the apk type; the reply returns as code 600.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getUserMessages(apkType, preferencesManager.getAuthority());
                handler.obtainMessage(600, result).sendToTarget();
            }
        }).start();
    }

    private void handleUserMsg(String json) {
        // Builds the marquee text: an optional renewal reminder first, then each server message's
        // content, all joined with no separator. The reminder needs a stored end time, an active
        // membership and 30 or fewer remaining days. The substring "00:00:00" is removed from the
        // end time before it is shown.
        String endTime = (String) PreferenceHelper.get(this, "end_time", "");
        if (!TextUtils.isEmpty(endTime)) {
            endTime = endTime.replaceAll("00:00:00", "");
            if (!isPayEnded && remainingDays <= 30) {
                messages.add("【温馨提示】您的会员权益将于" + endTime + "到期，请联系客服享受折扣续费优惠。   ");
            }
        }
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                List<UserMsgEntity> msgEntityList = gson.fromJson(json, new TypeToken<List<UserMsgEntity>>() {
                }.getType());
                // messages is never cleared, so each call adds to what earlier calls left. A
                // literal "null" reply parses to no list and adds nothing.
                if (msgEntityList != null) {
                    for (UserMsgEntity msgEntity : msgEntityList) {
                        messages.add(msgEntity.getContent());
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        String msgs = "";
        for (String str : messages) {
            msgs += str;
        }
        marqueeText.setText(msgs);
    }

    /**
     * 是否加入皮肤模板特殊情况处理
     */
    private boolean isVipSkinTemplate() {
        // The VIP skin applies only when the skin id contains "vip", membership is active, and the
        // package is an sytavik build.
        if (skinId.contains("vip") && !isPayEnded && (getPackageName().endsWith("sytavik") || getPackageName().contains("sytavik.oppo"))) {
            return true;
        }
        return false;
    }

    /**
     * In the other channel branches, backToHome finishes directly. Otherwise FinishNewActivity
     * starts with request code 1, and onActivityResult ends the process when it returns OK.
     */
    private void handleBack() {
        // For 3jidi_sharp with sytavik, back while the update panel is open first stops a running
        // download, or otherwise hides the panel. Only when the panel is closed does it exit.
        if ("3jidi_sharp".equals(channelType) && "sytavik".equals(apkType)) {
            if (updateInfoLayout != null) {
                if (updateInfoLayout.getVisibility() == View.VISIBLE) {
                    if (progressBar != null) {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            // While the progress bar is showing, back only stops the download and
                            // leaves the panel open.
                            apkDownloaders[0].downloadTask.stop();
                        } else {
                            updateInfoLayout.setVisibility(View.GONE);
                        }
                    } else {
                        updateInfoLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (backToHome) {
                        finish();
                    } else {
                        startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
                    }
                }
            } else {
                if (backToHome) {
                    finish();
                } else {
                    startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
                }
            }
        } else if (channelType.contains("Hisense")) {
            // For Hisense sytavik builds of other apk types, back clears the activity stack and
            // restarts MainActivity with the full apk type.
            if (getPackageName().endsWith("sytavik")) {
                // In a sytavik package on this channel, apk type sytavik still goes to the exit
                // screen.
                if ("sytavik".equals(apkType)) {
                    startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
                } else {
                    // finishAllActivity closes every activity registered with AppManager, this one
                    // included. MainActivity is then started with apkTypeAll, the full type
                    // string, rather than apkType.
                    AppManager.getInstance().finishAllActivity();
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("channelType", channelType);
                    intent.putExtra("apkType", apkTypeAll);
                    intent.putExtra("packageName", getPackageName());
                    startActivity(intent);
                    finish();
                }
            } else if (backToHome) {
                finish();
            } else {
                startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
            }
        } else {
            if (backToHome) {
                finish();
            } else {
                if (!getPackageName().endsWith("sytavik") && !getPackageName().endsWith("sytavik.oppo")) {
                    startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
                } else {
                    startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
                }
            }
        }
    }

    /*******************************************************************************************************************************/
    //Menu监听类
    private class MenuFocusListener implements View.OnFocusChangeListener {
        /**
         * Index of the tab this listener belongs to; the same index addresses configs and
         * menuItemViews.
         */
        private int number;

        public MenuFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // On focus gain, qykt grade tabs with no entityteacher grow from the 66x40 to the
            // 70x70 dimens. The tab then shows its focused image and becomes focusedIndex.
            if (hasFocus) {
                isFocus = true;
                //防止遇到越界数组
                if (number < menuItemViews.length) {
                    if (("qykt".equals(apkType)) && TextUtils.isEmpty(configs.get(number).getEntityteacher()) && String.valueOf(configs.get(number).getKind()).startsWith("grade_")) {
                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_70), (int) getResources().getDimension(R.dimen.h_70));
                        layoutParams.setMargins((int) getResources().getDimension(R.dimen.w_10), (int) getResources().getDimension(R.dimen.h_6), 0, 0);
                        menuItemViews[number].setLayoutParams(layoutParams);
                    }
                    loadImage(menuItemViews[number], configs.get(number).getBtn_focused());
                    focusedIndex = number;
                }
            } else {
                isFocus = false;
                // Focus loss is handled only for the tab recorded as focusedIndex. It shrinks qykt
                // grade tabs back and picks the image: the selected tab returns to its current
                // image, the others to default. In sytavik packages, if focus moved to the
                // change-code or education button, the tab shows its default image even when
                // selected.
                if (focusedIndex == number) {
                    //失去焦点，恢复状态
                    if ("qykt".equals(apkType)) {
                        if (TextUtils.isEmpty(configs.get(number).getEntityteacher()) && String.valueOf(configs.get(number).getKind()).startsWith("grade_")) {
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_66), (int) getResources().getDimension(R.dimen.h_40));
                            layoutParams.setMargins((int) getResources().getDimension(R.dimen.w_10), (int) getResources().getDimension(R.dimen.h_6), 0, 0);
                            menuItemViews[number].setLayoutParams(layoutParams);
                        }
                        loadImage(menuItemViews[number], configs.get(number).getBtn_default());
                    } else {
                        if ("sytavik".equals(apkType) && "LeTV".equals(channelType)) {
                            if (!changeCodeImage.hasFocus() && !educationButton.hasFocus()) {
                                if (selectedIndex == number) {
                                    //若其为当前选中位置，则恢复为点击状态
                                    loadImage(menuItemViews[selectedIndex], configs.get(selectedIndex).getBtn_current());
                                } else {
                                    //非选中位置，恢复为默认状态
                                    loadImage(menuItemViews[number], configs.get(number).getBtn_default());
                                }
                            } else {
                                loadImage(menuItemViews[number], configs.get(number).getBtn_default());
                            }
                        } else if (getPackageName().endsWith("sytavik")) {
                            if (!changeCodeImage.hasFocus() && !educationButton.hasFocus()) {
                                if (selectedIndex == number) {
                                    //若其为当前选中位置，则恢复为点击状态
                                    loadImage(menuItemViews[selectedIndex], configs.get(selectedIndex).getBtn_current());
                                } else {
                                    //非选中位置，恢复为默认状态
                                    loadImage(menuItemViews[number], configs.get(number).getBtn_default());
                                }
                            } else {
                                loadImage(menuItemViews[number], configs.get(number).getBtn_default());
                            }
                        } else {
                            if (selectedIndex == number) {
                                //若其为当前选中位置，则恢复为点击状态
                                loadImage(menuItemViews[selectedIndex], configs.get(selectedIndex).getBtn_current());
                            } else {
                                //非选中位置，恢复为默认状态
                                loadImage(menuItemViews[number], configs.get(number).getBtn_default());
                            }
                        }

                    }
                }
            }
            // Every gain and every loss is broadcast, so receivers elsewhere learn whether a home
            // tab holds focus.
            notifyFocusChange();
        }
    }

    /**
     * Clicking the selected tab does nothing. Otherwise the new tab shows its focused image, the
     * old one its default, selectedIndex moves, and focusMenuItem switches the page. selectedIndex
     * is updated before focusMenuItem, so a click that onPageSelected fires back for this tab
     * returns at once.
     */
    private class MenuClickListener implements View.OnClickListener {
        private int number;

        public MenuClickListener(int number) {
            this.number = number;
        }

        @Override
        public void onClick(View view) {
            if (number == selectedIndex) {
                return;
            }
            loadImage(menuItemViews[number], configs.get(number).getBtn_focused());
            loadImage(menuItemViews[selectedIndex], configs.get(selectedIndex).getBtn_default());
            selectedIndex = number;
            focusMenuItem(menuItemViews[number]);
        }
    }

    /**
     * viewPager页面切换监听类
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab row in step with page swipes. For qykt, landing on a parent's page
            // focuses the tab after it, because the parent tab itself is hidden; other types
            // perform a click, which runs MenuClickListener.
            for (int i = 0; i < menuItemViews.length; i++) {
                if (position == i) {

                    if ("qykt".equals(apkType)) {
                        if ("parent".equals(configs.get(i).getEntityteacher())) {
                            position = i + 1;
                            menuItemViews[position].requestFocus();
                        } else {
                            menuItemViews[i].requestFocus();
                        }
                    } else {
                        menuItemViews[i].performClick();
                    }
                }
            }
        }
    }

    /**
     * 通知Activity，首页按钮得到焦点
     */
    private void notifyFocusChange() {
        // Sends the shared intent through PaymentIntentRouter with the action "hasFocuable" and
        // the current isFocus value.
        if (intent != null) {
            intent.setAction("hasFocuable");
            intent.putExtra("isFocus", isFocus);
            PaymentIntentRouter.getInstance().sendBroadcast(Home_v2_Activity.this, intent);
        }
    }

    /**
     * 接收皮肤、会员状态与用户信息的变化
     */
    class ActionReceiver extends BroadcastReceiver {
        /**
         * The "type" extra selects the action and is -1 when absent or when the intent is null; 0
         * and unknown values do nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = -1;
            if (intent != null) {
                visibility = intent.getBooleanExtra("visibility", true);
                type = intent.getIntExtra("type", -1);
            }
            if (type == 0) {
                //不做处理
            } else if (type == 1) {
                //皮肤应用
                // Only a skin broadcast sets skinId; an absent extra makes it null, the default skin.
                skinId = intent.getStringExtra("skinId");
                // The new skinId is applied at once through applySkin, which returns early if the
                // menu has not been built yet.
                applySkin();
            } else if (type == 2) {
                //相差多少天
                int days = intent.getIntExtra("day", 0);
                // Any positive day count marks the membership active, and zero or a negative count
                // marks it ended. Only later reads see the change, because the tabs already built
                // and the marquee are not redrawn.
                if (days > 0) {
                    isPayEnded = false;
                } else {
                    isPayEnded = true;
                }
                //记录会员是否过期
                SkinManager.getInstance(getApplicationContext()).saveExpireState(apkType, isPayEnded);
            } else if (type == 3) {
                //刷新用户信息
                if ("sytavik".equals(apkType)) {
                    // An apkType of "sytavik" and any apkType containing "v4_sytavik" refresh the
                    // account fragment the same way; other types ignore type 3.
                    UserFragment userFragment = new UserFragment();
                    // The existing account fragment is looked up by class. If the pager has none,
                    // refresh runs on a new instance that was never attached.
                    for (int i = 0; i < fragments.size(); i++) {
                        if (userFragment.getClass().equals(fragments.get(i).getClass())) {
                            userFragment = (UserFragment) fragments.get(i);
                        }
                    }
                    userFragment.refresh();
                } else if (apkType.contains("v4_sytavik")) {
                    UserFragment xxtbFragment = new UserFragment();
                    for (int i = 0; i < fragments.size(); i++) {
                        if (xxtbFragment.getClass().equals(fragments.get(i).getClass())) {
                            xxtbFragment = (UserFragment) fragments.get(i);
                        }
                    }
                    xxtbFragment.refresh();
                }
            }
        }
    }

    /*******************************************************************************************************************************/
}
