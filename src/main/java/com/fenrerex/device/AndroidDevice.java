/*
 * Answers the Device queries on an ordinary Android device, using Build, the default Locale and
 * DeviceUtil helpers with the stored Context. MiTvDevice extends it, overrides every method and
 * reads the protected context field.
 */
package com.fenrerex.device;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class AndroidDevice implements Device {

    protected Context context;

    AndroidDevice(Context context) {
        this.context = context;
    }

    @Override
    public String getDeviceId() {
        // The ID is derived from the MAC string's bytes in the platform default charset, so it
        // changes whenever getMacAddress does.
        return DeviceUtil.toDeviceId(getMacAddress().getBytes());
    }

    @Override
    public String getDeviceName() {
        return Build.MODEL;
    }

    @Override
    public String getLocale() {
        // Country code only, e.g. "US" for en_US; it is empty when the default locale has no
        // country.
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getPlatform() {
        return DeviceUtil.getPlatform(context);
    }

    @Override
    public String getMacAddress() {
        return DeviceUtil.getMacAddress(context);
    }

    @Override
    public String getAnonymousDeviceId() {
        return DeviceUtil.getAnonymousDeviceId(context, context.getPackageName());
    }

    @Override
    public int getProtocolVersion() {
        return 1;
    }

    @Override
    public String getRomVersion() {
        // Release and incremental are joined by a dot, e.g. "9" and "V10.2" give "9.V10.2".
        return Build.VERSION.RELEASE + "." + Build.VERSION.INCREMENTAL;
    }
}
