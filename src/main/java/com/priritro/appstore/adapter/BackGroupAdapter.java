/*
 * Lists background image resources as rows and marks the one whose resource id equals the
 * "app_backgroud" preference by showing that row's overlay. getView binds each row from the list
 * and reads the preference on every bind, so the mark follows whatever is stored; setViewIamge
 * then asks the list to rebind.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class BackGroupAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> datas;
    /**
     * Package-visible holder of the row most recently bound by getView; setViewIamge works on this
     * one row, not on the row at its position argument.
     */
    Viewholder viewholder = null;

    public BackGroupAdapter(Context context, List<Integer> datas) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0 instead of failing.
        this.datas = datas == null ? new ArrayList<Integer>() : datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_backgroup_image, null);
            viewholder=new Viewholder();
            viewholder.ivRecord = convertView.findViewById(R.id.iv_item_record_record);
            viewholder.view  = convertView.findViewById(R.id.ll_viewYinying);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        viewholder.ivRecord.setImageResource(datas.get(position));
        // Both sides are compared as strings; with nothing stored the default 0 is compared, as
        // "0".
        if(datas.get(position).toString().equals(PreferenceHelper.get(context, "app_backgroud", 0).toString())){
            viewholder.view.setVisibility(View.VISIBLE);
        }else {
            viewholder.view.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setViewIamge(int position){
        for(int i=0;i<datas.size();i++){
            if(position==i){
                viewholder.view.setVisibility(View.VISIBLE);
                System.out.println("view is true :"+position);
            }else {
                viewholder.view.setVisibility(View.GONE);
            }
        }
        // Rebinding runs getView for each visible row, which sets every overlay again from the
        // stored preference.
        notifyDataSetChanged();
    }

    private class Viewholder {
        private ImageView ivRecord;
        private RelativeLayout view;
    }
}
