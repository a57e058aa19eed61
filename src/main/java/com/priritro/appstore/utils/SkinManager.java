/*
 * Reads skin settings from preferences through PreferenceHelper: the chosen skin id under skin_id
 * and the skin catalogue as a JSON array under skin_list, parsed with Gson on each call.
 * getSkinEntity searches that freshly parsed list, and saveExpireState writes an expiry flag for
 * each app type.
 */
package com.priritro.appstore.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.SkinEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SkinManager
 * @Description: 皮肤存储：当前皮肤id、皮肤列表（JSON）、会员是否过期
 */
public class SkinManager {

    private static SkinManager instance;
    private Context context;

    private SkinManager(Context context) {
        this.context = context;
    }

    public static synchronized SkinManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton holds no Activity.
            instance = new SkinManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 当前皮肤id，未选皮肤时为""
     */
    public String getSkinId() {
        return (String) PreferenceHelper.get(context, "skin_id", "");
    }

    public List<SkinEntity> getSkinList() {
        String json = (String) PreferenceHelper.get(context, "skin_list", "");
        // TypeToken keeps the List<SkinEntity> element type that plain List.class would lose. An
        // empty stored string makes Gson return null, which becomes an empty list below, so
        // callers never get null.
        List<SkinEntity> list = new Gson().fromJson(json, new TypeToken<List<SkinEntity>>() {
        }.getType());
        return list == null ? new ArrayList<SkinEntity>() : list;
    }

    public SkinEntity getSkinEntity(String skinId) {
        for (SkinEntity skinEntity : getSkinList()) {
            // The first match wins. A null skinId, or an entry with no id, never matches, and the
            // method then returns null.
            if (skinEntity.getId() != null && skinEntity.getId().equals(skinId)) {
                return skinEntity;
            }
        }
        return null;
    }

    /**
     * 记录会员是否过期（按应用类型）
     */
    public void saveExpireState(String apkType, boolean expired) {
        // The key includes the app type, so apkType "x" writes is_expired_x.
        PreferenceHelper.put(context, "is_expired_" + apkType, expired);
    }
}
