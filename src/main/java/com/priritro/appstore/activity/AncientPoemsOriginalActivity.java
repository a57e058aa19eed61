/*
 * Loads one poem's original text by the course item id from the intent. A background thread calls
 * the API with the stored session and posts the reply to a main-thread Handler, which hides the
 * loading dialog and fills title and content. The note text comes straight from the intent.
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
 * @describe 古诗词原文
 */
public class AncientPoemsOriginalActivity extends BaseActivity {
    private TextView titleText;
    private TextView contentText;
    private String courseItemId;

    /**
     * Runs on the main thread, so it may touch the views; the what value 200 is not checked, and
     * each message is treated as the API reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            canelDialog();
            showPoem((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ancient_poems_original);
        titleText = findViewById(R.id.tv_poem_title);
        contentText = findViewById(R.id.tv_poem_content);
        ((TextView) findViewById(R.id.tv_poem_note)).setText(getIntent().getStringExtra("gsc_grade_item_note"));
        courseItemId = getIntent().getStringExtra("gsc_course_item_id");
        // Shown before the thread starts; the handler dismisses it whatever the reply is.
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getGscOriginal(courseItemId, preferencesManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    private void showPoem(String result) {
        // Empty or the literal text "null" means no poem: a toast is shown and the title and
        // content keep their layout text.
        if (TextUtils.isEmpty(result) || "null".equals(result)) {
            Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject poem = new JSONObject(result);
            titleText.setText(poem.optString("title"));
            contentText.setText(poem.optString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
