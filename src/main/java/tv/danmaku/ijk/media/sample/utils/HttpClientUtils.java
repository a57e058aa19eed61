/*
 * Sends a form-encoded HTTP POST with Apache HttpClient and returns the response body as a string.
 * Each call builds a fresh client with 5-second connect and read timeouts. Map entries become
 * UTF-8 form fields, and an entry keyed "Cookie" is also copied into a JSESSIONID Cookie header.
 * The body is read only for status 200, and the client's connection manager is shut down on every
 * path.
 */
package tv.danmaku.ijk.media.sample.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * @ClassName: HttpClientUtils
 * @Description: httpClient工具类
 */
public class HttpClientUtils {
    /** 请求超时时间 */
    private static final int REQUEST_TIMEOUT = 5 * 1000;
    /** 读取超时时间 */
    private static final int SO_TIMEOUT = 5 * 1000;

    /**
     * Returns null for any status other than 200, while network and encoding failures propagate as
     * exceptions to the caller.
     */
    public static String post(String url, String charset, Map<String, String> params) throws Exception {
        String strResutl = null;

        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
        // Each call gets its own client, so the shutdown in the finally block only affects this
        // request's connections.
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        // 设置请求的url
        HttpPost httpPost = new HttpPost(url);
        // 设置请求参数
        if ((params != null) && (params.size() > 0)) {
            List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
            String sessionId = null;

            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The key match is exact and case-sensitive, and the "Cookie" entry is still added
                // as a form field as well.
                if (TextUtils.equals("Cookie",entry.getKey())){
                    sessionId = entry.getValue();
                }
                nameValue.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(nameValue, "UTF-8"));
            httpPost.setHeader("Cookie","JSESSIONID ="+sessionId);
        }
        // 执行请求
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            System.out.println("返回值："+httpResponse.getStatusLine().getStatusCode());
            // Only status 200 counts as success, so a 201 or 404 response leaves the result null.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                strResutl = EntityUtils.toString(entity);

                if (entity != null) {
                    // The body has already been read into the string, so this only releases
                    // whatever remains of the entity's content.
                    entity.consumeContent();
                }
            }
        } finally {
            // 关闭连接,未读完的响应也一并释放
            httpClient.getConnectionManager().shutdown();
        }

        return strResutl;
    }

}
