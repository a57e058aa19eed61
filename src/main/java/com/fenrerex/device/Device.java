/*
 * Contract for device identity and build details; AndroidDevice and MiTvDevice implement every
 * method.
 */
package com.fenrerex.device;

public interface Device {

    String getDeviceId();

    String getDeviceName();

    String getLocale();

    String getPlatform();

    String getMacAddress();

    String getAnonymousDeviceId();

    int getProtocolVersion();

    String getRomVersion();
}
