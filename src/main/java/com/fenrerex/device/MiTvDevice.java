/*
 * Answers the Device queries on a MiTV-type device, mostly by delegating to TvSystem. DeviceUtil
 * supplies the locale, the ROM version and an optional platform override.
 */
package com.fenrerex.device;

import android.content.Context;

import tv.system.TvSystem;

public class MiTvDevice extends AndroidDevice {

    MiTvDevice(Context context) {
        super(context);
    }

    @Override
    public String getDeviceId() {
        return TvSystem.getDeviceId();
    }

    @Override
    public String getDeviceName() {
        return TvSystem.getDeviceName(context);
    }

    @Override
    public String getLocale() {
        // The region comes from a system property rather than from Locale, so its format follows
        // that property.
        return DeviceUtil.getSystemProperty("ro.mitv.region");
    }

    @Override
    public String getPlatform() {
        // A stored mi_platform_id wins, e.g. 612 gives "612". The default -1, or a stored -1,
        // falls back to TvSystem.getPlatformId().
        int mi_platform_id = DeviceUtil.getInt(context, "mi_platform_id", -1);
        return "" + (mi_platform_id == -1 ? TvSystem.getPlatformId() : mi_platform_id);
    }

    @Override
    public String getMacAddress() {
        return TvSystem.getMacAddress();
    }

    @Override
    public String getAnonymousDeviceId() {
        return TvSystem.getAnonymousDeviceId(context, context.getPackageName());
    }

    @Override
    public int getProtocolVersion() {
        return TvSystem.getProtocolVersion();
    }

    @Override
    public String getRomVersion() {
        return DeviceUtil.getRomVersion();
    }
}
