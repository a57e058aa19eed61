/*
 * Sells subscription packages on a TV payment screen. A worker thread fetches the package list for
 * the intent's apkType and channelType, and `handler` renders the chosen package on the main
 * thread and places a server order for it. The channel string then picks the payment SDK or intent
 * that pays that order. Worker threads never touch views: they post results to `handler` under
 * codes 1–5, 10, 11 and 10000, and each payment path reads the order fields that insertOrderBack
 * stored. D-pad keys and swipes cycle currentPosition and order each package shown, and results
 * end in paymentSucceed or paymentFail, which swap ViewStub panels.
 */
package com.priritro.payment.activity;

import com.priritro.appstore.activity.BaseActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.de.aligame.api.AliTvSdk;
import com.de.aligame.core.api.Listeners;
import com.priritro.payment.R;
import com.priritro.payment.manager.payment.PaymengManager;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.payment.pojo.DoMyTokenVo;
import com.priritro.payment.pojo.OttAd;
import com.priritro.payment.pojo.SetPriceApk;
import com.priritro.payment.pojo.SetPriceRes;
import com.priritro.appstore.utils.DialogUtil;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;
import com.xmxgame.pay.PayInfo;
import com.xmxgame.pay.TVPayment;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import com.priritro.appstore.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that horizontal swipes on the package strip (llPackage) step
 * through packages the same way the left and right D-pad keys do.
 */
public class PaymentActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Latest x of the current touch gesture; onTouch compares it with mPosX when the finger lifts
     * to decide between a swipe and a tap.
     */
    private float mCurPosX;
    private float mPosX;
    private String huanwangNotifyUrl;
    private String huanwangAppPayKey;
    private ViewStub stubQuDao;
    /**
     * Index into setpriceApkList.getResult() of the package shown large; the navigation code wraps
     * it with a modulo so it stays in [0, size).
     */
    private int currentPosition = 0;
    private LinearLayout llPackage;
    private TextView tvXuanze;
    //点定key
    private static final Integer dangBeiPayRequestCode = 1000;
    //多蜜key
    private static final Integer doMyPayRequestCode = 1001;
    //定档,活动图片Layout
    private LinearLayout llpaymentBg, llPaymentLayout;
    //当前商品,下一个推荐商品,选中,定档图片
    private ImageView ivCurrentImage, ivNextImage, ivXuanze, ivDinggou;
    //价格,价格单位,有效期文字
    private TextView tvPirce, tvUnit, tvPaymentHint;
    //选择商品
    private TextView tvXuanzeHint, tvMerchant;
    //扫码图片
    private WebView ivZhifubao;
    private ImageView ivWeiXin;
    //成功后注册,登录,提示文字
    private ImageView ivPaySucceedRegister, ivPaySucceedLogin, ivPaySucceedHint;
    private ImageView ivPayOverPayment;
    private TextView tvBindHint1, tvBindHint2;
    //回响Id
    private String orderId;
    //回响价格
    private String orderPrice;
    //回调订单号
    private String orderCode;
    //商品名称
    private String productName;
    private String yunOSNotifyUrl;
    private String shaFaNotifyUrl;
    private String xiaoMiAPPId;
    /**
     * Stays null until the first product reply is parsed in findProduct; left_right_down checks
     * for null before navigating.
     */
    private SetPriceRes setpriceApkList;
    private String apkType = "";
    private String channelType = "";
    //小米用户名
    private String username;
    /**
     * Session value passed in by the caller; it is sent with the order, check-state and
     * prize-phone requests.
     */
    private String JSESSIONID = "";
    private ViewStub stubActivity, stubErWeiMa;
    private ViewStub stubFail, stubSuccessd;
    /**
     * Only created for the "3jidi" QR flow to poll order state. It is cancelled and nulled on
     * success, pause, back and destroy, so a null check is the "not polling" test.
     */
    private Timer timer;
    private HashMap<String, Object> mOrder;
    private View bottomView;
    //第几个坑位,0-第一个坑位，1-第二个坑位
    private int number = 0;
    //多蜜对应的产品包名
    private String packageName;
    //多蜜对象
    private DoMyTokenVo doMyTokenVo;
    //小米365限制,开关
    private Integer days = 0;
    /**
     * Filled from the prize-activity reply just before paymentActivity reads its background
     * picture, and savePhone later reads its id.
     */
    private OttAd ottAd;
    private EditText etPhone;
    private ImageView ivConfirm, ivCancel;

    /** * 第一步获取商品 * 第二步给出商品界面 * 第三步点击购买 * 第四部根据填写的渠道 获取对应的订单号 * 第五步根据订单号进行请求支付 * 第六步根据反正码进行支付回调判定是否支付 */

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Runs on the main thread and routes worker results by message code. Every case casts obj
        // to String; codes 10 and 11 also carry the payment result code in arg1 so it can be
        // passed on to setResult.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String productResult = (String) msg.obj;
                    findProduct(productResult);
                    break;
                case 2:
                    String insOrderResult = (String) msg.obj;
                    insertOrderBack(insOrderResult);
                    break;
                case 3:
                    String createDoMyPayResult = (String) msg.obj;
                    createDoMyPayBack(createDoMyPayResult);
                    break;
                case 4:
                    String wxPayResult = (String) msg.obj;
                    wxPayBack(wxPayResult);
                    break;
                case 5:
                    String yunOsPayResult = (String) msg.obj;
                    yunOsPayOrderQueryBack(yunOsPayResult);
                    break;
                case 11:
                    saveMessageResult(msg.arg1);
                    break;
                case 10:
                    String actResult = (String) msg.obj;
                    getActResult(actResult, msg.arg1);
                    break;
                case 10000:
                    String checkOrderStateResult = (String) msg.obj;
                    checkOrderStateBack(checkOrderStateResult);
                    break;
            }
        }
    };
    /**
     * Product lookup runs on a plain thread because it is a network call; the reply goes back as
     * code 1 so findProduct can touch views.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            //第一步获取该机型（渠道）对应的商品
            String productResult = PaymengManager.findProduct(apkType, channelType);
            handler.sendMessage(handler.obtainMessage(1, productResult));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //直接按返回键时回给调用页面-1000,支付成功/失败后各自设置的结果不被覆盖
        setResult(-1000);
        setContentView(R.layout.activity_payment);
        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        JSESSIONID = getIntent().getStringExtra("JSESSIONID");
        number = getIntent().getIntExtra("number", 0);
        packageName = getIntent().getStringExtra("packageName");
        // Integer.valueOf needs a numeric string here: a missing or non-numeric "days" extra
        // throws NumberFormatException before any view is bound.
        days = Integer.valueOf(getIntent().getStringExtra("days"));
        initFindById();

        // With days = 200 the second package (index 1) is shown first and the next-package
        // thumbnail is hidden. With days = 400 the inner range test fails, so number keeps the
        // intent value.
        if ("XiaoMi".equals(channelType)) {
            if (days > 31) {
                if (31 < days && days <= 365) {
                    number = 1;
                    ivNextImage.setVisibility(View.GONE);
                }
            }
        }
        // Navigation starts from whichever slot is rendered, so left and right moves are relative
        // to the pinned package.
        currentPosition = number;

        new Thread(runnable).start();

        // A click pays for the package currently shown, using whatever order insertOrderBack
        // stored last.
        ivCurrentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMent();
            }
        });
    }

    /**
     * A literal "null" reply is treated like an empty one. get(number) needs at least number + 1
     * packages, and any parse or index exception is only logged, which leaves the screen without a
     * package.
     */
    private void findProduct(String result) {
        if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            try {
                setpriceApkList = JsonUtils.changeToObject(result, SetPriceRes.class);

                SetPriceApk priceApk = setpriceApkList.getResult().get(number);

                //背景图片
                loadBackground(llpaymentBg, priceApk.getSetprice().getEntity_picture());
                //第1,2位置设置价格
                setTextDate(number);
                //第一位置大图片
                loadImage(ivCurrentImage, priceApk.getSetprice_apk_big_prcture());
                //第二位置小图片
                if (setpriceApkList.getResult().size() > 1) {
                    // The thumbnail shows the other of the first two packages: number 0 gives
                    // index 1, and number 1 gives index 0.
                    Integer nextIndex = 0;
                    if (number == 0) {
                        nextIndex = 1;
                    }
                    loadImage(ivNextImage, setpriceApkList.getResult().get(nextIndex).getSetprice_apk_small_prcture());
                }

                // A "XiaoMi" user with more than 365 days still sees the package but gets no
                // order, so xiaoMiAPPId stays null and xiaoMiPay returns early.
                if (TextUtils.equals("XiaoMi", channelType)) {
                    if (days > 365) {
                        return;
                    }
                }
                insertOrder(priceApk.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the reply to savePhone (code 11); the server reply itself is not read. The "bind"
     * preference (default false) decides between returning the result code and closing, or opening
     * registration. Registration gets its session from preferencesManager.getAuthority(), not from
     * JSESSIONID.
     */
    private void saveMessageResult(Integer back) {
        boolean isBind = (boolean) PreferenceHelper.get(this, "bind", false);
        if (isBind) {
            setResult(back);
            onBackPressed();
        } else {
            Intent registerIntent = new Intent(this, UserRegisterActivity.class);
            registerIntent.putExtra("apkType", apkType);
            registerIntent.putExtra("channelType", channelType);
            registerIntent.putExtra("JSESSIONID", preferencesManager.getAuthority());
            startActivity(registerIntent);
            finish();
        }
    }

    /**
     * Deadline is a day count: "185" gives 半年, "365" gives 年, and anything else gives 月. For
     * example, coin "30" with deadline "30" shows 30, 元/月 and 自订购起30日内有效. The package name is kept
     * for the payment calls.
     */
    private void setTextDate(Integer i) {
        SetPriceApk priceApk = setpriceApkList.getResult().get(i);
        String coin = priceApk.getCoin();
        String deadline = setpriceApkList.getResult().get(i).getDeadline();
        tvPirce.setText(coin);
        String deadLindText = "月";
        if (deadline.equals("185")) {
            deadLindText = "半年";
        }
        if (deadline.equals("365")) {
            deadLindText = "年";
        }
        tvUnit.setText("元/" + deadLindText);
        tvPaymentHint.setText("有效期：自订购起" + priceApk.getDeadline() + "日内有效");
        productName = priceApk.getSetprice_apk_name();
    }

    /**
     * Each call starts its own thread. Replies are handled in the order they finish, so after
     * quick navigation the last reply to arrive sets the order fields.
     */
    private void insertOrder(final String productid) {
        //第二步获取对应渠道的订单号
        new Thread(new Runnable() {
            @Override
            public void run() {
                String insOrderResult = PaymengManager.insertorder(productid, apkType, channelType, JSESSIONID);
                handler.sendMessage(handler.obtainMessage(2, insOrderResult));
            }
        }).start();
    }

    /**
     * An "unlogined" key shows an error dialog and stores nothing. Only code "0000" stores
     * orderId, orderPrice and orderCode plus the fields the channel needs, and any other code is
     * ignored. "DangBei" needs only the common three fields.
     */
    private void insertOrderBack(String result) {
        if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("unlogined")) {
                    DialogUtil.showProgressDialog(getApplication(), "订单异常!", true);
                } else {
                    String code = jsonObject.getString("code");
                    if (TextUtils.equals("0000", code)) {
                        orderId = jsonObject.getString("orderId");
                        orderPrice = jsonObject.getString("orderPrice");
                        orderCode = jsonObject.getString("orderCode");
                        if (TextUtils.equals("ShaFa", channelType)) {
                            shaFaNotifyUrl = jsonObject.getString("shafa_notify_url");
                        } else if (TextUtils.equals("YunOS", channelType)) {
                            // The notify URL gets "/" plus apkType appended, and the SDK is
                            // initialised with the keys that come with each order reply.
                            yunOSNotifyUrl = jsonObject.getString("yunos_notify_url") + "/" + apkType;
                            inItYunOSTvSDK(jsonObject.getString("appKey"), jsonObject.getString("appSecret"));
                        } else if (TextUtils.equals("doMyBox", channelType)) {
                            createDoMyPay(orderId, packageName);
                        } else if (channelType.contains("3jidi")) {
                            wxPay(orderId);
                            aliPay(orderId);
                            // An existing timer is reused, so each new order adds its own polling
                            // task next to earlier ones until the timer is cancelled.
                            checkOrderStatenTimer(orderId);
                        } else if (TextUtils.equals("XiaoMi", channelType)) {
                            xiaoMiAPPId = jsonObject.getString("appId");
                        } else if (TextUtils.equals("HuanWang", channelType)) {
                            huanwangAppPayKey = jsonObject.getString("appPayKey");
                            huanwangNotifyUrl = jsonObject.getString("huanwang_notify_url");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Code 10 reply. A "result" of "0000" parses the activity and shows the phone-entry prize
     * screen. Any other result, or an empty reply, shows the plain success screen. A JSON error is
     * only logged, and then no screen changes.
     */
    private void getActResult(String actResult, Integer back) {
        if (!TextUtils.isEmpty(actResult)) {
            try {
                JSONObject jsonObject = new JSONObject(actResult);
                Log.i("TAG", "活动:" + actResult);
                if ("0000".equals(jsonObject.getString("result"))) {
                    ottAd = JsonUtils.changeToObject(jsonObject.optString("activity"), OttAd.class);
                    paymentActivity(back);
                } else {
                    initPayment(back);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            initPayment(back);
        }
    }


    /**
     * Only yearly packages (deadline "365") ask the server for a prize activity; any other
     * deadline goes straight to the success screen. The back code is carried through to setResult
     * in both cases.
     */
    private void paymentSucceed(final Integer back) {
        String deadline = setpriceApkList.getResult().get(currentPosition).getDeadline();
        if ("365".equals(deadline)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = PaymengManager.findActivity(channelType, apkType);
                    handler.obtainMessage(10, back, 0, result).sendToTarget();
                }
            }).start();
        } else {
            initPayment(back);
        }
    }

    /**
     * Sends the entered phone for the current activity id, remembers it under "phoneNumber" in
     * preferences, then posts code 11 with the back code in arg1.
     */
    private void savePhone(final Integer back) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymengManager.insertActList(ottAd.getId(), etPhone.getText().toString(), JSESSIONID);
                PreferenceHelper.put(PaymentActivity.this, "phoneNumber", etPhone.getText().toString());
                handler.obtainMessage(11, back, 0, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Must run before anything touches views. Text sizes are converted from the dimension's pixels
     * by multiplying by DENSITY_DEFAULT (160) over densityDpi: 36 px at 240 dpi gives 36 × 160 /
     * 240 = 24. setTextSize reads that number as sp.
     */
    private void initFindById() {
        llpaymentBg = findViewById(R.id.ll_payment_activity_bg);
        ivXuanze = findViewById(R.id.iv_payment_activity_xuanze_one);
        ivDinggou = findViewById(R.id.iv_payment_activity_dinggou_two);

        tvMerchant = findViewById(R.id.tv_payment_activity_chanpinshang);
        tvXuanzeHint = findViewById(R.id.tv_payment_activity_xuanze);
        llPackage = findViewById(R.id.ll_payment_activity_xuanze_package);
        tvXuanze = findViewById(R.id.tv_payment_activity_xuanze);
        bottomView = findViewById(R.id.bottom_view);

        llPackage.setOnTouchListener(this);

        tvXuanzeHint.setText(getResources().getString(R.string.payment_activity_xuanze));
        ivXuanze.setImageResource(R.drawable.xuanze_selected);

        tvMerchant.setTextSize(getResources().getDimension(R.dimen.w_24) * DisplayMetrics.DENSITY_DEFAULT / densityDpi);
        tvXuanzeHint.setTextSize(getResources().getDimension(R.dimen.w_24) * DisplayMetrics.DENSITY_DEFAULT / densityDpi);

        tvMerchant.setText(getResources().getString(R.string.payment_activity_chanpin_shang));
        ivDinggou.setImageResource(R.drawable.dinggou_default);

        tvXuanzeHint.setVisibility(View.VISIBLE);

        // The "3jidi" flow inflates the QR stub and keeps its layout invisible until the Alipay
        // page finishes loading. Every other channel inflates the channel stub instead.
        if (channelType.contains("3jidi")) {
            stubErWeiMa = findViewById(R.id.vsViewstubErWeiMa);
            stubErWeiMa.inflate();
            ivZhifubao = findViewById(R.id.iv_payment_activity_payment_zhifubao);
            ivWeiXin = findViewById(R.id.iv_payment_activity_payment_weixin);
            llPaymentLayout = findViewById(R.id.ll_payment_erweima_pay_llayout);
            llPaymentLayout.setVisibility(View.INVISIBLE);
        } else {
            stubQuDao = findViewById(R.id.vsViewstubQuDao);
            stubQuDao.inflate();
        }


        ivCurrentImage = findViewById(R.id.riv_payment_activity_current_image);
        ivNextImage = findViewById(R.id.riv_payment_activity_next_image);
        tvUnit = findViewById(R.id.tv_payment_activity_unit);
        tvPirce = findViewById(R.id.tv_payment_activity_price);
        tvPaymentHint = findViewById(R.id.tv_payment_activity_hint);

        tvUnit.setTextSize(getResources().getDimension(R.dimen.w_20) * DisplayMetrics.DENSITY_DEFAULT / densityDpi);
        tvPirce.setTextSize(getResources().getDimension(R.dimen.w_34) * DisplayMetrics.DENSITY_DEFAULT / densityDpi);
        tvPaymentHint.setTextSize(getResources().getDimension(R.dimen.w_18) * DisplayMetrics.DENSITY_DEFAULT / densityDpi);
    }

    /**
     * Replaces every payment panel with the prize-activity stub and marks the ordering step as
     * done.
     */
    private void paymentActivity(final Integer back) {
        if (stubFail != null) {
            stubFail.setVisibility(View.GONE);
        }
        if (stubSuccessd != null) {
            stubSuccessd.setVisibility(View.GONE);
        }
        if (stubErWeiMa != null) {
            stubErWeiMa.setVisibility(View.GONE);
        }
        if (stubQuDao != null) {
            stubQuDao.setVisibility(View.GONE);
        }
        tvXuanzeHint.setVisibility(View.GONE);
        tvXuanze.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        
        ivXuanze.setImageResource(R.drawable.xuanze_default);
        ivDinggou.setImageResource(R.drawable.dinggou_selected);

        stubActivity = findViewById(R.id.vsViewstubActivity);
        stubActivity.inflate();

        ImageView ivActBg = findViewById(R.id.iv_pay_activity_bg);
        etPhone = findViewById(R.id.et_pay_activity_phone);
        ivConfirm = findViewById(R.id.iv_pay_activity_true);
        ivCancel = findViewById(R.id.iv_pay_activity_false);

        // If loading the activity picture throws, the built-in background drawable is shown
        // instead.
        String picUrl = ottAd.getBg_picture();
        try {
            Log.i("TAG", "活动图片：" + picUrl);
            loadImage(ivActBg, picUrl);
        } catch (Exception e) {
            ivActBg.setImageResource(R.drawable.bg_pay_activity);
        }
        // Back is swallowed on all three controls, so the user has to confirm or give up through
        // the dialogs.
        etPhone.setOnKeyListener(new NotBackClick());
        ivConfirm.setOnKeyListener(new NotBackClick());
        ivCancel.setOnKeyListener(new NotBackClick());
        etPhone.requestFocus();
        ivConfirm.setOnFocusChangeListener(new FocusChangeButtom());
        ivCancel.setOnFocusChangeListener(new FocusChangeButtom());
        ivConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: exactly 11 characters are accepted.
                if (TextUtils.isEmpty(etPhone.getText().toString()) ||
                        etPhone.getText().toString().length() != 11) {
                    Toast.makeText(PaymentActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtil.showDialog(PaymentActivity.this, "", "确认领奖号码为 ：" + etPhone.getText().toString() + " ?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            savePhone(back);
                        }
                    });
                }
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the give-up dialog returns the payment result code and closes the
                // screen without saving a phone.
                DialogUtil.showDialog(PaymentActivity.this, "注意",
                        "选择放弃将不再拥有领取书本的机会，确定放弃吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(back);
                                onBackPressed();
                            }
                        });

            }
        });

    }

    /**
     * Returns true for KEYCODE_BACK on both key down and key up, which consumes it; every other
     * key falls through to normal handling.
     */
    private class NotBackClick implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }

            return false;
        }
    }


    /**
     * Shows the success panel. Its register and login buttons each open the matching screen with
     * the session, set the back code as the result and close this screen. Register gets focus
     * first.
     */
    private void initPayment(Integer back) {
        if (stubErWeiMa != null) {
            stubErWeiMa.setVisibility(View.GONE);
        }
        if (stubQuDao != null) {
            stubQuDao.setVisibility(View.GONE);
        }
        tvXuanzeHint.setVisibility(View.GONE);

        ivXuanze.setImageResource(R.drawable.xuanze_default);
        ivDinggou.setImageResource(R.drawable.dinggou_selected);
        stubSuccessd = findViewById(R.id.vsViewstubSuccessd);
        stubSuccessd.inflate();

        ivPaySucceedRegister = findViewById(R.id.iv_payment_activity_pay_succeed_register);
        ivPaySucceedLogin = findViewById(R.id.iv_payment_activity_pay_succeed_login);
        ivPaySucceedHint = findViewById(R.id.iv_payment_activity_pay_succeed_hint);
        tvBindHint1 = findViewById(R.id.tv_payment_activity_pay_succeed_hint1);
        tvBindHint2 = findViewById(R.id.tv_payment_activity_pay_succeed_hint2);
        tvBindHint1.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_38));
        tvBindHint2.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_38));

        ivPaySucceedRegister.setImageResource(R.drawable.register);
        ivPaySucceedLogin.setImageResource(R.drawable.login);
        ivPaySucceedRegister.setOnFocusChangeListener(new FocusChangeButtom());
        ivPaySucceedLogin.setOnFocusChangeListener(new FocusChangeButtom());
        ivPaySucceedHint.setImageResource(R.drawable.payment_succeed);

        // 设置注册,登录
        ivPaySucceedRegister.requestFocus();
        ivPaySucceedRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentActivity.this, UserRegisterActivity.class);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", JSESSIONID);
                startActivity(intent);
                setResult(back);
                onBackPressed();
            }
        });
        ivPaySucceedLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentActivity.this, UserLoginActivity.class);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", JSESSIONID);
                startActivity(intent);
                setResult(back);
                onBackPressed();
            }
        });

    }

    /**
     * The fail panel is inflated and wired only on the first failure. Later failures just make it
     * visible again, so the exit button keeps the back code from that first call.
     */
    private void paymentFail(Integer back) {
        if (stubErWeiMa != null) {
            stubErWeiMa.setVisibility(View.GONE);
        }
        if (stubQuDao != null) {
            stubQuDao.setVisibility(View.GONE);
        }
        tvXuanzeHint.setVisibility(View.GONE);
        if (stubFail != null) {
            stubFail.setVisibility(View.VISIBLE);
        } else {
            stubFail = findViewById(R.id.vsViewstubFail);
            stubFail.inflate();
            // The ivPaySucceedRegister field is reused here for the exit button of the fail panel.
            ivPaySucceedRegister = findViewById(R.id.iv_payment_activity_pay_fail_back);
            ivPayOverPayment = findViewById(R.id.iv_payment_activity_pay_over_payment);
            ivPaySucceedHint = findViewById(R.id.iv_payment_activity_pay_fail_hint);

            ivPaySucceedRegister.setImageResource(R.drawable.out_payment);
            ivPayOverPayment.setImageResource(R.drawable.over_payment);
            ivPaySucceedHint.setImageResource(R.drawable.payment_fail);

            ivPayOverPayment.setOnFocusChangeListener(new FocusChangeButtom());
            ivPaySucceedRegister.setOnFocusChangeListener(new FocusChangeButtom());

            // Retry gets focus first, and pressing it runs payMent again for the current order.
            ivPayOverPayment.requestFocus();
            ivPayOverPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payMent();
                }
            });
            ivPaySucceedRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(back);
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Scales about the view's centre (0.5 of its own size on both axes). setFillAfter keeps the
     * final scale after the animation ends.
     */
    public static Animation zoomAnimation(float startScale, float endScale, int duration) {
        ScaleAnimation anim = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * For "XiaoMi" with more than 31 days the package is pinned, so arrow keys skip navigation.
     * Every key still reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (TextUtils.equals("XiaoMi", channelType)) {
            if (days > 31) {
                return super.onKeyDown(keyCode, event);
            }
        }
        left_right_down(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Right with 3 packages at index 2 gives 3 % 3 = 0, and the thumbnail shows index 1. Left at
     * index 0 gives -1 + 3 = 2, then 2 % 3 = 2, and since 2 + 1 >= 3 the thumbnail wraps to 0. The
     * size is added first because Java's % keeps the sign of a negative dividend.
     */
    private void left_right_down(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && setpriceApkList != null) {
            // The QR layout is hidden until the page for the new package's order finishes loading
            // in aliPay.
            if (llPaymentLayout != null) {
                llPaymentLayout.setVisibility(View.INVISIBLE);
            }
            currentPosition++;
            currentPosition = currentPosition % setpriceApkList.getResult().size();
            if (currentPosition + 1 >= setpriceApkList.getResult().size()) {
                upNextUi(0);
            } else {
                upNextUi(currentPosition + 1);
            }
            upCurrentUi(currentPosition);
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && setpriceApkList != null) {
            if (llPaymentLayout != null) {
                llPaymentLayout.setVisibility(View.INVISIBLE);
            }
            currentPosition--;
            currentPosition = currentPosition + setpriceApkList.getResult().size();
            currentPosition = currentPosition % setpriceApkList.getResult().size();
            if (currentPosition + 1 >= setpriceApkList.getResult().size()) {
                upNextUi(0);
            } else if (currentPosition - 1 <= 0) {
                upNextUi(currentPosition + 1);
            } else {
                upNextUi(currentPosition + 1);
            }
            upCurrentUi(currentPosition);
        }
    }

    /**
     * Grows a focused button from 1× to 1.5× in 100 ms and shrinks it back when focus leaves.
     */
    private class FocusChangeButtom implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.startAnimation(PaymentActivity.zoomAnimation(1f, 1.5f, 100));
            } else {
                v.startAnimation(PaymentActivity.zoomAnimation(1.5f, 1f, 100));
            }
        }
    }

    /**
     * Showing a package also places a new order for it, so the order fields follow the visible
     * package.
     */
    private void upCurrentUi(int position) {
        loadImage(ivCurrentImage, setpriceApkList.getResult().get(position).getSetprice_apk_big_prcture());
        setTextDate(position);
        insertOrder(setpriceApkList.getResult().get(position).getId());
    }

    private void upNextUi(int position) {
        loadImage(ivNextImage, setpriceApkList.getResult().get(position).getSetprice_apk_small_prcture());
    }

    /**
     * Dispatches on exact channel strings. Channels not named here do nothing on click; the
     * "3jidi" flow pays through the QR codes shown when the order arrives.
     */
    public void payMent() {
        if (TextUtils.equals("DangBei", channelType)) {
            dangBeiPay();
        }
        if (TextUtils.equals("ShaFa", channelType)) {
            shafaPay();
        }
        if (TextUtils.equals("doMyBox", channelType)) {
            doMyPay();
        }
        if (TextUtils.equals("YunOS", channelType)) {
            yunOSPay();
        }
        if (TextUtils.equals("XiaoMi", channelType)) {
            xiaoMiPay();
        }
        if (TextUtils.equals("HuanWang", channelType)) {
            huanWangPay();
        }
    }

    /**
     * Passes the stored order fields to DangBeiPayActivity; its result arrives in onActivityResult
     * under request code 1000.
     */
    public void dangBeiPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(getApplication(), DangBeiPayActivity.class);
                intent.putExtra("PID", orderId);
                intent.putExtra("Pname", productName);
                intent.putExtra("Pprice", orderPrice);
                intent.putExtra("Pdesc", productName);
                intent.putExtra("order", orderCode);
                intent.putExtra("extra", apkType);
                startActivityForResult(intent, dangBeiPayRequestCode);
            }
        }).start();
    }

    /**
     * customData carries orderCode and apkType, and the price is parsed from orderPrice with
     * quantity 1. Statuses -1, 1, 2 and 12 go to the fail screen with code 1, and 11 goes to
     * success with code 11; every other status is ignored.
     */
    public void shafaPay() {
        try {
            PayInfo info = new PayInfo();
            JSONObject object = new JSONObject();
            object.put("orderCode", orderCode);
            object.put("apkType", apkType);
            info.setCustomData(object);
            info.setNotifyUrl(shaFaNotifyUrl);
            info.setName(productName);
            info.setQuantity(1);
            info.setPrice(Double.valueOf(orderPrice));
            TVPayment.init(this);
            TVPayment.create(info, new TVPayment.Callback() {
                public void onStatusChanged(int status, PayInfo info) {
                    switch (status) {
                        case -1:
                        case 1:
                        case 2:
                        case 12:
                            paymentFail(1);
                            break;
                        case 11:
                            paymentSucceed(11);
                            break;
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dots in the package name become underscores before the request, so "a.b.c" is sent as
     * "a_b_c". The reply is posted as code 3.
     */
    public void createDoMyPay(final String orderid, final String packageName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String createDoMyPayResult = PaymengManager.doMyPay(orderid, apkType, packageName.replace(".", "_"));
                handler.sendMessage(handler.obtainMessage(3, createDoMyPayResult));
            }
        }).start();
    }

    /**
     * Stores the token that doMyPay needs; until a non-empty reply is parsed, doMyPay does
     * nothing.
     */
    public void createDoMyPayBack(String result) {
        if (!TextUtils.isEmpty(result)) {
            doMyTokenVo = (DoMyTokenVo) JsonUtils.changeToObject(result, DoMyTokenVo.class);
        }
    }

    /**
     * Sends the token fields through an implicit cash-pay intent action; the result comes back in
     * onActivityResult under request code 1001.
     */
    public void doMyPay() {
        if (doMyTokenVo != null) {
            Intent intent = new Intent();
            intent.setAction("com.hiveview.pay.cashpay");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("cashAmt", doMyTokenVo.getCashAmt());
            intent.putExtra("productName", doMyTokenVo.getProductName());
            intent.putExtra("chargingName", doMyTokenVo.getChargingName());
            intent.putExtra("chargingDuration", doMyTokenVo.getChargingDuration());
            intent.putExtra("partnerId", doMyTokenVo.getPartnerId());
            intent.putExtra("token", doMyTokenVo.getToken());
            intent.putExtra("packageName", doMyTokenVo.getPackageName());
            intent.putExtra("appendAttr", doMyTokenVo.getAppendAttr());
            startActivityForResult(intent, doMyPayRequestCode);
        }
    }

    /**
     * Turns SDK logging off and initialises it with the keys from the order reply. Both init
     * callbacks are empty, so the outcome of init is not observed here.
     */
    public void inItYunOSTvSDK(String appKey, String appSecret) {
        AliTvSdk.logSwitch(false);
        AliTvSdk.init(getApplication(), appKey, appSecret, new Listeners.IInitListener() {
            @Override
            public void onInitFinish() {
            }

            @Override
            public void onInitError(String errorMsg) {
            }
        }, null);
    }

    /**
     * Example: orderPrice "19.9" gives 1990 fen. Rounding keeps a product that lands just below a
     * whole number from losing a fen.
     */
    public void yunOSPay() {
        //金额单位为分
        String amount = String.valueOf(Math.round(Double.parseDouble(orderPrice) * 100));
        AliTvSdk.payFromServer(productName, amount, orderCode, yunOSNotifyUrl, new Listeners.IPayListener() {
            @Override
            public void onSuccess(String title, int amount) {
                // SDK success is not taken as final; the server is asked for the order state
                // first.
                yunOsPayOrderQuery(orderCode, apkType);
            }

            @Override
            public void onError(String title, int amount, String errMsg) {
                paymentFail(0);
            }

            @Override
            public void onCancel(String title, int amount) {
                paymentFail(0);
            }

            @Override
            public void onError(String title, String errMsg) {
                paymentFail(0);
            }
        });
    }

    public void yunOsPayOrderQuery(final String ordercode, final String apkType) {
        //查询云OS订单的支付结果
        new Thread(new Runnable() {
            @Override
            public void run() {
                String yunOsResult = PaymengManager.yunOsPayOrderQuery(ordercode, apkType);
                handler.sendMessage(handler.obtainMessage(5, yunOsResult));
            }
        }).start();
    }

    /**
     * Code 5 reply: only a "success" result counts as paid, with code 1. Any other result or an
     * empty reply shows the fail screen with 0, and a parse error is only logged.
     */
    public void yunOsPayOrderQueryBack(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                String res = object.getString("result");
                if (TextUtils.equals("success", res)) {
                    paymentSucceed(1);
                } else {
                    paymentFail(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            paymentFail(0);
        }
    }

    private void outputMessage(Context context, String msg, int level) {
        if (null != msg && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            if (level == Log.DEBUG) {
                Log.i("lepay_app_tv", msg);
            } else if (level == Log.WARN) {
                Log.e("lepay_app_tv", msg);
            } else {
                Log.e("lepay_app_tv", "error");
            }
        }
    }

    /**
     * Needs device support and an order: xiaoMiAPPId is null until a "XiaoMi" order reply arrives.
     * The price is sent in fen through a pattern without grouping, so orderPrice "30" becomes
     * 3000.0, then "3000", then 3000L.
     */
    public void xiaoMiPay() {
        ThirdPayProxy thirdPayProxy = ThirdPayProxy.instance(this);
        boolean isSupport = thirdPayProxy.isSupportFeature();
        if (isSupport) {
            //超过365天的用户不生成订单,没有订单不发起支付
            if (xiaoMiAPPId == null) {
                return;
            }
            thirdPayProxy.setUsePreview(false);
            DecimalFormat df = new DecimalFormat("###################.###########");
            String str = df.format(Double.parseDouble(orderPrice) * 100);
            Long price = Long.parseLong(str);
            String orderDesc = productName + "：星河课堂";
            thirdPayProxy.createOrderAndPay(Long.valueOf(xiaoMiAPPId), orderCode, productName, price, orderDesc, apkType, new PayCallback() {
                        @Override
                        public void onSuccess(PayOrder payOrder) {
                            paymentSucceed(1);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // The SDK's error code is passed through as the result code the caller
                            // receives.
                            paymentFail(errorCode);
                        }
                    });
        } else {
            //设备或系统版本过低，不支持站内支付
            Toast.makeText(this, "电视/系统版本不支持,请升级系统", Toast.LENGTH_SHORT).show();
            // -1 marks a device that doesn't support the feature.
            paymentFail(-1);
        }
    }

    public void huanWangPay() {
    }


    /**
     * Asks the server for a WeChat QR for the order; code 4 makes wxPayBack load "wx_code_url"
     * into ivWeiXin.
     */
    public void wxPay(String orderid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String wxpayResult = PaymengManager.wxPay(orderid, apkType);
                handler.sendMessage(handler.obtainMessage(4, wxpayResult));
            }
        }).start();
    }

    public void wxPayBack(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                loadImage(ivWeiXin, jsonObject.getString("wx_code_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The page comes from the "ott.server" system property (with a built-in default) plus
     * /ott/direct/alipay/{orderid}/{apkType}. The WebView can't take focus or clicks, so the D-pad
     * stays on the packages, and it opens at 60% scale with no scroll bars.
     */
    public void aliPay(String orderid) {
        ivZhifubao.loadUrl(System.getProperty("ott.server", "https://203.0.113.10") + "/ott/direct/alipay/" + orderid + "/" + apkType);
        WebSettings settings = ivZhifubao.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        ivZhifubao.setFocusable(false);
        ivZhifubao.setClickable(false);
        ivZhifubao.setInitialScale(60);
        ivZhifubao.setHorizontalScrollBarEnabled(false);
        ivZhifubao.setVerticalScrollBarEnabled(false);
        ivZhifubao.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("TAG", "支付加载中");
                String javascript = "javascript:" +
                        "function hide() {" +
                        "document.body.style.backgroundColor='#DAE5F7';" +
                        "document.getElementsByClassName('qrcode-explain')[0].style.display='none';" +
                        "document.getElementsByClassName('qrcode-notice-title')[0].style.display='none';" +
                        "}";
                view.loadUrl(javascript);
                view.loadUrl("javascript:hide();");
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                llPaymentLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Polls at once and then every 2000 ms on the timer's own thread; replies go to the main
     * thread as code 10000.
     */
    public void checkOrderStatenTimer(final String orderid) {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String result = PaymengManager.checkOrderState(orderid, JSESSIONID);
                handler.sendMessage(handler.obtainMessage(10000, result));
            }
        }, 0, 2000);

    }


    /**
     * Only result 1 counts as paid; any other value leaves polling running. The timer is cancelled
     * before paymentSucceed so later replies can't reach the success path again.
     */
    public void checkOrderStateBack(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("result")) {
                    int order_result = object.getInt("result");
                    if (order_result == 1) {
                        Log.i("TAG", "支付成功");
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        paymentSucceed(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops polling, releases the SDK for "YunOS", broadcasts "payment_activity_back" and
     * finishes. The result sent back is whatever was set last, which is -1000 if nothing replaced
     * it.
     */
    @Override
    public void onBackPressed() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (TextUtils.equals("YunOS", channelType)) {
            AliTvSdk.destroy();
        }
        Intent intent = new Intent("payment_activity_back");
        sendBroadcast(intent);
        finish();
        super.onBackPressed();
    }

    /**
     * For request 1000 only RESULT_OK is handled: the "back" extra 1 means success, and any other
     * value is forwarded to the fail screen. For request 1001 any result code is read:
     * "payCashResult" with code "N000000" is success, and a reply without code fails. An empty
     * reply changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == dangBeiPayRequestCode && resultCode == RESULT_OK) {
            int back = data.getExtras().getInt("back");
            if (back == 1) {
                paymentSucceed(back);
            } else {
                paymentFail(back);
            }
        } else if (requestCode == doMyPayRequestCode) {
            String json = data != null ? data.getStringExtra("payCashResult") : null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.has("code")) {
                        if (object.getString("code").equals("N000000")) {
                            paymentSucceed(1);
                        } else {
                            paymentFail(0);
                        }
                    } else {
                        paymentFail(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Polling stops whenever the screen loses the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Repeats the cleanup from onBackPressed for when the screen is destroyed without a back
     * press.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (TextUtils.equals("YunOS", channelType)) {
            AliTvSdk.destroy();
        }
    }

    /**
     * A move counts as a swipe only past 20 px. Down at x 100 and up at x 150 gives +50, so a
     * right swipe shows the previous package, and a left swipe shows the next one. Returns false,
     * so the event is never consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //设置滑动开始坐标点
                mPosX = event.getX();
                mCurPosX = mPosX;
                break;
            case MotionEvent.ACTION_MOVE:
                //设置滑动结束坐标点
                mCurPosX = event.getX();
                break;
            case MotionEvent.ACTION_UP: {
                //在滑动结束后，我们通过开始和结束坐标进行判断是滑动还是点击事件
                if (mCurPosX - mPosX > 0
                        && (Math.abs(mCurPosX - mPosX) > 20)) {//向右滑动
                    if (llPaymentLayout != null) {
                        llPaymentLayout.setVisibility(View.INVISIBLE);
                    }
                    currentPosition--;
                    currentPosition = currentPosition + setpriceApkList.getResult().size();
                    currentPosition = currentPosition % setpriceApkList.getResult().size();
                    if (currentPosition + 1 >= setpriceApkList.getResult().size()) {
                        upNextUi(0);
                    } else if (currentPosition - 1 <= 0) {
                        upNextUi(currentPosition + 1);
                    } else {
                        upNextUi(currentPosition + 1);
                    }
                    upCurrentUi(currentPosition);
                } else if (mCurPosX - mPosX < 0
                        && (Math.abs(mCurPosX - mPosX) > 20)) {//向左滑动
                    if (llPaymentLayout != null) {
                        llPaymentLayout.setVisibility(View.INVISIBLE);
                    }
                    currentPosition++;
                    currentPosition = currentPosition % setpriceApkList.getResult().size();
                    if (currentPosition + 1 >= setpriceApkList.getResult().size()) {
                        upNextUi(0);
                    } else {
                        upNextUi(currentPosition + 1);
                    }
                    upCurrentUi(currentPosition);
                }
                break;
            }
            default:
                break;
        }
        return false;
    }
}
