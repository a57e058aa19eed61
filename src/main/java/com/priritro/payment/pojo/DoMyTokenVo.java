/*
 * Read-only holder for a token reply: amount, charging duration and name, package, partner,
 * product and token, all as strings. With no setters or constructor, its fields can only be filled
 * reflectively, for example by Gson.
 */
package com.priritro.payment.pojo;

public class DoMyTokenVo {
    private String appendAttr;
    private String cashAmt;
    private String chargingDuration;
    private String chargingName;
    private String packageName;
    private String partnerId;
    private String productName;
    private String token;

    public String getAppendAttr() {
        return appendAttr;
    }

    public String getCashAmt() {
        return cashAmt;
    }

    public String getChargingDuration() {
        return chargingDuration;
    }

    public String getChargingName() {
        return chargingName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getProductName() {
        return productName;
    }

    public String getToken() {
        return token;
    }
}
