// Stand-in for the LT (China Unicom) TV SDK's app description sent with a command.
package com.lt.sdk.model;

public class ApkModel {
    private String packageName;
    private String versionName;

    public ApkModel(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }
}
