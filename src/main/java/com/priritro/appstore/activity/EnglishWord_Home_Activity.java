/*
 * Shows a home menu of six grade buttons and a user button whose images and target ids come from a
 * config list that HomePresenter delivers through onConfigLoaded. initData reads the channel and
 * grade settings from preferences and the launching intent, starts looping background music, and
 * chooses which config load to request. The views are bound only when the presenter calls back
 * with the list. Focus swaps each button between its default and focused image, clicks open the
 * subject page with that entry's entityId, ad data may open a pop-up page, and back goes through a
 * confirm page.
 */
package com.priritro.appstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.presenter.HomePresenter;
import com.priritro.appstore.utils.AppManager;

import java.util.List;

import com.priritro.appstore.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page with six grade buttons and a user button, all driven by the config list from
 * HomePresenter. Views are wired only after a config list of at least seven entries arrives, so
 * every listener below can index list entries 0 to 6.
 */
public class EnglishWord_Home_Activity extends BaseOneActivity implements View.OnClickListener, View.OnFocusChangeListener, HomePresenter.HomeDataListener {
    /**
     * Read from preferences in initData with an empty-string default, so it is non-null when
     * initViews calls contains on it; it is also forwarded to ProvidedClassroomActivity.
     */
    private String channelType;
    private String apkType;
    private ImageView userImageView;
    private ImageView oneImageView, twoImageView, threeImageView, fourImageView, fiveImageView, sixImageView;
    private ImageView educationImageView;
    private ImageView lionImageView;
    private ImageView homeBgImageView;
    /**
     * Starts true but is overwritten from the "pEndTime" extra whenever getIntent() is non-null;
     * it is only consulted when no grade was preselected.
     */
    private boolean endTimeFlag = true;
    /**
     * Null until onConfigLoaded. Entries 0 to 5 feed grade buttons one to six and entry 6 feeds
     * the user button.
     */
    private List<Config> list;
    private MediaPlayer bgMusicPlayer;
    /**
     * Set only in onPrepared, so onResume never calls start() on a player that is still preparing.
     */
    private boolean bgMusicPrepared = false;
    private String uCode;
    private String gradePosition = "";
    /**
     * -1 means no preselected grade, 1 to 6 pick the button to focus, and 0 behaves like -1.
     */
    private int gradeIndex = -1;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_englishword;
    }

    public HomePresenter newPresenter() {
        return new HomePresenter(this, this);
    }

    @Override
    public void initData() {
        AppManager.getInstance().addActivity(this);
        channelType = (String) PreferenceHelper.get(this, "channel_type", "");
        apkType = (String) PreferenceHelper.get(this, "apk_type", "");
        //获取课程到期状态
        if (getIntent() != null) {
            // A missing extra gives false, so the plain config load is used.
            endTimeFlag = getIntent().getBooleanExtra("pEndTime", false);
            uCode = (String) PreferenceHelper.get(this, "uCode", "");
            // A missing extra gives the string "-1", so gradeIndex becomes -1 through the parse
            // below.
            gradePosition = String.valueOf(getIntent().getIntExtra("gsc_grade_item_pos", -1));
        }
        // An empty or missing position gives -1.
        if (TextUtils.isEmpty(gradePosition) || "".equals(gradePosition)) {
            gradeIndex = -1;
        } else {
            gradeIndex = Integer.parseInt(gradePosition);
        }
        // Out-of-range positions fall back to 0. For example, position 9 becomes 0, which is below
        // 1, so the first button gets focus and endTimeFlag decides the load.
        if (gradeIndex >= 7) {
            gradeIndex = 0;
        }
        //背景音乐
        try {
            bgMusicPlayer = new MediaPlayer();
            // prepareAsync() fetches the stream off the main thread, and playback starts once it is
            // ready, if the page is still in front (else onResume starts it). Any failure leaves the
            // page without music.
            bgMusicPlayer.setDataSource("https://assets.example/upload/pics/ott_v2/tbdc/url/tbdc_home_bg_music.mp3"); // 设置数据源
            bgMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    bgMusicPrepared = true;
                    if (isRunning) {
                        mp.start();
                    }
                }
            });
            bgMusicPlayer.prepareAsync();
            // Looping is set after prepareAsync, which MediaPlayer allows while preparing.
            bgMusicPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A preselected grade of 1 to 6 always uses the plain load. Only without one does
        // endTimeFlag choose the expiry load.
        if (gradeIndex >= 1) {
            ((HomePresenter) presenter).loadConfigs();
        } else {
            if (endTimeFlag) {
                ((HomePresenter) presenter).loadConfigsOnExpiry();
            } else {
                ((HomePresenter) presenter).loadConfigs();
            }
        }
    }

    private void initViews() {

        userImageView = findViewById(R.id.user_image);
        oneImageView = findViewById(R.id.one_image);
        twoImageView = findViewById(R.id.two_image);
        threeImageView = findViewById(R.id.three_image);
        fourImageView = findViewById(R.id.four_image);
        fiveImageView = findViewById(R.id.five_image);
        sixImageView = findViewById(R.id.six_image);
        lionImageView = findViewById(R.id.lion_image);
        homeBgImageView = findViewById(R.id.iv_word_home_bg);
        educationImageView = findViewById(R.id.imageview_education);
        // The education button shows only when the package name contains this substring; its click
        // listener is attached either way.
        if (getPackageName().contains("xxyw001")) {
            educationImageView.setVisibility(View.VISIBLE);
        } else {
            educationImageView.setVisibility(View.GONE);
        }
        userImageView.setOnFocusChangeListener(this);
        userImageView.setOnClickListener(this);
        oneImageView.setOnFocusChangeListener(this);
        oneImageView.setOnClickListener(this);
        twoImageView.setOnFocusChangeListener(this);
        twoImageView.setOnClickListener(this);
        threeImageView.setOnFocusChangeListener(this);
        threeImageView.setOnClickListener(this);
        fourImageView.setOnFocusChangeListener(this);
        fourImageView.setOnClickListener(this);
        fiveImageView.setOnFocusChangeListener(this);
        fiveImageView.setOnClickListener(this);
        sixImageView.setOnFocusChangeListener(this);
        sixImageView.setOnClickListener(this);
        educationImageView.setOnClickListener(this);

        // Each grade button's default image comes from the list entry one below its number, and
        // the user button's comes from entry 6.
        if (list != null && list.size() > 6) {
            //标题图片
            loadImage(oneImageView, list.get(0).getBtn_default());
            loadImage(twoImageView, list.get(1).getBtn_default());
            loadImage(threeImageView, list.get(2).getBtn_default());
            loadImage(fourImageView, list.get(3).getBtn_default());
            loadImage(fiveImageView, list.get(4).getBtn_default());
            loadImage(sixImageView, list.get(5).getBtn_default());
            loadImage(userImageView, list.get(6).getBtn_default());
            loadImage(lionImageView, "https://assets.example/upload/pics/ott_v2/menu_bg/tbdc/lion.png");
            // The listed channel types get a fixed background image; every other channel uses
            // entry 0's picture.
            if (channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS") || "Hisense".equals(channelType)) {
                loadImage(homeBgImageView, "https://assets.example/upload/pics/ott_v2/tbdc/url/bg_no_qr.jpg");
            } else {
                loadImage(homeBgImageView, list.get(0).getPicture());
            }
        }
        //筛选课程时到首页直接进入年级页面
        if (gradeIndex >= 1) {
            // gradeIndex is 1-based while list indices are 0-based. For example, gradeIndex 3
            // focuses threeImageView, whose images come from list entry 2.
            if (gradeIndex == 1) {
                oneImageView.requestFocus();
            } else if (gradeIndex == 2) {
                twoImageView.requestFocus();
            } else if (gradeIndex == 3) {
                threeImageView.requestFocus();
            } else if (gradeIndex == 4) {
                fourImageView.requestFocus();
            } else if (gradeIndex == 5) {
                fiveImageView.requestFocus();
            } else if (gradeIndex == 6) {
                sixImageView.requestFocus();
            }
        } else {
            // With no preselected grade, or index 0, focus starts on the first grade button.
            oneImageView.requestFocus();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each view id is tested by its own if, and only one can match. Gaining focus loads the
        // focused image into the same view, and losing it restores the default. list is non-null
        // here because the listeners are attached only after it is set.
        if (view.getId() == R.id.user_image) {
            if (list.size() > 6) {
                if (hasFocus) {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(6).getBtn_focused()).into(userImageView);
                } else {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(6).getBtn_default()).into(userImageView);
                }
            }
        }
        if (view.getId() == R.id.one_image) {
            if (list.size() > 6) {
                if (hasFocus) {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(0).getBtn_focused()).into(oneImageView);
                } else {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(0).getBtn_default()).into(oneImageView);
                }
            }
        }
        if (view.getId() == R.id.two_image) {
            if (list.size() > 6) {
                if (hasFocus) {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(1).getBtn_focused()).into(twoImageView);
                } else {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(1).getBtn_default()).into(twoImageView);
                }
            }
        }
        if (view.getId() == R.id.three_image) {
            if (list.size() > 6) {
                if (hasFocus) {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(2).getBtn_focused()).into(threeImageView);
                } else {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(2).getBtn_default()).into(threeImageView);
                }
            }
        }
        if (view.getId() == R.id.four_image) {
            if (list.size() > 6) {
                if (hasFocus) {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(3).getBtn_focused()).into(fourImageView);
                } else {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(3).getBtn_default()).into(fourImageView);
                }
            }
        }
        if (view.getId() == R.id.five_image) {
            if (list.size() > 6) {
                if (hasFocus) {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(4).getBtn_focused()).into(fiveImageView);
                } else {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(4).getBtn_default()).into(fiveImageView);
                }
            }
        }
        if (view.getId() == R.id.six_image) {
            if (list.size() > 6) {
                if (hasFocus) {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(5).getBtn_focused()).into(sixImageView);
                } else {
                    Glide.with(EnglishWord_Home_Activity.this).load(list.get(5).getBtn_default()).into(sixImageView);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Either branch opens EnglishWordUserActivity.
        if (view.getId() == R.id.user_image) {
            if (getPackageName().contains("xxyw001")) {
                startActivity(new Intent(this, EnglishWordUserActivity.class));
            } else {
                startActivity(new Intent(this, EnglishWordUserActivity.class));
            }
        }
        if (view.getId() == R.id.one_image) {
            // The entityId sent to EnglishSubjectActivity comes from the entry one below the
            // button number; here button one uses entry 0.
            Bundle b = new Bundle();
            b.putString("entityId", list.get(0).getEntityId());
            startActivity(new Intent(this, EnglishSubjectActivity.class).putExtras(b));
        }
        if (view.getId() == R.id.two_image) {
            Bundle b = new Bundle();
            b.putString("entityId", list.get(1).getEntityId());
            startActivity(new Intent(this, EnglishSubjectActivity.class).putExtras(b));
        }
        if (view.getId() == R.id.three_image) {
            Bundle b = new Bundle();
            b.putString("entityId", list.get(2).getEntityId());
            startActivity(new Intent(this, EnglishSubjectActivity.class).putExtras(b));
        }
        if (view.getId() == R.id.four_image) {
            Bundle b = new Bundle();
            b.putString("entityId", list.get(3).getEntityId());
            startActivity(new Intent(this, EnglishSubjectActivity.class).putExtras(b));
        }
        if (view.getId() == R.id.five_image) {
            Bundle b = new Bundle();
            b.putString("entityId", list.get(4).getEntityId());
            startActivity(new Intent(this, EnglishSubjectActivity.class).putExtras(b));
        }
        if (view.getId() == R.id.six_image) {
            Bundle b = new Bundle();
            b.putString("entityId", list.get(5).getEntityId());
            startActivity(new Intent(this, EnglishSubjectActivity.class).putExtras(b));
        }
        // The education page receives the apk and channel types read from preferences in initData.
        if (view.getId() == R.id.imageview_education) {
            Intent intent = new Intent(this, ProvidedClassroomActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If preparation has already finished, playback resumes here. If not, onPrepared starts it
        // later, provided the page is running.
        if (bgMusicPlayer != null && bgMusicPrepared) {
            bgMusicPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused only while it is playing, so onResume can resume it from the same
        // position.
        if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
            bgMusicPlayer.pause();
        }
    }

    /**
     * This pauses again on stop if the music still plays, and onResume restarts playback.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
            bgMusicPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((HomePresenter) presenter).release();
        if (bgMusicPlayer != null) {
            // The reference is cleared so that any later null checks in the lifecycle methods skip
            // the released player.
            bgMusicPlayer.release();
            bgMusicPlayer = null;
        }
    }

    @Override
    public void onConfigLoaded(List<Config> configs) {
        list = configs;
        // Seven or more entries bind the views. With fewer, only a toast is shown and no listeners
        // are attached, so the buttons stay inert.
        if (list.size() > 6) {
            initViews();
        } else {
            Toast.makeText(this, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onAdDataLoaded(String apk) {
        // hasAd turns true only after the "ottAdApk" field has been read. A JSONException, an
        // empty payload or a missing field leaves it false, and no pop-up opens.
        boolean hasAd = false;
        String ad_picture = null;
        String button01_pic = null;
        String ad_video = null;
        if (!TextUtils.isEmpty(apk)) {
            try {
                JSONObject jsonObject = new JSONObject(apk);
                // getString returns the field's value as text, and JsonUtils then maps that text
                // onto OttAdApkVO.
                if (jsonObject.has("ottAdApk")) {
                    OttAdApkVO ottAdApkVO = JsonUtils.changeToObject(jsonObject.getString("ottAdApk"), OttAdApkVO.class);
                    ad_picture = ottAdApkVO.getAd_picture();
                    button01_pic = ottAdApkVO.getButton01_pic();
                    ad_video = ottAdApkVO.getAd_video();
                    hasAd = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (hasAd) {
            Intent intent = new Intent(this, ActivityActivityPop.class);
            intent.putExtra("adPic", ad_picture);
            intent.putExtra("btnPic", button01_pic);
            intent.putExtra("adVieo", ad_video);
            // uCode is set from preferences in initData only when the intent is non-null;
            // otherwise null is passed.
            intent.putExtra("uCode", uCode);
            startActivity(intent);
        }
    }

    /**
     * Back does not close the page directly. FinishNewActivity is asked with request code 1, which
     * onActivityResult checks.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, FinishNewActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1 ends the page. Any other result, such as a cancel,
        // leaves the home page open. finish is followed by System.exit(1), which ends the whole
        // process with status 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            finish();
            System.exit(1);
        }
    }
}
