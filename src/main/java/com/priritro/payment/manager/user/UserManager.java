/*
 * Sends account requests (register, login, password recovery, verification code) to the user
 * endpoints under PAY_DOAMON, each as a form POST through HttpClientUtils.post. Each method copies
 * its arguments into a map and adds the session under "Cookie", so post also sets a JSESSIONID
 * header. It returns the response body, or null if the request throws or the status is not 200.
 * Passwords and codes travel in the POST body, not in the URL.
 */
package com.priritro.payment.manager.user;

import com.priritro.payment.utils.HttpClientUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：用户
 */

public class UserManager {

    /**
     * Same property and default as PaymengManager.PAY_DOAMON, evaluated separately when this class
     * loads.
     */
    public static final String PAY_DOAMON = System.getProperty("ott.server", "https://203.0.113.10") + "/ott";

    /**
     * 注册启应用
     */
    public static String register(String uniqueStr, String userName, String phone,
                                  String verify, String password, String JSESSIONID) {
        String result = null;
        try {
            // Form fields are posted in HashMap iteration order, not in the order they are put
            // here.
            Map<String, String> params = new HashMap<String, String>();
            params.put("uniqueStr", uniqueStr);
            params.put("userName", userName);
            params.put("phone", phone);
            params.put("verify", verify);
            params.put("password", password);
            // Because the map is never empty, post always sets the Cookie header from this value,
            // including the text "null" when JSESSIONID is null.
            params.put("Cookie", JSESSIONID);
            String userRegister = PAY_DOAMON + "/user/u/register";
            // The charset argument has no effect in post; the form is encoded as UTF-8 whatever is
            // passed.
            result = HttpClientUtils.post(userRegister, "utf-8", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 启应用登录
     */
    public static String login(String apkType, String channelType, String uniqueStr,
                               String userName, String phone, String password, String JSESSIONID) {
        String result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Unlike register, login and findPassword also send apkType and channelType.
            params.put("apkType", apkType);
            params.put("channelType", channelType);
            params.put("uniqueStr", uniqueStr);
            params.put("userName", userName);
            params.put("phone", phone);
            params.put("password", password);
            params.put("Cookie", JSESSIONID);
            String url = PAY_DOAMON + "/user/u/login";
            result = HttpClientUtils.post(url, "utf-8", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 找回密码
     */
    public static String findPassword(String apkType, String channelType, String uniqueStr, String userName,
                                      String phone, String verify, String password, String JSESSIONID) {
        String result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("apkType", apkType);
            params.put("channelType", channelType);
            params.put("uniqueStr", uniqueStr);
            params.put("userName", userName);
            params.put("phone", phone);
            params.put("verify", verify);
            params.put("password", password);
            params.put("Cookie", JSESSIONID);
            String url = PAY_DOAMON + "/user/u/findPassword";
            result = HttpClientUtils.post(url, "utf-8", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取验证码
     */
    public static String verify(String userid, String operatetype, String content, String JSESSIONID) {
        String result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            // The values are forwarded unchanged; format checks for phone, password and code live
            // in UserLoginRegisterUtils, not here.
            params.put("userid", userid);
            params.put("operatetype", operatetype);
            params.put("content", content);
            params.put("Cookie", JSESSIONID);
            String url = PAY_DOAMON + "/user/u/verify";
            result = HttpClientUtils.post(url, "utf-8", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
