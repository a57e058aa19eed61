/*
 * Static getters for device facts from Build, a device id from ChannelFlagChecker, and this app's
 * version name and code from its own PackageInfo.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.priritro.payment.util.ChannelFlagChecker;

/**
 * @ClassName: ScreenUtil
 * @Description: 设备与应用信息
 */
public class ScreenUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCpuName() {
        return Build.HARDWARE;
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        // Returns the same value as ChannelFlagChecker.getUniqueStr, so it stays fixed as long as
        // the Build fields and ANDROID_ID do.
        return ChannelFlagChecker.getUniqueStr(context);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to an empty string when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is returned as text, or "0" when the package info is missing.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package record only. A NameNotFoundException becomes null
            // for both callers.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
