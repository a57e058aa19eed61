/*
 * User record mapped from the user-info responses in EnglishWordUserPresenter and
 * SpecialExercisesPresenter; every field is a string with a getter only.
 */
package com.priritro.appstore.pojo;

public class User {
    private String bg_pic;
    private String market_type;
    private String privilege;
    private String pEndTime;
    private String pName;
    private String uCode;
    private String uPhoneNum;

    public String getBg_pic() {
        return bg_pic;
    }

    public String getMarket_type() {
        return market_type;
    }

    public String getPrivilege() {
        return privilege;
    }

    /**
     * The lower-case letter after get keeps the getter matching the field name pEndTime; getpName,
     * getuCode and getuPhoneNum follow the same pattern.
     */
    public String getpEndTime() {
        return pEndTime;
    }

    public String getpName() {
        return pName;
    }

    public String getuCode() {
        return uCode;
    }

    public String getuPhoneNum() {
        return uPhoneNum;
    }
}
