// Stand-in for the Xiaomi TV system library: answers from the Android build, settings and network interfaces.
package tv.system;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * Derives answers locally: ids hash build fields or the Android ID into name-based UUIDs, the MAC
 * is read from eth0 or empty, and platform is 0.
 */
public class TvSystem {

    public static String getDeviceId() {
        return UUID.nameUUIDFromBytes((Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT).getBytes())
                .toString().replace("-", "");
    }

    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), "device_name");
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    public static int getPlatformId() {
        return 0;
    }

    public static String getMacAddress() {
        try {
            NetworkInterface eth = NetworkInterface.getByName("eth0");
            byte[] mac = eth == null ? null : eth.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAnonymousDeviceId(Context context, String packageName) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId + packageName).getBytes()).toString().replace("-", "");
    }

    public static int getProtocolVersion() {
        return 1;
    }
}
