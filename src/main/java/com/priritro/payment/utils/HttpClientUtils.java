/*
 * Sends one form POST through a new DefaultHttpClient on each call, with 5-second connect and read
 * timeouts. It returns the body text for status 200 and null for any other status. Exceptions from
 * building or executing the request reach the caller, and the connection manager is shut down
 * either way. The params map becomes a URL-encoded form, and its "Cookie" entry also becomes a
 * header.
 */
package com.priritro.payment.utils;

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
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientUtils {

	private static final int REQUEST_TIMEOUT = 5 * 1000;//设置请求超时5秒钟
	private static final int SO_TIMEOUT = 5* 1000; //设置等待数据超时时间5秒钟

	/**
	 * @param urlPath 请求路径
	 * @param charset 编码（未使用，表单固定以UTF-8编码）
	 * @param params 请求参数，键为"Cookie"的值作为JSESSIONID发送
	 * @throws Exception
	 */
	public static String post(String urlPath, String charset, Map<String, String> params) throws Exception {
		String strResutl = null;
		HttpParams parms = new BasicHttpParams();  
        HttpConnectionParams.setConnectionTimeout(parms, REQUEST_TIMEOUT);  
        HttpConnectionParams.setSoTimeout(parms, SO_TIMEOUT);
		//实例化HTTP方法
		DefaultHttpClient httpClient = new DefaultHttpClient(parms);
		HttpPost httpPost = new HttpPost(urlPath);

        String sessionId = null;
		// A null or empty map sends no body and no Cookie header.
		if(params!=null&&params.size()>0){
			List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
			// 遍历数组生成POST数据
			for (Map.Entry<String, String> entry : params.entrySet()) {
                // The match is exact and case-sensitive: a "cookie" key is sent only as a form
                // field.
                if(TextUtils.equals("Cookie",entry.getKey())){
                    sessionId = entry.getValue();
                }
				// 键值对
				nameValue.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			// The Cookie entry itself is also posted as a form field.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValue, HTTP.UTF_8));

            //设置cookie信息
            httpPost.setHeader("Cookie", "JSESSIONID =" + sessionId);
		}

		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			System.out.println("返回值："+httpResponse.getStatusLine().getStatusCode());
			// Any other status, including other 2xx codes, returns null, the same result callers
			// get when they catch an exception.
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				//请求结束，返回值
				HttpEntity entity = httpResponse.getEntity();
				// The text is decoded with the charset from the response's Content-Type, or the
				// library default when there is none.
				strResutl = EntityUtils.toString(entity);
	            if (entity != null) {
	                // Releases the entity's stream before the connection manager is shut down.
	                entity.consumeContent();
	            }
			}
		} finally {
			//关闭连接,未读取的返回内容一并释放
			httpClient.getConnectionManager().shutdown();
		}
		return strResutl;
	}

}
