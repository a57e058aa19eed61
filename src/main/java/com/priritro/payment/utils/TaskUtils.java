/*
 * Gets a session id from the auth endpoint on a background thread and passes it back to the
 * BaseActivity. authorityThread runs authority on a new thread, then sends the result to handler,
 * whose handleMessage calls loginRet, which calls context.taskLogin. authority sends the stored
 * session as a cookie. If the response is 200 and carries a JSESSIONID cookie, it saves that id
 * together with the channel. The result is the new id, the stored one if none arrives, or null if
 * none was ever stored.
 */
package com.priritro.payment.utils;

import com.priritro.payment.util.ChannelFlagChecker;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.priritro.appstore.activity.BaseActivity;
import com.priritro.payment.manager.sharePre.SharedPreferencesManager;
import com.priritro.appstore.manager.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class TaskUtils {

    /**
     * Written on the background thread inside authority and read only there.
     */
    private String sessionId;
    private BaseActivity context;
    private SharedPreferencesManager preferencesManager;

    public TaskUtils(BaseActivity mContext) {
        this.context = mContext;
        preferencesManager = new SharedPreferencesManager(mContext);
    }

    public void authorityThread() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String sid = authority();
                Message msg = new Message();
                msg.obj = sid;
                handler.sendMessage(msg);
            }
        }.start();
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is null when no session was stored and none was received.
            loginRet((String) msg.obj);
        }
    };

    /**
     * 登入结果
     */
    public void loginRet(String session) {
        context.taskLogin(session);
    }


    /**
     * 获取 sessionId
     */
    public String authority() {
        //首先获取已经保存的
        sessionId = preferencesManager.getAuthority();
        // The casts assume strings were stored; the "" defaults leave empty segments in the auth
        // URL.
        String channel = (String) PreferenceHelper.get(context, "channel_type", "");
        String apkType = (String) PreferenceHelper.get(context, "apk_type", "");
        String userId = ChannelFlagChecker.getUniqueStr(context);
        Log.i("TAG", "机顶盒唯一标识符：" + userId);
        // This client uses the library's default timeouts, not the 5-second ones set in
        // HttpClientUtils.
        DefaultHttpClient client = new DefaultHttpClient();
        // Built from the same property and "/ott" prefix as PAY_DOAMON, but computed here on each
        // call.
        String authURL = System.getProperty("ott.server", "https://203.0.113.10") + "/ott/auth/" + userId + "/" + channel + "/" + apkType;
        HttpPost httpPost = new HttpPost(authURL);
        // The empty list gives an empty form body.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // Sending the saved id lets the server continue that session; with no saved id, no
            // Cookie header is sent.
            if (!TextUtils.isEmpty(sessionId))
                httpPost.setHeader("Cookie", "JSESSIONID =" + sessionId);
            try {
                HttpResponse httpResponse = client.execute(httpPost);
                System.out.println("返回码:" + httpResponse.getStatusLine().getStatusCode());
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // 取得cookie相关信息
                    CookieStore cookieStore = client.getCookieStore();
                    List<Cookie> cookies = cookieStore.getCookies();
                    // If several JSESSIONID cookies are present, the last one wins, and each match
                    // triggers its own save.
                    for (int i = 0; i < cookies.size(); i++) {
                        if ("JSESSIONID".equals(cookies.get(i).getName())) {
                            sessionId = cookies.get(i).getValue();
                            // The channel saved here is the one read from PreferenceHelper for
                            // this request.
                            preferencesManager.setAuthority(sessionId, channel);
                        }
                    }
                }
            } finally {
                // 关闭连接,未读取的返回内容一并释放
                client.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            // Network errors and timeouts are swallowed, so the method falls back to returning the
            // id that was already stored.
            e.printStackTrace();
        }
        return sessionId;
    }

}
