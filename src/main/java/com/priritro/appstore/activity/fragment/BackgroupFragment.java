/*
 * Shows a grid of three background drawables. Clicking one stores its resource id under the
 * "app_backgroud" preference and sends a "change_backgroud" broadcast, which UserMessageActivity
 * listens for to repaint its background. The adapter is then told which position was clicked.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.BackGroupAdapter;
import com.priritro.appstore.manager.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class BackgroupFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private GridView gvBackgroup;
    private BackGroupAdapter adapter;
    private List<Integer> datas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_backgroup, container, false);
        initView(view);
        return view;
    }
    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        gvBackgroup = view.findViewById(R.id.gvCourseDatails);
        // The order of this list fixes which drawable each grid position stands for; a click
        // position indexes straight into it.
        datas = new ArrayList<>();
        datas.add(R.drawable.app_backgroud_1);
        datas.add(R.drawable.app_backgroud_2);
        datas.add(R.drawable.app_backgroud_3);
        adapter = new BackGroupAdapter(getActivity(), datas);
        gvBackgroup.setOnItemClickListener(this);
        gvBackgroup.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        int backgroup = datas.get(position);
        int backgroudId = (int) PreferenceHelper.get(getActivity(),"app_backgroud",0);
        // Picking the background that is already stored does nothing: there is no write, no
        // broadcast and no adapter update.
        if(backgroup!=backgroudId){
            PreferenceHelper.put(getActivity(),"app_backgroud",backgroup);
            // The broadcast has no extras, and receivers read the preference instead, so the put
            // above must come before this send.
            getActivity().sendBroadcast(new Intent("change_backgroud"));
            adapter.setViewIamge(position);
        }
    }
}
