/*
 * Wraps each payment-server endpoint as a static method that builds a URL under PAY_DOAMON from
 * its arguments, sends it through HttpClientUtils.post, and returns the response body as a string.
 * A method returns null when the request throws, and otherwise returns whatever post returns,
 * which is null for any status other than 200. Methods that take JSESSIONID put it in the params
 * map under "Cookie", and post turns that entry into a Cookie header. Methods without a session
 * send no form body at all. No method keeps state between calls, so any ordering of calls is up to
 * the caller.
 */
package com.priritro.payment.manager.payment;

import android.text.TextUtils;
import android.util.Log;

import com.priritro.payment.utils.HttpClientUtils;

import org.apache.http.protocol.HTTP;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：支付
 */

public class PaymengManager {

    /**
     * The host comes from the "ott.server" system property, read once when the class loads, with a
     * fixed default; setting the property later does not change this value. UserManager builds its
     * own copy the same way.
     */
    public static final String PAY_DOAMON = System.getProperty("ott.server", "https://203.0.113.10") + "/ott";

    /**
     * 查询商品信息
     */
    public static String findProduct(String apkType, String channelType) {
        String result = null;
        // Arguments are joined into the path without URL encoding, so a null argument becomes the
        // text "null" and a "/" inside an argument adds a path segment.
        String url = PAY_DOAMON + "/product/" + apkType + "/" + channelType;
        try {
            // Passing null params makes post send neither a form body nor a Cookie header.
            result = HttpClientUtils.post(url, HTTP.UTF_8, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 插入订单
     */
    public static String insertorder(String productid, String apkType, String channelType, String JSESSIONID) {
        String result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Stored under "Cookie" so that post sends the value both as a form field and in a
            // "JSESSIONID =" header; a null JSESSIONID still produces the header, with the text
            // "null".
            params.put("Cookie", JSESSIONID);
            String enterpriseOrderURL = PAY_DOAMON + "/user/order/insert/" + productid + "/" + apkType + "/" + channelType;
            result = HttpClientUtils.post(enterpriseOrderURL, HTTP.UTF_8, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 生成domy支付订单
     */
    public static String doMyPay(String orderid, String apkType, String packageName) {
        String result = null;
        // If orderid or apkType is null or empty, the request is skipped and null is returned,
        // which looks the same as a failed request; packageName is not checked and goes into the
        // path as given.
        if (!TextUtils.isEmpty(orderid) && !TextUtils.isEmpty(apkType)) {
            Map<String, String> params = new HashMap<String, String>();
            // The order id and apk type travel twice, in the path and again as form fields.
            params.put("orderid", orderid);
            params.put("apkType", apkType);
            String PAY_URL = PAY_DOAMON + "/direct/create/domy/" + orderid + "/" + apkType + "/" + packageName;
            try {
                result = HttpClientUtils.post(PAY_URL, HTTP.UTF_8, params);
            } catch (Exception e) {
                e.printStackTrace();
                // String.valueOf lets a null exception message log as "null" instead of failing.
                Log.i("TAG --> doMyPay:", String.valueOf(e.getMessage()));
            }
        }
        return result;
    }

    /**
     * 微信支付
     */
    public static String wxPay(String orderid, String apkType) {
        String result = null;

        // Same guard as doMyPay, but with no form body and no session header.
        if (!TextUtils.isEmpty(orderid) && !TextUtils.isEmpty(apkType)) {
            String PAY_URL = PAY_DOAMON + "/direct/wxpay/" + orderid + "/" + apkType;
            try {
                result = HttpClientUtils.post(PAY_URL, HTTP.UTF_8, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }



    /**
     * 获得订单当前的状态
     */
    public static String checkOrderState(String orderid, String JSESSIONID) {
        String result = null;
        Map<String, String> params = new HashMap<String, String>();
        // The session is the only form field, so the header is always sent, even when JSESSIONID
        // is null.
        params.put("Cookie", JSESSIONID);
        String url = PAY_DOAMON + "/user/order/checkOrderState/" + orderid;
        try {
            result = HttpClientUtils.post(url, HTTP.UTF_8, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 云OS支付成功查询校验
     */
    public static String yunOsPayOrderQuery(String ordercode, String apkType) {
        String result = null;
        // The order code and apk type go into the path only; no session is attached.
        String url = PAY_DOAMON + "/payment/notify/yunOsPay/order/query/" + ordercode + "/" + apkType;
        try {
            result = HttpClientUtils.post(url, HTTP.UTF_8, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }




    //----------------------活动相关
    public static String findActivity(String channelType, String apkType) {
        String result = null;
        String url = PAY_DOAMON + "/act/findAct/" + channelType + "/" + apkType;
        try {
            result = HttpClientUtils.post(url, HTTP.UTF_8, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String insertActList(String actId, String phoneNum, String JSESSIONID) {
        String result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Cookie", JSESSIONID);
            // The phone number goes into the URL path rather than the form body.
            String url = PAY_DOAMON + "/act/insertActList/" + actId + "/" + phoneNum;
            result = HttpClientUtils.post(url, HTTP.UTF_8, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
