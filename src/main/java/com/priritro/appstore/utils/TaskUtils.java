/*
 * Logs the device in to the auth server on a background thread and passes the resulting session id
 * to the BaseActivity. authorityThread runs authority off the main thread, then posts the result
 * to handler, which calls loginRet and so taskLogin. authority sends any saved session as a
 * JSESSIONID cookie and POSTs to a URL built from the device id, channel and apk type. On a 200
 * reply it saves the new JSESSIONID together with the channel. It returns the previously saved id
 * when no new cookie arrives or the request fails.
 */
package com.priritro.appstore.utils;

import com.priritro.payment.util.ChannelFlagChecker;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

import com.priritro.appstore.manager.preference.PreferenceHelper;

/**
 * @desc 任务工具类
 */
public class TaskUtils {

    private BaseActivity context;
    private SharedPreferencesManager preferencesManager;
    private String sessionId;


    public TaskUtils(BaseActivity context){
        this.context=context;
        preferencesManager = new SharedPreferencesManager(context);
    }


    public void authorityThread(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Android does not allow network I/O on the main thread, so only the result is
                // passed back through the Handler.
                String sid = authority();
                Message msg = new Message();
                msg.obj = sid;
                handler.sendMessage(msg);
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loginRet((String) msg.obj);
        }
    };

    public void loginRet(String session){
        context.taskLogin(session);
    }

    public String authority(){
        // Starts from the stored session, which is null if none was saved, and returns it
        // unchanged on failure.
        sessionId = preferencesManager.getAuthority();
        String channel = (String) PreferenceHelper.get(context,ConfigUtils.CHANNEL_TYPE,"");
        String apkType = (String) PreferenceHelper.get(context,ConfigUtils.APK_TYPE,"");
        String userId = ChannelFlagChecker.getUniqueStr(context);
        Log.i("TAG","机顶盒唯一标识符："+userId);

        DefaultHttpClient httpClient = new DefaultHttpClient();

        // The server base comes from the system property ott.server or a built-in default. The
        // path has the form /ott/auth/userId/channel/apkType, and an empty channel or apk type
        // leaves an empty segment.
        String authURL = System.getProperty("ott.server", "http://203.0.113.10:8080") + "/ott/auth/"+userId+"/"+channel+"/"+apkType;
        HttpPost httpPost = new HttpPost(authURL);
        List<NameValuePair> param = new ArrayList<>();

        try {
            // The form body is empty; all the data travels in the path and the cookie.
            httpPost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
            if (!TextUtils.isEmpty(sessionId)){
                httpPost.setHeader("Cookie", "JSESSIONID =" + sessionId);
            }
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                System.out.println("返回码:" + httpResponse.getStatusLine().getStatusCode());
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // DefaultHttpClient keeps Set-Cookie headers in its cookie store, so the
                    // server's JSESSIONID is read from there rather than from the response.
                    CookieStore cookieStore = httpClient.getCookieStore();
                    List<Cookie> cookies = cookieStore.getCookies();
                    for (int i = 0; i < cookies.size(); i++) {
                        if ("JSESSIONID".equals(cookies.get(i).getName())) {
                            sessionId = cookies.get(i).getValue();
                            // Each matching cookie saves its value together with the current
                            // channel, replacing both stored values.
                            preferencesManager.setAuthority(sessionId,channel);
                        }
                    }
                }
            } finally {
                // Shut down in finally so the connection is released even when execute throws; the
                // outer catch then logs the exception.
                httpClient.getConnectionManager().shutdown();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sessionId ;
    }

}
