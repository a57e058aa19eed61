/*
 * Holds the shared key names, such as channel and apk type, that other classes use to read
 * configuration values through PreferenceHelper.
 */
package com.priritro.appstore.utils;

/**
 * @ClassName: ConfigUtils
 * @Description: 配置工具类
 */
public class ConfigUtils {
    public static final String CHANNEL_TYPE = "channel_type";
    public static final String APK_TYPE = "apk_type";
    public static final String IS_FREE_TYPE = "isFree";
    public static final String PACKAGENAME = "packageName";
    public static final String DAYS = "days";
}
