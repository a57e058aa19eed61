/*
 * Fetches one article by the treeId and articleId extras on a background thread with the session.
 * A main-thread Handler then closes the loading dialog and fills title and content.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.sdk.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 同步辅助（起名、范文）文章详情
 */
public class TbComposition_Article_Activity extends BaseActivity {
    private TextView titleText;
    private TextView contentText;
    /**
     * Both ids are read once in onCreate and used only by the request thread.
     */
    private String treeId;
    private String articleId;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed before the reply is checked, so it also goes away on empty
            // replies.
            canelDialog();
            showArticle((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbcomposition_article);
        titleText = findViewById(R.id.tv_article_title);
        contentText = findViewById(R.id.tv_article_content);
        treeId = getIntent().getStringExtra("treeId");
        articleId = getIntent().getStringExtra("articleId");
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getArticle(treeId, articleId, preferencesManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    private void showArticle(String result) {
        // The literal text "null" is handled like an empty reply.
        if (TextUtils.isEmpty(result) || "null".equals(result)) {
            Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // optString gives "" for a missing key, so a partial reply blanks that field instead
            // of failing.
            JSONObject article = new JSONObject(result);
            titleText.setText(article.optString("title"));
            contentText.setText(article.optString("content"));
        } catch (JSONException e) {
            // Text that is not a JSON object leaves the layout text unchanged.
            e.printStackTrace();
        }
    }
}
