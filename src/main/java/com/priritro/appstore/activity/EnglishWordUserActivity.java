/*
 * Runs a TV user-center screen that shows the account code, the product and its expiry, device and
 * version details, two playback line choices, a grid of priced products and recommendation icons,
 * with a floating focus frame that follows D-pad focus. initViews binds the views, listeners and
 * focus routes, then sets the presenter's serviceType from its channelType before asking it for
 * user info, prices and, except on channels containing "YunOS", recommendations. The presenter
 * answers through the Callback methods showUserInfo, showSetPriceResult and showRecommendIcons,
 * which fill the labels, the grid and the icon strip. Picking a grid item starts a payment
 * activity and passes it the day count computed in showUserInfo. Login, register and payment
 * results, and every onResume, reload the user info. The chosen play line is kept in preferences
 * under "play_video_line_type".
 */
package com.priritro.appstore.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.SetPricePictureAdapter;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.User;
import com.priritro.appstore.presenter.EnglishWordUserPresenter;
import com.priritro.appstore.utils.DateUtil;
import com.priritro.appstore.utils.ScreenUtil;
import com.priritro.payment.activity.PaymentActivity;
import com.priritro.payment.activity.UserLoginActivity;
import com.priritro.payment.activity.UserRegisterActivity;
import com.priritro.payment.pojo.SetPriceApk;
import com.priritro.payment.pojo.SetPriceRes;
import com.priritro.payment.pojo.SetPriceResVo;
import com.priritro.payment.util.ChannelFlagChecker;
import com.priritro.sdk.config.RequestCode;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance receives clicks, focus changes, grid item events and presenter callbacks, so each
 * handler tells its sources apart by view id or view type. The inherited presenter field comes
 * from createPresenter and is cast back to EnglishWordUserPresenter wherever it is used.
 */
public class EnglishWordUserActivity extends BaseOneActivity implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, EnglishWordUserPresenter.Callback {

    private FrameLayout bgLayout;
    private LinearLayout contentBg;
    private LinearLayout qrcodeBg;
    private TextView ucodeText;
    private TextView setPriceApkNameText;
    private TextView endTimeText;
    private TextView deviceText;
    private TextView versionText;
    private TextView phoneText;
    private TextView switchingCircuitText;
    private TextView lineOneText;
    private TextView lineTwoText;
    private TextView bindText;
    private ImageView loginButton;
    private ImageView registerButton;
    private ImageView unloginButton;
    private ImageView backButton;
    private ImageView switchCircuitTwoIcon;
    private ImageView switchCircuitOneIcon;
    /**
     * Built in showRecommendIcons, with one ImageView per config received.
     */
    private ImageView[] recommendIcons;

    private GridViewTV priceGrid;
    private MainUpView mainUpView;
    /**
     * The view that last held the focus frame. It is passed to setFocusView so the frame can move
     * from it, and both onFocusChange and onItemSelected update it.
     */
    private View lastFocusedView;
    private OpenEffectBridge effectBridge;
    private SetPricePictureAdapter priceAdapter;
    private String uCode;
    /**
     * Stays 0 until showUserInfo parses an end time, and is sent to the payment screen as a
     * string.
     */
    private Integer days = 0;
    /**
     * Read once in initViews, where 0 marks line one and 1 marks line two. Clicks on the line
     * icons write the preference but do not change this field.
     */
    private int playVideoLineType;
    /**
     * The same list object the adapter holds, so refreshPriceApkList changes it in place rather
     * than replacing it.
     */
    private List<String> priceApkList = new ArrayList<>();
    /**
     * Kept index-aligned with the grid pictures, so a grid position picks the product to pay for.
     */
    private List<SetPriceApk> priceApks = new ArrayList<>();
    private SetPriceResVo setPriceResVo;
    private String channelType = "";

    @Override
    public Object createPresenter() {
        // Builds a new presenter with this activity passed as both arguments.
        return newPresenter();
    }

    public EnglishWordUserPresenter newPresenter() {
        return new EnglishWordUserPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_word_english;
    }

    @Override
    public void initData() {
        // All setup happens in initViews.
        initViews();
    }

    private void initViews() {
        // Defaults to 0 when nothing has been saved yet. The cast works because the click handlers
        // store the value as an int.
        playVideoLineType = (Integer) PreferenceHelper.get(this, "play_video_line_type", 0);
        bgLayout = findViewById(R.id.fl_english_word_user_bg);
        contentBg = findViewById(R.id.ll_english_word_user_content_bg);
        qrcodeBg = findViewById(R.id.ll_english_word_user_qrcode_bg);
        ucodeText = findViewById(R.id.tv_english_word_user_ucode);
        setPriceApkNameText = findViewById(R.id.tv_english_word_user_setprice_apk_name);
        endTimeText = findViewById(R.id.tv_english_word_user_endtime);
        deviceText = findViewById(R.id.tv_english_word_user_device);
        versionText = findViewById(R.id.tv_english_word_user_version);
        phoneText = findViewById(R.id.tv_english_word_user_phone);
        switchingCircuitText = findViewById(R.id.tv_english_word_user_switching_circuit);
        lineOneText = findViewById(R.id.tv_english_word_user_line_one);
        lineTwoText = findViewById(R.id.tv_english_word_user_line_two);
        bindText = findViewById(R.id.tv_english_word_user_bind);
        loginButton = findViewById(R.id.iv_english_word_user_login);
        registerButton = findViewById(R.id.iv_english_word_user_register);
        unloginButton = findViewById(R.id.iv_english_word_user_unlogin_button);
        backButton = findViewById(R.id.iv_english_word_user_back);
        switchCircuitTwoIcon = findViewById(R.id.iv_english_word_user_switch_circuit_two);
        switchCircuitOneIcon = findViewById(R.id.iv_english_word_user_switch_circuit_one);
        priceGrid = findViewById(R.id.gv_english_word_user_price_bg);

        mainUpView = findViewById(R.id.mainUpView);
        // The focus frame uses a 200 ms move animation, a highlight drawable padded 15, 15, 15,
        // 10, and bringToFront so it draws above the other children.
        mainUpView.setEffectBridge(new OpenEffectBridge());
        effectBridge = (OpenEffectBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        mainUpView.bringToFront();

        // Delayed by 200 ms so the request comes after layout. requestFocusFromTouch also gives
        // the grid focus when the device is in touch mode.
        priceGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                priceGrid.requestFocus();
                priceGrid.requestFocusFromTouch();
            }
        }, 200);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        unloginButton.setOnClickListener(this);
        switchCircuitTwoIcon.setOnClickListener(this);
        switchCircuitOneIcon.setOnClickListener(this);
        loginButton.setOnFocusChangeListener(this);
        registerButton.setOnFocusChangeListener(this);
        backButton.setOnFocusChangeListener(this);
        unloginButton.setOnFocusChangeListener(this);
        switchCircuitTwoIcon.setOnFocusChangeListener(this);
        switchCircuitOneIcon.setOnFocusChangeListener(this);
        priceGrid.setOnItemClickListener(this);
        priceGrid.setOnItemSelectedListener(this);
        priceGrid.setOnFocusChangeListener(this);

        // D-pad routes: down from the grid goes to line one, then down again to line two. Up from
        // either line icon, the login button or the register button goes back to the grid, and
        // left from back goes to line two.
        priceGrid.setNextFocusDownId(R.id.iv_english_word_user_switch_circuit_one);
        switchCircuitTwoIcon.setNextFocusUpId(R.id.gv_english_word_user_price_bg);
        switchCircuitOneIcon.setNextFocusUpId(R.id.gv_english_word_user_price_bg);
        switchCircuitOneIcon.setNextFocusLeftId(R.id.gv_english_word_user_price_bg);
        switchCircuitOneIcon.setNextFocusDownId(R.id.iv_english_word_user_switch_circuit_two);
        loginButton.setNextFocusUpId(R.id.gv_english_word_user_price_bg);
        loginButton.setNextFocusDownId(R.id.iv_english_word_user_back);
        registerButton.setNextFocusUpId(R.id.gv_english_word_user_price_bg);
        backButton.setNextFocusLeftId(R.id.iv_english_word_user_switch_circuit_two);

        // Uses the presenter's channelType, so the presenter must already have it set when
        // initViews runs.
        versionText.setText("版  本  号:  " + ScreenUtil.getAppVersionName(this)+"_"+((EnglishWordUserPresenter) presenter).channelType);
        deviceText.setText("设备信息:  "+ScreenUtil.getDeviceBrand()+"_"+ScreenUtil.getDeviceModel());

        // All ten labels get the same size, scaled by dimenUtils for the densityDpi value that
        // both come from the base class.
        ucodeText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        setPriceApkNameText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        endTimeText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        deviceText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        versionText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        phoneText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        switchingCircuitText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        lineOneText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        lineTwoText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        bindText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));

        loadBackgroundImages();
        updateSwitchCircuitIcons();

        // The adapter starts with the still-empty shared list. The first child may not exist yet,
        // hence the null check; the delayed request above still focuses the grid.
        priceAdapter = new SetPricePictureAdapter(this, priceApkList, 0);
        priceGrid.setAdapter(priceAdapter);
        if (priceGrid.getChildAt(0) != null) {
            priceGrid.getChildAt(0).requestFocus();
        }

        EnglishWordUserPresenter userPresenter = (EnglishWordUserPresenter) presenter;
        // Channels starting with "L" hide login and register. Those containing "LeTV" get
        // "LeTV_KF" and exactly "LT" gets "phone_qr", while any other "L" channel, such as "LTX",
        // keeps whatever serviceType the presenter already had. FunTV and Hisense get "LeTV_KF"
        // with both buttons shown. Every other channel gets "phone_qr".
        if (userPresenter.channelType.startsWith("L")) {
            if (userPresenter.channelType.contains("LeTV")) {
                userPresenter.serviceType = "LeTV_KF";
            } else if ("LT".equals(userPresenter.channelType)) {
                userPresenter.serviceType = "phone_qr";
            }
            loginButton.setVisibility(View.INVISIBLE);
            registerButton.setVisibility(View.INVISIBLE);
        } else if ("FunTV".equals(userPresenter.channelType) || "Hisense".equals(userPresenter.channelType)) {
            userPresenter.serviceType = "LeTV_KF";
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
        } else {
            userPresenter.serviceType = "phone_qr";
            // A "YunOS" prefix hides the container that recommendation icons are added to. The
            // "DangBei_2_samsumg" channel hides only the second line label.
            if (userPresenter.channelType.startsWith("YunOS")) {
                qrcodeBg.setVisibility(View.GONE);
            } else if ("DangBei_2_samsumg".equals(userPresenter.channelType)) {
                lineTwoText.setVisibility(View.GONE);
            }
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
        }
        // These loads start after serviceType is set above. The recommendation load is skipped
        // when the channel contains "YunOS".
        userPresenter.loadUserInfo();
        userPresenter.loadSetPrices();
        if (!userPresenter.channelType.contains("YunOS")) {
            userPresenter.loadRecommendConfigs();
        }
    }

    private void loadBackgroundImages() {
        // Both images go to layout backgrounds rather than to ImageView sources, so a ViewTarget
        // sets the drawable as each view's background once it is ready.
        Glide.with(this).load("https://cdn.example/upload/pics/tbdc/url/tbdc_user_bg_190530.jpg")
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new ViewTarget<View, GlideDrawable>(bgLayout) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> transition) {
                        view.setBackgroundDrawable(drawable);
                    }
                });

        Glide.with(this).load(R.drawable.english_word_user_content_bg)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new ViewTarget<View, GlideDrawable>(contentBg) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> transition) {
                        view.setBackgroundDrawable(drawable);
                    }
                });
    }

    private void updateSwitchCircuitIcons() {
        // Gives the stored line the focus image and the other line the default image. Values other
        // than 0 or 1 leave both icons as the layout defines them.
        if (playVideoLineType == 0) {
            Glide.with(this).load(R.drawable.switch_circuit_focus)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchCircuitOneIcon);
            Glide.with(this).load(R.drawable.switch_circuit_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchCircuitTwoIcon);
        } else if (playVideoLineType == 1) {
            Glide.with(this).load(R.drawable.switch_circuit_focus)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchCircuitTwoIcon);
            Glide.with(this).load(R.drawable.switch_circuit_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchCircuitOneIcon);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Login opens with isForceLogin false and request code 0, passing apkType, channelType and
        // the session from preferencesManager. onActivityResult reloads user info when the result
        // code is also 0.
        if (id == R.id.iv_english_word_user_login) {
            Intent loginIntent = new Intent(EnglishWordUserActivity.this, UserLoginActivity.class);
            loginIntent.putExtra("isForceLogin", false);
            loginIntent.putExtra("apkType", ((EnglishWordUserPresenter) presenter).apkType);
            loginIntent.putExtra("channelType", ((EnglishWordUserPresenter) presenter).channelType);
            loginIntent.putExtra("JSESSIONID", preferencesManager.getAuthority());
            startActivityForResult(loginIntent, 0);
        } else if (id == R.id.iv_english_word_user_register) {
            Intent registerIntent = new Intent(EnglishWordUserActivity.this, UserRegisterActivity.class);
            registerIntent.putExtra("apkType", ((EnglishWordUserPresenter) presenter).apkType);
            registerIntent.putExtra("channelType", ((EnglishWordUserPresenter) presenter).channelType);
            registerIntent.putExtra("JSESSIONID", preferencesManager.getAuthority());
            startActivityForResult(registerIntent, 0);
        } else if (id == R.id.iv_english_word_user_switch_circuit_one) {
            Glide.with(this).load(R.drawable.switch_circuit_focus)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchCircuitOneIcon);
            Glide.with(this).load(R.drawable.switch_circuit_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchCircuitTwoIcon);
            PreferenceHelper.put(getApplicationContext(), "play_video_line_type", 0);
        } else if (id == R.id.iv_english_word_user_switch_circuit_two) {
            Glide.with(this).load(R.drawable.switch_circuit_focus)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchCircuitTwoIcon);
            Glide.with(this).load(R.drawable.switch_circuit_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(switchCircuitOneIcon);
            PreferenceHelper.put(getApplicationContext(), "play_video_line_type", 1);
        } else if (id == R.id.iv_english_word_user_back) {
            finish();
        } else if (id == R.id.iv_english_word_user_unlogin_button) {
            // Confirming logout clears "is_login" and opens login with isForceLogin true under
            // request code 0. Cancelling does nothing.
            new AlertDialog.Builder(EnglishWordUserActivity.this)
                    .setTitle(R.string.dialog_hint)
                    .setMessage(R.string.dialog_message)
                    .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferenceHelper.put(EnglishWordUserActivity.this, "is_login", false);
                            Intent intent = new Intent(EnglishWordUserActivity.this, UserLoginActivity.class);
                            intent.putExtra("isForceLogin", true);
                            intent.putExtra("apkType", ((EnglishWordUserPresenter) presenter).apkType);
                            intent.putExtra("channelType", ((EnglishWordUserPresenter) presenter).channelType);
                            intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
                            startActivityForResult(intent, 0);
                        }
                    })
                    .setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
        }
    }

    public void startPaymentActivity(final Integer number, final String gradeId) {
        // The class is chosen and the payment activity is started from a new worker thread rather
        // than the UI thread.
        new Thread(new Runnable() {
            private Intent intent;

            @Override
            public void run() {
                EnglishWordUserPresenter userPresenter = (EnglishWordUserPresenter) presenter;
                // Payment screen depends on the channel flag, the package name, the apk type and the channel
                Class cls = null;
                // With the channel flag set, the choice depends on package-name checks, then
                // apkType and channelType. Without the flag, the "mm_10086_" and "3jidi_phone_"
                // channel prefixes are checked before the same package-name checks.
                if (ChannelFlagChecker.isFlagSet(EnglishWordUserActivity.this)) {
                    if (!(getPackageName().endsWith("sytavik") || getPackageName().contains("xxyw001")
                            || getPackageName().contains("sytavik.oppo") || getPackageName().contains("sekp"))) {
                        if (getPackageName().contains("xxyw002")) {
                            cls = "LT".equals(userPresenter.channelType) ? PaymentActivity.class : PaymentActivity.class;
                        } else if (userPresenter.apkType.startsWith("v4")) {
                            cls = "LT".equals(userPresenter.channelType) ? PaymentActivity.class : PaymentActivity.class;
                        } else if ("xxyy_tbdc".equals(userPresenter.apkType)) {
                            cls = PaymentActivity.class;
                        } else if ("jkmy".equals(userPresenter.apkType)) {
                            cls = PaymentActivity.class;
                        } else if (userPresenter.channelType.contains("_by")) {
                            cls = PaymentActivity.class;
                        } else if ("v1_ott_gjb".equals(userPresenter.apkType)) {
                            cls = PaymentActivity.class;
                        } else {
                            cls = PaymentActivity.class;
                        }
                    } else {
                        cls = "LT".equals(userPresenter.channelType) ? PaymentActivity.class : PaymentActivity.class;
                    }
                } else {
                    if (userPresenter.channelType.startsWith("mm_10086_")) {
                        cls = PaymentActivity.class;
                    } else if (userPresenter.channelType.startsWith("3jidi_phone_")) {
                        cls = PaymentActivity.class;
                    } else if (!(getPackageName().endsWith("sytavik") || getPackageName().contains("xxyw001")
                            || getPackageName().contains("sytavik.oppo") || getPackageName().contains("sekp"))) {
                        if (getPackageName().contains("xxyw002")) {
                            cls = "LT".equals(userPresenter.channelType) ? PaymentActivity.class : PaymentActivity.class;
                        } else if (userPresenter.apkType.startsWith("v4")) {
                            cls = "LT".equals(userPresenter.channelType) ? PaymentActivity.class : PaymentActivity.class;
                        } else if ("xxyy_tbdc".equals(userPresenter.apkType)) {
                            cls = PaymentActivity.class;
                        } else if ("jkmy".equals(userPresenter.apkType)) {
                            cls = PaymentActivity.class;
                        } else if (userPresenter.channelType.contains("_by")) {
                            cls = PaymentActivity.class;
                        } else if ("v1_ott_gjb".equals(userPresenter.apkType)) {
                            cls = PaymentActivity.class;
                        } else {
                            cls = PaymentActivity.class;
                        }
                    } else {
                        cls = "LT".equals(userPresenter.channelType) ? PaymentActivity.class : PaymentActivity.class;
                    }
                }

                intent = new Intent(EnglishWordUserActivity.this, cls);
                intent.putExtra("apkType", userPresenter.apkType);
                intent.putExtra("channelType", userPresenter.channelType);
                intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
                // number is the grid position. days is sent as text, so 30 becomes "30". orderFrom
                // is the stored fromType plus "userCenterPage", giving just "userCenterPage" when
                // fromType was never saved.
                intent.putExtra("number", number);
                intent.putExtra("packageName", (String) PreferenceHelper.get(EnglishWordUserActivity.this, "packageName", ""));
                intent.putExtra("days", "" + String.valueOf(days));
                intent.putExtra("orderFrom", (String) PreferenceHelper.get(EnglishWordUserActivity.this, "fromType", "") + "userCenterPage");
                intent.putExtra("entityId", "userCenterPageID");
                intent.putExtra("isOpenPayment", true);
                intent.putExtra("gradeId", gradeId);
                // The result comes back in onActivityResult, where the same request code
                // refreshes the user info.
                startActivityForResult(intent, RequestCode.requestPayment);
            }
        }).start();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // Only image buttons move the frame here; grid cells move it in onItemSelected.
        if (hasFocus && v instanceof ImageView) {
            mainUpView.setFocusView(v, lastFocusedView, 1.0f);
            lastFocusedView = v;
        }
        // On gaining focus, the grid's selection is cleared through reflection. On losing focus,
        // it is set to -1, so no cell keeps the highlight while the buttons are focused.
        if (v instanceof GridViewTV) {
            if (hasFocus) {
                settleUnselected(priceGrid);
            } else {
                priceGrid.setSelection(-1);
            }
        }
        // Each button swaps between its focus image and its default image as focus enters or
        // leaves.
        if (id == R.id.iv_english_word_user_login) {
            if (hasFocus) {
                Glide.with(this).load(R.drawable.english_word_user_login_focus)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(loginButton);
            } else {
                Glide.with(this).load(R.drawable.english_word_user_login_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(loginButton);
            }
        } else if (id == R.id.iv_english_word_user_register) {
            if (hasFocus) {
                Glide.with(this).load(R.drawable.english_word_user_register_focus)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(registerButton);
            } else {
                Glide.with(this).load(R.drawable.english_word_user_register_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(registerButton);
            }
        } else if (id == R.id.iv_english_word_user_back) {
            if (hasFocus) {
                Glide.with(this).load(R.drawable.payment_english_back_true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(backButton);
            } else {
                Glide.with(this).load(R.drawable.payment_english_back_false)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(backButton);
            }
        } else if (id == R.id.iv_english_word_user_unlogin_button) {
            if (hasFocus) {
                // The logout button loads through the base class helper with DiskCacheStrategy.ALL
                // instead of RESULT.
                loadImage(unloginButton, R.drawable.english_word_user_unlogin_focus,
                        DiskCacheStrategy.ALL, false);
            } else {
                loadImage(unloginButton, R.drawable.english_word_user_unlogin_default,
                        DiskCacheStrategy.ALL, false);
            }
        }
    }

    // Clears the grid's selection through GridView's hidden setSelectionInt
    public void settleUnselected(View view) {
        Class gridViewClass = null;
        // The method is looked up by name among GridView's declared methods, so it works even
        // though it is not public.
        try {
            gridViewClass = Class.forName("android.widget.GridView");
            Method[] methods = gridViewClass.getDeclaredMethods();
            // Every method with this name is invoked with a single -1 argument. Any failure,
            // including a missing method or a mismatched signature, is printed and ignored, and
            // the selection then stays as it was.
            for (Method method : methods) {
                if ("setSelectionInt".equals(method.getName())) {
                    method.setAccessible(true);
                    method.invoke(view, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showUserInfo(User user) {
        // The code is also saved to preferences, then shown underlined through Html.fromHtml.
        uCode = user.getuCode();
        PreferenceHelper.put(this, "uCode", uCode);
        String uPhoneNum = user.getuPhoneNum();
        String priceApkName = user.getpName();
        ucodeText.setText(TextUtils.concat("您的编号:  ", Html.fromHtml("<u>" + uCode + "</u>")));
        // The product name and end-time rows are shown only when a product name exists.
        if (!TextUtils.isEmpty(priceApkName)) {
            setPriceApkNameText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
        } else {
            setPriceApkNameText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
        }

        // No phone number means the account is unbound: the phone, logout and bind rows are hidden
        // and "bind" is stored as false. With a phone number, the stored "is_login" flag decides
        // what is shown.
        if (TextUtils.isEmpty(uPhoneNum)) {
            phoneText.setVisibility(View.INVISIBLE);
            unloginButton.setVisibility(View.INVISIBLE);
            bindText.setVisibility(View.INVISIBLE);
            PreferenceHelper.put(EnglishWordUserActivity.this, "bind", false);
        } else {
            Boolean is_login = (Boolean) PreferenceHelper.get(this, "is_login", false);
            if (is_login) {
                loginButton.setVisibility(View.INVISIBLE);
                registerButton.setVisibility(View.INVISIBLE);
                // LeTV and "LT" channels keep the phone, logout and bind rows hidden even when the
                // user is logged in.
                if (((EnglishWordUserPresenter) presenter).channelType.contains("LeTV")
                        || "LT".equals(((EnglishWordUserPresenter) presenter).channelType)) {
                    phoneText.setVisibility(View.INVISIBLE);
                    unloginButton.setVisibility(View.INVISIBLE);
                    bindText.setVisibility(View.INVISIBLE);
                } else {
                    phoneText.setVisibility(View.VISIBLE);
                    unloginButton.setVisibility(View.VISIBLE);
                    bindText.setVisibility(View.VISIBLE);
                }
                // Focus routes for the logout button are set only in this logged-in branch.
                unloginButton.setNextFocusLeftId(R.id.gv_english_word_user_price_bg);
                unloginButton.setNextFocusDownId(R.id.iv_english_word_user_back);
                unloginButton.setNextFocusRightId(R.id.iv_english_word_user_register);
                unloginButton.setNextFocusUpId(R.id.gv_english_word_user_price_bg);
                PreferenceHelper.put(this, "phone", uPhoneNum);
                PreferenceHelper.put(this, "bind", true);
                // Masks the middle digits of the phone number
                String phone = uPhoneNum;
                // Masks the digits after the first three. For example, "12345678901" becomes
                // "123****8901". Only the first 11 characters are used, and shorter numbers are
                // shown unmasked.
                if(!TextUtils.isEmpty(uPhoneNum) && uPhoneNum.length() >= 11)
                    phone = uPhoneNum.substring(0,3)+ "****" +uPhoneNum.substring(7, 11);
                phoneText.setText(phone);
            } else {
                loginButton.setVisibility(View.VISIBLE);
                registerButton.setVisibility(View.VISIBLE);
                phoneText.setVisibility(View.INVISIBLE);
                unloginButton.setVisibility(View.INVISIBLE);
                bindText.setVisibility(View.INVISIBLE);
            }
        }

        String endTime = user.getpEndTime();
        // days becomes the DateUtil day count from now to the parsed end time. An empty end time
        // or a parse failure leaves days at its previous value, which starts at 0.
        try {
            setPriceApkNameText.setText("产品名称:  " + priceApkName);
            if (!TextUtils.isEmpty(endTime))
                days = DateUtil.daysBetween(new Date(), DateUtil.parseDate(endTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTimeText.setText("到期时间:  " + endTime);
    }

    @Override
    public void showSetPriceResult(SetPriceResVo setPriceResVo) {
        // Each result entry carries either one apk or a list of apks, and entries with neither are
        // skipped. Pictures and products are appended together, so list positions match priceApks.
        // Any exception, such as a null picture name, aborts the whole update and leaves the
        // previous grid and products in place.
        try {
            this.setPriceResVo = setPriceResVo;
            List<String> list = new ArrayList<>();
            List<SetPriceApk> apks = new ArrayList<>();
            for (SetPriceRes setPriceRes : setPriceResVo.getResult()) {
                if (setPriceRes.getApk() != null) {
                    String picture = setPriceRes.getApk().getSetprice_apk_big_prcture();
                    // The extension is the text after the last dot, and "_setprice" is inserted
                    // before it: "a/pic.png" becomes "a/pic_setprice.png". A name without a dot,
                    // such as "pic", gives extension "pic" and ends up as "pic_setprice.pic".
                    String extension = picture.substring(picture.lastIndexOf(".") + 1, picture.length());
                    list.add(picture.replace("." + extension,  "") + "_setprice." + extension);
                    apks.add(setPriceRes.getApk());
                } else if (setPriceRes.getLists() != null) {
                    for (SetPriceApk apk : setPriceRes.getLists()) {
                        String picture = apk.getSetprice_apk_big_prcture();
                        String extension = picture.substring(picture.lastIndexOf(".") + 1, picture.length());
                        list.add(picture.replace("." + extension,  "") + "_setprice." + extension);
                        apks.add(apk);
                    }
                }
            }
            refreshPriceApkList(list);
            // Products are replaced only when pictures were found, matching refreshPriceApkList,
            // which ignores an empty list.
            if (list.size() > 0) {
                priceApks = apks;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshPriceApkList(List<String> priceApkList) {
        // A null or empty input leaves the grid with its old items. Otherwise the shared list is
        // refilled in place and the adapter is notified.
        if (priceApkList != null && priceApkList.size() > 0) {
            this.priceApkList.clear();
            this.priceApkList.addAll(priceApkList);
            priceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRecommendIcons(List<Config> configs) {
        // Each call builds a new array and appends more views to the icon container. Every icon is
        // sized by the w_200 and h_200 dimensions, with left and top margins from w_16 and h_25.
        recommendIcons = new ImageView[configs.size()];
        for (int i = 0; i < configs.size(); i++) {
            recommendIcons[i] = new ImageView(this);
            int width = (int) this.getResources().getDimension(R.dimen.w_200);
            int height = (int) this.getResources().getDimension(R.dimen.h_200);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.setMargins((int) this.getResources().getDimension(R.dimen.w_16), (int) this.getResources().getDimension(R.dimen.h_25), 0, 0);
            recommendIcons[i].setLayoutParams(layoutParams);
            recommendIcons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A config with this recommend id is still added to the container, but hidden.
            if ("180926003".equals(configs.get(i).getRecommendId())) {
                recommendIcons[i].setVisibility(View.GONE);
            } else {
                recommendIcons[i].setVisibility(View.VISIBLE);
                Glide.with(this).load(configs.get(i).getPicture())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(recommendIcons[i]);
            }
            qrcodeBg.addView(recommendIcons[i]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login and register are started with request code 0 and refresh only on result code 0.
        // The payment request code refreshes for any result.
        if ((requestCode == 0 && resultCode == 0) || (requestCode == RequestCode.requestPayment)) {
            ((EnglishWordUserPresenter) presenter).loadUserInfo();
        }
    }

    @Override
    protected void onResume() {
        // Reloads user info every time the screen returns to the front, including after the login,
        // register and payment screens close.
        super.onResume();
        ((EnglishWordUserPresenter) presenter).loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base class has handled destruction.
        super.onDestroy();
        ((EnglishWordUserPresenter) presenter).release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid shows one picture per product, flattened from the grouped result, so the
        // position indexes priceApks, the products in the same order.
        SetPriceApk setPriceApk = priceApks.get(position);
        // Passes the grid position as number and the product's auto grade as gradeId.
        startPaymentActivity(position, setPriceApk.getAuto_grade());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Moves the frame to the newly selected cell and focuses it. A null view, when nothing was
        // laid out, is skipped.
        if (view != null) {
            view.requestFocus();
            mainUpView.setFocusView(view, lastFocusedView, 1.0f);
            lastFocusedView = view;
        }
    }

    /**
     * Left empty, so the frame stays where it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
