/*
 * Shows one test item for the list id and word type passed in the intent, and asks TestPresenter
 * for its data. The presenter fills the screen through the showText and showFrameImage callbacks.
 * The voice button starts playback the first time it gains focus while the presenter reports it
 * can play, and it shows the frame image layout only while it holds focus. The back button swaps
 * its artwork on focus and finishes on click. onDestroy releases the presenter first, then clears
 * Glide's memory cache on the main thread.
 */
package com.priritro.appstore.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.presenter.TestPresenter;

/**
 * @describe 测试题界面
 */
public class EnglishTestActivity extends BaseOneActivity implements TestPresenter.Callback {
    private TextView testText;
    private TextView titleText;
    private RelativeLayout frameImageLayout;
    private ImageView backImage;
    private ImageView voiceImage;
    private ImageView frameImage;
    private ImageView bgImage;
    private String list_id;
    private String word_type;
    private boolean isPlaying = false;
    /**
     * Cleared only after play() is actually called, so if canPlay() returns false, the next time
     * the voice button gains focus it tries again.
     */
    private boolean firstPlay = true;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_english_test;
    }

    public TestPresenter newPresenter() {
        return new TestPresenter(this, this);
    }

    @Override
    public void initData() {
        // Missing extras stay null and are passed to requestTestData as null.
        if (getIntent() != null) {
            list_id = getIntent().getStringExtra("list_id");
            word_type = getIntent().getStringExtra("word_type");
        }
        testText = findViewById(R.id.english_test_tv);
        titleText = findViewById(R.id.text);
        voiceImage = findViewById(R.id.english_voice_iv);
        backImage = findViewById(R.id.english_test_back_iv);
        frameImageLayout = findViewById(R.id.english_test_fram_layout);
        frameImage = findViewById(R.id.english_test_fram_image);
        bgImage = findViewById(R.id.rl_english_test_bg);

        testText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_60));
        titleText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));

        Glide.with(this)
                .load("https://assets.example/upload/pics/ott_app_v2/tbdc/bg/english_test_bg.jpg")
                .into(bgImage);

        ((TestPresenter) presenter).requestTestData(list_id, word_type);

        initListeners();
        // Starting with focus on the text keeps the voice button unfocused, so nothing plays until
        // the user moves focus onto it.
        testText.requestFocus();
    }

    private void initListeners() {
        backImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Glide.with(EnglishTestActivity.this)
                            .load(R.drawable.english_test_back_true)
                            .into(backImage);
                } else {
                    Glide.with(EnglishTestActivity.this)
                            .load(R.drawable.english_test_back_false)
                            .into(backImage);
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        voiceImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // only the first focus starts playback
                    if (firstPlay) {
                        if (((TestPresenter) presenter).canPlay()) {
                            ((TestPresenter) presenter).play();
                            firstPlay = false;
                        }
                    }
                    // The frame image layout is visible only while the voice button holds focus
                    // and is hidden again when focus leaves.
                    frameImageLayout.setVisibility(View.VISIBLE);
                    voiceImage.setImageDrawable(getResources().getDrawable(R.drawable.english_voice_true));
                } else {
                    frameImageLayout.setVisibility(View.GONE);
                    voiceImage.setImageDrawable(getResources().getDrawable(R.drawable.english_voice_false));
                }
            }
        });
    }

    @Override
    public void showText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Taking focus for the text pulls it off the voice button, so its listener hides the
            // frame layout; empty or null text is ignored and leaves focus where it is.
            testText.requestFocus();
            testText.setText(text);
        }
    }

    @Override
    public void showFrameImage(String word) {
        // Loaded with both caches skipped, so each word is fetched again; the load is tied to this
        // activity's lifecycle and cancelled when it is destroyed.
        Glide.with(this)
                .load(word)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(frameImage);
    }

    @Override
    protected void onDestroy() {
        ((TestPresenter) presenter).release();
        super.onDestroy();
        // Glide's clearMemory must run on the main thread, so the check skips the call anywhere
        // else.
        if (Util.isOnMainThread()) {
            Glide.get(this).clearMemory();
        }
    }
}
