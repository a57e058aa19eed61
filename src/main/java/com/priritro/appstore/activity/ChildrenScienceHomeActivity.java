/*
 * Builds a home screen from menu configs fetched by the presenter: a row of image buttons, a
 * ViewPager with a page for each recognised entry, and looping background music. initData picks
 * the presenter call based on the pEndTime extra, and showConfigs takes the result, builds the
 * buttons in buildMenu and then the pages in setupFragments. Button focus and page swipes both go
 * through selectMenuItem, which moves the pager and the focus. selectedIndex tracks which button
 * shows the focused or current image. Back opens a confirmation screen, and an OK result from it
 * ends the process.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentListPagerAdapter;
import com.priritro.appstore.activity.fragment.HomeFragment;
import com.priritro.appstore.activity.fragment.CreativeFragment;
import com.priritro.appstore.activity.fragment.LearningCenterFragment;
import com.priritro.appstore.activity.fragment.UserFragment;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.List;

public class ChildrenScienceHomeActivity extends BaseOneActivity implements HomePresenter.HomeView {

    private ImageView bgImage, marketLogo;
    private LinearLayout menuContainer;
    private ViewPager viewPager;
    private ImageView[] menuButtons;
    private FragmentListPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    /**
     * Created in showConfigs and null until then, so every lifecycle hook checks it first.
     */
    private MediaPlayer bgMusicPlayer;
    /**
     * Set once the background music has prepared; pause and start are only valid after that.
     */
    private boolean bgMusicPrepared;
    /**
     * Index of the button that last received the focused image; it is -1 until a button first
     * takes focus.
     */
    private int selectedIndex = -1;

    /**
     * Configs kept by this screen; button i, its images and its entity id all come from entry i.
     */
    private List<Config> list;
    private String uCode;
    /**
     * True when the launching intent asks for the expiry path; false when the extra is missing.
     */
    private boolean endTimeReached;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_children_science_home;
    }

    public HomePresenter newPresenter() {
        return new HomePresenter(this, ChildrenScienceHomeActivity.this);
    }

    @Override
    public void initData() {
        bgImage = findViewById(R.id.iv_children_science_home_bg);
        marketLogo = findViewById(R.id.iv_children_science_home_market_logo);
        menuContainer = findViewById(R.id.ll_children_science_home_title_bg);
        viewPager = findViewById(R.id.vp_children_science_home_viewpager);

        list = new ArrayList<>();
        if (getIntent() != null) {
            endTimeReached = getIntent().getBooleanExtra("pEndTime", false);
        }
        // Read once here and passed on with any ad popup.
        uCode = (String) PreferenceHelper.get(this, "uCode", "");

        // The market logo shows only when the presenter's channel type equals this fixed name;
        // TextUtils.equals returns false when the channel type is null.
        if (TextUtils.equals("DangBei", ((HomePresenter) presenter).channelType)) {
            marketLogo.setVisibility(View.VISIBLE);
        } else {
            marketLogo.setVisibility(View.GONE);
        }
        // Only one of the two config loads runs, and both report back through showConfigs.
        if (endTimeReached) {
            ((HomePresenter) presenter).loadConfigsOnExpiry();
        } else {
            ((HomePresenter) presenter).loadConfigs();
        }
    }

    @Override
    public void showConfigs(List<Config> list) {
        // A null or empty result builds nothing and starts no music.
        if (list != null && list.size() > 0) {
            // Stored in the field, which the focus callbacks index by button number.
            this.list.clear();
            this.list.addAll(list);
            buildMenu(this.list);

            try {
                bgMusicPlayer = new MediaPlayer();
                bgMusicPlayer.setDataSource("https://cdn.example/upload/sekp/sekp_home_bg_music.mp3");
                // Prepared off the main thread; playback starts once prepared, if the screen is
                // still showing. A failure leaves bgMusicPrepared false and the screen runs
                // without music.
                bgMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        bgMusicPrepared = true;
                        if (isRunning) {
                            mp.start();
                        }
                    }
                });
                // Looping is set before prepareAsync, so the music repeats from the first play.
                bgMusicPlayer.setLooping(true);
                bgMusicPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void buildMenu(List<Config> list) {
        int size = list.size();
        menuButtons = new ImageView[size];
        LinearLayout.LayoutParams menuButtonParams = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.w_180), (int) getResources().getDimension(R.dimen.h_100));
        for (int i = 0; i < size; i++) {
            menuButtons[i] = new ImageView(this);
            // The picture of the sekp_menu_hdcg entry is saved for the course details screen,
            // which loads it as its background.
            if (TextUtils.equals("sekp_menu_hdcg", list.get(i).getEntityId())) {
                PreferenceHelper.put(this, "sekp_home_to_course_backgroup", list.get(i).getPicture());
            }
            loadImage(menuButtons[i], list.get(i).getBtn_default());
            menuButtons[i].setLayoutParams(menuButtonParams);
            menuButtons[i].setFocusable(true);
            menuButtons[i].setFocusableInTouchMode(true);
            menuButtons[i].setClickable(true);
            // Ids start at 2184 so that selectMenuItem can match a view to its button by id; Up
            // points at the button itself, so pressing Up keeps focus in the row.
            menuButtons[i].setId(i + 2184);
            menuButtons[i].setNextFocusUpId(i + 2184);
            menuButtons[i].setOnFocusChangeListener(new MenuFocusListener(i));
            menuContainer.addView(menuButtons[i]);
        }
        // Pages are built only after every button exists, because setupFragments focuses button 0.
        setupFragments();
    }

    private void setupFragments() {
        fragments = new ArrayList<>();
        // An entry with none of the ids checked here gets a button but no page, so button i and
        // page i match only while every entry is recognised.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals("sekp_menu_xcdh", list.get(i).getEntityId())
                    || TextUtils.equals("sekp_menu_rlcx", list.get(i).getEntityId())
                    || TextUtils.equals("sekp_menu_kldg", list.get(i).getEntityId())
                    || TextUtils.equals("sekp_menu_shkp", list.get(i).getEntityId())) {
                HomeFragment configFragment = new HomeFragment();
                Bundle extras = new Bundle();
                extras.putInt("position", i);
                // Only these entries pass their whole config; the other fragments receive just
                // their position.
                extras.putSerializable("config", list.get(i));
                configFragment.setArguments(extras);
                fragments.add(configFragment);
            } else if (TextUtils.equals("sekp_menu_hdcg", list.get(i).getEntityId())) {
                CreativeFragment creativeFragment = new CreativeFragment();
                Bundle extras = new Bundle();
                extras.putInt("position", i);
                creativeFragment.setArguments(extras);
                fragments.add(creativeFragment);
            } else if (TextUtils.equals("sekp_menu_jyzx", list.get(i).getEntityId())) {
                LearningCenterFragment learningCenterFragment = new LearningCenterFragment();
                Bundle extras = new Bundle();
                extras.putInt("position", i);
                learningCenterFragment.setArguments(extras);
                fragments.add(learningCenterFragment);
            } else if (TextUtils.equals("sekp_menu_mine", list.get(i).getEntityId())) {
                UserFragment mineFragment = new UserFragment();
                Bundle extras = new Bundle();
                extras.putInt("position", i);
                extras.putBoolean("isFocus", true);
                mineFragment.setArguments(extras);
                fragments.add(mineFragment);
            }
        }
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // The limit equals the page count, so every page stays created while the user moves
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Requesting focus runs button 0's focus listener, which sets its focused image and the
        // background; selectMenuItem then moves the pager to page 0.
        menuButtons[0].requestFocus();
        selectMenuItem(menuButtons[0]);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Finds the button for the new page; a position past the last button selects nothing.
            for (int i = 0; i < menuButtons.length; i++) {
                if (position == i) {
                    selectMenuItem(menuButtons[position]);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    private void selectMenuItem(ImageView view) {
        for (int i = 0; i < menuButtons.length; i++) {
            // Matches the button by id, then moves both the pager and the focus to that index.
            if (menuButtons[i].getId() == view.getId()) {
                viewPager.setCurrentItem(i);
                menuButtons[i].requestFocus();
            }
        }
    }

    @Override
    public void showAdPopup(String adPic, String btnPic, String adVieo) {
        Intent intent = new Intent(this, ActivityActivityPop.class);
        intent.putExtra("adPic", adPic);
        intent.putExtra("btnPic", btnPic);
        intent.putExtra("adVieo", adVieo);
        // uCode is the value read from preferences in initData.
        intent.putExtra("uCode", uCode);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; request code 1 links the confirmation result to
        // onActivityResult.
        Intent intent = new Intent(this, FinishNewActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for that request exits: finish is followed by System.exit, which ends
        // the whole process.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
            System.exit(1);
        }
    }

    private class MenuFocusListener implements View.OnFocusChangeListener {
        private int number;

        public MenuFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View view, boolean focus) {
            if (focus) {
                // Restores the previous button's default image before giving this one the focused
                // image; moving from button 0 to button 2, for example, sets button 0 to default,
                // button 2 to focused and selectedIndex to 2.
                if (number < menuButtons.length) {
                    selectMenuItem(menuButtons[number]);

                    if (selectedIndex != -1) {
                        loadImage(menuButtons[selectedIndex], list.get(selectedIndex).getBtn_default());
                    }
                    loadImage(menuButtons[number], list.get(number).getBtn_focused());
                    selectedIndex = number;
                }

                // The background image takes the picture of the focused entry.
                if (TextUtils.equals("sekp_menu_xcdh", list.get(number).getEntityId())
                        || TextUtils.equals("sekp_menu_rlcx", list.get(number).getEntityId())) {
                    loadImage(bgImage, list.get(number).getPicture());
                } else if (TextUtils.equals("sekp_menu_jyzx", list.get(number).getEntityId())) {
                    loadImage(bgImage, list.get(number).getPicture());
                } else {
                    loadImage(bgImage, list.get(number).getPicture());
                }
            } else {
                // When focus leaves the selected button, for example into its page, the button
                // shows its current image so the active tab stays marked; other buttons keep their
                // image.
                if (selectedIndex == number) {
                    loadImage(menuButtons[number], list.get(number).getBtn_current());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before preparation completes, the prepared listener starts playback instead.
        if (bgMusicPlayer != null && bgMusicPrepared) {
            bgMusicPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, and onResume starts it again.
        if (bgMusicPlayer != null && bgMusicPrepared) {
            bgMusicPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pause is repeated here because onResume restarts playback only when the player is
        // prepared.
        if (bgMusicPlayer != null && bgMusicPrepared) {
            bgMusicPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((HomePresenter) presenter).release();
        // Reset and release free the player; setting the field to null makes any later lifecycle
        // check skip it.
        if (bgMusicPlayer != null) {
            bgMusicPlayer.reset();
            bgMusicPlayer.release();
            bgMusicPlayer = null;
        }
    }
}
