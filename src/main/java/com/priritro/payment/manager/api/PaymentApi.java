/*
 * Posts LT authorization requests under the OTT base URL and returns the raw response text, or
 * null when the HTTP call throws.
 */
package com.priritro.payment.manager.api;

import android.content.Context;

import com.priritro.payment.utils.HttpClientUtils;
import com.priritro.sdk.endpoints.ApiConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：联通(LT)鉴权
 */
public class PaymentApi {

    public static final String AUTH_TYPE = "auth";

    /**
     * 查询鉴权状态：result 0 已鉴权，13100001 未鉴权
     */
    public static String queryAuthStatus(String apkType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apkType", apkType);
        return post(ApiConstants.OTT_BASE_URL + "/lt/authStatus", params);
    }

    /**
     * 鉴权：code "0000" 成功
     */
    public static String authorize(String type, String apkType, Context context, String session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("apkType", apkType);
        // The session travels in the params map under the key Cookie, as in the ApiClient calls.
        params.put("Cookie", session);
        return post(ApiConstants.OTT_BASE_URL + "/lt/authorize", params);
    }

    private static String post(String url, Map<String, String> params) {
        try {
            // Any exception is printed and turned into null, so callers must treat null as a
            // failed request, not as a server reply.
            return HttpClientUtils.post(url, "UTF-8", params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
