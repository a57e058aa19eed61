/*
 * Shows the interactive levels as a row of buttons. loadLevels fetches the level list and the
 * user's scores on a background thread and takes the highest level in the scores as the passed
 * count. showLevels then rebuilds the row on the main thread. Tiles up to one past the passed
 * count open the test screen for a result, and returning from it reloads everything, so new
 * progress shows at once.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceBreakthroughTestActivity;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.ChildrenScienceInteractiveBarrierListBean;
import com.priritro.appstore.utils.AnimUtils;
import com.priritro.appstore.utils.ChineseNumberUtils;
import com.priritro.sdk.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * @ClassName: CreativeFragment
 * @Description: 少儿科普“互动闯关”：服务器的关卡列表，每关一块；已闯过的关卡与下一关可进入闯关页，返回后刷新
 */
public class CreativeFragment extends Fragment {

    /**
     * 不用1：首页把请求码1当作退出确认
     */
    private static final int REQUEST_BREAKTHROUGH_TEST = 2;

    private LinearLayout levelLayout;
    private TextView progressText;
    /**
     * Replaced whole by each showLevels call, and sent to the test screen with the tile's position
     * and passedLevel.
     */
    private ArrayList<ChildrenScienceInteractiveBarrierListBean> levels = new ArrayList<>();
    /**
     * 已闯过的关卡数
     */
    private int passedLevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creative, container, false);
        levelLayout = view.findViewById(R.id.ll_creative_levels);
        progressText = view.findViewById(R.id.tv_creative_progress);
        loadLevels();
        return view;
    }

    /**
     * 请求关卡列表与本用户已提交的闯关成绩
     */
    private void loadLevels() {
        final String apkType = (String) PreferenceHelper.get(getActivity(), "apk_type", "");
        // Both callers, onCreateView and onActivityResult, run while the fragment is attached, so
        // getActivity() is set here.
        final String session = new SharedPreferencesManager(getActivity()).getAuthority();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String levelJson = ApiClient.getInteractiveLevels(apkType, session);
                String scoreJson = ApiClient.getLevelScores(apkType, session);
                final ArrayList<ChildrenScienceInteractiveBarrierListBean> list = new ArrayList<>();
                int passed = 0;
                try {
                    if (!TextUtils.isEmpty(levelJson)) {
                        ArrayList<ChildrenScienceInteractiveBarrierListBean> parsed = new Gson().fromJson(levelJson,
                                new TypeToken<ArrayList<ChildrenScienceInteractiveBarrierListBean>>() {
                                }.getType());
                        if (parsed != null) {
                            list.addAll(parsed);
                        }
                    }
                    if (!TextUtils.isEmpty(scoreJson)) {
                        JSONArray scores = new JSONArray(scoreJson);
                        for (int i = 0; i < scores.length(); i++) {
                            JSONObject score = scores.getJSONObject(i);
                            // The passed count is the largest level value, not the number of
                            // scores, e.g. scores for levels 1, 3 and 2 give 3; a score without a
                            // level counts as 0.
                            passed = Math.max(passed, score.optInt("level"));
                        }
                    }
                } catch (Exception e) {
                    // A failure while parsing the scores keeps the levels already parsed and the
                    // highest level seen so far.
                    e.printStackTrace();
                }
                final int passedCount = passed;
                // The fragment may have been detached while the requests ran; then no UI work is
                // posted.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, since detaching can happen between
                        // posting and running.
                        if (isAdded()) {
                            showLevels(list, passedCount);
                        }
                    }
                });
            }
        }).start();
    }

    private void showLevels(ArrayList<ChildrenScienceInteractiveBarrierListBean> list, int passed) {
        levels = list;
        // Capped at the level count, e.g. a score for level 12 with 10 levels shows 10 of 10.
        passedLevel = Math.min(passed, list.size());
        // Old tiles are removed, so a reload after a test does not add a second row.
        levelLayout.removeAllViews();
        progressText.setText(getString(R.string.products_creative_progress, passedLevel, levels.size()));
        int size = (int) getResources().getDimension(R.dimen.w_180);
        int margin = (int) getResources().getDimension(R.dimen.w_30);
        for (int i = 0; i < levels.size(); i++) {
            final int position = i;
            Button tile = new Button(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, 0, 0);
            tile.setLayoutParams(params);
            tile.setGravity(Gravity.CENTER);
            tile.setText("第" + ChineseNumberUtils.toChineseNumber(i + 1) + "关");
            tile.setTextColor(getResources().getColor(R.color.sekp_course_video_number_text_color));
            tile.setBackgroundResource(R.drawable.children_science_course_details_video_number_shape_bg_true);
            tile.setFocusable(true);
            tile.setFocusableInTouchMode(true);
            // 只开放已闯过的关卡和下一关
            tile.setEnabled(i <= passedLevel);
            // i is zero-based and passedLevel is a count, so with 3 passed the tiles at i 0 to 3
            // (levels one to four) are enabled and opaque, and the rest are at half alpha.
            tile.setAlpha(i <= passedLevel ? 1.0f : 0.5f);
            AnimUtils.setAnim(tile, 1.1f);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChildrenScienceBreakthroughTestActivity.class);
                    intent.putExtra("sekp_hdcg_test_pos", position);
                    // Sent as a Serializable extra, which needs the bean type to be serializable
                    // as well.
                    intent.putExtra("sekp_hdcg_test_list", levels);
                    intent.putExtra("sekp_hdcg_test_level", passedLevel);
                    startActivityForResult(intent, REQUEST_BREAKTHROUGH_TEST);
                }
            });
            levelLayout.addView(tile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BREAKTHROUGH_TEST) {
            // Reloads on any result code, including a plain back press, so the row shows the
            // server's latest scores.
            loadLevels();
        }
    }
}
