/*
 * Lists education-center items. onCreate reads app and channel types from the intent, and a
 * background thread requests the V2_OTT_EDUCATION_CENTER config page with the session. A
 * main-thread Handler then hides the dialog and builds one image tile per item. Each tile opens
 * the topic course list with the item's entity id and a marker extra.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.AnimUtils;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.appstore.utils.ScreenUtil;
import com.priritro.sdk.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 教育中心：按应用类型与渠道读取配置页（V2_OTT_EDUCATION_CENTER），每项一张图，点击打开专题页
 */
public class ProvidedClassroomActivity extends BaseActivity {
    /**
     * Entity name sent to getConfigs; the reply is parsed as a JSON array of configs.
     */
    private static final String ENTITY_NAME = "V2_OTT_EDUCATION_CENTER";
    private LinearLayout itemLayout;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            canelDialog();
            showConfigs((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provided_classroom);
        itemLayout = findViewById(R.id.ll_provided_classroom_items);
        final String apkType = getIntent().getStringExtra("apkType");
        final String channelType = getIntent().getStringExtra("channelType");
        // Parsed on the main thread before the dialog shows; a non-integer version string throws
        // here.
        final int versionCode = Integer.parseInt(ScreenUtil.getVersionCode(this));
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getConfigs(ENTITY_NAME, apkType, channelType, null, null, versionCode, preferencesManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    private void showConfigs(String json) {
        // A length of two or less counts as empty, e.g. "[]" has length 2 and shows the no-data
        // toast.
        if (TextUtils.isEmpty(json) || json.length() <= 2) {
            Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            // Tiles are w_290 by h_405 in pixels, with a w_20 left margin between them.
            int size = (int) getResources().getDimension(R.dimen.w_290);
            for (int i = 0; i < array.length(); i++) {
                // optString(i) gives each element's JSON text, which JsonUtils turns into a Config
                // on its own.
                final Config config = JsonUtils.changeToObject(array.optString(i), Config.class);
                ImageView item = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, (int) getResources().getDimension(R.dimen.h_405));
                params.setMargins((int) getResources().getDimension(R.dimen.w_20), 0, 0, 0);
                item.setLayoutParams(params);
                item.setScaleType(ImageView.ScaleType.FIT_XY);
                item.setFocusable(true);
                item.setClickable(true);
                item.setBackgroundResource(R.drawable.focus_frame_selector);
                item.setPadding(6, 6, 6, 6);
                AnimUtils.setAnim(item, 1.05f);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProvidedClassroomActivity.this, EnglishSubjectCourseListActivity.class);
                        intent.putExtra("start_activity_zt_id", config.getEntityId());
                        // The key is sent as its own value; this screen sets it and
                        // EnglishSubjectActivity does not, which is how the two launches differ.
                        intent.putExtra("start_activity_zt_string", "start_activity_zt_string");
                        startActivity(intent);
                    }
                });
                // Tiles are added in array order.
                loadImage(item, config.getPicture());
                itemLayout.addView(item);
            }
            // A reply like "[ ]" passes the length check but yields no tiles, so focus is
            // requested only when a tile exists.
            if (itemLayout.getChildCount() > 0) {
                itemLayout.getChildAt(0).requestFocus();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
