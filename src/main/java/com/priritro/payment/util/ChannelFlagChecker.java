/*
 * Derives a stable device id and reports whether a channel value is present.
 */
package com.priritro.payment.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.O00000oO.O000000o.O000000o.O0000o00;

import java.util.UUID;

/**
 * @ClassName: ChannelFlagChecker
 * @Description: 设备唯一标识与渠道标记
 */
public class ChannelFlagChecker {

    /**
     * 设备唯一标识（同一设备不变）
     */
    public static String getUniqueStr(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is concatenated as the text "null", so the seed is still built.
        String seed = android.os.Build.SERIAL + android.os.Build.MODEL + android.os.Build.BRAND + androidId;
        // nameUUIDFromBytes hashes the seed as an MD5, version 3 UUID, so the same seed always
        // yields the same id. Removing the dashes leaves 32 hex characters.
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }

    /**
     * 渠道标记：APK 内写入了渠道
     */
    public static boolean isFlagSet(Context context) {
        // True for any non-empty string from O0000o00.getChannel.
        return !TextUtils.isEmpty(O0000o00.getChannel(context));
    }

    /**
     * APK 内没有渠道时使用默认渠道
     */
    public static boolean useDefaultChannel(Context context) {
        // Exactly the negation of isFlagSet.
        return !isFlagSet(context);
    }
}
