/*
 * Parses JSON into typed objects with Gson, either a single object or a list built from a JSON
 * array.
 */
package com.priritro.appstore.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: JsonUtils
 * @Description: JSON解析工具类
 */
public class JsonUtils {

    public static <T> T changeToObject(String json,Class<T> cls){
        Gson gson = new Gson();
        // If the text is malformed, Gson throws, and that exception is not caught here.
        return gson.fromJson(json,cls);
    }

    /**
     * JSON数组转为对象列表；空内容、"null"或非数组时为空列表
     */
    public static <T> List<T> changeToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each element is taken back out as a string and parsed on its own. A
                // JSONException ends the loop and keeps the items parsed so far; a non-array input
                // gives an empty list.
                list.add(changeToObject(array.getString(i), cls));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
