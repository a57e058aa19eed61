/*
 * Shows the course groups of one column as a row of radio-button titles over a ViewPager. It reads
 * the column id, column type and grade id from the launching intent, sets a remote background
 * image and asks CourseListPresenter for the column's groups. When the presenter calls back
 * onGroupListLoaded, setupTabs builds one title and one CourseFragment per group. The title
 * matching the intent's id, or the first one when no id was given, starts selected. Page changes
 * and title focus both go through selectTab, which keeps the checked title and the shown page in
 * step. The presenter is released in onDestroy.
 */
package com.priritro.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentListPagerAdapter;
import com.priritro.appstore.presenter.CourseListPresenter;
import com.priritro.appstore.activity.fragment.CourseFragment;
import com.priritro.appstore.pojo.Ztgroup;

import java.util.ArrayList;
import java.util.List;

public class EnglishSubjectCourseListActivity extends BaseOneActivity
        implements ViewPager.OnPageChangeListener,View.OnClickListener,View.OnFocusChangeListener,
        CourseListPresenter.Callback {
    private RadioGroup titleGroup;
    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * Holds the empty list made in initViews until onGroupListLoaded stores the loaded one, which
     * only happens after setupTabs returns, so any onPageSelected fired while setupTabs sets the
     * pager loops over nothing.
     */
    private List<Ztgroup> groupLists;
    /**
     * Index i of this array, of fragments and of groupLists all refer to the same group.
     */
    private RadioButton[] titleButtons;
    private ImageView wordEvaluationImage;
    private ImageView sentenceEvaluationImage;
    private ImageView backImage;
    private FrameLayout bgLayout;
    private String entityId;    //章图(栏目)id
    private String gradeId;
    private String zt_type;     //课程栏目的类型

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_courselist_english_subject;
    }

    public CourseListPresenter newPresenter() {
        return new CourseListPresenter(this,this);
    }

    @Override
    public void initData() {
        initViews();
    }

    private void initViews(){
        // A missing extra leaves its field null; a null entityId is still sent to loadGroupLists,
        // and setupTabs then falls back to the first tab.
        if (getIntent()!=null){
            entityId = getIntent().getStringExtra("start_activity_zt_id");
            zt_type = getIntent().getStringExtra("zt_type");
            gradeId = getIntent().getStringExtra("course_play_grade_id");
        }
        bgLayout = findViewById(R.id.ll_english_subject_courselist_bg);
        titleGroup = findViewById(R.id.rg_courselist_title);
        wordEvaluationImage = findViewById(R.id.iv_english_subject_courselist_word_evaluation);
        sentenceEvaluationImage = findViewById(R.id.iv_english_subject_courselist_total_sentence_evaluation);
        backImage = findViewById(R.id.iv_english_subject_courseList_back);
        viewPager = findViewById(R.id.vp_course_datails_viewpager);
        String ossBase = "https://assets.example/upload";
        String url = ossBase + "/pics/ott_app_v2/tbdc/bg/tbdc_subject_courselist_bg.jpg";
        // The custom ViewTarget puts the loaded image in as the FrameLayout's background rather
        // than as an ImageView source, so the layout's children draw on top of it.
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new ViewTarget<View, GlideDrawable>(bgLayout) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        view.setBackgroundDrawable(resource);
                    }
                });
        // Set before the request below so that groupLists is never null while the data is still
        // loading.
        groupLists = new ArrayList<>();
        wordEvaluationImage.setOnClickListener(this);
        sentenceEvaluationImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        wordEvaluationImage.setOnFocusChangeListener(this);
        sentenceEvaluationImage.setOnFocusChangeListener(this);
        backImage.setOnFocusChangeListener(this);

        /**
         * 请求普通数据
         */
        ((CourseListPresenter) presenter).loadGroupLists(entityId);
    }

    private void setupTabs(List<Ztgroup> groupLists) {
        if (groupLists!=null&&groupLists.size()>0){
            // Runs only for a non-null, non-empty list; a null or empty result falls through to
            // the toast instead.
            titleButtons = new RadioButton[groupLists.size()];
            fragments = new ArrayList<>();
            for (int i = 0; i < groupLists.size(); i++) {
                // Inflated with no parent, so the XML root's layout attributes are dropped and
                // addView below gives the title the group's default layout params.
                final View title = LayoutInflater.from(this).inflate(R.layout.radio_button_course, null);
                titleButtons[i] = title.findViewById(R.id.rb_course_datails_title);
                titleButtons[i].setText(groupLists.get(i).getZhztinfo_title());
                // Each title gets a distinct id that selectTab matches on and that RadioGroup uses
                // for its single-check rule, for example the third group gets 0x111 + 2 = 0x113.
                titleButtons[i].setId(i+0x111);
                // Each listener keeps its own index, so giving focus to title i selects page i
                // without a click.
                titleButtons[i].setOnFocusChangeListener(new TitleFocusListener(i));
                titleButtons[i].setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
                titleButtons[i].setBackgroundResource(R.drawable.courselist_radiobutton_bg);
                titleGroup.addView(title);

                CourseFragment courseFragment = new CourseFragment();
                Bundle bundle = new Bundle();
                // Every fragment gets its own group object and index, plus the column type and
                // grade id it shares with the others.
                bundle.putSerializable("groupLists", groupLists.get(i));
                bundle.putInt("position", i);
                bundle.putString("zt_type",zt_type);
                bundle.putString("gradeId",gradeId);
                courseFragment.setArguments(bundle);
                fragments.add(courseFragment);
            }
            pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
            // The limit equals the page count, so every fragment stays alive; with 5 groups the
            // pager keeps all 5 rather than only the neighbours of the current page.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.addOnPageChangeListener(this);
            viewPager.setAdapter(pagerAdapter);

            for (int i = 0; i < groupLists.size(); i++) {
                // The loop does not stop at a match, so if two groups share the id, the later one
                // ends up checked and shown. A non-empty id that matches no group leaves nothing
                // checked and the pager on page 0.
                if (entityId != null && entityId.equals(groupLists.get(i).getZhztinfoid())){
                    titleButtons[i].setChecked(true);
                    titleButtons[i].requestFocus();
                    viewPager.setCurrentItem(i);
                }
            }
            // Covers both a null id and an empty id from the intent.
            if (TextUtils.isEmpty(entityId)){
                titleButtons[0].setChecked(true);
                titleButtons[0].requestFocus();
                viewPager.setCurrentItem(0);
            }
        }else {
            Toast.makeText(this, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Does the same as selectTab(titleButtons[position]) for a position inside the list, and
        // nothing for one outside it.
        for (int i = 0; i < groupLists.size(); i++) {
            if (position == i) {
                selectTab(titleButtons[i]);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class TitleFocusListener implements View.OnFocusChangeListener {
        private int number;

        public TitleFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Keeps a stale listener from indexing past a shorter titleButtons array.
                if (number < titleButtons.length) {
                    selectTab(titleButtons[number]);
                }
            }
        }
    }

    /**
     * 选中切换章图(栏目)
     */
    private void selectTab(RadioButton radioButton) {
        // Moving the pager here fires onPageSelected, which calls selectTab again for the same
        // title; that nested call asks for the page already shown, which ViewPager ignores, so the
        // calls stop.
        for (int i = 0; i < titleButtons.length; i++) {
            if (titleButtons[i].getId() == radioButton.getId()) {
                viewPager.setCurrentItem(i);
                titleButtons[i].setChecked(true);
            } else {
                titleButtons[i].setChecked(false);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each of the three image buttons swaps between its focused and default artwork, which
        // gives a D-pad user the highlight.
        switch (v.getId()){
            case R.id.iv_english_subject_courselist_word_evaluation:
                if (hasFocus){
                    Glide.with(this)
                            .load(R.drawable.english_subject_courselist_word_evaluation_focus)
                            .into(wordEvaluationImage);
                }else {
                    Glide.with(this)
                            .load(R.drawable.english_subject_courselist_word_evaluation_default)
                            .into(wordEvaluationImage);
                }
                break;
            case R.id.iv_english_subject_courselist_total_sentence_evaluation:
                if (hasFocus){
                    Glide.with(this)
                            .load(R.drawable.english_subject_courselist_total_sentence_evaluation_focus)
                            .into(sentenceEvaluationImage);
                }else {
                    Glide.with(this)
                            .load(R.drawable.english_subject_courselist_total_sentence_evaluation_default)
                            .into(sentenceEvaluationImage);
                }
                break;
            case R.id.iv_english_subject_courseList_back:
                if (hasFocus){
                    Glide.with(this)
                            .load(R.drawable.payment_english_back_true)
                            .into(backImage);
                }else {
                    Glide.with(this)
                            .load(R.drawable.payment_english_back_false)
                            .into(backImage);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button acts; the two evaluation buttons get focus artwork but do nothing
        // on click.
        switch (v.getId()){
            case R.id.iv_english_subject_courselist_word_evaluation:

                break;
            case R.id.iv_english_subject_courselist_total_sentence_evaluation:

                break;
            case R.id.iv_english_subject_courseList_back:
                finish();
                break;
        }
    }

    @Override
    public void onGroupListLoaded(List<Ztgroup> groupLists) {
        // Builds the tabs before it stores the list, which is the order that comment 37 relies on.
        setupTabs(groupLists);
        this.groupLists = groupLists;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CourseListPresenter) presenter).release();
    }
}
