/*
 * Lists notices as rows showing name, date and a read label; a click on the label shows a long
 * toast with the label's text. Rows are recycled through the view tag, and every bind sets all
 * three texts and the label's visibility again, so nothing from an earlier notice stays.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private Context context;
    /**
     * A raw list; getView casts each element to Notice, so any other element type throws
     * ClassCastException when its row is bound.
     */
    private List datas;

    public NoticeAdapter(Context context, List datas) {

        // The parameter is replaced first, so a null list is stored as an empty one and getCount
        // returns 0.
        datas = datas == null ? new ArrayList() : datas;
        this.context = context;
        this.datas = datas;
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
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, null);
            viewholder.tvName = convertView.findViewById(R.id.tv_item_notice_fragment_name);
            viewholder.tvDate = convertView.findViewById(R.id.tv_item_notice_fragment_date);
            viewholder.tvRead = convertView.findViewById(R.id.tv_item_notice_fragment_read);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        Notice notice = (Notice) datas.get(position);
        viewholder.tvName.setText(notice.getName());
        viewholder.tvDate.setText(notice.getDate());
        viewholder.tvRead.setVisibility(View.VISIBLE);
        viewholder.tvRead.setText("阅读");
        // Each bind installs a new listener in place of the old one.
        viewholder.tvRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "阅读", Toast.LENGTH_LONG).show();
            }
        });

        return convertView;
    }


    class Viewholder {
        private TextView tvName;
        private TextView tvDate;
        private TextView tvRead;
    }
}
