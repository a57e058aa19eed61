/*
 * Shows a horizontal list of course pictures. Each element is either a CourseData.ResultBean or a
 * CourseDetailsDateFreeListEntity, and the picture getter is picked by runtime type. Clicks and
 * focus changes are forwarded, with the holder's current position, to an optional
 * OnItemClickFocusListener that can be set at any time.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.listener.OnItemClickFocusListener;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.CourseDetailsDateFreeListEntity;

import java.util.List;

/**
 * @desc 兔小贝课程详情：当天课程与专题课程的横向列表
 */
public class RabbitBeckhamCourseAdapter extends RecyclerView.Adapter<RabbitBeckhamCourseAdapter.ViewHolder> {

    private Context context;
    /**
     * Elements must be CourseData.ResultBean or CourseDetailsDateFreeListEntity instances.
     */
    private List<?> list;
    private OnItemClickFocusListener listener;

    public RabbitBeckhamCourseAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemListener(OnItemClickFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rabbit_beckham_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Object item = list.get(position);
        // Any object that is not a ResultBean is cast to CourseDetailsDateFreeListEntity. Another
        // type throws ClassCastException here, and null passes the cast but fails on the getter
        // call.
        String picture = item instanceof CourseData.ResultBean ? ((CourseData.ResultBean) item).getPictureHd()
                : ((CourseDetailsDateFreeListEntity) item).getPicture_hd();
        Glide.with(context).load(picture).into(holder.pictureView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read when the event fires, so the index matches the
                    // current list even after changes.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onItemFocusChange(v, holder.getAdapterPosition(), hasFocus);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;

        ViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.iv_item_rabbit_beckham_course_picture);
        }
    }
}
