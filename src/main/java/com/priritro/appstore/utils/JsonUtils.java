package com.priritro.appstore.utils;

import com.google.gson.Gson;

/**
 * @ClassName: JsonUtils
 * @Description: JSON解析工具类
 */
public class JsonUtils {

    public static <T> T changeToObject(String json,Class<T> cls){
        Gson gson = new Gson();
        return gson.fromJson(json,cls);
    }

}
