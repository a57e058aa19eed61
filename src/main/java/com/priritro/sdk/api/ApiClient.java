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
        Map<String, String> params = new HashMap<String, String>();
        params.put("apkType", apkType);
        params.put("channelType", channelType);
        params.put("uniqueStr", uniqueStr);
        params.put("deviceBrand", deviceBrand);
        params.put("deviceModel", deviceModel);
        params.put("androidVersion", androidVersion);
        params.put("appVersion", appVersion);
        return post(ApiConstants.OTT_COMM_URL + "/serverConfig", params);
    }

    /**
     * 渠道广告配置
     */
    public static String getAdConfig(String channelType, String apkType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelType", channelType);
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.DBAD_URL + "/config", params);
    }

    /**
     * 渠道统计配置
     */
    public static String getStatConfig(String channelType, String apkType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelType", channelType);
        params.put("apkType", apkType);
        return post(ApiConstants.OTT_STAT_URL + "/config", params);
    }

    /**
     * 用户信息
     */
    public static String getUserInfo(String apkType, String channelType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apkType", apkType);
        params.put("channelType", channelType);
        params.put("Cookie", session);
        return post(ApiConstants.USER + "/info", params);
    }

    public static String getUserInfoWithDic(String dicname, String apkType, String channelType, String uniqueStr,
                                            String deviceId, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("dicname", dicname);
        params.put("apkType", apkType);
        params.put("channelType", channelType);
        params.put("uniqueStr", uniqueStr);
        params.put("deviceId", deviceId);
        params.put("Cookie", session);
        return post(ApiConstants.USER + "/info", params);
    }

    public static String logout() {
        return post(ApiConstants.USER + "/logout", null);
    }

    /**
     * 用户消息（JSON数组）
     */
    public static String getUserMessages(String apkType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.USER + "/msg", params);
    }

    /**
     * 分组价格（result: [{apk, lists}]）
     */
    public static String getSetPriceGroups(String apkType, String channelType, String serviceType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apkType", apkType);
        params.put("channelType", channelType);
        params.put("serviceType", serviceType);
        params.put("Cookie", session);
        return post(ApiConstants.PRODUCT + "/setprice", params);
    }

    /**
     * 首页活动广告
     */
    public static String getAdApk(String channelType, String apkType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelType", channelType);
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.ACT_URL + "/adApk", params);
    }

    /**
     * 配置列表：pageNo为空时返回数组，否则返回分页对象（result）
     */
    public static String getConfigs(String entityName, String apkType, String channelType, String pageNo,
                                    String pageSize, int versionCode, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entityName", entityName);
        params.put("apkType", apkType);
        params.put("channelType", channelType);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("versionCode", String.valueOf(versionCode));
        params.put("Cookie", session);
        return post(ApiConstants.CONFIG_LIST_URL, params);
    }

    /**
     * 更新信息（JSON数组）
     */
    public static String getUpdateInfo(String entityId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entityId", entityId);
        return post(ApiConstants.CONFIG_URL + "/update", params);
    }

    /**
     * 专题分组
     */
    public static String getZtGroupList(String ztid, String apkType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ztid", ztid);
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.ZT_GROUP_URL, params);
    }

    /**
     * 专题的分组列表
     */
    public static String getGroupList(String ztid, String apkType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ztid", ztid);
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.GROUP_LIST_URL, params);
    }

    /**
     * 单词条目（单词、句子）
     */
    public static String getWordQuestions(String listId, String wordType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("list_id", listId);
        params.put("word_type", wordType);
        params.put("Cookie", session);
        return post(ApiConstants.EXAM_URL + "/words", params);
    }

    /**
     * 分组下的课程（分页）
     */
    public static String getCourseList(String zhztinfoid, String pageNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("zhztinfoid", zhztinfoid);
        params.put("pageNo", pageNo);
        return post(ApiConstants.COURSE_TOPICS_URL, params);
    }

    /**
     * 同步辅助文章（title、content）
     */
    public static String getArticle(String treeId, String articleId, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("treeId", treeId);
        params.put("articleId", articleId);
        params.put("Cookie", session);
        return post(ApiConstants.TREE_URL + "/article", params);
    }

    /**
     * 古诗词原文（title、content）
     */
    public static String getGscOriginal(String courseItemId, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseItemId", courseItemId);
        params.put("Cookie", session);
        return post(ApiConstants.OTT_BASE_URL + "/gsc/original", params);
    }

    /**
     * 兑换码兑换（result、msg）
     */
    public static String exchangeCode(String code, String apkType, String channelType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("apkType", apkType);
        params.put("channelType", channelType);
        params.put("Cookie", session);
        return post(ApiConstants.ACT_URL + "/exchangeCode", params);
    }

    /**
     * 专题海报（单个专题）
     */
    public static String getTopic(String entityId, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", entityId);
        params.put("Cookie", session);
        return post(ApiConstants.TOPICS_URL + "/detail", params);
    }

    /**
     * 专题下的课程（params、result）
     */
    public static String getTopicCourses(String entityId, String apkType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entityId", entityId);
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.TOPICS_URL + "/courseData", params);
    }

    /**
     * 本周的每日一课（JSON数组）
     */
    public static String getDailyClassWeek(String apkType, String channelType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apkType", apkType);
        params.put("channelType", channelType);
        params.put("Cookie", session);
        return post(ApiConstants.EXPERIENCE_URL + "/dailyClass", params);
    }

    /**
     * 某天的每日一课课程（JSON数组）
     */
    public static String getDailyClassCourses(String entityId, String apkType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entityId", entityId);
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.EXPERIENCE_URL + "/dailyCourses", params);
    }

    /**
     * 闯关题目（分页，每页一题）
     */
    public static String getSpecialExercises(String levelId, String pageNo, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("levelId", levelId);
        params.put("pageNo", pageNo);
        params.put("Cookie", session);
        return post(ApiConstants.EXAM_QUESTION_URL, params);
    }

    /**
     * 提交闯关分数
     */
    public static String submitLevelScore(String score, String level, String apkType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("score", score);
        params.put("level", level);
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.EXAM_URL + "/score", params);
    }

    /**
     * 测试题（JSON数组）
     */
    public static String getTestQuestions(String testId, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("testid", testId);
        params.put("Cookie", session);
        return post(ApiConstants.EXAM_URL + "/test", params);
    }

    /**
     * 闯关关卡列表（JSON数组）
     */
    public static String getInteractiveLevels(String apkType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.EXAM_PAGE_URL, params);
    }

    /**
     * 本用户已提交的闯关成绩（JSON数组）
     */
    public static String getLevelScores(String apkType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.EXAM_URL + "/scoreList", params);
    }

    /**
     * 鉴权：result为"true"/"false"，无会话时返回unlogined
     */
    public static String checkAuthWithDevice(String gradeId, String channelType, String apkType, String uniqueStr,
                                             String deviceName, String subjectId, String ztType, String session,
                                             Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gradeId", gradeId);
        params.put("channelType", channelType);
        params.put("apkType", apkType);
        params.put("uniqueStr", uniqueStr);
        params.put("deviceName", deviceName);
        params.put("subjectId", subjectId);
        params.put("zt_type", ztType);
        params.put("Cookie", session);
        return post(ApiConstants.AUTHORITY + "/check", params);
    }

    public static String checkAuth(String gradeId, String apkType, String subjectId, String ztType, String session,
                                   Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gradeId", gradeId);
        params.put("apkType", apkType);
        params.put("subjectId", subjectId);
        params.put("zt_type", ztType);
        params.put("Cookie", session);
        return post(ApiConstants.AUTHORITY + "/check", params);
    }

    /**
     * 视频地址
     */
    public static String getVideo(String videoId, String session, String listId) {
        return postVideo("/play", videoId, session, listId, null);
    }

    public static String getFreeVideo(String videoId, String session, String listId, String apkType) {
        return postVideo("/free", videoId, session, listId, apkType);
    }

    public static String getGjbVideo(String videoId, String session, String listId) {
        return postVideo("/gjb", videoId, session, listId, null);
    }

    public static String getGscVideo(String videoId, String session, String listId) {
        return postVideo("/gsc", videoId, session, listId, null);
    }

    public static String getAdvertVideo(String videoId, String session, String apkType, String entityId,
                                        String channelType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", videoId);
        params.put("apkType", apkType);
        params.put("entityId", entityId);
        params.put("channelType", channelType);
        params.put("Cookie", session);
        return post(ApiConstants.VIDEO_URL + "/advert", params);
    }

    /**
     * 保存学习记录
     */
    public static String saveStudyRecord(String uCode, String listId, String entityId, String type, String gradeName,
                                         String groupType, String apkType, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uCode", uCode);
        params.put("list_id", listId);
        params.put("entityId", entityId);
        params.put("type", type);
        params.put("grade_name", gradeName);
        params.put("group_type", groupType);
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.USER_VIDEO_URL + "/record", params);
    }

    /**
     * 播放时长上报
     */
    public static String reportPlayDuration(String channelType, String apkType, String duration, String playFlag,
                                            String page, String videoId, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelType", channelType);
        params.put("apkType", apkType);
        params.put("duration", duration);
        params.put("playFlag", playFlag);
        params.put("page", page);
        params.put("videoId", videoId);
        params.put("Cookie", session);
        return post(ApiConstants.LOGS_URL + "/play", params);
    }

    /**
     * 订购页事件上报
     */
    public static String reportOrderEvent(String apkType, String channelType, String eventCode, String eventName,
                                          String entityId, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apkType", apkType);
        params.put("channelType", channelType);
        params.put("eventCode", eventCode);
        params.put("eventName", eventName);
        params.put("entityId", entityId);
        params.put("Cookie", session);
        return post(ApiConstants.LOGS_URL + "/event", params);
    }

    private static String postVideo(String path, String videoId, String session, String listId, String apkType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", videoId);
        params.put("list_id", listId);
        params.put("apkType", apkType);
        params.put("Cookie", session);
        return post(ApiConstants.VIDEO_URL + path, params);
    }

    private static String post(String url, Map<String, String> params) {
        try {
            return HttpClientUtils.post(url, "UTF-8", params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
