/*
 * Shows the user's account screen on a TV and opens payment for a chosen price package.
 * onCreateView starts a background request for user info, and its reply reaches the handler as
 * message 202. That branch fills the text fields, recomputes the remaining days and starts a
 * second request, whose reply (message 1) becomes the picture list in the grid. Clicking a grid
 * item opens PaymentActivity with that index. A receiver registered with the view reruns the
 * user-info request after login, register or payment broadcasts.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.BaseActivity;
import com.priritro.appstore.adapter.SetPricePictureAdapter;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.open.androidtvwidget.view.GridViewTV;
import com.priritro.appstore.pojo.User;
import com.priritro.appstore.utils.DateUtil;
import com.priritro.appstore.utils.DimenUtils;
import com.priritro.appstore.utils.ScreenUtil;
import com.priritro.appstore.utils.TaskUtils;
import com.priritro.payment.activity.PaymentActivity;
import com.priritro.payment.activity.UserLoginActivity;
import com.priritro.payment.activity.UserRegisterActivity;
import com.priritro.payment.manager.payment.PaymengManager;
import com.priritro.payment.pojo.SetPriceApk;
import com.priritro.payment.pojo.SetPriceRes;
import com.priritro.sdk.api.ApiClient;
import com.priritro.sdk.config.RequestCode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.priritro.appstore.utils.JsonUtils;

import com.priritro.appstore.manager.preference.PreferenceHelper;

/**
 * Function:用户信息显示界面
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Set from the user-info reply and from login or register broadcasts. The handler also saves
     * it to preferences under "uCode".
     */
    private String uCode;//用户ID
    private TextView tvName;
    private TextView tvUserId;
    private TextView tvStopDate;
    private TextView tvProductName;
    private SetPricePictureAdapter adapter;
    private GridViewTV gvOrder;//gridview控件、
    private LinearLayout shopDateLlayout;
    private LinearLayout appNameLlayout;
    /**
     * Index of this fragment. It is passed to the adapter and is the base of the next-focus-up id,
     * and the "position" argument in onCreateView can overwrite it.
     */
    private int position = 0;
    private TaskUtils taskUtils;
    private ImageView ivErWeiMa;
    /**
     * Parsed product reply, kept in a field so its entries outlive the request thread.
     */
    private SetPriceRes setpriceApkList;
    /**
     * Days left until the product end date. It is first read from preferences in onCreateView and
     * later recomputed in the 202 branch. It filters the price pictures and is passed to payment
     * as text.
     */
    private Integer days = 0;
    /**
     * Read once in initView for the login and register intents. The worker threads read their own
     * copies from preferences instead.
     */
    private String apkType;
    private String channelType;
    private SharedPreferencesManager preferencesManager;
    /**
     * Registered in initView and unregistered in onDestroyView, so it lives as long as the view.
     */
    private BroadcastReceiver receiver;
    private RelativeLayout mRelativeLayoutUserLoginRegister;
    private LinearLayout mLinearLayoutBindPhone;
    private ImageView ivLogin;
    private ImageView ivRegister;
    private TextView mTextViewPhone;
    private DimenUtils dimenUtils;
    private TextView mTextViewVersion;

    /**
     * Lets the host supply shared helpers. With the other constructors, onCreateView creates
     * whichever helpers are missing.
     */
    public UserFragment(int position, TaskUtils taskUtils, SharedPreferencesManager preferencesManager) {
        this.position = position;
        this.taskUtils = taskUtils;
        this.preferencesManager = preferencesManager;
    }

    public UserFragment() {
    }

    public UserFragment(int position) {
        this.position = position;
    }

    /**
     * The helpers must exist before initView and getData, because getData calls taskUtils at once
     * and its thread uses preferencesManager.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A supplied argument wins, and the constructor value is only the default when the key
            // is absent.
            position = getArguments().getInt("position", position);
        }
        if (taskUtils == null) {
            taskUtils = new TaskUtils((BaseActivity) getActivity());
        }
        if (preferencesManager == null) {
            preferencesManager = new SharedPreferencesManager(getActivity());
        }
        View view = inflater.inflate(R.layout.fragment_user_message, container, false);
        initView(view);
        getData();
        // This runs on the main thread before any handler message is processed. The 202 reply
        // therefore arrives later and replaces this stored value.
        days = (Integer) PreferenceHelper.get(getActivity(), "days", 0);
        return view;
    }

    private void getData() {
        taskUtils.authorityThread();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelType = (String) PreferenceHelper.get(getActivity(), "channel_type", "");
                String apkType = (String) PreferenceHelper.get(getActivity(), "apk_type", "");
                // The network call runs off the main thread. Its result, which may be empty, is
                // posted as message 202 so the views are touched only on the handler's thread.
                String result = ApiClient.getUserInfo(apkType, channelType, preferencesManager.getAuthority());
                handler.obtainMessage(202, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 重新加载用户信息（登录、注册、支付后）
     */
    public void refresh() {
        // The views change only when message 202 arrives, not before this returns.
        getData();
    }

    private void findPricePic() {
        new Thread() {
            @Override
            public void run() {
                String channelType = (String) PreferenceHelper.get(getActivity(), "channel_type", "");
                String apkType = (String) PreferenceHelper.get(getActivity(), "apk_type", "");
                String productResult = PaymengManager.findProduct(apkType, channelType);
                // Posted as message 1, which the handler passes to findProduct.
                handler.sendMessage(handler.obtainMessage(1, productResult));
            }
        }.start();
    }

    private void findProduct(String result) {
        // An empty reply or the literal text "null" is ignored, and the grid keeps its current
        // adapter.
        if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            try {
                setpriceApkList = (SetPriceRes) JsonUtils.changeToObject(result, SetPriceRes.class);
                List<String> list = new ArrayList<>();

                for (SetPriceApk pic : setpriceApkList.getResult()) {
                    // On the XiaoMi channel with more than 31 days left, the test 31 >= days
                    // cannot hold. An entry is then dropped only when days exceed 365 or its
                    // deadline is "365". For example, with days at 40 a "365" entry is dropped and
                    // a "30" entry is kept; every other channel keeps all entries.
                    if (TextUtils.equals("XiaoMi", channelType) && days > 31 && (31 >= days || days > 365 || TextUtils.equals("365", pic.getDeadline()))) {
                    } else {
                        String bigPic = pic.getSetprice_apk_big_prcture();
                        // Takes the text after the last dot as the extension. For "a/b.png", fix
                        // is "png", f_name becomes "a/b" and the stored name is
                        // "a/b_setprice.png".
                        String fix = bigPic.substring(bigPic.lastIndexOf(".") + 1, bigPic.length());
                        String f_name = bigPic.replace("." + fix, "");
                        bigPic = f_name + "_setprice." + fix;
                        list.add(bigPic);
                    }
                }
                // Grid index i refers to the i-th kept picture, which differs from the i-th
                // product once entries have been dropped.
                initOrder(list);

            } catch (Exception e) {
                // A parse or picture-name failure is only printed, and no adapter is set for this
                // reply.
                e.printStackTrace();
            }
        }
    }

    private void initOrder(List<String> list) {
        // Each product reply builds a new adapter, so repeated refreshes replace the grid contents
        // instead of adding to them.
        adapter = new SetPricePictureAdapter(getActivity(), list, position);
        gvOrder.setOnItemSelectedListener(this);
        gvOrder.setOnItemClickListener(this);
        gvOrder.setAdapter(adapter);
    }

    private void initView(View view) {
        tvName = view.findViewById(R.id.tv_user_message_name);//用户姓名
        tvUserId = view.findViewById(R.id.tv_user_message_Id_number);//用户ID
        shopDateLlayout = view.findViewById(R.id.user_message_shop_date_llayout_id);
        appNameLlayout = view.findViewById(R.id.user_message_app_name_llayout_id);
        tvStopDate = view.findViewById(R.id.tv_user_message_stop_date);//停止日期
        tvProductName = view.findViewById(R.id.tv_user_message_product);//产品名称
        ivErWeiMa = view.findViewById(R.id.iv_user_message_erweima);//二维码
        gvOrder = view.findViewById(R.id.gvCourseDatails);
        ivLogin = view.findViewById(R.id.iv_fragment_user_message_login);
        ivRegister = view.findViewById(R.id.iv_fragment_user_message_register);
        mRelativeLayoutUserLoginRegister = view.findViewById(R.id.rl_fragment_user_message_user_login_register);
        mLinearLayoutBindPhone = view.findViewById(R.id.ll_fragment_user_message_user_bind_phone);
        mTextViewPhone = view.findViewById(R.id.tv_fragment_user_message_phone);
        mTextViewVersion = view.findViewById(R.id.tv_user_message_version);

        // Pressing up from either button moves to an id formed from position plus a fixed offset.
        // The grid gets the same target once a phone is bound.
        ivLogin.setNextFocusUpId(position + 2184);
        ivRegister.setNextFocusUpId(position + 2184);
        ivLogin.setOnClickListener(this);
        ivRegister.setOnClickListener(this);
        apkType = (String) PreferenceHelper.get(getActivity(), "apk_type", "");
        channelType = (String) PreferenceHelper.get(getActivity(), "channel_type", "");

        //注册广播
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("payment_activity_back");
        filter.addAction("user_find_register_back");
        filter.addAction("user_find_login_back");
        // The priority matters only for ordered broadcasts. RECEIVER_NOT_EXPORTED limits delivery
        // to broadcasts from within the app.
        filter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        dimenUtils = new DimenUtils(getActivity());
        mTextViewPhone.setTextSize(dimenUtils.dimenOfFloatAct(R.dimen.w_24));
        mTextViewVersion.setTextSize(dimenUtils.dimenOfFloatAct(R.dimen.w_24));
        // Shows the phone row by default, and the 202 reply switches to the login and register
        // buttons when no phone is bound.
        mLinearLayoutBindPhone.setVisibility(View.VISIBLE);
        mTextViewVersion.setText(ScreenUtil.getAppVersionName(getActivity()));
    }

    /**
     * 用户登录、注册跳转界面
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fragment_user_message_login) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            // Both targets get the same three extras, including the stored authority under
            // "JSESSIONID".
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
            startActivity(intent);
        } else if (v.getId() == R.id.iv_fragment_user_message_register) {
            Intent intent = new Intent(getActivity(), UserRegisterActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
            startActivity(intent);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Passes the selection to the grid's own handler.
        gvOrder.onItemSelected(parent, view, position, id);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position becomes the "number" extra for payment.
        toOrderPage(position);
    }

    /**
     * 调起支付页面
     */
    public void toOrderPage(final Integer number) {
        // The intent is built, and the preferences are read, on a worker thread.
        new Thread() {
            Intent intent;

            @Override
            public void run() {
                if ("mm_10086_tb".equals(preferencesManager.getChannelType())||"mm_10086_yx".equals(preferencesManager.getChannelType())) {//如果是中国移动
                    intent = new Intent(getActivity(), PaymentActivity.class);
                } else {
                    intent = new Intent(getActivity(), PaymentActivity.class);
                }
                String apkType = (String) PreferenceHelper.get(getActivity(), "apk_type", "");
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", preferencesManager.getChannelType());
                intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
                intent.putExtra("number", number);
                intent.putExtra("packageName", (String) PreferenceHelper.get(getActivity(), "packageName", ""));
                // days is sent as text, for example 40 becomes "40".
                intent.putExtra("days", "" + String.valueOf(days));
                startActivityForResult(intent, RequestCode.requestPayment);
            }
        }.start();

    }

    private class Receiver extends BroadcastReceiver {
        private String phone;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A login or register reply hides the buttons, shows the phone row, moves focus to the
            // grid and reloads user info. A payment reply only reloads.
            if ("user_find_register_back".equals(intent.getAction()) || "user_find_login_back".equals(intent.getAction())) {
                uCode = intent.getStringExtra("uCode");
                phone = intent.getStringExtra("phoneNum");
                gvOrder.requestFocus();
                gvOrder.setNextFocusUpId(position + 2184);
                mRelativeLayoutUserLoginRegister.setVisibility(View.GONE);
                mLinearLayoutBindPhone.setVisibility(View.VISIBLE);
                getData();
            } else if ("payment_activity_back".equals(intent.getAction())) {
                getData();
            }
        }
    }

    //广播随视图注册，视图销毁时注销
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView so the receiver does not outlive the view.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 回复到达前已离开界面（Fragment已脱离Activity）时不再处理
            if (getActivity() == null) {
                return;
            }
            // 202 carries the user-info reply and 1 carries the product reply.
            if (msg.what == 202) {
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    User user = (User) JsonUtils.changeToObject(result, User.class);
                    uCode = user.getuCode();
                    PreferenceHelper.put(getActivity(), "uCode", uCode);
                    String uPhoneNum = user.getuPhoneNum();
                    String pName = user.getpName();

                    // The name field is cleared, not filled.
                    tvName.setText("");
                    tvUserId.setText(Html.fromHtml("<u>" + uCode + "</u>"));
                    // The date and product rows are only ever made visible here, never hidden
                    // again.
                    if (!TextUtils.isEmpty(pName)) {
                        shopDateLlayout.setVisibility(View.VISIBLE);
                        appNameLlayout.setVisibility(View.VISIBLE);
                    }
                    // Without a phone, the login and register buttons are shown and "bind" is
                    // saved as false. Otherwise the number is masked and "bind" is saved as true.
                    if (TextUtils.isEmpty(uPhoneNum)) {
                        mRelativeLayoutUserLoginRegister.setVisibility(View.VISIBLE);
                        mLinearLayoutBindPhone.setVisibility(View.GONE);
                        PreferenceHelper.put(getActivity(), "bind", false);
                    } else {
                        gvOrder.requestFocus();
                        gvOrder.setNextFocusUpId(position + 2184);
                        mRelativeLayoutUserLoginRegister.setVisibility(View.GONE);
                        mLinearLayoutBindPhone.setVisibility(View.VISIBLE);
                        // Needs at least 11 characters. For example, "12345678901" becomes
                        // "123****8901".
                        uPhoneNum = uPhoneNum.substring(0, 3) + "****" + uPhoneNum.substring(7, 11);
                        mTextViewPhone.setText(uPhoneNum);
                        PreferenceHelper.put(getActivity(), "bind", true);
                    }
                    String pEndTime = user.getpEndTime(); //用户的产品截止日期
                    try {
                        tvProductName.setText(pName);//用户的产品名称
                        // Days from now to the end date, as counted by DateUtil. If parsing fails,
                        // days keeps its previous value, though the product name is already set.
                        days = DateUtil.daysBetween(new Date(), DateUtil.parseDate(pEndTime));
                    } catch (Exception r) {
                        r.printStackTrace();
                    }
                    tvStopDate.setText(pEndTime);
                    ivErWeiMa.setImageResource(R.drawable.user_erweima);
                    // Requested only after days is updated, so the filter in findProduct uses the
                    // fresh count.
                    findPricePic();//请求图片集
                }
            } else if (msg.what == 1) {
                //本方法查询图片
                findProduct((String) msg.obj);
            }
        }
    };

}
