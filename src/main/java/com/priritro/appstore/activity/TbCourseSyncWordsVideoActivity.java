/*
 * Runs a listen-and-repeat drill for one item of a course list, then moves on to the next item.
 * initData reads the list and start position from the intent and asks the presenter for that
 * item's media. The presenter then calls showEnglishVideo, which fills the word, phonetic,
 * translation and sentence views and sets up two IjkVideoView audio players. Their completion
 * listeners play the word three times and then the sentence three times, with 1500 ms pauses, a
 * red highlight and a scale animation on the active line. After that the next item is requested,
 * either directly or after a permission check whose answer arrives in handlePlayCheckResult, which
 * either requests the item or opens payment.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.presenter.CoursePlayPresenter;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.EnglishVideo;
import com.priritro.payment.util.ChannelFlagChecker;
import com.priritro.payment.activity.PaymentActivity;
import com.priritro.sdk.config.RequestCode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Every use of the inherited presenter field casts it to CoursePlayPresenter, so it has to hold
 * the object built by buildPresenter, or each cast throws ClassCastException.
 */
public class TbCourseSyncWordsVideoActivity extends BaseOneActivity implements CoursePlayPresenter.CoursePlayView {
    private ImageView bgImage;
    private ImageView contentImage;
    private TextView wordText;
    private TextView symbolText;
    private TextView chineseText;
    private TextView sentenceText;
    private IjkVideoView wordPlayer;
    private IjkVideoView sentencePlayer;
    /**
     * Both URLs are kept from the last showEnglishVideo so the delayed repeat runnables can load
     * the same source again. Both are empty until data arrives.
     */
    private String wordAudioUrl = "";
    private String sentenceAudioUrl = "";
    private Animation wordAnimation;
    private AnimationSet animationSet;
    /**
     * Counts completions of each audio for the current item; the third completion ends that loop.
     * Both counters go back to 0 only when the sentence loop finishes after a word handover.
     */
    private int wordPlayCount = 0;
    private int sentencePlayCount = 0;
    private boolean wordPhaseDone = false;
    private String list_id;
    private String gradeId;
    private List<CourseResultRes> courseList;
    /**
     * Index into courseList of the shown item. It starts from the intent extra and grows by one
     * per finished sentence loop, never past the last index.
     */
    private int position;
    private boolean backPressed = false;
    private String entityId;
    /**
     * Set once a permission check succeeds; from then on, items with is_free equal to 1 are
     * requested without another check.
     */
    private boolean isPlay = false;
    private String courseId;
    /**
     * Passed unchanged from the intent to checkPlayPermission.
     */
    private String zt_type;

    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_english_video;
    }

    public CoursePlayPresenter buildPresenter() {
        return new CoursePlayPresenter(this, this);
    }

    @Override
    public void initData() {
        // The caller must pass a non-null list and a position inside it, otherwise the get below
        // throws before any view is set up.
        courseList = (List<CourseResultRes>) getIntent().getSerializableExtra("tb_course_result_res_list");
        position = getIntent().getIntExtra("position", 0);
        gradeId = getIntent().getStringExtra("course_play_grade_id");
        entityId = getIntent().getStringExtra("play_video_list_course");
        zt_type = getIntent().getStringExtra("zt_type");
        list_id = courseList.get(position).getId();

        // The native libraries are loaded before either player view is looked up or used. The
        // profiling begun here is ended in onStop.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        wordPlayer = findViewById(R.id.ijkVideoWord);
        sentencePlayer = findViewById(R.id.ijkVideoSentence);

        // One AnimationSet serves both text lines: it scales from 1 to 1.15 about the view centre
        // over 1000 ms. Because fillAfter is true, the active line stays enlarged until
        // clearAnimation is called.
        animationSet = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setStartTime(1000);
        animationSet.addAnimation(scale);
        animationSet.setFillAfter(true);
        animationSet.setStartTime(1000);

        bgImage = findViewById(R.id.english_video_bg);
        wordText = findViewById(R.id.english_word_tv);
        symbolText = findViewById(R.id.english_symbol_tv);
        chineseText = findViewById(R.id.english_chinese_tv);
        sentenceText = findViewById(R.id.english_sentence_tv);
        contentImage = findViewById(R.id.english_iv);

        String HD_ROOT = "https://media.example/upload/pics/ott_v2";
        String TB_ENGLISH = "/tbdc";
        String BACK_IMG = "/bg";
        String bgUrl = HD_ROOT + TB_ENGLISH + BACK_IMG + "/english_test_bg.jpg";
        // The background is cached fully by Glide, while content pictures below use
        // DiskCacheStrategy.NONE and are always fetched again.
        loadImage(bgImage, bgUrl, DiskCacheStrategy.ALL, false);

        //请求课程
        ((CoursePlayPresenter) presenter).requestCourseVideo(list_id);
    }

    @Override
    public void showEnglishVideo(EnglishVideo data) {
        // Walks every question. The first one's picture fills the content image. Type "1" fills
        // the word views and starts the word audio at once, and type "2" fills the sentence view
        // and only loads its audio. If several entries share a type, the last one wins. An empty
        // list changes no view, but the colours and listeners below are still set.
        if (data.getMeTestQuestions().size() > 0) {
            for (int i = 0; i < data.getMeTestQuestions().size(); i++) {
                if (i == 0) {
                    loadImage(contentImage, data.getMeTestQuestions().get(i).getContentPic(), DiskCacheStrategy.NONE, true);
                }
                //单词
                if ("1".equals(data.getMeTestQuestions().get(i).getWord_type())) {
                    //单词
                    if (!TextUtils.isEmpty(data.getMeTestQuestions().get(i).getContent())) {
                        // Empty fields leave whatever text the view already showed, for example
                        // from the previous item.
                        wordText.setText(data.getMeTestQuestions().get(i).getContent());
                    }
                    //单词音标
                    if (!TextUtils.isEmpty(data.getMeTestQuestions().get(i).getPhonetic_symbol())) {
                        symbolText.setText(data.getMeTestQuestions().get(i).getPhonetic_symbol());
                    }
                    //单词中文翻译
                    if (!TextUtils.isEmpty(data.getMeTestQuestions().get(i).getWord_translation())) {
                        chineseText.setText(data.getMeTestQuestions().get(i).getWord_translation());
                    }
                    //单词音频
                    wordAudioUrl = data.getMeTestQuestions().get(i).getContent_audio();
                    // The word audio starts as soon as it is parsed, so playback begins while the
                    // loop is still reading later entries.
                    wordPlayer.setVideoURI(Uri.parse(wordAudioUrl));
                    wordPlayer.start();
                } else if ("2".equals(data.getMeTestQuestions().get(i).getWord_type())) {
                    //句子
                    if (!TextUtils.isEmpty(data.getMeTestQuestions().get(i).getContent())) {
                        sentenceText.setText(data.getMeTestQuestions().get(i).getContent());
                    }
                    //句子音频
                    sentenceAudioUrl = data.getMeTestQuestions().get(i).getContent_audio();
                    // Loaded but not started; the word listener starts it after the third word
                    // completion.
                    sentencePlayer.setVideoURI(Uri.parse(sentenceAudioUrl));
                }
            }
        }
        // Sets the opening state for the word phase: red word, muted sentence, and the word line
        // enlarged.
        wordText.clearAnimation();
        sentenceText.clearAnimation();
        wordText.setTextColor(getResources().getColor(R.color.home_title_red));
        sentenceText.setTextColor(getResources().getColor(R.color.english_video_false));
        wordText.startAnimation(getAnimationSet());
        // Trace: completions 1 and 2 each replay the word after 1500 ms, and completion 3 hands
        // over to the sentence after the same pause. The word is heard three times in all.
        wordPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                wordPlayCount = wordPlayCount + 1;
                if (wordPlayCount < 3) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                wordText.setTextColor(getResources().getColor(R.color.home_title_red));
                                sentenceText.setTextColor(getResources().getColor(R.color.english_video_false));
                                // The URI is set again before start so the player reloads the
                                // audio from its beginning for the repeat.
                                wordPlayer.setVideoURI(Uri.parse(wordAudioUrl));
                                wordText.startAnimation(getAnimationSet());
                                wordPlayer.start();
                            } catch (IllegalStateException e) {
                                // An IllegalStateException from a player in a bad state only skips
                                // this repeat; the loop does not continue from here.
                                e.printStackTrace();
                            }
                        }
                    }, 1500);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                wordPhaseDone = true;
                                wordText.setTextColor(getResources().getColor(R.color.english_video_false));
                                sentenceText.setTextColor(getResources().getColor(R.color.home_title_red));
                                wordText.clearAnimation();
                                sentenceText.startAnimation(getAnimationSet());
                                // The sentence URI was already set in showEnglishVideo, so only
                                // start is needed for the first sentence play.
                                sentencePlayer.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1500);
                }
            }
        });

        // Uses the same three-play pattern as the word listener, with the highlight on the
        // sentence. The third completion either advances to the next item or only clears the
        // animation.
        sentencePlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                sentencePlayCount = sentencePlayCount + 1;
                if (sentencePlayCount < 3) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                wordText.setTextColor(getResources().getColor(R.color.english_video_false));
                                sentenceText.setTextColor(getResources().getColor(R.color.home_title_red));
                                sentencePlayer.setVideoURI(Uri.parse(sentenceAudioUrl));
                                sentenceText.startAnimation(getAnimationSet());
                                sentencePlayer.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1500);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // wordPhaseDone is set only when the word phase hands over to the sentence,
                            // so only a sentence loop that followed the word loop advances to the
                            // next item. A sentence completion without that handover just stops
                            // its animation.
                            if (wordPhaseDone) {
                                sentenceText.clearAnimation();
                                wordPlayCount = 0;
                                sentencePlayCount = 0;
                                // On the last item the counters are reset, position stays, and
                                // only a toast is shown. For example, with 5 items and position 4,
                                // 4 + 1 == 5 ends here.
                                if (position + 1 == courseList.size()) {
                                    Toast.makeText(TbCourseSyncWordsVideoActivity.this, "已没有后续单词可以播放~", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Position moves before the branch, so both the direct request
                                    // and the permission check use the next item.
                                    position = position + 1;
                                    //判断该课程是否为试听课程
                                    if (courseList.get(position).getIs_free() != 1) {
                                        //请求课程
                                        ((CoursePlayPresenter) presenter).requestCourseVideo(courseList.get(position).getId());
                                    } else {
                                        // Items with is_free other than 1 were already requested
                                        // in the branch above. For items equal to 1, an earlier
                                        // successful check skips the permission call.
                                        if (isPlay) {
                                            //请求课程
                                            ((CoursePlayPresenter) presenter).requestCourseVideo(courseList.get(position).getId());
                                            return;
                                        }
                                        // courseId is stored for the check, but
                                        // handlePlayCheckResult requests the item at the current
                                        // position rather than reading courseId.
                                        courseId = courseList.get(position).getId();
                                        ((CoursePlayPresenter) presenter).checkPlayPermission(gradeId, courseId, zt_type);
                                    }
                                }
                            } else {
                                sentenceText.clearAnimation();
                            }
                        }
                    }, 1500);
                }
            }
        });
    }

    @Override
    public void handlePlayCheckResult(String responseInfo) {
        // An empty response, or the literal text null, is ignored, so playback stays stopped on
        // the finished item.
        if (!TextUtils.isEmpty(responseInfo) && !TextUtils.equals("null", responseInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(responseInfo);
                // The LT channel reports a numeric result: 13100001 opens payment, 0 sets isPlay
                // and requests the item at position, and any other value shows an error and closes
                // the activity. A response without a result key does nothing.
                if (TextUtils.equals("LT", ((CoursePlayPresenter) presenter).channelType)) {
                    if (jsonObject.has("result")) {
                        int result = jsonObject.optInt("result");
                        if (result == 13100001) {
                            openPaymentActivity();
                        } else if (result == 0) {
                            isPlay = true;
                            //请求课程
                            ((CoursePlayPresenter) presenter).requestCourseVideo(courseList.get(position).getId());
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.lt_authorize_result_code_error), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } else {
                    // For other channels, an unlogined key starts re-authorisation on a worker
                    // thread without asking for the item again.
                    if (jsonObject.has("unlogined")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                taskUtils.authority();
                            }
                        }).start();
                    } else {
                        // A result string of false opens payment and any other value grants play.
                        // getString throws if result is missing, and the catch below only logs it.
                        if (TextUtils.equals("false", jsonObject.getString("result"))) {
                            openPaymentActivity();
                        }else {
                            isPlay = true;
                            //请求课程
                            ((CoursePlayPresenter) presenter).requestCourseVideo(courseList.get(position).getId());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the payment intent on a new thread from the presenter's apkType and channelType and
     * from stored preferences. It then starts the intent for result under
     * RequestCode.requestPayment and finishes this activity.
     */
    public void openPaymentActivity() {
        new Thread(new Runnable() {

            Intent intent;

            @Override
            public void run() {

                Class activityClass;
                if (ChannelFlagChecker.isFlagSet(TbCourseSyncWordsVideoActivity.this)) {
                    if (!getPackageName().endsWith("sytavik") &&
                            !getPackageName().contains("xxyw001") && !getPackageName().contains("sytavik.oppo") && !getPackageName().contains("sekp")) {
                        if (getPackageName().contains("xxyw002")) {
                            if ("LT".equals(((CoursePlayPresenter) presenter).channelType)) {
                                activityClass = PaymentActivity.class;
                            } else
                                activityClass = PaymentActivity.class;
                        } else {
                            if (((CoursePlayPresenter) presenter).apkType.startsWith("v4")) {
                                if ("LT".equals(((CoursePlayPresenter) presenter).channelType))
                                    activityClass = PaymentActivity.class;
                                else
                                    activityClass = PaymentActivity.class;
                            } else if ("xxyy_tbdc".equals(((CoursePlayPresenter) presenter).apkType)) {
                                activityClass = PaymentActivity.class;
                            } else if ("jkmy".equals(((CoursePlayPresenter) presenter).apkType)) {
                                activityClass = PaymentActivity.class;
                            } else if (((CoursePlayPresenter) presenter).channelType.contains("_by")) {
                                activityClass = PaymentActivity.class;
                            } else if ("v1_ott_gjb".equals(((CoursePlayPresenter) presenter).apkType)) {
                                activityClass = PaymentActivity.class;
                            } else {
                                activityClass = PaymentActivity.class;
                            }
                        }
                    } else {
                        if ("LT".equals(((CoursePlayPresenter) presenter).channelType)) {
                            activityClass = PaymentActivity.class;
                        } else {
                            activityClass = PaymentActivity.class;
                        }
                    }
                } else {
                    if (((CoursePlayPresenter) presenter).channelType.startsWith("mm_10086_")) {
                        activityClass = PaymentActivity.class;
                    } else if (((CoursePlayPresenter) presenter).channelType.startsWith("3jidi_phone_")) {
                        activityClass = PaymentActivity.class;
                    } else {
                        if (!getPackageName().endsWith("sytavik") &&
                                !getPackageName().contains("xxyw001") && !getPackageName().contains("sytavik.oppo") && !getPackageName().contains("sekp")) {
                            if (getPackageName().contains("xxyw002")) {
                                if ("LT".equals(((CoursePlayPresenter) presenter).channelType)) {
                                    activityClass = PaymentActivity.class;
                                } else
                                    activityClass = PaymentActivity.class;
                            } else {
                                if (((CoursePlayPresenter) presenter).apkType.startsWith("v4")) {
                                    if ("LT".equals(((CoursePlayPresenter) presenter).channelType))
                                        activityClass = PaymentActivity.class;
                                    else
                                        activityClass = PaymentActivity.class;
                                } else if ("xxyy_tbdc".equals(((CoursePlayPresenter) presenter).apkType)) {
                                    activityClass = PaymentActivity.class;
                                } else if ("jkmy".equals(((CoursePlayPresenter) presenter).apkType)) {
                                    activityClass = PaymentActivity.class;
                                } else if (((CoursePlayPresenter) presenter).channelType.contains("_by")) {
                                    activityClass = PaymentActivity.class;
                                } else if ("v1_ott_gjb".equals(((CoursePlayPresenter) presenter).apkType)) {
                                    activityClass = PaymentActivity.class;
                                } else {
                                    activityClass = PaymentActivity.class;
                                }
                            }
                        } else {
                            if ("LT".equals(((CoursePlayPresenter) presenter).channelType)) {
                                activityClass = PaymentActivity.class;
                            } else {
                                activityClass = PaymentActivity.class;
                            }
                        }
                    }
                }

                //进行支付
                intent = new Intent(TbCourseSyncWordsVideoActivity.this, activityClass);
                intent.putExtra("apkType", ((CoursePlayPresenter) presenter).apkType);
                intent.putExtra("channelType", ((CoursePlayPresenter) presenter).channelType);
                // The session value comes from preferencesManager, and days is read with a default
                // of 0 and sent as a string, so a stored 30 becomes "30".
                intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
                intent.putExtra("packageName", (String) PreferenceHelper.get(getApplication(), "packageName", ""));
                intent.putExtra("days", "" + PreferenceHelper.get(getApplication(), "days", 0));
                intent.putExtra("orderFrom", "");
                intent.putExtra("entityId", entityId);
                intent.putExtra("gradeId", gradeId);
                startActivityForResult(intent, RequestCode.requestPayment);
                finish();
            }
        }).start();
    }

    /**
     * Returns the single shared set, so the word and sentence lines reuse one animation object.
     */
    public AnimationSet getAnimationSet() {
        return animationSet;
    }

    @Override
    protected void onDestroy() {
        // super runs first, then the presenter is released.
        super.onDestroy();
        ((CoursePlayPresenter) presenter).release();
    }

    @Override
    public void onBackPressed() {
        // Marks an explicit exit so onStop tears both players down even when background play is
        // enabled.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each player is stopped and released when leaving by back or when its background play is
        // off. Otherwise it only enters the background and can keep playing.
        if (backPressed || !wordPlayer.isBackgroundPlayEnabled()) {
            wordPlayer.stopPlayback();
            wordPlayer.release(true);
            wordPlayer.stopBackgroundPlay();
        } else {
            wordPlayer.enterBackground();
        }
        if (backPressed || !sentencePlayer.isBackgroundPlayEnabled()) {
            sentencePlayer.stopPlayback();
            sentencePlayer.release(true);
            sentencePlayer.stopBackgroundPlay();
        } else {
            sentencePlayer.enterBackground();
        }
        // Closes the profiling started in initData; it runs on every stop, even when the players
        // only entered the background.
        IjkMediaPlayer.native_profileEnd();
    }
}
