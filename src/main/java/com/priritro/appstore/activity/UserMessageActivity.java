/*
 * Shows a two-tab screen: a row of title TextViews built at runtime sits above a ViewPager that
 * holds a UserFragment and an OrderFragment. When a title gains focus it is highlighted and the
 * pager moves to its page, and when the pager's page changes the matching title is highlighted, so
 * D-pad focus and swiping stay in step. The background image is read from the "app_backgroud"
 * preference at start-up and read again whenever a "change_backgroud" broadcast arrives. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.priritro.appstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.OrderFragment;
import com.priritro.appstore.activity.fragment.UserFragment;
import com.priritro.appstore.adapter.FragmentListPagerAdapter;
import com.priritro.appstore.manager.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class UserMessageActivity extends BaseActivity {
    private MyBroadcastReceiver receiver;
    private FragmentListPagerAdapter adapter;
    /**
     * The length of this array sets how many tabs and array slots initView creates, and a tab's
     * index is used as its page index in the pager, so the order here must match the fragment
     * order in initFragment.
     */
    private String[] titles = new String[]{"用户信息","订购中心"};
    private ViewPager vpUserMessage;
    private LinearLayout rgUserTitle,lluserMessageBg;
    private TextView[] tvButton;
    private View[] lineViews;
    private ImageView ivLogo, ivAppName;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_user_message);

        rgUserTitle = this.findViewById(R.id.rg_activity_user_message);
        ivLogo = this.findViewById(R.id.iv_home_activity_logo);
        ivAppName = this.findViewById(R.id.iv_home_activity_app_name);
        vpUserMessage = this.findViewById(R.id.vp_user_message);
        lluserMessageBg = this.findViewById(R.id.ll_user_message_bg);
        // initView must run before initFragment is done with the pager, since
        // selectTab calls setCurrentItem on vpUserMessage, which is already found
        // above.
        initData();
        initView();
        initFragment();
        initBroadcastReceiver();
    }
    private void initBroadcastReceiver() {
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("change_backgroud");
        // The receiver is registered as not exported, so broadcasts with this action from other
        // apps are not delivered to it.
        this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    private void initData() {
        // The stored value is a drawable resource id written by BackgroupFragment; the default 0
        // means no background has been chosen, and then the layout's own background stays.
        int backgroud = (int) PreferenceHelper.get(UserMessageActivity.this, "app_backgroud", 0);
        if (backgroud != 0) {
            lluserMessageBg.setBackgroundResource(backgroud);
        }
    }
    private void initView() {
        tvButton = new TextView[titles.length];
        lineViews = new View[titles.length];
        for (int i = 0; i < titles.length; i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.text_view_user_title, null);
            tvButton[i] = layout.findViewById(R.id.tv_text_view_home_title);
            lineViews[i] = layout.findViewById(R.id.viewLine);
            tvButton[i].setText(titles[i]);
            // Tab ids are 2457 + index, so the two tabs get 2457 and 2458; the focus links below
            // use these ids so D-pad left and right move between neighbouring tabs.
            tvButton[i].setId(2457+i);
            // The last tab gets no right link and the first gets no left link, so focus does not
            // wrap around at either end.
            if (i < (titles.length - 1)) {
                tvButton[i].setNextFocusRightId((2457+ i + 1));
            }
            if (i > 0) {
                tvButton[i].setNextFocusLeftId((2457+ i - 1));
            }
            tvButton[i].setOnFocusChangeListener(new RadioFocusChangeListener());
            // The underline view of every tab is hidden; selection is shown only through text
            // size, colour and shadow.
            lineViews[i].setVisibility(View.GONE);
            rgUserTitle.addView(layout);
        }
        // Highlights the first tab when the screen opens.
        selectTab(tvButton[0]);
    }
    private void initFragment() {
        fragments = new ArrayList<Fragment>();
        UserFragment userFragment = new UserFragment();
        OrderFragment orderFragment = new OrderFragment();
        fragments.add(userFragment);
        fragments.add(orderFragment);
        adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        vpUserMessage.setAdapter(adapter);
        vpUserMessage.setCurrentItem(0);
        vpUserMessage.addOnPageChangeListener(new PageListener());
        // ViewPager treats an off-screen limit below 1 as 1, so one neighbouring page is still
        // kept alive.
        vpUserMessage.setOffscreenPageLimit(0);
        setScrollerDuration(vpUserMessage, 1000);
    }
    /**
     * Walks every tab and compares ids: the tab that matches gets 38 size, yellow text and a
     * yellow glow, and the pager moves to its index; every other tab is reset to 24 size, white
     * text and no shadow. Because the ids are unique, exactly one tab is highlighted.
     */
    private void selectTab(TextView tb) {
        for (int i = 0; i < titles.length; i++) {
            if (tb.getId() == tvButton[i].getId()) {
                tb.setTextSize(38);
                tb.setTextColor(Color.YELLOW);
                tb.setShadowLayer(8, 0, 0, Color.YELLOW);
                // Moving the pager fires PageListener.onPageSelected, which calls selectTab again
                // for the same tab; by then the pager is already on that page.
                vpUserMessage.setCurrentItem(i);
            } else {
                tvButton[i].setTextColor(Color.WHITE);
                tvButton[i].setTextSize(24);
                tvButton[i].setShadowLayer(0, 0, 0, 0);
            }
        }
    }

    /**
     * Acts only when a tab gains focus, and maps the focused view back to its tab by comparing
     * ids.
     */
    private class RadioFocusChangeListener implements android.view.View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                for (int i = 0; i < tvButton.length; i++) {
                    if (tvButton[i].getId() == v.getId()) {
                        selectTab(tvButton[i]);
                    }
                }
            }
        }
    }
    /**
     * Keeps the tab highlight in step with page changes made by swiping or by setCurrentItem; a
     * position with no matching tab changes nothing.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < tvButton.length; i++) {
                if (position == i) {
                    selectTab(tvButton[i]);
                }
            }

        }
    }
    /**
     * The broadcast carries no data, so the new background is read again from the preference; a
     * stored 0 leaves the current background in place.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if ("change_backgroud".equals(intent.getAction())){
                int backgroudId = (int)PreferenceHelper.get(UserMessageActivity.this, "app_backgroud", 0);
                if (backgroudId != 0) {
                    lluserMessageBg.setBackgroundResource(backgroudId);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is cleared after it is unregistered, so the unregister call is made at most
        // once.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
