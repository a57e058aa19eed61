/*
 * Thin wrapper around the server endpoints. Each public method names one URL built from
 * ApiConstants and passes its arguments as alternating key and value strings to the private post.
 * post packs them into a map and sends them with HttpClientUtils.post in UTF-8. The raw response
 * text is returned and nothing is parsed here. A session, when a method takes one, travels as an
 * ordinary parameter under the key Cookie.
 */
package com.priritro.sdk.api;

import android.content.Context;

import com.priritro.payment.utils.HttpClientUtils;
import com.priritro.sdk.endpoints.ApiConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器接口：每个方法一次POST请求，返回响应内容，失败返回null
 */
public class ApiClient {

    /**
     * 服务器配置（服务器时间date、dicname）
     */
    public static String getServerConfig(String apkType, String channelType, String uniqueStr, String deviceBrand,
                                         String deviceModel, String androidVersion, String appVersion) {
        // All seven device and app values go as separate keys, with no session.
        return post(ApiConstants.OTT_COMM_URL + "/serverConfig", "apkType", apkType, "channelType", channelType,
                "uniqueStr", uniqueStr, "deviceBrand", deviceBrand, "deviceModel", deviceModel,
                "androidVersion", androidVersion, "appVersion", appVersion);
    }

    /**
     * 渠道广告配置
     */
    public static String getAdConfig(String channelType, String apkType, String session) {
        // Sent to DBAD_URL rather than the OTT base, with the session under Cookie.
        return post(ApiConstants.DBAD_URL + "/config", "channelType", channelType, "apkType", apkType,
                "Cookie", session);
    }

    /**
     * 渠道统计配置
     */
    public static String getStatConfig(String channelType, String apkType) {
        // Takes no session, so the request carries only the two type keys.
        return post(ApiConstants.OTT_STAT_URL + "/config", "channelType", channelType, "apkType", apkType);
    }

    /**
     * 用户信息
     */
    public static String getUserInfo(String apkType, String channelType, String session) {
        // Same /info endpoint as getUserInfoWithDic, but only with app type, channel type and
        // session.
        return post(ApiConstants.USER + "/info", "apkType", apkType, "channelType", channelType, "Cookie", session);
    }

    /**
     * Same /info endpoint as getUserInfo, adding the dicname, uniqueStr and deviceId keys.
     */
    public static String getUserInfoWithDic(String dicname, String apkType, String channelType, String uniqueStr,
                                            String deviceId, String session) {
        return post(ApiConstants.USER + "/info", "dicname", dicname, "apkType", apkType, "channelType", channelType,
                "uniqueStr", uniqueStr, "deviceId", deviceId, "Cookie", session);
    }

    /**
     * Sends an empty parameter map, with no keys and no session.
     */
    public static String logout() {
        return post(ApiConstants.USER + "/logout");
    }

    /**
     * 用户消息（JSON数组）
     */
    public static String getUserMessages(String apkType, String session) {
        return post(ApiConstants.USER + "/msg", "apkType", apkType, "Cookie", session);
    }

    /**
     * 分组价格（result: [{apk, lists}]）
     */
    public static String getSetPriceGroups(String apkType, String channelType, String serviceType, String session) {
        // The reply's result layout is the one SetPriceResVo holds, so it can be read into that
        // class.
        return post(ApiConstants.PRODUCT + "/setprice", "apkType", apkType, "channelType", channelType,
                "serviceType", serviceType, "Cookie", session);
    }

    /**
     * 首页活动广告
     */
    public static String getAdApk(String channelType, String apkType, String session) {
        return post(ApiConstants.ACT_URL + "/adApk", "channelType", channelType, "apkType", apkType,
                "Cookie", session);
    }

    /**
     * 配置列表：pageNo为空时返回数组，否则返回分页对象（result）
     */
    public static String getConfigs(String entityName, String apkType, String channelType, String pageNo,
                                    String pageSize, int versionCode, String session) {
        // versionCode is the only int argument; String.valueOf turns 12 into "12" before it joins
        // the map.
        return post(ApiConstants.CONFIG_LIST_URL, "entityName", entityName, "apkType", apkType,
                "channelType", channelType, "pageNo", pageNo, "pageSize", pageSize,
                "versionCode", String.valueOf(versionCode), "Cookie", session);
    }

    /**
     * 更新信息（JSON数组）
     */
    public static String getUpdateInfo(String entityId) {
        // Sends only entityId, with no session or app type.
        return post(ApiConstants.CONFIG_URL + "/update", "entityId", entityId);
    }

    /**
     * 专题分组
     */
    public static String getZtGroupList(String ztid, String apkType, String session) {
        // Same three keys as getGroupList, but posted to ZT_GROUP_URL.
        return post(ApiConstants.ZT_GROUP_URL, "ztid", ztid, "apkType", apkType, "Cookie", session);
    }

    /**
     * 专题的分组列表
     */
    public static String getGroupList(String ztid, String apkType, String session) {
        // Same three keys as getZtGroupList, but posted to GROUP_LIST_URL.
        return post(ApiConstants.GROUP_LIST_URL, "ztid", ztid, "apkType", apkType, "Cookie", session);
    }

    /**
     * 单词条目（单词、句子）
     */
    public static String getWordQuestions(String listId, String wordType, String session) {
        // Uses the snake_case keys list_id and word_type. TestPresenter calls this and reads the
        // reply as EnglishVideo.
        return post(ApiConstants.EXAM_URL + "/words", "list_id", listId, "word_type", wordType, "Cookie", session);
    }

    /**
     * 分组下的课程（分页）
     */
    public static String getCourseList(String zhztinfoid, String pageNo) {
        // Sends no session; only the group id and page are posted.
        return post(ApiConstants.COURSE_TOPICS_URL, "zhztinfoid", zhztinfoid, "pageNo", pageNo);
    }

    /**
     * 同步辅助文章（title、content）
     */
    public static String getArticle(String treeId, String articleId, String session) {
        return post(ApiConstants.TREE_URL + "/article", "treeId", treeId, "articleId", articleId, "Cookie", session);
    }

    /**
     * 古诗词原文（title、content）
     */
    public static String getGscOriginal(String courseItemId, String session) {
        // Posted under OTT_BASE_URL, the same base PaymentApi uses.
        return post(ApiConstants.OTT_BASE_URL + "/gsc/original", "courseItemId", courseItemId, "Cookie", session);
    }

    /**
     * 兑换码兑换（result、msg）
     */
    public static String exchangeCode(String code, String apkType, String channelType, String session) {
        // The code is sent as typed, together with the app type, channel type and session.
        return post(ApiConstants.ACT_URL + "/exchangeCode", "code", code, "apkType", apkType,
                "channelType", channelType, "Cookie", session);
    }

    /**
     * 专题海报（单个专题）
     */
    public static String getTopic(String entityId, String session) {
        // The entity id travels under the key id, not entityId as in getTopicCourses.
        return post(ApiConstants.TOPICS_URL + "/detail", "id", entityId, "Cookie", session);
    }

    /**
     * 专题下的课程（params、result）
     */
    public static String getTopicCourses(String entityId, String apkType, String session) {
        return post(ApiConstants.TOPICS_URL + "/courseData", "entityId", entityId, "apkType", apkType,
                "Cookie", session);
    }

    /**
     * 本周的每日一课（JSON数组）
     */
    public static String getDailyClassWeek(String apkType, String channelType, String session) {
        return post(ApiConstants.EXPERIENCE_URL + "/dailyClass", "apkType", apkType, "channelType", channelType,
                "Cookie", session);
    }

    /**
     * 某天的每日一课课程（JSON数组）
     */
    public static String getDailyClassCourses(String entityId, String apkType, String session) {
        return post(ApiConstants.EXPERIENCE_URL + "/dailyCourses", "entityId", entityId, "apkType", apkType,
                "Cookie", session);
    }

    /**
     * 闯关题目（分页，每页一题）
     */
    public static String getSpecialExercises(String levelId, String pageNo, String session) {
        return post(ApiConstants.EXAM_QUESTION_URL, "levelId", levelId, "pageNo", pageNo, "Cookie", session);
    }

    /**
     * 提交闯关分数
     */
    public static String submitLevelScore(String score, String level, String apkType, String session) {
        // score and level are already text when they reach the map.
        return post(ApiConstants.EXAM_URL + "/score", "score", score, "level", level, "apkType", apkType,
                "Cookie", session);
    }

    /**
     * 测试题（JSON数组）
     */
    public static String getTestQuestions(String testId, String session) {
        // The key is testid, all in lower case, unlike the camelCase testId argument.
        return post(ApiConstants.EXAM_URL + "/test", "testid", testId, "Cookie", session);
    }

    /**
     * 闯关关卡列表（JSON数组）
     */
    public static String getInteractiveLevels(String apkType, String session) {
        // Posted to EXAM_PAGE_URL with only the app type and session.
        return post(ApiConstants.EXAM_PAGE_URL, "apkType", apkType, "Cookie", session);
    }

    /**
     * 本用户已提交的闯关成绩（JSON数组）
     */
    public static String getLevelScores(String apkType, String session) {
        // The session selects the user, so no user id is sent.
        return post(ApiConstants.EXAM_URL + "/scoreList", "apkType", apkType, "Cookie", session);
    }

    /**
     * 鉴权：result为"true"/"false"，无会话时返回unlogined
     */
    public static String checkAuthWithDevice(String gradeId, String channelType, String apkType, String uniqueStr,
                                             String deviceName, String subjectId, String ztType, String session,
                                             Context context) {
        // Same /check endpoint as checkAuth, adding channelType, uniqueStr and deviceName; ztType
        // is sent under zt_type.
        return post(ApiConstants.AUTHORITY + "/check", "gradeId", gradeId, "channelType", channelType,
                "apkType", apkType, "uniqueStr", uniqueStr, "deviceName", deviceName, "subjectId", subjectId,
                "zt_type", ztType, "Cookie", session);
    }

    /**
     * Posts to the same /check endpoint as checkAuthWithDevice, with only grade, app type,
     * subject, zt_type and session.
     */
    public static String checkAuth(String gradeId, String apkType, String subjectId, String ztType, String session,
                                   Context context) {
        return post(ApiConstants.AUTHORITY + "/check", "gradeId", gradeId, "apkType", apkType,
                "subjectId", subjectId, "zt_type", ztType, "Cookie", session);
    }

    /**
     * 视频地址
     */
    public static String getVideo(String videoId, String session, String listId) {
        // Passes a null apkType, so the map holds a null value for that key.
        return postVideo("/play", videoId, session, listId, null);
    }

    /**
     * The only postVideo caller that fills apkType; its path is /free.
     */
    public static String getFreeVideo(String videoId, String session, String listId, String apkType) {
        return postVideo("/free", videoId, session, listId, apkType);
    }

    /**
     * Path /gjb, with apkType left null.
     */
    public static String getGjbVideo(String videoId, String session, String listId) {
        return postVideo("/gjb", videoId, session, listId, null);
    }

    /**
     * Path /gsc, with the same keys as getGjbVideo.
     */
    public static String getGscVideo(String videoId, String session, String listId) {
        return postVideo("/gsc", videoId, session, listId, null);
    }

    public static String getAdvertVideo(String videoId, String session, String apkType, String entityId,
                                        String channelType) {
        // Built directly rather than through postVideo because it sends entityId and channelType
        // and no list_id.
        return post(ApiConstants.VIDEO_URL + "/advert", "id", videoId, "apkType", apkType, "entityId", entityId,
                "channelType", channelType, "Cookie", session);
    }

    /**
     * 保存学习记录
     */
    public static String saveStudyRecord(String uCode, String listId, String entityId, String type, String gradeName,
                                         String groupType, String apkType, String session) {
        // Key styles are mixed, uCode and entityId in camelCase and list_id, grade_name and
        // group_type in snake_case; each must match what the server expects.
        return post(ApiConstants.USER_VIDEO_URL + "/record", "uCode", uCode, "list_id", listId, "entityId", entityId,
                "type", type, "grade_name", gradeName, "group_type", groupType, "apkType", apkType,
                "Cookie", session);
    }

    /**
     * 播放时长上报
     */
    public static String reportPlayDuration(String channelType, String apkType, String duration, String playFlag,
                                            String page, String videoId, String session) {
        // duration, playFlag and page are passed through as the caller's strings.
        return post(ApiConstants.LOGS_URL + "/play", "channelType", channelType, "apkType", apkType,
                "duration", duration, "playFlag", playFlag, "page", page, "videoId", videoId, "Cookie", session);
    }

    /**
     * 订购页事件上报
     */
    public static String reportOrderEvent(String apkType, String channelType, String eventCode, String eventName,
                                          String entityId, String session) {
        // The event code and name go as given, along with the entity they refer to.
        return post(ApiConstants.LOGS_URL + "/event", "apkType", apkType, "channelType", channelType,
                "eventCode", eventCode, "eventName", eventName, "entityId", entityId, "Cookie", session);
    }

    private static String postVideo(String path, String videoId, String session, String listId, String apkType) {
        // The path is appended to VIDEO_URL, so "/play" posts to VIDEO_URL + "/play" with the same
        // four keys every time.
        return post(ApiConstants.VIDEO_URL + path, "id", videoId, "list_id", listId, "apkType", apkType,
                "Cookie", session);
    }

    /**
     * keyValues must alternate key and value and have an even count. An odd count reads past the
     * end and throws ArrayIndexOutOfBoundsException here, outside the try.
     */
    private static String post(String url, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            // A repeated key keeps its last value, because HashMap.put overwrites.
            params.put(keyValues[i], keyValues[i + 1]);
        }
        try {
            return HttpClientUtils.post(url, "UTF-8", params);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure of the request is printed and returned as null, so null means no reply
            // rather than an empty one.
            return null;
        }
    }
}
