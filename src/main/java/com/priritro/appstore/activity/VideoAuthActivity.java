/*
 * Decides, from intent extras and stored preferences, whether a course item may be shown and where
 * to send the user next. onCreate reads all launch settings, then either goes straight to
 * dispatchPlayFlow (free content, playFlag "0"), asks the server for authorization (playFlag "1"),
 * or, for advert entries, fetches an advert video through requestCourseInfo. Network calls run on
 * short-lived worker threads that post their string result to handler as what 1 (authorization), 2
 * (video JSON) or 1001 (session refresh). The handler then routes the result on the main thread to
 * handleAuthResult, handleVideoResult or another retry. Outcomes are the player, the payment
 * screen, registration, or a content screen; onActivityResult reports watch time after the player
 * returns.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.priritro.appstore.utils.DateUtil;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Video;
import com.priritro.appstore.utils.ScreenUtil;
import com.priritro.payment.activity.PaymentActivity;
import com.priritro.payment.activity.UserRegisterActivity;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.util.ChannelFlagChecker;
import com.priritro.sdk.api.ApiClient;
import com.priritro.sdk.config.RequestCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.priritro.appstore.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.sample.activities.PlayerActivity;

public class VideoAuthActivity extends BaseActivity {

    /**
     * Sent to authorization and to launched screens. For apkType "qykt" it is a fixed constant;
     * otherwise it comes from the "course_play_grade_id" extra.
     */
    private String gradeId;
    private String subjectId;//课程id
    private Course course;//整个课程
    private String apkType;
    private String channelType;//渠道标识
    private String uniqueStr;
    private String deviceName;//终端型号
    /**
     * Read from the "is_free" extra with default 1. Only the value 0 skips authorization; any
     * other value, including an absent extra, requires it.
     */
    private Integer isFree = 1;//是否只能付费观看
    private String playVideoListCourse;
    private String orderFrom;
    private String uCode;
    private String zt_type;
    private String list_id;
    /**
     * Set once in onCreate and sent back with the play-duration report in onActivityResult. Later
     * flows such as the 1001 retry or a payment return do not change it.
     */
    private String playFlag = "1";//1 需要鉴权，0 不需要鉴权
    private String grade_name;
    private String phone = "";
    /**
     * Read from the "is_login" preference. Together with phone it decides whether
     * handleVideoResult and openGscActivity divert to UserRegisterActivity.
     */
    private boolean isLogin = false;//是否注册登录
    private String group_type;
    /**
     * Chosen from eventType in onCreate and stays null for codes without a case. launchPayment
     * passes it with eventType to reportCourseEvent.
     */
    private String orderPageSource;//下单页面来源
    private Video video;
    private String appType;
    private String coursePlayVideoId;
    private boolean fromMsg;
    /**
     * Index forwarded unchanged to the player and to the word video screen.
     */
    private int position;
    /**
     * Only the value 1 matters: on the free path it fetches through getVideo instead of
     * getFreeVideo.
     */
    private int isType = 0;
    /**
     * Becomes "0" when the extra is absent, and reportCourseEvent skips code "0".
     */
    private String eventType;
    /**
     * These three advert extras only apply when the entity id equals playVideoListCourse. A
     * positive free-video number with channelAdvertToVideo, or a zero, goes to requestCourseInfo.
     * A negative number, which is the default -1, keeps the normal flow.
     */
    private String channelAdvertEntityId;
    private int channelAdvertFreeVideoNumber;
    private boolean channelAdvertToVideo;
    /**
     * Counts consecutive empty responses from retryConnect. It is reset to 0 before each new
     * refresh chain, and the third empty response gives up.
     */
    private int retryCount = 0;//连接失败重试次数

    /**
     * The field initializers here are overwritten in onCreate by getStringExtra, which yields null
     * when an extra is absent. That is why every comparison below uses TextUtils.equals, which
     * accepts null. Values checked are "is_gsc_video" and "is_gsc_appreciation".
     */
    private String gscCourseContent = "";//走古诗词原文 还是 古诗词动画
    //古诗词原文
    private String gscGradeItemNote = "";//古诗词说明
    private String gscCourseItemId = "";//course item id
    private String gscOriginalStartType = "";

    private String treeId;
    private String articleId = "";
    /**
     * Only the value "is_tbfw" matters; it routes dispatchPlayFlow to openArticleActivity.
     */
    private String isStartTbfwPage = "";

    /**
     * Old-format unit sync list, forwarded by openEnglishVideo.
     */
    private List<CourseData.ResultBean> courseDataList;
    /**
     * A non-empty value selects the old unit sync screens: "100" opens the word video, and any
     * other value opens the word test.
     */
    private String wordType;
    /**
     * New-format sync list. When it is non-empty it is checked before wordType, so it takes
     * priority over the old format.
     */
    private List<CourseResultRes> tbCourseResultList;


    /**
     * Fills every field before any request starts, because the worker threads and the later
     * callbacks read these fields directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apkType drives the branching in this class, while appType is always the plain "apk_type"
        // value and is what most server calls receive. Under a package containing "sekp" the two
        // can therefore differ.
        if (this.getPackageName().contains("sekp")) {
            apkType = (String) PreferenceHelper.get(getApplication(), "apk_type_all", "");
        } else {
            apkType = (String) PreferenceHelper.get(getApplication(), "apk_type", "");
        }
        appType = (String) PreferenceHelper.get(getApplication(), "apk_type", "");
        zt_type = getIntent().getStringExtra("zt_type");
        //处理特殊的xxyw渠道，既包名是xxyw的单独处理
        if (apkType.equals("sytavik") && this.getPackageName().contains("xxyw002")) {
            // For packages containing "xxyw002", a stored "sytavik" becomes apkType "xx_zw" with
            // zt_type "xx". A stored "xx_zw" keeps its apkType but gets zt_type "zw". Both cases
            // override the zt_type extra read just above.
            zt_type = "xx";
            apkType = "xx_zw";
        } else if (apkType.equals("xx_zw") && this.getPackageName().contains("xxyw002")) {
            zt_type = "zw";
        }
        //渠道标识
        channelType = (String) PreferenceHelper.get(getApplication(), "channel_type", "");
        uCode = (String) PreferenceHelper.get(getApplication(), "uCode", "");
        isLogin = (boolean) PreferenceHelper.get(VideoAuthActivity.this, "is_login", false);
        phone = (String) PreferenceHelper.get(VideoAuthActivity.this, "phone", "");
        // Identifies the item in every video fetch, in the player intent and in the duration
        // report.
        coursePlayVideoId = (String) getIntent().getSerializableExtra("course_play_video_id");
        //qykt 的年级id直接写死在程序里
        if ("qykt".equals(apkType)) {
            gradeId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
        } else {
            gradeId = getIntent().getStringExtra("course_play_grade_id");
        }
        subjectId = getIntent().getStringExtra("subjectId");
        course = (Course) getIntent().getSerializableExtra("course");
        // The unique device string and model are only used by checkAuthWithDevice.
        uniqueStr = ChannelFlagChecker.getUniqueStr(VideoAuthActivity.this);//设备唯一标识
        deviceName = ScreenUtil.getDeviceName(this);//设备型号
        isFree = getIntent().getIntExtra("is_free", 1);
        playVideoListCourse = getIntent().getStringExtra("play_video_list_course");
        orderFrom = getIntent().getStringExtra("orderFrom");
        list_id = getIntent().getStringExtra("list_id");
        grade_name = getIntent().getStringExtra("grade_name");
        group_type = getIntent().getStringExtra("group_type");
        fromMsg = getIntent().getBooleanExtra("isMsg", false);
        position = getIntent().getIntExtra("position", 0);
        isType = getIntent().getIntExtra("isType", 0);

        channelAdvertEntityId = getIntent().getStringExtra("is_channel_advert_page_to_entityid");
        // Defaults to -1 when absent, which falls into the last advert branch and behaves like the
        // normal flow.
        channelAdvertFreeVideoNumber = getIntent().getIntExtra("is_channel_advert_page_to_free_video_number", -1);
        channelAdvertToVideo = getIntent().getBooleanExtra("is_channel_advert_page_to_video", false);
        eventType = getIntent().getStringExtra("event_type");


        //古诗词原文，这几个东西
        gscCourseContent = getIntent().getStringExtra("is_gsc_course_content");
        gscGradeItemNote = getIntent().getStringExtra("gsc_grade_item_note");
        gscCourseItemId = getIntent().getStringExtra("gsc_course_item_id");
        gscOriginalStartType = getIntent().getStringExtra("gsc_original_start_type");

        treeId = getIntent().getStringExtra("treeId");
        articleId = getIntent().getStringExtra("articleId");
        isStartTbfwPage = getIntent().getStringExtra("is_start_tbfw_page");

        // These are unchecked casts of serializable extras; a missing extra leaves the field null.
        courseDataList = (List<CourseData.ResultBean>) getIntent().getSerializableExtra("courseDataList");
        wordType = getIntent().getStringExtra("word_type");
        tbCourseResultList = (List<CourseResultRes>) getIntent().getSerializableExtra("tb_course_result_res_list");

        // Switching on a null String throws NullPointerException, so the null case is mapped to
        // "0" first.
        if (eventType == null) {
            eventType = "0";
        }
        // Only codes "3" through "8" get a fixed label. For example, code "1" leaves
        // orderPageSource null, and code "0" is later skipped by reportCourseEvent.
        switch (eventType) {
            case "3":
                orderPageSource = "\u540c\u6b65\u4e13\u9898\u9875\u8fdb\u5165\u8ba2\u8d2d\u9875";
                break;
            case "4":
                orderPageSource = "\u4e13\u9879\u4e13\u9898\u8fdb\u5165\u8ba2\u8d2d\u9875";
                break;
            case "5":
                orderPageSource = "\u671f\u672b/\u4e2d\u8fdb\u5165\u8ba2\u8d2d\u9875";
                break;
            case "6":
                orderPageSource = "\u540d\u5e08\u7cbe\u9009\u8fdb\u5165\u8ba2\u8d2d\u9875";
                break;
            case "7":
                orderPageSource = "\u5f00\u5b66\u5b63\u8fdb\u5165\u8ba2\u8d2d\u9875";
                break;
            case "8":
                orderPageSource = "21\u5929\u8fdb\u5165\u8ba2\u8d2d\u9875";
                break;
            default:
                break;
        }

        // TextUtils.equals is also true when both values are null. In that case an intent with
        // neither extra enters this branch, sees the default -1 and ends in the same isFree check
        // as the outer else.
        if (TextUtils.equals(channelAdvertEntityId, playVideoListCourse)) {
            // Example: a free-video number of 3 with channelAdvertToVideo true fetches the advert
            // video. With channelAdvertToVideo false it follows the normal isFree decision.
            if (channelAdvertFreeVideoNumber > 0) {
                if (channelAdvertToVideo) {
                    requestCourseInfo();
                } else {
                    if (isFree == 0) {
                        playFlag = "0";
                        dispatchPlayFlow();
                    } else {
                        playFlag = "1";
                        requestPlayAuth();
                    }
                }
            } else if (channelAdvertFreeVideoNumber == 0) {
                // A zero free-video number always takes the advert video fetch, whatever isFree
                // says.
                requestCourseInfo();
            } else {
                if (isFree == 0) {
                    playFlag = "0";
                    dispatchPlayFlow();
                } else {
                    playFlag = "1";
                    requestPlayAuth();
                }
            }
        } else {
            if (isFree == 0) {
                //不需要鉴权
                playFlag = "0";
                dispatchPlayFlow();
            } else {
                //需要鉴权
                playFlag = "1";
                requestPlayAuth();
            }
        }
    }

    /**
     * Called from onCreate and after a successful session refresh. The chosen call's string
     * response is posted as what 1 for handleAuthResult.
     */
    public void requestPlayAuth() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                // The "dicname" preference defaults to "v2". Outside the LT channel,
                // checkAuthWithDevice is therefore used unless an empty value was stored.
                String isVersion = (String) PreferenceHelper.get(getApplication(), "dicname", "v2");
                //LT渠道
                if ("LT".equals(channelType)) {
                    // The LT channel asks the payment API using apkType. The other two calls send
                    // appType plus the session authority.
                    result = PaymentApi.queryAuthStatus(apkType);
                } else if (!TextUtils.isEmpty(isVersion)) {
                    result = ApiClient.checkAuthWithDevice(gradeId, channelType, appType, uniqueStr, deviceName, subjectId, zt_type, preferencesManager.getAuthority(), VideoAuthActivity.this);
                } else {
                    result = ApiClient.checkAuth(gradeId, appType, subjectId, zt_type, preferencesManager.getAuthority(), VideoAuthActivity.this);
                }
                // An empty response is still posted; handleAuthResult then returns without
                // starting anything.
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }).start();
    }

    /**
     * Runs after free entry, after an authorization that reports access, and after a payment that
     * returns result 1. It either opens a content screen directly or fetches video JSON on a
     * worker thread, posting it as what 2 for handleVideoResult.
     */
    public void dispatchPlayFlow() {
        // The v1_ott_gjb message case is checked before isFree, so it always uses getGjbVideo.
        if ("v1_ott_gjb".equals(apkType) && fromMsg) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = ApiClient.getGjbVideo(coursePlayVideoId, preferencesManager.getAuthority(), list_id);
                    handler.sendMessage(handler.obtainMessage(2, result));
                }
            }).start();
        } else {
            // The free branch checks, in order: isType 1, the poem appreciation page, the article
            // page, the new sync list, the old wordType, and finally getFreeVideo. The first match
            // wins.
            if (isFree == 0) {
                //不需要鉴权
                if (isType == 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = ApiClient.getVideo(coursePlayVideoId, preferencesManager.getAuthority(), list_id);
                            handler.sendMessage(handler.obtainMessage(2, result));
                        }
                    }).start();
                } else if (TextUtils.equals(gscCourseContent, "is_gsc_appreciation")) {//非单元同步 走古诗词
                    openGscActivity();
                } else if (TextUtils.equals("is_tbfw", isStartTbfwPage)) {//同步辅助，起名，范文。走文章详情页
                    openArticleActivity();
                } else if (tbCourseResultList != null && tbCourseResultList.size() > 0) {//新版同步
                    openSyncWordsVideo();
                } else if (!TextUtils.isEmpty(wordType)) {
                    //旧版单元同步
                    if (TextUtils.equals("100", wordType)) {//单词视频
                        // Example: wordType "100" opens the word video, while "101" opens the word
                        // test.
                        openEnglishVideo();
                    } else {//单词测试
                        openEnglishTest();
                    }
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the other fetches, getFreeVideo also receives appType.
                            String result = ApiClient.getFreeVideo(coursePlayVideoId, preferencesManager.getAuthority(), list_id, appType);
                            handler.sendMessage(handler.obtainMessage(2, result));
                        }
                    }).start();
                }
            } else {
                //需要鉴权
                if (TextUtils.equals(gscCourseContent, "is_gsc_video")) {//播多媒体动画
                    // Poem animations come back as video JSON and go through handleVideoResult
                    // like any other video.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = ApiClient.getGscVideo(coursePlayVideoId, preferencesManager.getAuthority(), list_id);
                            handler.sendMessage(handler.obtainMessage(2, result));
                        }
                    }).start();
                } else if (TextUtils.equals(gscCourseContent, "is_gsc_appreciation")) {
                    openGscActivity();
                } else if (TextUtils.equals("is_tbfw", isStartTbfwPage)) {//同步辅助，起名，范文。走文章详情页
                    openArticleActivity();
                } else if (tbCourseResultList != null && tbCourseResultList.size() > 0) {//新版同步
                    openSyncWordsVideo();
                } else if (!TextUtils.isEmpty(wordType)) {
                    //旧版单元同步
                    if (TextUtils.equals("100", wordType)) {//单词视频
                        openEnglishVideo();
                    } else {//单词测试
                        openEnglishTest();
                    }
                } else {
                    // The paid fallback uses getVideo, while the free fallback uses getFreeVideo.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = ApiClient.getVideo(coursePlayVideoId, preferencesManager.getAuthority(), list_id);
                            handler.sendMessage(handler.obtainMessage(2, result));
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * 播放视频
     */
    public void launchPlayer(final String playerUrl) {
        // All of this runs on a worker thread. It saves a study record first, then stores the
        // start time under "play_video_length"; onActivityResult subtracts that time to get the
        // watch duration.
        new Thread(new Runnable() {

            @Override
            public void run() {
                //播放视频后临时保存上课记录
                ApiClient.saveStudyRecord(uCode, list_id, playVideoListCourse, "zt_video", grade_name, group_type, appType, preferencesManager.getAuthority());
                // 保存当前时间戳
                PreferenceHelper.put(getApplication(), "play_video_length", System.currentTimeMillis());
                Class cls;
                //用于判断播放器的类型
                int type = (int) PreferenceHelper.get(VideoAuthActivity.this, "play_video_line_type", 0);
                //根据用户设置的类型选择播放器
                if (type == 0) {
                    if ("v1_ott_gjb".equals(apkType) && fromMsg) {
                        cls = PlayerActivity.class;
                    } else if ("jkmy".equals(apkType) || "xxyy_tbdc".equals(apkType) || "dsmm".equals(apkType) || "v1_ott_gjb".equals(apkType)) {
                        cls = PlayerActivity.class;
                    } else {
                        cls = PlayerActivity.class;
                    }
                } else {
                    if ("v1_ott_gjb".equals(apkType) && fromMsg) {
                        cls = PlayerActivity.class;
                    } else if ("jkmy".equals(apkType) || "xxyy_tbdc".equals(apkType) || "dsmm".equals(apkType) || "v1_ott_gjb".equals(apkType)) {
                        cls = PlayerActivity.class;
                    } else {
                        cls = PlayerActivity.class;
                    }
                }
                Intent intent = new Intent(getApplication(), cls);
                intent.putExtra("playerURL", playerUrl);
                intent.putExtra("sourceid", coursePlayVideoId);
                intent.putExtra("course_play_grade_id", gradeId);
                //传入课程内的视频列表
                if (course != null && course.getResultRes().size() > 0) {
                    List<CourseResultRes> resultRes = course.getResultRes();
                    ArrayList<String> videoIds = new ArrayList<String>();
                    for (CourseResultRes courseResultRes : resultRes) {
                        videoIds.add(courseResultRes.getSourceid());
                    }
                    intent.putStringArrayListExtra("vidoeIds", videoIds);
                }
                intent.putExtra("position", position);
                intent.putExtra("isMsg", fromMsg);
                // Uses request code requestPlayer so that onActivityResult can report the duration
                // when the player returns.
                VideoAuthActivity.this.startActivityForResult(intent, RequestCode.requestPlayer);
                finish();
            }
        }).start();
    }

    /**
     * 下单
     */
    public void launchPayment() {
        // Reports the order-page event before building the intent; for eventType "0" the report is
        // skipped.
        reportCourseEvent(eventType, orderPageSource);
        new Thread(new Runnable() {
            Intent intent;

            @Override
            public void run() {
                Class cls;
                // The class is chosen from the channel flag, the package name, the channel type
                // and apkType, and each branch resolves to PaymentActivity.
                if (ChannelFlagChecker.isFlagSet(getApplication())) {
                    if (!getPackageName().endsWith("sytavik") && !getPackageName().contains("xxyw001") && !getPackageName().contains("sytavik.oppo") && !getPackageName().contains("sekp")) {
                        if (getPackageName().contains("xxyw002")) {
                            //LT渠道
                            if ("LT".equals(channelType)) {
                                cls = PaymentActivity.class;
                            } else {
                                cls = PaymentActivity.class;
                            }
                        } else if (apkType.startsWith("v4")) {
                            //LT渠道
                            if ("LT".equals(channelType)) {
                                cls = PaymentActivity.class;
                            } else {
                                cls = PaymentActivity.class;
                            }
                        } else if ("xxyy_tbdc".equals(apkType)) {
                            cls = PaymentActivity.class;
                        } else if ("jkmy".equals(apkType)) {
                            cls = PaymentActivity.class;
                        } else if (channelType.contains("_by")) {
                            cls = PaymentActivity.class;
                        } else if ("v1_ott_gjb".equals(apkType)) {
                            //这里是单独的gjb渠道
                            cls = PaymentActivity.class;
                        } else {
                            cls = PaymentActivity.class;
                        }
                    } else {
                        //LT渠道
                        if ("LT".equals(channelType)) {
                            cls = PaymentActivity.class;
                        } else {
                            cls = PaymentActivity.class;
                        }
                    }
                } else {
                    //移动渠道
                    if (channelType.startsWith("mm_10086_")) {
                        cls = PaymentActivity.class;
                    } else if (channelType.startsWith("3jidi_phone_")) {
                        //话费支付的渠道标识
                        cls = PaymentActivity.class;
                    } else if (!getPackageName().endsWith("sytavik") && !getPackageName().contains("xxyw001") && !getPackageName().contains("sytavik.oppo") && !getPackageName().contains("sekp")) {
                        if (getPackageName().contains("xxyw002")) {
                            //LT渠道
                            if ("LT".equals(channelType)) {
                                cls = PaymentActivity.class;
                            } else {
                                cls = PaymentActivity.class;
                            }
                        } else if (apkType.startsWith("v4")) {
                            //LT渠道
                            if ("LT".equals(channelType)) {
                                cls = PaymentActivity.class;
                            } else {
                                cls = PaymentActivity.class;
                            }
                        } else if ("xxyy_tbdc".equals(apkType)) {
                            cls = PaymentActivity.class;
                        } else if ("jkmy".equals(apkType)) {
                            cls = PaymentActivity.class;
                        } else if (channelType.contains("_by")) {
                            cls = PaymentActivity.class;
                        } else if ("v1_ott_gjb".equals(apkType)) {
                            //这里是单独的gjb渠道
                            cls = PaymentActivity.class;
                        } else {
                            cls = PaymentActivity.class;
                        }
                    } else {
                        //LT渠道
                        if ("LT".equals(channelType)) {
                            cls = PaymentActivity.class;
                        } else {
                            cls = PaymentActivity.class;
                        }
                    }

                }
                intent = new Intent(getApplication(), cls);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                // The payment screen receives the current session authority under the key
                // "JSESSIONID".
                intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
                intent.putExtra("packageName", (String) PreferenceHelper.get(getApplication(), "packageName", ""));
                // The stored day count is turned into a string, so a missing value is sent as "0".
                intent.putExtra("days", (PreferenceHelper.get(getApplication(), "days", 0)) + "");
                intent.putExtra("orderFrom", orderFrom);
                intent.putExtra("entityId", playVideoListCourse);
                intent.putExtra("gradeId", gradeId);
                // Uses requestPayment. A result code of 1 resumes dispatchPlayFlow in
                // onActivityResult, and any other code closes this screen.
                VideoAuthActivity.this.startActivityForResult(intent, RequestCode.requestPayment);
                finish();
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor during activity construction, so messages are
     * handled on the main thread. That is where the worker threads' results are safe to use for UI
     * and navigation.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result;
            switch (msg.what) {
                case 1:
                    // canelDialog runs before either kind of result is handled.
                    canelDialog();
                    result = (String) msg.obj;
                    handleAuthResult(result);
                    break;
                case 2:
                    canelDialog();
                    result = (String) msg.obj;
                    handleVideoResult(result);
                    break;
                // Refresh results come from retryConnect. Example: empty responses raise
                // retryCount 0→1 and 1→2, each starting another retry; the third raises it to 3,
                // shows the connection toast and finishes.
                case 1001:
                    String resultUpdate = (String) msg.obj;
                    if (TextUtils.isEmpty(resultUpdate)) {
                        Log.i("TAG", "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                        retryCount = retryCount + 1;
                        if (retryCount < 3) {
                            retryConnect();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.connects_toast, Toast.LENGTH_LONG).show();
                            finish();
                        }
                        return;
                    } else {
                        //鉴权成功 判断EntiyId参数类型判断是否显示广告
                        if (TextUtils.equals(channelAdvertEntityId, playVideoListCourse)) {
                            if (channelAdvertFreeVideoNumber > 0) {
                                if (channelAdvertToVideo) {
                                    requestCourseInfo();
                                } else {
                                    requestPlayAuth();
                                }
                            } else if (channelAdvertFreeVideoNumber == 0) {
                                requestCourseInfo();
                            } else {
                                requestPlayAuth();
                            }
                        } else {
                            requestPlayAuth();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理鉴权结果
     */
    public void handleAuthResult(String result) {
        // Empty responses and the literal "null" return without navigating anywhere. Any parse or
        // lookup failure is printed by the catch block below.
        try {
            if (TextUtils.isEmpty(result) || TextUtils.equals("null", result)) {
                return;
            }
            JSONObject jsonObj = new JSONObject(result);
            //LT渠道
            if ("LT".equals(channelType)) {
                // The LT channel reads a numeric code: 13100001 leads to payment, 0 leads to
                // playback, and any other value shows a toast and finishes. A response without
                // "result" does nothing.
                if (jsonObj.has("result")) {
                    int resultCode = jsonObj.optInt("result");
                    if (resultCode == 13100001) {
                        //去下单
                        launchPayment();
                    } else if (resultCode == 0) {
                        //去播放
                        dispatchPlayFlow();
                    } else {//失败
                        Toast.makeText(VideoAuthActivity.this, getResources().getString(R.string.lt_authorize_result_code_error), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            } else {
                // A response containing "unlogined" starts a fresh refresh chain with the counter
                // reset. Its success path comes back through requestPlayAuth.
                if (jsonObj.has("unlogined")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //如果session过期，重新访问接口
                            retryCount = 0;
                            retryConnect();
                        }
                    }).start();
                } else {
                    // getString throws when "result" is missing, and that ends in the catch block.
                    // The value is also stored as the "permissions" preference.
                    String value = jsonObj.getString("result");
                    PreferenceHelper.put(VideoAuthActivity.this, "permissions", value);
                    // Only the literal "false" blocks playback. QingYuan users go to
                    // ChangeCodeActivity_V2 with request 1000, and everyone else goes to payment;
                    // any other value plays.
                    if (TextUtils.equals("false", value)) {
                        if ("QingYuan".equals(channelType)) {
                            //跳转换码界面
                            Intent intent = new Intent(this, ChangeCodeActivity_V2.class);
                            startActivityForResult(intent, 1000);
                            finish();
                        } else {
                            //没购买产品包 调用支付二维码
                            launchPayment();
                        }
                        return;
                    }
                    dispatchPlayFlow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checked in order: LT channel, free content, logged in, empty phone. Example: isFree 1,
     * isLogin false and phone "" open UserRegisterActivity with "isVideo" true instead of playing.
     */
    public void handleVideoResult(String result) {
        if ("LT".equals(channelType)) {
            parseVideoInfo(result);
        } else if (isFree == 0) {
            parseVideoInfo(result);
        } else if (isLogin) {
            parseVideoInfo(result);
        } else if ("".equals(phone)) {
            Intent intent = new Intent(this, UserRegisterActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
            intent.putExtra("isVideo", true);
            startActivityForResult(intent, 0);
            finish();
        } else {
            parseVideoInfo(result);
        }
    }

    /**
     * Turns video JSON into a Video and launches the player, or shows the error dialog when there
     * is nothing playable.
     */
    private void parseVideoInfo(String result) {
        try {
            if (TextUtils.isEmpty(result) || TextUtils.equals("null", result)) {
                showPlayErrorDialog();
            } else {
                canelDialog();
                JSONObject videObj = new JSONObject(result);
                // An expired session does not refetch the video directly; the refresh chain goes
                // back through authorization or the advert fetch.
                if (videObj.has("unlogined")) {
                    retryCount = 0;
                    retryConnect();
                } else {
                    //播放QQ网络视频
                    video = JsonUtils.changeToObject(result, Video.class);
                    if (video != null && video.getQcloud_video_url_05() != null) {
                        launchPlayer(video.getQcloud_video_url_05());
                    } else if (video != null && video.getQcloud_video_url_01() != null) {
                        launchPlayer(video.getQcloud_video_url_01());
                    } else {
                        showPlayErrorDialog();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showPlayErrorDialog();
        }
    }

    /**
     * 提示播放出错
     */
    public void showPlayErrorDialog() {
        // A single-button dialog; confirming it calls finish and then onBackPressed.
        new AlertDialog.Builder(VideoAuthActivity.this).setTitle(getString(R.string.paly_error)).setMessage(getString(R.string.paly_error_msg)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VideoAuthActivity.this.finish();
                VideoAuthActivity.this.onBackPressed();
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from payment with code 1 resumes dispatchPlayFlow with the playFlag chosen in
        // onCreate.
        if (requestCode == RequestCode.requestPayment) {
            if (resultCode == 1) {
                dispatchPlayFlow();
            } else {
                finish();
            }
        } else if (requestCode == RequestCode.requestPlayer) {
            // The duration is reported only when the player returns resultCode equal to
            // requestPlayer, and the report runs on a worker thread.
            if (resultCode == RequestCode.requestPlayer) {
                finish();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a stored start of 1,000,000 ms and a current time of 1,090,000
                        // ms give 90,000 ms, which DateUtil.showTime formats. A missing start time
                        // reads as 0.
                        Long time = (Long) PreferenceHelper.get(getApplication(), "play_video_length", 0L);
                        Long nowTime = System.currentTimeMillis() - time;
                        String leng = DateUtil.showTime(Integer.parseInt(nowTime + ""));
                        // The channel and apk type are re-read from preferences here rather than
                        // taken from the fields.
                        ApiClient.reportPlayDuration((String) PreferenceHelper.get(getApplication(), "channel_type", ""), (String) PreferenceHelper.get(getApplication(), "apk_type", ""), leng, playFlag, "player_page", coursePlayVideoId, preferencesManager.getAuthority());
                    }
                }).start();
            }
        }
    }

    /**
     * 接口调用失败后重新连接
     */
    private void retryConnect() {
        // The worker calls taskUtils.authority() and posts its result as what 1001, whether or not
        // it is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = taskUtils.authority();
                handler.obtainMessage(1001, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Used for advert entries. The result is posted as what 2, so it is handled like any fetched
     * video.
     */
    private void requestCourseInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getAdvertVideo(coursePlayVideoId, preferencesManager.getAuthority(), appType, playVideoListCourse, channelType);
                handler.sendMessage(handler.obtainMessage(2, result));
            }
        }).start();
    }

    /**
     * 进入订购页事件上报
     */
    private void reportCourseEvent(String eventCode, String eventName) {
        // Fire-and-forget: the response is ignored. eventName is null for codes without a label.
        if ("0".equals(eventCode)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.reportOrderEvent(appType, channelType, eventCode, eventName, playVideoListCourse, preferencesManager.getAuthority());
            }
        }).start();
    }

    /**
     * 打开古诗词
     */
    private void openGscActivity() {
        // Free content opens the poem screen directly. Paid content opens it when the user is
        // logged in or a phone number is stored; otherwise it goes to registration. The poem
        // intents carry identical extras, including is_free.
        if (isFree == 0) {
            //不需要鉴权
            Intent intent = new Intent(this, AncientPoemsOriginalActivity.class);
            intent.putExtra("list_id", list_id);
            intent.putExtra("course_play_video_id", coursePlayVideoId);
            intent.putExtra("play_video_list_course", playVideoListCourse);
            intent.putExtra("grade_name", grade_name);
            intent.putExtra("gsc_grade_item_note", gscGradeItemNote);
            intent.putExtra("gsc_course_item_id", gscCourseItemId);
            intent.putExtra("gsc_original_start_type", gscOriginalStartType);
            intent.putExtra("is_free", isFree);
            startActivity(intent);
            finish();
        } else {
            //需要鉴权
            if (isLogin) {
                Intent intent = new Intent(this, AncientPoemsOriginalActivity.class);
                intent.putExtra("list_id", list_id);
                intent.putExtra("course_play_video_id", coursePlayVideoId);
                intent.putExtra("play_video_list_course", playVideoListCourse);
                intent.putExtra("grade_name", grade_name);
                intent.putExtra("gsc_grade_item_note", gscGradeItemNote);
                intent.putExtra("gsc_course_item_id", gscCourseItemId);
                intent.putExtra("gsc_original_start_type", gscOriginalStartType);
                intent.putExtra("is_free", isFree);
                startActivity(intent);
                finish();
            } else {
                if ("".equals(phone)) {
                    Intent intent = new Intent(this, UserRegisterActivity.class);
                    intent.putExtra("apkType", apkType);
                    intent.putExtra("channelType", channelType);
                    intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
                    intent.putExtra("isVideo", true);
                    startActivityForResult(intent, 0);
                    finish();
                } else {
                    Intent intent = new Intent(this, AncientPoemsOriginalActivity.class);
                    intent.putExtra("list_id", list_id);
                    intent.putExtra("course_play_video_id", coursePlayVideoId);
                    intent.putExtra("play_video_list_course", playVideoListCourse);
                    intent.putExtra("grade_name", grade_name);
                    intent.putExtra("gsc_grade_item_note", gscGradeItemNote);
                    intent.putExtra("gsc_course_item_id", gscCourseItemId);
                    intent.putExtra("gsc_original_start_type", gscOriginalStartType);
                    intent.putExtra("is_free", isFree);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * 跳转文章详情
     */
    private void openArticleActivity() {
        // articleId and treeId may be null when their extras were absent.
        Intent it = new Intent(VideoAuthActivity.this, TbComposition_Article_Activity.class);
        it.putExtra("articleId", articleId);
        it.putExtra("treeId", treeId);
        startActivity(it);
        finish();
    }

    /**
     * 老版单元同步，打开单词视频
     */
    private void openEnglishVideo() {
        // Opens the same screen as openSyncWordsVideo, but with the old-format list under
        // "courseDataList"; the key tells the receiver which format it holds. The cast is needed
        // because putExtra requires Serializable.
        Intent intent = new Intent(this, TbCourseSyncWordsVideoActivity.class);
        intent.putExtra("courseDataList", (Serializable) courseDataList);
        intent.putExtra("position", position);
        intent.putExtra("course_play_grade_id", gradeId);
        intent.putExtra("play_video_list_course", playVideoListCourse);
        intent.putExtra("zt_type", zt_type);
        startActivity(intent);
        finish();
    }

    /**
     * 老版单元同步，打开单词测试
     */
    private void openEnglishTest() {
        // Only the list id and the word type are passed to the test screen.
        Intent intent = new Intent(this, EnglishTestActivity.class);
        intent.putExtra("list_id", list_id);
        intent.putExtra("word_type", wordType);
        startActivity(intent);
        finish();
    }

    /**
     * 新版同步，打开单词视频
     */
    private void openSyncWordsVideo() {
        // Sends the new-format list under "tb_course_result_res_list", along with the position,
        // grade and course ids.
        Intent intent = new Intent(this, TbCourseSyncWordsVideoActivity.class);
        intent.putExtra("tb_course_result_res_list", (Serializable) tbCourseResultList);
        intent.putExtra("position", position);
        intent.putExtra("course_play_grade_id", gradeId);
        intent.putExtra("play_video_list_course", playVideoListCourse);
        intent.putExtra("zt_type", zt_type);
        startActivity(intent);
        finish();
    }
}
