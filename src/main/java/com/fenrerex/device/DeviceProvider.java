/*
 * Builds one Device per process and caches it in a static field. The first call picks MiTvDevice
 * or AndroidDevice and logs its identifiers, and each later call returns that same object.
 */
package com.fenrerex.device;

import android.content.Context;
import android.util.Log;

public class DeviceProvider {

    public final static int miTvType = 0;
    public final static int commonType = 1;

    /**
     * Stays null until the first getDevice call; after that, the context and type passed to later
     * calls are ignored.
     */
    private static Device device = null;

    private static final String logTag = "deviceApi";

    public static Device getDevice(Context context, int type) {
        if (device == null) {
            String message = "";

            // Any type other than miTvType, not only commonType, yields an AndroidDevice.
            if (type == miTvType) {
                device = new MiTvDevice(context);
                message = "------------>  MiTV device";
            } else {
                device = new AndroidDevice(context);
                message = "------------>  common android device";
            }

            Log.d(logTag, message);
            // The device is assigned before these getters run, so if one throws, the next call
            // still returns the cached object.
            Log.d(logTag, "------------> getDeviceId:" + device.getDeviceId());
            Log.d(logTag, "------------> getAnonymousDeviceId:" + device.getAnonymousDeviceId());
            Log.d(logTag, "------------> getDeviceMac:" + device.getMacAddress());
            Log.d(logTag, "------------> getPlatform:" + device.getPlatform());
            Log.d(logTag, "------------> getRomVersion:" + device.getRomVersion());

        }
        return device;
    }

    public static Device detectDevice(Context context) {
        return getDevice(context, DeviceUtil.isMiTv() ? miTvType : commonType);
    }
}
