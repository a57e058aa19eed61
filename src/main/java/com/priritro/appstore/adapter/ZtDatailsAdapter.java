/*
 * Shows the result entries of a Course as a numbered list of titles, one row per entry. The
 * constructor guarantees a non-null course, and getCount, getItem and getView all read the same
 * getResultRes list. Rows are reused through a ViewHolder stored in the view's tag. Each new row
 * gets its text size once, from a dimension scaled by the density passed in.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.utils.DimenUtils;

/**
 * @desc 专题详情适配器
 */
public class ZtDatailsAdapter extends BaseAdapter {

    private Context context;
    private Course course;
    private float densityDpi;
    private DimenUtils dimenUtils;

    public ZtDatailsAdapter(Context context,Course course,float densityDpi){
        this.context=context;
        // A null course is replaced by a fresh Course, so the list methods below never dereference
        // null.
        if(course==null){
            course=new Course();
        }
        this.course=course;
        this.densityDpi=densityDpi;
        dimenUtils=new DimenUtils(context);
    }

    @Override
    public int getCount() {
        return course.getResultRes().size();
    }

    @Override
    public Object getItem(int position) {
        return course.getResultRes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.features_lv_item,null);
            viewHolder=new ViewHolder();
            viewHolder.tvTitle=convertView.findViewById(R.id.features_lv_item_tv);
            // The text size is set only when a row is first inflated, because reused rows keep the
            // size they already have.
            viewHolder.tvTitle.setTextSize(dimenUtils.dimenOfFloat(densityDpi, R.dimen.w_30));
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Numbering is one-based, so position 0 shows as "1. " followed by that entry's title.
        viewHolder.tvTitle.setText((position+1)+". "+course.getResultRes().get(position).getTitle());
        return convertView;
    }

    private class ViewHolder{
        private TextView tvTitle;
    }
}
