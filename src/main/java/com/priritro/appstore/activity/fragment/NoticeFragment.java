/*
 * Shows the app's message list by building one fixed sample notice in memory and binding it to the
 * ListView through NoticeAdapter.
 */
package com.priritro.appstore.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.NoticeAdapter;
import com.priritro.appstore.pojo.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：App消息界面
 */
public class NoticeFragment extends BaseFragment {

    /**
     * 资源适配器
     */
    private NoticeAdapter adapter;
    /**
     * 消息ListView
     */
    private ListView lvNotice;
    /**
     * 资源集合
     */
    private List<Notice> notices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        // The list is filled locally with a single entry and makes no server request.
        lvNotice = view.findViewById(R.id.lv_notice_fragment_message);
        notices = new ArrayList<Notice>();
        Notice notice = new Notice();
        notice.setName("分类与整理");
        notice.setDate("16/08/25 14:09");
        notices.add(notice);
        adapter = new NoticeAdapter(getActivity(), notices);
        lvNotice.setAdapter(adapter);
    }

}
