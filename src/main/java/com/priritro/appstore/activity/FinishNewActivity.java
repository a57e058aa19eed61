/*
 * Runs an exit screen for the app. It sets channel-dependent images on three image buttons and
 * swaps their focused and unfocused images. It then asks the presenter for banner configs, and
 * onConfigsLoaded either starts a background thread that cycles the banner images or shows one
 * fixed banner. The carousel thread posts image loads to the UI thread and sends index messages
 * through the presenter's handler. onIndexChanged rebuilds the dot indicators and the per-config
 * ApkDownloader array, and records bannerIndex for navigateToEntity. The carousel and the UI share
 * configs and carouselRunning, and onDestroy clears that flag to end the loop.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.presenter.FinishPagePresenter;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.ApkDownloader;
import com.priritro.sdk.api.ApiClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FinishNewActivity extends BaseOneActivity<FinishPagePresenter> implements View.OnClickListener, View.OnFocusChangeListener, FinishPagePresenter.FinishPageView {
    public ImageView exitButton;
    public ImageView lookButton;
    public ImageView educationButton;
    public ImageView zxingImage;
    public ImageView bannerBackground;
    public ImageView bannerImage;
    private RelativeLayout backgroundLayout;
    private LinearLayout indicatorContainer;
    private ProgressBar downloadProgress;
    private ImageView[] indicatorViews;
    private ApkDownloader[] entityNavigators;
    private List<Config> configs;
    /**
     * Volatile because the carousel thread reads it while onDestroy writes it on the UI thread.
     * Once it is false, the loop stops after its current sleep at the latest.
     */
    private volatile boolean carouselRunning = true;

    /**
     * Stays -1 until buildIndicators runs for the first carousel index.
     */
    private int bannerIndex = -1;

    @Override
    public FinishPagePresenter createPresenter() {
        return new FinishPagePresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_finish_new;
    }

    @Override
    public void initData() {
        // Created before presenter.loadConfigs is called, so that showBannerCarousel can clear and
        // refill it.
        configs = new ArrayList<>();
        backgroundLayout = findViewById(R.id.rl_finish_new_activity_bg);
        bannerBackground = findViewById(R.id.iv_finish_new_activity_banner_bg);
        bannerImage = findViewById(R.id.iv_finish_new_activity_banner_image);
        zxingImage = findViewById(R.id.iv_finish_new_activity_zxing_image);
        educationButton = findViewById(R.id.iv_finish_new_activity_education_center_btn);
        lookButton = findViewById(R.id.iv_finish_new_activity_look_btn);
        exitButton = findViewById(R.id.iv_finish_new_activity_exit_btn);
        indicatorContainer = findViewById(R.id.ll_finish_new_activity_round_bg);
        downloadProgress = findViewById(R.id.pb_finish_new_activity_apk_download);
        // presenter.channelType must be non-null, since contains is called on it. Two channels
        // match by substring and two match exactly, and each of them gets the banner background
        // without a QR code and hides the QR view.
        if (presenter.channelType.contains("LeTV") || "FunTV".equals(presenter.channelType) || presenter.channelType.contains("YunOS") ||
                "Hisense".equals(presenter.channelType)) {
            loadImage(bannerBackground,
                    "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_banner_bg_no_qr.png");
            zxingImage.setVisibility(View.GONE);

        } else {
            loadImage(bannerBackground,
                    "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_banner_bg.png");
            zxingImage.setVisibility(View.VISIBLE);
            //设置二维码
            loadImage(zxingImage,
                    "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_zxing.png");
        }
        //背景
        loadBackground(backgroundLayout,
                "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_bg.jpg", DiskCacheStrategy.NONE);
        //设置图片
        loadImage(educationButton,
                "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_education_center_unfocus_btn.png");
        loadImage(lookButton,
                "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_look_unfocus_btn.png");
        loadImage(exitButton,
                "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_exit_unfocus_btn.png");

        // Click and focus listeners go on the three buttons only. The banner image gets no
        // listener here.
        educationButton.setOnClickListener(this);
        lookButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        educationButton.setOnFocusChangeListener(this);
        lookButton.setOnFocusChangeListener(this);
        exitButton.setOnFocusChangeListener(this);

        //LT 渠道及 sekp、zhhkt 应用隐藏教育中心按钮
        if ("LT".equals(presenter.channelType)) {
            educationButton.setVisibility(View.INVISIBLE);
            lookButton.requestFocus();
        } else if ("sekp".equals(presenter.apkType) ||
                "zhhkt".equals(presenter.apkType)) {
            educationButton.setVisibility(View.INVISIBLE);
            lookButton.requestFocus();
        } else {
            educationButton.setVisibility(View.VISIBLE);
            educationButton.requestFocus();
        }


        // Called last, so every view above is bound before the configs callback can arrive.
        presenter.loadConfigs();

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_finish_new_activity_education_center_btn) {
            openClassroom();
        } else if (viewId == R.id.iv_finish_new_activity_look_btn) {
            // Result 1 means "continue watching", while the exit branch returns RESULT_OK (-1), so
            // the caller can tell the two apart.
            setResult(1);
            finish();
            //继续观看
        } else if (viewId == R.id.iv_finish_new_activity_exit_btn) {
            // Exit path: it reports the process kill to analytics, starts the logout in the
            // background, and finishes with RESULT_OK.
            MobclickAgent.onKillProcess(getApplicationContext());
            logout();
            setResult(RESULT_OK);
            finish();
        } else if (viewId == R.id.iv_finish_new_activity_banner_image) {
            // Only reachable if the banner is made clickable; both branches of showBannerCarousel
            // turn that off. While bannerIndex is still -1 this index would throw.
            navigateToEntity(configs, entityNavigators[bannerIndex], bannerIndex);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each button shows its focus image while focused and its unfocus image otherwise. Views
        // with other ids, apart from the banner, are ignored.
        int viewId = view.getId();
        if (viewId == R.id.iv_finish_new_activity_education_center_btn) {
            if (hasFocus) {
                loadImage(educationButton,
                        "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_education_center_focus_btn.png");
            } else {
                loadImage(educationButton,
                        "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_education_center_unfocus_btn.png");
            }
        } else if (viewId == R.id.iv_finish_new_activity_look_btn) {
            if (hasFocus) {
                loadImage(lookButton,
                        "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_look_focus_btn.png");
            } else {
                loadImage(lookButton,
                        "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_look_unfocus_btn.png");
            }
        } else if (viewId == R.id.iv_finish_new_activity_exit_btn) {
            if (hasFocus) {
                loadImage(exitButton,
                        "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_exit_focus_btn.png");
            } else {
                loadImage(exitButton,
                        "https://images.example/upload/pics/ott_v2/ad/quit/finish_new_page_exit_unfocus_btn.png");
            }
        } else if (viewId == R.id.iv_finish_new_activity_banner_image) {
            if (hasFocus) {
                view.setBackgroundResource(R.drawable.finish_new_page_banner_image_selector);
            } else {
                // Resource id 0 clears the background that the selector set.
                view.setBackgroundResource(0);
            }
        }
    }

    //教育中心
    private void openClassroom() {
        // The page hands apkType and channelType on to the classroom screen, then finishes so that
        // it is not left on the back stack.
        Intent intent = new Intent(this, ProvidedClassroomActivity.class);
        intent.putExtra("apkType", presenter.apkType);
        intent.putExtra("channelType", presenter.channelType);
        startActivity(intent);
        finish();
    }

    //登出
    private void logout() {
        // The logout runs on an unjoined thread, so the activity finishes without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.logout();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released, and the carousel flag is cleared so that the banner thread
        // exits its loop.
        super.onDestroy();
        presenter.release();
        carouselRunning = false;
    }

    @Override
    public void onConfigsLoaded(List<Config> configs) {
        showBannerCarousel(configs);
    }

    /**
     * 轮播广告
     */
    private void showBannerCarousel(List<Config> configs) {
        // A null or empty list takes the fixed-banner branch. A non-empty list is copied into the
        // field, which buildIndicators and navigateToEntity read.
        if (configs != null && configs.size() > 0) {
            this.configs.clear();
            this.configs.addAll(configs);
            bannerImage.setClickable(false);
            bannerImage.setFocusable(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (carouselRunning) {
                            // The loop walks the list passed in, not the field, showing each
                            // picture for 2500 ms. With 4 configs, one full round takes 10 s, and
                            // then it starts again at index 0.
                            for (int i = 0; i < configs.size() && carouselRunning; i++) {
                                final int position = i;
                                // The image load is posted with runOnUiThread, because views may
                                // only be changed on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadImage(bannerImage, toV2ImageUrl(configs.get(position).getPicture()));
                                    }
                                });
                                //向主线程发消息，显示小圆点，选中位置为当前位置
                                Message msg = Message.obtain();
                                // The message comes from the pool. MSG_INDEX tells the presenter's
                                // handler that arg1 holds the current banner position.
                                msg.what = FinishPagePresenter.MSG_INDEX;
                                msg.arg1 = i;
                                presenter.handler.sendMessage(msg);
                                // An interrupt during this sleep jumps to the catch and ends the
                                // carousel thread for good.
                                Thread.sleep(2500);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } else {
            bannerImage.setClickable(false);
            bannerImage.setFocusable(false);
            // The fixed banner depends only on apkType: "zhhkt" gets its own image and every other
            // type shares one image.
            if ("zhhkt".equals(presenter.apkType)) {
                loadImage(bannerImage,
                        "https://images.example/upload/pics/ott_v2/ad/quit/txb_banner_image.png");
            } else {
                loadImage(bannerImage,
                        "https://images.example/upload/pics/ott_v2/ad/quit/v3_sytavik_tj_v2.png");
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        //原点导航
        buildIndicators(index);
    }

    @Override
    public void onDownloadStateChanged(int type) {
        // The progress bar is visible only after DOWNLOAD_START. The fail, stop, finish and opened
        // states hide it, and other values are ignored.
        switch (type) {
            case ApkDownloader.DOWNLOAD_FAIL:
                downloadProgress.setVisibility(View.GONE);
                break;
            case ApkDownloader.DOWNLOAD_START:
                downloadProgress.setVisibility(View.VISIBLE);
                // Focus moves to the progress bar so that the focused button does not stay
                // highlighted while downloading.
                downloadProgress.requestFocus();
                break;
            case ApkDownloader.DOWNLOAD_STOP:
                downloadProgress.setVisibility(View.GONE);
                break;
            case ApkDownloader.DOWNLOAD_FINISH:
                downloadProgress.setVisibility(View.GONE);
                break;
            case ApkDownloader.APP_OPENED:
                downloadProgress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 创建指示器
     */
    private void buildIndicators(int index) {
        // Every index change throws away and recreates all the dots and all the ApkDownloader
        // objects. Both arrays are sized to the configs field.
        this.bannerIndex = index;
        indicatorContainer.removeAllViews();
        indicatorViews = new ImageView[configs.size()];
        entityNavigators = new ApkDownloader[configs.size()];
        // The dot size comes from dimension resources and is converted to pixels, truncated to
        // int.
        Integer w = (int) getResources().getDimension(R.dimen.w_24);
        Integer h = (int) getResources().getDimension(R.dimen.h_24);
        for (int i = 0; i < configs.size(); i++) {
            indicatorViews[i] = new ImageView(this);
            entityNavigators[i] = new ApkDownloader(FinishNewActivity.this, presenter.handler);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                    w, h);
            // Every dot, including the first one, gets a left margin of w_16.
            l.setMargins((int) getResources().getDimension(R.dimen.w_16), 0, 0, 0);
            indicatorViews[i].setLayoutParams(l);
            Integer resId = R.drawable.round_unfocus;
            // Only the dot at the current index gets the focus drawable. For example, with 3
            // configs and index 1, the dots are unfocus, focus, unfocus.
            if (i == index) {
                resId = R.drawable.round_focus;
            }
            loadImage(indicatorViews[i], resId);
            indicatorContainer.addView(indicatorViews[i]);
        }
    }

    private String toV2ImageUrl(String url) {
        // The extension after the last dot is taken as the suffix, then "_v2" is put before it.
        // For example, "a/pic.png" gives suffix "png", then "a/pic", then "a/pic_v2.png".
        String suffix = url.substring(url.lastIndexOf(".") + 1, url.length());
        url = url.replace("." + suffix, "");
        return url + "_v2" + "." + suffix;
    }

    private void navigateToEntity(List<Config> configs, ApkDownloader entityNavigator, int number) {
        // A null or empty list does nothing. Otherwise, the chosen config's subject and grade go
        // to the downloader together with number.
        if (configs != null && configs.size() > 0) {
            // Uses the field this.bannerIndex, not the parameter, to pick the config. The parameter is
            // only passed on to startDownload.
            entityNavigator.startDownload(configs.get(this.bannerIndex).getEntitysubject(), configs.get(this.bannerIndex).getEntitygrade(), number);
        }
    }
}
