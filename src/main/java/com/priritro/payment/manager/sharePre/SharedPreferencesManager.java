/*
 * Saves the session id and channel type in a private preferences file so they survive restarts.
 * setAuthority always writes both keys together. The getters read them back, giving null for a
 * missing session id and "" for a missing channel type.
 */
package com.priritro.payment.manager.sharePre;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

    /**
     * 应用商城相关的配置
     */
    /*配置文件名字*/
    private static final String SANJIDI_APP_STORE_PREFERENCES_NAME = "3JIDI_APP_STORE";//配置文件名字

    /*唯一表示*/
    private static final String SESSION_ID = "SESSION_ID";

    /*渠道类型*/
    private static final String CHANNEL_TYPE = "CHANNEL_TYPE";


    /*配置文件*/
    private SharedPreferences preferences;


    public SharedPreferencesManager(Context mContext) {
        this.preferences = mContext.getSharedPreferences(SANJIDI_APP_STORE_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置授权信息
     */
    public void setAuthority(String sessionId, String channel) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SESSION_ID, sessionId);
        editor.putString(CHANNEL_TYPE, channel);
        // commit writes synchronously and blocks until the write is done, so the values can be
        // read as soon as it returns; called on the main thread, it stalls that thread for the
        // disk write.
        editor.commit();
    }

    /**
     * 获取sessionId
     *
     */
    public String getAuthority() {
        // The null default is what lets TaskUtils leave out the Cookie header when no session has
        // been saved yet.
        return preferences.getString(SESSION_ID, null);
    }

    /**
     * 获取channelType
     *
     */
    public String getChannelType() {
        return preferences.getString(CHANNEL_TYPE, "");
    }

}
