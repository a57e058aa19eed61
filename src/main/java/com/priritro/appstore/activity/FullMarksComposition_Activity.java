/*
 * Shows topic groups as radio-button tabs above a ViewPager of CourseFragment pages. initViews
 * reads the intent extras and preferences, and if a course list is present, loadZtGroups fetches
 * the groups on a background thread and posts the reply to the handler. onZtGroupsLoaded parses
 * the JSON array, builds one tab per group with separators, and calls setupPager. setupPager makes
 * pages only for groups whose type ends in "xx_zw_05", and it stores each page index in its tab's
 * tag. Tab focus drives the pager through selectTab, page changes drive the tabs back through the
 * tags, and every focus change is broadcast through PaymentIntentRouter.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentListPagerAdapter;
import com.priritro.appstore.activity.fragment.CourseFragment;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.DrawableLoader;
import com.priritro.payment.manager.broadcast.PaymentIntentRouter;
import com.priritro.sdk.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import com.priritro.appstore.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class FullMarksComposition_Activity extends BaseActivity {
    private RadioGroup titleGroup;
    private ImageView separatorView;
    private ViewPager viewPager;
    private RadioButton[] titleButtons;
    private List<Fragment> fragments;
    private String gradeId;
    private String courseList;
    private FragmentListPagerAdapter pagerAdapter;
    private List<Ztgroup> ztGroups;
    private boolean titleFocused;
    /**
     * One Intent is reused for every focus broadcast, and its action and extra are overwritten
     * each time.
     */
    private Intent intent;
    private String zhztinfoid;
    private String apkType;
    //布局背景
    private LinearLayout rootLayout;

    /**
     * Created on the UI thread with the activity, so handleMessage runs there. Every message
     * closes the loading dialog, but only what 200 is handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            canelDialog();
            if (msg.what == 200) {
                onZtGroupsLoaded((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullmarkscomposition);
        initViews();
    }

    private void initViews() {
        intent = new Intent();
        titleGroup = findViewById(R.id.rg_xxzw_composition_title);
        viewPager = findViewById(R.id.vp_course_datails_viewpager);
        gradeId = getIntent().getStringExtra("course_play_grade_id");
        courseList = getIntent().getStringExtra("play_video_list_course");
        apkType = (String) PreferenceHelper.get(getApplication(), "apk_type", "");
        zhztinfoid = getIntent().getStringExtra("start_activity_zt_id");
        rootLayout = findViewById(R.id.ll_xxzw_composition_bg);
        rootLayout.setBackgroundDrawable(DrawableLoader.loadDrawable(R.drawable
                .fullmarks_composition, this));
        // Without a course list, nothing is loaded and the screen shows only its background.
        if (TextUtils.isEmpty(courseList)) return;
        loadZtGroups();
    }

    public void loadZtGroups() {
        // The dialog shown here is closed when the handler receives the reply.
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getZtGroupList(courseList, apkType,
                        preferencesManager.getAuthority());
                // The result may be null or "null". onZtGroupsLoaded turns both into a toast.
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    private void setupPager() {
        fragments = new ArrayList<>();
        // The fragment list can be shorter than titleButtons, because only matching groups get a
        // page; addGroupPage keeps each such tab's page index in the tab's tag.
        for (int i = 0; i < titleButtons.length; i++) {
            if (ztGroups == null) continue;
            if (ztGroups.size() <= i) continue;
            // For example, types ["a_xx_zw_05", "b", "c_xx_zw_05"] give pages for tabs 0 and 2,
            // tagged 0 and 1. Tab 1 gets no tag.
            if (!TextUtils.isEmpty(ztGroups.get(i).getGroup_type())
                    && ztGroups.get(i).getGroup_type().endsWith("xx_zw_05")) {
                //满分作文fragment
                addGroupPage(i);
            }
        }
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // The limit equals the page count, so all fragments stay alive. ViewPager raises any value
        // below 1 to 1.
        viewPager.setOffscreenPageLimit(fragments.size());
        setScrollerDuration(viewPager, 1000);
    }

    /**
     * 为指定位置的专题分组创建fragment
     */
    private void addGroupPage(int position) {
        CourseFragment fragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupLists", ztGroups.get(position));
        bundle.putInt("position", position);
        bundle.putString("gradeId", gradeId);
        bundle.putString("fromType",
                (String) PreferenceHelper.get(this, "fromType", "") + "zhztPage_v2");
        fragment.setArguments(bundle);
        // The tag is read before the add, so it is the index the new fragment will have in the
        // adapter.
        titleButtons[position].setTag(fragments.size());
        fragments.add(fragment);
    }

    private void onZtGroupsLoaded(String result) {
        try {
            // An empty reply or the literal "null" shows a toast and builds no tabs.
            if (TextUtils.isEmpty(result) || "null".equals(result)) {//无专题数据metadata is null
                Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray jsonArray = new JSONArray(result);
            ztGroups = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Ztgroup group = JsonUtils.changeToObject(jsonArray.getString(i), Ztgroup.class);
                ztGroups.add(group);
            }
        } catch (JSONException e) {
            // A reply that is not a JSON array builds no tabs.
            e.printStackTrace();
            return;
        }
        // One tab per parsed group, whether or not the group gets a page.
        titleButtons = new RadioButton[ztGroups.size()];
        for (int i = 0; i < ztGroups.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.radio_button_course, null);
            titleButtons[i] = view.findViewById(R.id.rb_course_datails_title);
            titleButtons[i].setText(ztGroups.get(i).getZhztinfo_title());
            // The ids 819+i are what selectTab compares, so each tab needs its own id.
            titleButtons[i].setId(819 + i);
            // setTextSize takes sp, so the pixel dimension is scaled by 160/densityDpi. For
            // example, 36 px at 240 dpi gives 24.
            titleButtons[i].setTextSize(getResources().getDimension(R.dimen
                    .w_24)*160/densityDpi);
            titleButtons[i].setOnFocusChangeListener(new TitleFocusListener(i));
            titleButtons[i].setBackgroundResource(R.drawable.conrse_radiobutton_bg);
            titleGroup.addView(view);
            // The button is measured with unspecified specs to get its natural height before
            // layout. The separator is given that height.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            titleButtons[i].measure(w, h);
            int height = titleButtons[i].getMeasuredHeight();
            // A separator 3 px wide goes between neighbouring tabs, with none after the last tab.
            if (i != titleButtons.length - 1) {
                separatorView = new ImageView(this);
                separatorView.setLayoutParams(new LinearLayout.LayoutParams(3, height));
                separatorView.setImageResource(R.drawable.course_line);
                separatorView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                titleGroup.addView(separatorView);
            }
        }
        // Must come after the buttons exist, because addGroupPage writes their tags.
        setupPager();
        for (int i = 0; i < ztGroups.size(); i++) {
            // Each group must have a non-null zhztinfoid. If several groups match, the last match
            // ends up selected.
            if (ztGroups.get(i).getZhztinfoid().equals(zhztinfoid)) {
                titleButtons[i].setChecked(true);
                titleButtons[i].requestFocus();
                selectTab(titleButtons[i]);
            }
        }
        // With no requested topic id, the first tab, if any, is selected.
        if (TextUtils.isEmpty(zhztinfoid) && titleButtons.length > 0) {
            titleButtons[0].setChecked(true);
            titleButtons[0].requestFocus();
            selectTab(titleButtons[0]);
        }
    }

    /**
     * Each listener keeps its tab's index, so focusing a tab selects it and moves the pager.
     */
    private class TitleFocusListener implements View.OnFocusChangeListener {
        private int number;

        public TitleFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                titleFocused = true;
                if (number < titleButtons.length) {
                    selectTab(titleButtons[number]);
                }
            } else {
                titleFocused = false;
            }
            // Sent on both focus gain and focus loss, so receivers always get the current state.
            notifyFocusState();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < titleButtons.length; i++) {
                // Compared as Integer with the tag, so untagged tabs never match a page.
                if (Integer.valueOf(position).equals(titleButtons[i].getTag())) {
                    selectTab(titleButtons[i]);
                }
            }
        }
    }

    /**
     * Checks only the button with the matching id, and moves the pager to that tab's page. A tab
     * whose group has no page hides the pager.
     */
    private void selectTab(RadioButton rb) {
        for (int i = 0; i < titleButtons.length; i++) {
            if (titleButtons[i].getId() == rb.getId()) {
                Object page = titleButtons[i].getTag();
                // INVISIBLE keeps the pager's space in the layout while hiding it.
                viewPager.setVisibility(page == null ? View.INVISIBLE : View.VISIBLE);
                if (page != null) {
                    viewPager.setCurrentItem((Integer) page);
                }
                titleButtons[i].setChecked(true);
            } else {
                titleButtons[i].setChecked(false);
            }
        }
    }

    private void notifyFocusState() {
        if (intent != null) {
            // Receivers read the focus state from the "isFocus" extra under the "hasFocuable"
            // action.
            intent.setAction("hasFocuable");
            intent.putExtra("isFocus", titleFocused);
            PaymentIntentRouter.getInstance().sendBroadcast(this, intent);
        }
    }
}
