// Stand-in for the LT (China Unicom) TV SDK's JSON helper (Gson).
package com.lt.sdk;

import com.google.gson.Gson;

public class JsonUtil {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
