package com.fenrerex.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Static helpers behind the Device implementations. Every id is derived from fixed device values
 * (network MAC, ANDROID_ID, build fields), so it is the same on every call.
 */
public class DeviceUtil {

    /**
     * MD5 of the given bytes as 32 lowercase hex digits.
     */
    public static String toDeviceId(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(data)) {
            // Masking to 0..255 keeps each byte at two hex digits; e.g. byte -1 becomes 255 and
            // prints "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String getPlatform(Context context) {
        return Build.HARDWARE;
    }

    /**
     * The wired, then the wireless interface's MAC. Where the system hides both, a locally
     * administered address is made from ANDROID_ID, e.g. "06:3f:..".
     */
    public static String getMacAddress(Context context) {
        byte[] mac = null;
        // Tried in this order. The first interface that reports an address wins, and an error on
        // one moves on to the next.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                if (networkInterface != null && networkInterface.getHardwareAddress() != null) {
                    mac = networkInterface.getHardwareAddress();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mac == null) {
            // The fallback is the first 6 of the 16 MD5 bytes of ANDROID_ID, so the address is the
            // same on every call.
            mac = Arrays.copyOf(md5(getAndroidId(context).getBytes()), 6);
            // Sets the locally administered bit and clears the multicast bit; e.g. a first byte
            // 0x05 becomes 0x07, then 0x06.
            mac[0] = (byte) ((mac[0] | 0x02) & 0xfe);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            // A colon goes before every byte except the first.
            sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String getAnonymousDeviceId(Context context, String packageName) {
        // Hashing ANDROID_ID together with the package name gives each package its own id on the
        // same device.
        return toDeviceId((getAndroidId(context) + packageName).getBytes());
    }

    public static boolean isMiTv() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null
                && Build.MODEL.toLowerCase().startsWith("mitv");
    }

    /**
     * android.os.SystemProperties is hidden, so it is called by reflection; "" when unset.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // A failure to reach the hidden class or method also returns "".
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getInt(Context context, String key, int defValue) {
        return Settings.System.getInt(context.getContentResolver(), key, defValue);
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * A television UI mode or the leanback feature marks a TV or a TV box.
     */
    public static boolean isTvBox(Context context) {
        // uiMode also carries night-mode bits, so only the type bits are compared.
        int modeType = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return modeType == Configuration.UI_MODE_TYPE_TELEVISION
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    private static byte[] md5(byte[] data) {
        try {
            // MD5 is required on every Java platform, so this exception is not expected; it is
            // rethrown unchecked.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String getAndroidId(Context context) {
        // String.valueOf turns a missing ANDROID_ID into the text "null", so callers never get
        // null, and all such devices share that input.
        return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
