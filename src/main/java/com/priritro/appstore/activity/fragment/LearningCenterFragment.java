/*
 * Builds a row of clickable images for the education center. loadConfigs fetches config entries on
 * a background thread and hands the parsed list to showConfigs on the UI thread. showConfigs
 * appends one focusable ImageView per entry to itemLayout. A click opens
 * ChildrenScienceCourseDetailsActivity with that entry's entity id and grade.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceCourseDetailsActivity;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.AnimUtils;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.appstore.utils.ScreenUtil;
import com.priritro.sdk.api.ApiClient;

import java.util.List;

/**
 * @ClassName: LearningCenterFragment
 * @Description: 少儿科普“教育中心”：本应用类型与渠道的教育中心配置（V2_OTT_EDUCATION_CENTER），每项一张图，点击进入专题课程列表
 */
public class LearningCenterFragment extends Fragment {

    private static final String ENTITY_NAME = "V2_OTT_EDUCATION_CENTER";

    /**
     * Items are appended here. It is replaced by a freshly inflated layout each time onCreateView
     * runs, so a new view starts with no items from the previous one.
     */
    private LinearLayout itemLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning_center, container, false);
        itemLayout = view.findViewById(R.id.ll_learning_center_items);
        // The fetch starts as soon as the view is created, so every recreation of the view issues
        // a new request.
        loadConfigs();
        return view;
    }

    private void loadConfigs() {
        // The preference reads, the session lookup and the version parse run on the calling UI
        // thread, so the worker only uses these final copies. The empty-string defaults make the
        // reads return String.
        final String apkType = (String) PreferenceHelper.get(getActivity(), "apk_type", "");
        final String channelType = (String) PreferenceHelper.get(getActivity(), "channel_type", "");
        final String session = new SharedPreferencesManager(getActivity()).getAuthority();
        final int versionCode = Integer.parseInt(ScreenUtil.getVersionCode(getActivity()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getConfigs(ENTITY_NAME, apkType, channelType, null, null, versionCode, session);
                final List<Config> configs = JsonUtils.changeToList(result, Config.class);
                // The fragment may have been detached while the request ran. In that case there is
                // no activity to post to, and the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This is checked again on the UI thread because the fragment can be
                        // removed between posting the result and running it.
                        if (isAdded()) {
                            showConfigs(configs);
                        }
                    }
                });
            }
        }).start();
    }

    private void showConfigs(List<Config> configs) {
        int width = (int) getResources().getDimension(R.dimen.w_290);
        int height = (int) getResources().getDimension(R.dimen.h_405);
        int margin = (int) getResources().getDimension(R.dimen.w_20);
        for (final Config config : configs) {
            ImageView item = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Only the left margin is set, so every item, including the first, gets a gap on its
            // left and none on its right.
            params.setMargins(margin, 0, 0, 0);
            item.setLayoutParams(params);
            item.setScaleType(ImageView.ScaleType.FIT_XY);
            item.setFocusable(true);
            item.setClickable(true);
            item.setBackgroundResource(R.drawable.focus_frame_selector);
            // The six-pixel padding keeps the image inset, so the focus frame background stays
            // visible around it.
            item.setPadding(6, 6, 6, 6);
            AnimUtils.setAnim(item, 1.05f);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChildrenScienceCourseDetailsActivity.class);
                    intent.putExtra("play_video_list_course", config.getEntityId());
                    intent.putExtra("grade_name", config.getEntitygrade());
                    startActivity(intent);
                }
            });
            // Glide.with(this) ties the load to this fragment's lifecycle, so the load stops when
            // the fragment goes away.
            Glide.with(this).load(config.getPicture()).into(item);
            itemLayout.addView(item);
        }
    }
}
