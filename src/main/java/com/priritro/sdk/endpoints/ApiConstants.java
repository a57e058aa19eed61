/*
 * Collects the SDK's fixed text in one place: server endpoint URLs, absolute image and audio URLs
 * on a media host, string keys, event code strings and a few numeric codes that other classes
 * read. The endpoint URLs form a chain: HOST_SERVER_URL plus HOST_URL gives the "/ott" root, and
 * each endpoint appends one path to it. Some fields spell that concatenation out, while others
 * extend OTT_BASE_URL, which yields the same text. The class has no methods and no mutable state,
 * and every field is static final. The only work done at run time is the static initialization, in
 * declaration order, of the URL fields derived from HOST_SERVER_URL and of the Integer fields.
 */
package com.priritro.sdk.endpoints;

/**
 * Holds the endpoint URLs, image and audio URLs, and the string keys shared across the app. The
 * endpoint URLs built from HOST_SERVER_URL are set when this class is loaded. Every other String
 * field here is a compile-time constant, so javac copies its value into each class that reads it.
 * After changing such a value, recompile every user, not just this file, or old classes keep the
 * old text.
 */
public class ApiConstants {
    /**
     * Root of every endpoint below. Through HOST_URL it prefixes AUTHORITY, PRODUCT, USER,
     * OTT_BASE_URL and everything built from OTT_BASE_URL. It is read from the system property
     * "ott.server" when this class is loaded, so set the property before the first use.
     */
    private static final String HOST_SERVER_URL =    System.getProperty("ott.server", "https://ott-server.example");

    private static final String HOST_URL =  "/ott";
    /**
     * AUTHORITY, PRODUCT, USER, COURSE_TOPICS_URL and USER_VIDEO_URL repeat the HOST_SERVER_URL +
     * HOST_URL concatenation instead of using OTT_BASE_URL, so a change to either spelling of the
     * prefix does not carry over to the other. HOST_SERVER_URL comes from a method call, so none
     * of these is a constant expression. They cannot serve as switch case labels or annotation
     * values, and reading one initializes this class.
     */
    public static final  String  AUTHORITY              =HOST_SERVER_URL + HOST_URL+"/auth";
    public static final  String  PRODUCT                = HOST_SERVER_URL + HOST_URL + "/product";
    /**
     * USER ends in "/user/u", and USER_VIDEO_URL is spelled out separately rather than built from
     * it. Appending to USER therefore gives ".../ott/user/u..." and never reaches the
     * "/user/video" paths.
     */
    public static final  String  USER                   =HOST_SERVER_URL + HOST_URL+"/user/u";
    public static final String COURSE_TOPICS_URL        =HOST_SERVER_URL + HOST_URL+"/topics/course";
    public static final String USER_VIDEO_URL        =HOST_SERVER_URL + HOST_URL+"/user/video";
    /**
     * Keys like these match only by their exact text. A writer and a reader compiled against
     * different values will not find each other, and neither will any entry saved under an earlier
     * value.
     */
    public static final String COURSE_PLAY_VIDEO_ID_KEY="course_play_video_id";
    public static final String COURSE_PLAY_GRADE_ID_KEY="course_play_grade_id";

    public static final String PLAY_VIDEO_LIST_COURSE_KEY="play_video_list_course";

    /**
     * Inlined into every reader at compile time. A different identifier per build therefore means
     * rebuilding all readers. Unlike HOST_SERVER_URL, it is not read from a system property and
     * cannot be changed at run time.
     */
    public static final String APP_IDENTIFIER                   = "YOUR_APP_ID";

    /**
     * The media URLs from here on are absolute literals on a fixed host that does not come from
     * ott.server. Pointing the app at another server leaves every image and audio URL unchanged.
     */
    public static final String EDUCATION_CENTER_FOCUS_IMAGE_GJB_URL                                     = "https://media-cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_focus_gjb.png";
    public static final String EDUCATION_CENTER_FOCUS_VIP_IMAGE_GJB_URL                                 = "https://media-cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_focus_vip_gjb.png";
    public static final String EDUCATION_CENTER_DEFAULT_IMAGE_GJB_URL                                   = "https://media-cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_default_gjb.png";
    public static final String EDUCATION_CENTER_DEFAULT_VIP_IMAGE_GJB_URL                               = "https://media-cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_default_vip_gjb.png";
    public static final String HDKT_LOGO_GJB_URL                                                        = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/v1_ott_gjb/logo_hdkt_gjb.png";
    public static final String HDKT_LOGO_VIP_GJB_URL                                                    = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/v1_ott_gjb/logo_hdkt_gjb_vip.png";
    public static final String FREE_ACCESS_CONTENT_BG_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/xiaohui/free_access_content_bg.png";
    public static final String CHINA_MERCHANTS_IMAGE_URL                                                = "https://media-cdn.example/upload/pics/ott_v2/xiaohui/china_merchants_image.png";
    public static final String XIAOHUI_FORUM_IMAGE_URL                                                  = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/xiaohui_forum_image.png";
    public static final String XHXB_JM_IMAGE_URL                                                        = "https://media-cdn.example/upload/pics/ott_v2/ad/free/xhxb_jm.png";
    public static final String XHXB_QR_IMAGE_URL                                                        = "https://media-cdn.example/upload/pics/ott_v2/ad/free/xhxb_qr.png";
    public static final String XXTB_MENU_BG_1_URL                                                       = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/v2_xxtb/1_bg.jpg";
    public static final String KF_QR_IMAGE_URL                                                          = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/kf_20190919.png";
    public static final String ACTIVITY_SPLASH_IMAGE_URL                                                = "https://media-cdn.example/upload/pics/ott_v2/activity/act_01/db19-11-11_splash.jpg";

    /**
     * Menu keys are upper-case values, while most other keys in this class are lower-case.
     * String.equals is case-sensitive, so "v2_ott_quit" would not match this key.
     */
    public static final String V2_OTT_QUIT_MENU_KEY                                                     = "V2_OTT_QUIT";
    public static final String V2_OTT_ZHHKT_HEAD_MENU_KEY                                               = "V2_OTT_ZHHKT_HEAD_MENU";
    public static final String V2_OTT_ZSKT_XC_HEAD_MENU_KEY                                               = "V2_OTT_ZSKT_XC_HEAD_MENU";
    /**
     * The path is already percent-encoded and must be used as it stands. Running it through URL
     * encoding again would turn each "%" into "%25" and request a different path.
     */
    public static final String CAISHEN_DAO_MUSIC_URL = "https://media-cdn.example/upload/pics/fwmp3/%E8%B4%A2%E7%A5%9E%E5%88%B0.mp3";


    public static final String V3_HOME_HEAD_MENU_KEY = "V3_HOME_HEAD_MENU";
    public static final String TBDC_INDEX_MENU_KEY = "OTT_TBDC_INDEX_MENU";
    public static final String TBDC_LION_IMAGE_URL = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/tbdc/lion.png";
    public static final String TBDC_USER_BG_URL = "https://media-cdn.example/upload/pics/ott_v2/tbdc/url/tbdc_user_bg_190530.jpg";
    public static final String TBDC_SUBJECT_BG_URL = "https://media-cdn.example/upload/pics/ott_v2/tbdc/url/tbdc_subject_bg_190530.jpg";
    public static final String TBDC_SUBJECT_COURSELIST_BG_URL = "https://media-cdn.example/upload/pics/ott_v2/tbdc/bg/tbdc_subject_courselist_bg.jpg";
    public static final String TBDC_ZX_IMAGE_URL = "https://media-cdn.example/upload/pics/ott_v2/tbdc/bg/tbdc_zx.jpg";

    /**
     * Same text as the prefix of AUTHORITY and the other endpoint fields above, built again from
     * the same two parts. It must stay declared before every field that uses it. A simple-name
     * reference from an earlier initializer is an illegal forward reference that javac rejects. A
     * reference qualified as ApiConstants.OTT_BASE_URL would compile but read null, giving text
     * such as "null/comm".
     */
    public static final  String OTT_BASE_URL            = HOST_SERVER_URL + HOST_URL;

    public static final  String XX_TFZX_MR_IMAGE_URL                                                   = "https://media-cdn.example/upload/pics/ott_v2/menu/xx_tfzx_mr.png";

    public static final  String     OTT_3JD_HOME_HEAD_MENU_KEY   = "OTT_3JD_HOME_HEAD_MENU";

    public static final String V2_OTT_HOME_HEAD_MENU_KEY = "V2_OTT_HOME_HEAD_MENU";
    public static final  String      MSJX_JSON_KEY                                                      = "ott_msjx_json";

    public static final  String ACTIVITY_ORDER_BTN3_GIF_URL                                             = "https://media-cdn.example/upload/pics/ott_v2/activity/act_01/activity_order_btn3.gif";
    /**
     * Unlike OTT_BASE_URL and ACT_URL, this base ends with "/", so a file name is appended without
     * a leading slash. SKIN_IMAGE_BASE_URL + "a.png" gives ".../ott_v2/skin/a.png", while +
     * "/a.png" would give a doubled slash.
     */
    public static final String SKIN_IMAGE_BASE_URL = "https://media-cdn.example/upload/pics/ott_v2/skin/";
    /**
     * The six coach images are separate fields that differ only by a number word in name and path.
     * Selecting one by a numeric index needs an explicit mapping from number to field.
     */
    public static final  String      VIP_ANSWER_COACH_ONE_URL  = "https://media-cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_one.png";
    public static final  String      VIP_ANSWER_COACH_TWO_URL  = "https://media-cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_two.png";
    public static final  String      VIP_ANSWER_COACH_THREE_URL  = "https://media-cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_three.png";
    public static final  String      VIP_ANSWER_COACH_FOUR_URL  = "https://media-cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_four.png";
    public static final  String      VIP_ANSWER_COACH_FIVE_URL  = "https://media-cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_five.png";
    public static final  String      VIP_ANSWER_COACH_SIX_URL  = "https://media-cdn.example/upload/pics/ott_v2/xiaohui/vip_answer_questions_coach_six.png";
    public static final  String      CHANGE_CODE_FOCUS_LETV_URL  = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_change_code_focus_letv.png";
    /**
     * This line declares two fields. The second follows the first after its semicolon, so a search
     * that expects one declaration per line misses it.
     */
    public static final  String      CHANGE_CODE_DEFAULT_LETV_URL  = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_change_code_default_letv.png";    public static final  String      XXTB_HOME_LOGO_LETV_URL  = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/v2_xxtb/xxtb_home_logo_letv.png";
    public static final  String      EDUCATION_CENTER_FOCUS_URL  = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_education_center_focus.png";
    public static final  String      EDUCATION_CENTER_DEFAULT_URL  = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_education_center_default.png";
    public static final  String      XXTB_HOME_LOGO_HDKT_URL  = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/v2_xxtb/xxtb_home_logo_hdkt.png";
    public static final  String      EDUCATION_CENTER_URL  = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/btn/v2_xxtb/btn_education_center.png";
    public static final  String      HDKT_TBDC_BG_URL  = "https://media-cdn.example/upload/pics/ott_v2/ott_hdkt/bg/tbdc_bg.jpg";
    public static final  String      HDKT_PYD_BG_URL  = "https://media-cdn.example/upload/pics/ott_v2/ott_hdkt/bg/pyd_bg.jpg";

    public static final  String      FINISH_ACTIVITY_KF_QR_URL                                                        = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_activity_kf_qr.png";
    public static final  String      FINISH_ACTIVITY_GZH_QR_URL                                                       = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_activity_gzh_qr.png";

    public static final  String      TBKT_LOGO_KF_URL                                                                 = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/v2_xxtb/tbkt_logo_kf.png";
    public static final  String      ZHKT_LOGO_KF_URL                                                                 = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/zhhkt/zhkt_logo_kf.png";

    public static final  String     YX_XJ_LOGO_BG_URL                                                                 = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/yx_xj_logo_bg.jpg";

    public static final  String     XHXB_JM_LETV_IMAGE_URL      = "https://media-cdn.example/upload/pics/ott_v2/ad/free/xhxb_jm_letv.png";
    public static final  String     XHXB_QR_LETV_IMAGE_URL      = "https://media-cdn.example/upload/pics/ott_v2/ad/free/xhxb_qr_letv.png";

    public static final  String      PYD_GZH_QR_URL                                                                   = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/pyd_gzh_qr.png";
    public static final  String      PYD_KF_PHONE_URL                                                                 = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/pyd_kf_phone.png";
    public static final  String      CHINA_MERCHANTS_IMAGE_LETV_URL                                                   = "https://media-cdn.example/upload/pics/ott_v2/xiaohui/china_merchants_image_letv.png";
    public static final  String      QUIT_BG_URL                                                                      = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/quit_bg.png";
    public static final  String      QUIT_NO_RECOMMEND_BG_URL                                                         = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/quit_no_recommend_bg.png";

    public static final  String      FINISH_NEW_PAGE_BG_URL                                                           = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_bg.jpg";
    public static final  String      FINISH_NEW_PAGE_BANNER_BG_URL                                                    = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_banner_bg.png";
    /**
     * The button images come in focus and unfocus pairs that differ only by that word in name and
     * path. Changing the path of one member leaves its partner as it was.
     */
    public static final  String      FINISH_NEW_PAGE_EDUCATION_CENTER_FOCUS_BTN_URL                                   = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_education_center_focus_btn.png";
    public static final  String      FINISH_NEW_PAGE_EDUCATION_CENTER_UNFOCUS_BTN_URL                                 = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_education_center_unfocus_btn.png";
    public static final  String      FINISH_NEW_PAGE_EXIT_FOCUS_BTN_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_exit_focus_btn.png";
    public static final  String      FINISH_NEW_PAGE_EXIT_UNFOCUS_BTN_URL                                             = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_exit_unfocus_btn.png";
    public static final  String      FINISH_NEW_PAGE_LOOK_FOCUS_BTN_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_look_focus_btn.png";
    public static final  String      FINISH_NEW_PAGE_LOOK_UNFOCUS_BTN_URL                                             = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_look_unfocus_btn.png";
    public static final  String      FINISH_NEW_PAGE_ZXING_URL                                                        = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_zxing.png";
    public static final  String      V3_SYTAVIK_TJ_URL                                                                 = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/v3_sytavik_tj_v2.png";

    public static final  String      OTT_COMM_URL                = OTT_BASE_URL+"/comm";
    public static final  String      OTT_STAT_URL                = OTT_BASE_URL+"/stat";

    public static final  String      XX_TFZX_DQ_IMAGE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/menu/xx_tfzx_dq.png";
    public static final  String      XX_TFZX_XZ_IMAGE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/menu/xx_tfzx_xz.png";
    public static final  String      LEFT_DC_IMAGE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/menu/left_dc.png";
    public static final  String      LEFT_FW_IMAGE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/menu/left_fw.png";
    public static final  String      LEFT_FX_IMAGE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/menu/left_fx.png";
    public static final  String      LEFT_GD_IMAGE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/menu/left_gd.png";
    public static final  String      LEFT_KT_IMAGE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/menu/left_kt.png";
    public static final  String      LEFT_ZX_IMAGE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/menu/left_zx.png";
    public static final  String      LEFT_BG_IMAGE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/menu/left_bg.png";
    public static final  String      LEFT_NEW_BG_IMAGE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/menu/left_new_bg.png";

    public static final String ENGLISH_TEST_BG_URL = "https://media-cdn.example/upload/pics/ott_v2/tbdc/bg/english_test_bg.jpg";
    public static final  String      TBDC_HOME_BG_MUSIC_URL      = "https://media-cdn.example/upload/pics/ott_v2/tbdc/url/tbdc_home_bg_music.mp3";

    /**
     * Lookups by these keys compare exact text, so the V2 and unversioned forms are distinct.
     * DSMM_HEAD_MENU_KEY and OTT_GJB_HEAD_MENU_KEY carry no "V2_" prefix in their values.
     */
    public static final String V2_OTT_JKMY_HEAD_MENU_KEY = "V2_OTT_JKMY_HEAD_MENU";
    public static final String V2_OTT_DLDJ_HEAD_MENU_KEY = "V2_OTT_DLDJ_HEAD_MENU";
    public static final String DSMM_HEAD_MENU_KEY = "DSMM_HEAD_MENU";
    public static final String V2_OTT_QYKT_HEAD_MENU_KEY = "V2_OTT_QYKT_HEAD_MENU";
    public static final String OTT_GJB_HEAD_MENU_KEY = "OTT_GJB_HEAD_MENU";

    public static final  String      SCRATCH_ONE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/gjb/scratch_one.png";
    public static final  String      SCRATCH_TWO_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/gjb/scratch_two.png";

    public static final  String      GJB_C_ONE_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/gjb/c_one.png";
    public static final  String      GJB_C_TWO_URL                                               = "https://media-cdn.example/upload/pics/ott_v2/gjb/c_two.png";

    /**
     * This value is upper-case, while the four V1_GJB_ keys below are lower-case. A key built by
     * changing the case of another would not match any of them.
     */
    public static final String V1_OTT_GJB_VIDEO_KEY = "V1_OTT_GJB_VIDEO";
    public static final  String     V1_GJB_YY_KEY           = "v1_gjb_yy";
    public static final  String     V1_GJB_SX_KEY           = "v1_gjb_sx";

    public static final  String     V1_GJB_KX_KEY           = "v1_gjb_kx";
    public static final  String     V1_GJB_BC_KEY           = "v1_gjb_bc";


    /**
     * "module_2X4" contains an upper-case X, unlike "module_8", "module_9" and "module_4". Since
     * matching is case-sensitive, "module_2x4" is a different key.
     */
    public static final String MODULE_8_KEY="module_8";
    public static final String MODULE_9_KEY="module_9";
    public static final String MODULE_2X4_KEY="module_2X4";

    /**
     * A primitive int initialized from a literal is a constant variable, so javac inlines the 2
     * into readers just as it does the String constants. The Integer fields further down are not
     * inlined.
     */
    public static final int DEFAULT_COLUMN_COUNT = 2;
    /**
     * ZT_ID_KEY and ZT_ID_PARAM_KEY hold the same text "ztid". As equal compile-time constants,
     * they are the same interned String, so both == and equals hold between them. Editing one
     * value does not change the other, and after such an edit they stop matching.
     */
    public static final String VIDEO_ID_KEY = "videoid";
    public static final String ZT_ID_KEY = "ztid";
    public static final String START_ACTIVITY_ZT_ID_KEY = "start_activity_zt_id";
    public static final String START_ACTIVITY_MENU_ID_KEY = "start_activity_menu_id";
    public static final String START_ACTIVITY_ZT_STRING_KEY = "start_activity_zt_string";

    /**
     * Each event code is a String whose field name repeats its digits. A value change without a
     * rename leaves name and value disagreeing. Being text, "11001100" equals only the same
     * characters: an int 11001100 or "011001100" does not equal it.
     */
    public static final String EVENT_CODE_11001100="11001100";
    public static final String EVENT_CODE_11001101="11001101";
    public static final String EVENT_CODE_11001102="11001102";
    public static final String EVENT_CODE_11001103="11001103";
    public static final String EVENT_CODE_11001104="11001104";
    public static final String EVENT_CODE_11001105="11001105";
    public static final String EVENT_CODE_11001106="11001106";

    public static final String START_ZT_SEND_BACKGROUP_KEY = "start_zt_send_backgroup";
    /**
     * The flag value is the one-character String "1", not a boolean or an int. Test it with
     * equals: Integer 1, Boolean true, "01" and " 1" never equal it.
     */
    public static final String FLAG_ENABLED_VALUE = "1";
    public static final String HOME_TO_COURSE_BACKGROUP_KEY = "home_to_course_backgroup";
    public static final String COURSE_NEXT_ZT_ID_KEY = "course_next_zt_id";
    public static final String COURSE_NEXT_COURSE_PAGE_KEY = "course_next_course_page";

    public static final String TEST_ID_KEY = "testid";
    public static final String ANSWERS_ARRAY_KEY = "answers_array";
    public static final String MARKS_SCORE_KEY = "marks_score";

    /**
     * Declared as Integer, not int, so neither code is a constant expression. Each is boxed when
     * this class initializes, is not inlined into callers, and cannot be a switch case label. 1000
     * and 10001 lie outside the range -128 to 127 that Integer.valueOf caches by default.
     * Comparing two Integer objects with == can therefore be false for equal values; compare with
     * equals or intValue() instead.
     */
    public static final Integer BUSINESS_SUCCESS_CODE=1000;
    public static final Integer BUSINESS_ERROR_CODE=10001;

    /**
     * CONFIG_URL is a text prefix of CONFIG_LIST_URL, but the two are separate literals. Changing
     * "/config" in one leaves the other on the old path.
     */
    public static final String CONFIG_URL=OTT_BASE_URL+"/config";
    public static final String CONFIG_LIST_URL=OTT_BASE_URL+"/config/configList";
    /**
     * MSJX_LIST_URL, GROUP_MENU_V2_URL, ZT_GROUP_URL, TOPICS_MENU_URL and GROUP_LIST_URL spell
     * "/topics" again rather than extending TOPICS_URL. They would not follow a change to
     * TOPICS_URL.
     */
    public static final String MSJX_LIST_URL=OTT_BASE_URL+"/topics/msjxList";
    public static final String TOPICS_URL=   OTT_BASE_URL+"/topics";
    public static final String GROUP_MENU_V2_URL=   OTT_BASE_URL+"/topics/v2/GroupMenu";
    public static final String ZT_GROUP_URL=   OTT_BASE_URL+"/topics/ztgroup";

    public static final String TOPICS_MENU_URL=  OTT_BASE_URL+"/topics/menu";


    public static final String EXAM_PAGE_URL=OTT_BASE_URL+"/exam/page";
    /**
     * OTT_BASE_URL equals HOST_SERVER_URL + HOST_URL, so AI_VIDEO_TIME_LIST_URL and
     * TLABC_VIDEO_URL begin with the same text as USER_VIDEO_URL. They are still not built from it
     * and would not follow a change to it.
     */
    public static final String AI_VIDEO_TIME_LIST_URL=OTT_BASE_URL+"/user/video/ai/videoTimeList";
    /**
     * EXAM_PAGE_URL, EXAM_QUESTION_URL and WRONG_BOOK_URL repeat the "/exam" segment that EXAM_URL
     * holds, and none of them is built from EXAM_URL.
     */
    public static final String EXAM_QUESTION_URL=OTT_BASE_URL+"/exam/question";

    public static final String WRONG_BOOK_URL=OTT_BASE_URL+"/exam/test_ai/getWrongBook";
    public static final String TLABC_VIDEO_URL=OTT_BASE_URL+"/user/video/tlabc";

    /**
     * The two differ only by the trailing slash. ACT_BASE_URL + "x" gives ".../ott/act/x", while
     * ACT_URL + "x" gives ".../ott/actx", so ACT_URL needs a suffix that starts with "/".
     */
    public static final String ACT_URL = OTT_BASE_URL+"/act";
    public static final String ACT_BASE_URL = OTT_BASE_URL+"/act/";

    public static final String VIDEO_URL                        = OTT_BASE_URL + "/video";
    public static final String LOGS_URL                         = OTT_BASE_URL + "/logs";

    public static final String EXAM_URL                         = OTT_BASE_URL + "/exam";

    public static final String EXPERIENCE_URL                   = OTT_BASE_URL + "/experience";
    public static final String TREE_URL                         = OTT_BASE_URL + "/tree";
    public static final String DBAD_URL                         = OTT_BASE_URL + "/dbad";
    public static final String T_URL                            = OTT_BASE_URL + "/t";

    /**
     * Held as text so its four digits keep their width. Integer.parseInt("0000") gives 0, and
     * formatting 0 back gives "0", which is not equal to this value.
     */
    public static final  String  DEFAULT_CODE_VALUE              ="0000";
    /**
     * The stored key is the literal "app_backgroud", not text derived from the field name. A
     * lookup with "app_background" would not match.
     */
    public static final String   APP_BACKGROUP_KEY              ="app_backgroud";
    /**
     * A non-ASCII literal. javac must read this source in the encoding it was saved in, for
     * example with -encoding UTF-8; otherwise the inlined label arrives garbled in every reader.
     */
    public static final String   MY_LABEL              ="我的";

    /**
     * As with APP_BACKGROUP_KEY, only the literal "change_backgroud" matters to a lookup, not the
     * spelling of the field name.
     */
    public static final  String CHANGE_BACKGROUND_KEY                   = "change_backgroud";
    public static final String MODULE_4_KEY="module_4";


    public static final  String NEW_VERSION_IMAGE_FOCUS_URL      = "https://media-cdn.example/upload/pics/ott_v2/bbzhkt/go_to_the_new_version_image_focus.png";
    public static final  String TXB_BANNER_IMAGE_URL      = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/txb_banner_image.png";
    public static final  String COURSE_DETAILS_PAGE_BG_URL = "https://media-cdn.example/upload/pics/ott_v2/tuxiaobei/course_details_page_bg.jpg";
    /**
     * The value begins with "3JD_", while OTT_3JD_HOME_HEAD_MENU_KEY's value begins with
     * "OTT_3JD_". The two prefixes are distinct texts and do not match each other.
     */
    public static final  String MFZW_HOME_HEAD_MENU_KEY = "3JD_MFZW_HOME_HEAD_MENU";
    public static final  String MFZW_LV2_BG_URL = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/mfzw_lv2_bg.png";
    public static final  String CATEGORY_KIND_KEY = "categorykind";

    public static final  String ZHXKT_GROUP_ID_KEY = "zhxkt_group_id";

    /**
     * Some of these images have a counterpart without the suffix, such as MFZW_LV2_BG_URL and
     * FINISH_NEW_PAGE_BANNER_BG_URL. Each pair is two independent literals.
     */
    public static final  String QY_LOGO_NO_QR_URL = "https://media-cdn.example/upload/pics/ott_v2/qykt/qy_logo_no_qr.png";
    public static final  String FINISH_NEW_PAGE_BANNER_BG_NO_QR_URL = "https://media-cdn.example/upload/pics/ott_v2/ad/quit/finish_new_page_banner_bg_no_qr.png";
    public static final  String MFZW_LV2_BG_NO_QR_URL = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/mfzw_lv2_bg_no_qr.png";
    public static final  String MFZW_LV1_BG_NO_QR_URL = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/mfzw_lv1_bg_no_qr.png";
    public static final  String TBDC_BG_NO_QR_URL = "https://media-cdn.example/upload/pics/ott_v2/tbdc/url/bg_no_qr.jpg";

    public static final  String YX_XJ_01_BG_NO_QR_URL = "https://media-cdn.example/upload/pics/ott_v2/menu_bg/yx_xj_01_bg_no_qr.png";

    public static final  String GSC_G01_HOME_MENU_KEY = "3JD_GSC_G01_HOME_MENU";
    public static final  String GSC_MAIN_BG_TV_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/bg/main_bg_tv.png";
    public static final  String GSC_MAIN_BG_TV_NO_GRADE_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/bg/main_bg_tv_no_grade.png";
    public static final  String GSC_MAIN_BG_TV_GRADE_IMAGE_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/bg/main_bg_tv_grade_image.png";

    /**
     * Buttons 4 to 6 each have _D, _C and _F images. Buttons 1 to 3 appear further down only as
     * _F, so a name or path built by pattern for button 1 with _d has no field here.
     */
    public static final  String GSC_BTN_TV_4_D_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/4_d.png";
    public static final  String GSC_BTN_TV_4_C_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/4_c.png";
    public static final  String GSC_BTN_TV_4_F_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/4_f.png";

    public static final  String GSC_BTN_TV_5_D_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/5_d.png";
    public static final  String GSC_BTN_TV_5_C_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/5_c.png";
    public static final  String GSC_BTN_TV_5_F_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/5_f.png";

    public static final  String GSC_BTN_TV_6_D_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/6_d.png";
    public static final  String GSC_BTN_TV_6_C_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/6_c.png";
    public static final  String GSC_BTN_TV_6_F_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/6_f.png";

    /**
     * These values differ from VIDEO_ID_KEY ("videoid") and TEST_ID_KEY ("testid") only by the
     * missing "id", so exchanging them compiles but reads a different entry.
     */
    public static final  String VIDEO_KEY = "video";
    public static final  String TEST_KEY = "test";
    public static final  String GROUP_LIST_URL = OTT_BASE_URL + "/topics/group_list";
    public static final  String LIST_ID_KEY = "list_id";
    public static final  String ZT_VIDEO_KEY = "zt_video";
    public static final  String GRADE_NAME_KEY = "grade_name";
    public static final  String GROUP_TYPE_KEY = "group_type";


    public static final  String V3_MENU_XXTB_TJW_KXJ_KEY = "v3_menu_xxtb_tjw_kxj";
    public static final  String V2_MENU_XXTB_MSJX_KEY = "v2_menu_xxtb_msjx";
    public static final  String V2_MENU_XXTB_MSJX_MORE_KEY = "v2_menu_xxtb_msjx_more";
    public static final  String CONFIG_KIND_KEY = "config_kind";
    public static final  String ZT_ID_PARAM_KEY = "ztid";
    /**
     * The value "ztgroup" also appears as a path segment in ZT_GROUP_URL, but neither is built
     * from the other. Changing one leaves the other as it was.
     */
    public static final  String ZT_GROUP_KEY = "ztgroup";
    public static final  String MSJX_GROUP_KEY = "msjxgroup";
    public static final  String ENTITY_SUBJECT_KEY = "entity_subject";
    /**
     * Five keys share the value prefix "is_channel_advert_page_to_": these four and
     * CHANNEL_ADVERT_TO_FREE_VIDEO_NUMBER_KEY. Their values begin with "is_" although their names
     * do not, and lookups match the values.
     */
    public static final  String CHANNEL_ADVERT_TO_VIDEO_KEY = "is_channel_advert_page_to_video";
    public static final  String CHANNEL_ADVERT_TO_HOME_BACK_KEY = "is_channel_advert_page_to_home_back";
    public static final  String CHANNEL_ADVERT_TO_CONTENT_BACK_KEY = "is_channel_advert_page_to_content_back";
    public static final  String CHANNEL_ADVERT_TO_ENTITY_ID_KEY = "is_channel_advert_page_to_entityid";

    public static final  String CHANNEL_ADVERT_TO_FREE_VIDEO_NUMBER_KEY = "is_channel_advert_page_to_free_video_number";
    public static final  String FREE_VIDEO_POSITION_LIST_KEY = "free_video_position_list";
    public static final  String EVENT_TYPE_KEY = "event_type";


    /**
     * A separate key from V2_OTT_ZHHKT_HEAD_MENU_KEY; "V3_OTT_ZHHKT_HEAD_MENU" and
     * "V2_OTT_ZHHKT_HEAD_MENU" never match each other.
     */
    public static final  String V3_OTT_ZHHKT_HEAD_MENU_KEY = "V3_OTT_ZHHKT_HEAD_MENU";
    public static final  String RABBIT_RETURN_URL = "https://media-cdn.example/upload/pics/ott_v2/zhkt_txb/nav/rabbit_return.png";

    public static final  String RABBIT_RETURN_FOCUS_URL = "https://media-cdn.example/upload/pics/ott_v2/zhkt_txb/nav/rabbit_return_f.png";

    /**
     * Pairs with NEW_VERSION_IMAGE_FOCUS_URL declared earlier. Both are independent literals, so a
     * path change to one does not reach the other.
     */
    public static final  String NEW_VERSION_IMAGE_DEFAULT_URL = "https://media-cdn.example/upload/pics/ott_v2/bbzhkt/go_to_the_new_version_image_default.png";
    /**
     * Five keys share the "sekp_hdcg_test_" prefix: level and current_level_number here, and pos,
     * list and is_back further down. Each is its own literal.
     */
    public static final  String SEKP_HDCG_TEST_LEVEL_KEY = "sekp_hdcg_test_level";
    public static final String SEKP_HDCG_TEST_CURRENT_LEVEL_NUMBER_KEY = "sekp_hdcg_test_current_level_number";
    public static final  String SEKP_HOME_BG_MUSIC_URL      = "https://media-cdn.example/upload/pics/ott_v2/sekp/url/sekp_home_bg_music.mp3";
    /**
     * Its value is HOME_TO_COURSE_BACKGROUP_KEY's text with "sekp_" in front, written out in full.
     * The two are distinct keys, and neither follows a change to the other.
     */
    public static final String SEKP_HOME_TO_COURSE_BACKGROUP_KEY = "sekp_home_to_course_backgroup";

    public static final String IS_START_TBFW_PAGE_KEY = "is_start_tbfw_page";
    public static final String IS_TBFW_KEY = "is_tbfw";
    public static final String TB_COURSE_RESULT_RES_LIST_KEY = "tb_course_result_res_list";

    public static final  String PRIVACY_AGREEMENT_PAGE_BG_URL      = "https://media-cdn.example/upload/pics/ott_v2/agreement/privacy_agreement_page_bg.png";

    public static final  String GSC_BTN_TV_1_F_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/1_f.png";
    public static final  String GSC_BTN_TV_2_F_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/2_f.png";
    public static final  String GSC_BTN_TV_3_F_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/btn/tv/3_f.png";
    public static final  String GSC_GRADE_ITEM_POS_KEY = "gsc_grade_item_pos";
    public static final  String GSC_GRADE_ITEM_NOTE_KEY = "gsc_grade_item_note";
    public static final  String GSC_COURSE_ITEM_ID_KEY = "gsc_course_item_id";

    public static final  String APP_INTRODUCTION_PICTURE_URL  = "https://media-cdn.example/upload/pics/ott_v2/haoke/gsc/app_introduction_picture.png";

    public static final  String GSC_ORIGINAL_BG_TV_URL  = "https://media-cdn.example/upload/pics/ott_v2/gsc/bg/original_bg_tv.png";

    public static final  String ORIGINAL_APPRECIATION_READING_IMG_URL  = "https://media-cdn.example/upload/pics/ott_v2/gsc/img/original_appreciation_and_reading_img.png";
    public static final  String ORIGINAL_RECITATION_CHALLENGE_IMG_URL  = "https://media-cdn.example/upload/pics/ott_v2/gsc/img/original_recitation_challenge_img.png";
    public static final  String ORIGINAL_TRANSLATION_READING_IMG_URL  = "https://media-cdn.example/upload/pics/ott_v2/gsc/img/original_translation_reading_img.png";
    public static final  String ORIGINAL_VOICE_READING_IMG_URL  = "https://media-cdn.example/upload/pics/ott_v2/gsc/img/original_voice_reading_img.png";
    public static final  String ORIGINAL_PAUSE_BTN_URL  = "https://media-cdn.example/upload/pics/ott_v2/gsc/img/original_pause_btn.png";
    public static final  String ORIGINAL_PLAY_BTN_URL  = "https://media-cdn.example/upload/pics/ott_v2/gsc/img/original_play_btn.png";
    public static final  String GSC_ORIGINAL_START_TYPE_KEY  = "gsc_original_start_type";

    public static final  String GSC_ORIGINAL_IS_APPRECIATION_KEY  = "gsc_original_is_appreciation";
    public static final  String GSC_ORIGINAL_IS_CHALLENGE_KEY  = "gsc_original_is_challenge";
    public static final  String IS_GSC_COURSE_CONTENT_KEY  = "is_gsc_course_content";
    public static final  String IS_GSC_VIDEO_KEY  = "is_gsc_video";
    public static final  String IS_GSC_APPRECIATION_KEY  = "is_gsc_appreciation";
    public static final  String GSC_ORIGINAL_BG_MUSIC_URL = "https://media-cdn.example/upload/pics/ott_v2/gsc/url/gsc_original_bg_music.mp3";
    public static final  String OTT_SEKP_HOME_HEAD_MENU_KEY = "OTT_SEKP_HOME_HEAD_MENU";
    public static final  String SEKP_HDCG_TEST_POS_KEY = "sekp_hdcg_test_pos";
    public static final  String SEKP_HDCG_TEST_LIST_KEY = "sekp_hdcg_test_list";
    /**
     * Like the business codes, this is an Integer, so it is boxed at class initialization and
     * cannot be a switch case label. 200 is above 127, the top of Integer.valueOf's default cache,
     * so == between two boxed 200 values can be false; compare with equals or intValue().
     */
    public static final  Integer HTTP_OK_CODE = 200;


    public static final  String SEKP_HDCG_TEST_IS_BACK_KEY = "sekp_hdcg_test_is_back";

}
