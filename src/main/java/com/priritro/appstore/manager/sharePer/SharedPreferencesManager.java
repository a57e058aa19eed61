/*
 * Saves and reads a session id and a channel type in one private SharedPreferences file.
 * setAuthority writes both keys in a single commit. The two getters read them back with different
 * defaults.
 */
package com.priritro.appstore.manager.sharePer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: SharedPreferencesManager
 * @Description: SharedPreferences处理类
 */
public class SharedPreferencesManager {

    private static final String SANJIDI_APP_STORE_PREFERENCES_NAME = "3JIDI_APP_STORE";
    private static final String SESSION_ID = "SESSION_ID";//登录成功后的sessionId
    private static final String CHANNEL_TYPE = "CHANNEL_TYPE";//渠道类型

    private SharedPreferences preferences;

    public SharedPreferencesManager(Context context) {
        super();
        // MODE_PRIVATE makes the file readable only by this app.
        preferences = context.getSharedPreferences(SANJIDI_APP_STORE_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存sessionId和渠道类型
     *
     * @param sessionId
     */
    public void setAuthority(String sessionId, String channelType) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SESSION_ID, sessionId);
        editor.putString(CHANNEL_TYPE, channelType);
        // commit writes synchronously, so both values are stored in the same write before this
        // method returns.
        editor.commit();
    }

    /**
     * 获取sessionId
     */
    public String getAuthority() {
        // Null means no session has been saved yet; TaskUtils checks for emptiness before sending
        // the value as a cookie.
        return preferences.getString(SESSION_ID, null);
    }

    /**
     * 获取渠道类型Type
     */
    public String getChannelType() {
        // Unlike getAuthority, this defaults to an empty string rather than null.
        return preferences.getString(CHANNEL_TYPE, "");
    }

}
