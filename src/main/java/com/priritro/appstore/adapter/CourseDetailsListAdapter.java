/*
 * Binds course entries into RecyclerView cells that show the HD picture and a free label. Each
 * cell's click and focus change are forwarded to an optional ItemListener. The listener is read
 * when the event fires, so it can be set or replaced after the adapter is attached; events are
 * dropped while it is null.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.listener.ItemListener;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.utils.DimenUtils;

import java.util.List;

/**
 * @ClassName: CourseDetailsListAdapter
 * @Description: 少儿科普课程列表：课程图片与免费标记（is_free为0时免费，无需鉴权），点击与焦点交给ItemListener
 */
public class CourseDetailsListAdapter extends RecyclerView.Adapter<CourseDetailsListAdapter.ViewHolder> {

    private List<CourseData.ResultBean> items;
    private DimenUtils dimenUtils;
    private ItemListener itemListener;

    public CourseDetailsListAdapter(List<CourseData.ResultBean> items, DimenUtils dimenUtils) {
        this.items = items;
        this.dimenUtils = dimenUtils;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_children_science_course_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CourseData.ResultBean item = items.get(position);
        Glide.with(holder.itemView.getContext()).load(item.getPictureHd()).into(holder.picture);
        holder.freeText.setTextSize(dimenUtils.dimenOfFloatAct(R.dimen.w_22));
        // The label shows only when is_free is exactly 0. Any other value hides it, and GONE also
        // frees the label's layout space.
        holder.freeText.setVisibility(item.getIs_free() == 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The holder's current adapter position is read at click time instead of the
                    // bound position, so it stays right if items move. It can be
                    // RecyclerView.NO_POSITION (-1) while the item is being removed.
                    itemListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (itemListener != null) {
                    // Both the whole cell and its picture are passed, so the listener can react on
                    // either view.
                    itemListener.onItemFocusChange(v, holder.picture, holder.getAdapterPosition(), hasFocus);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView freeText;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_children_science_course_details_item_pic);
            freeText = itemView.findViewById(R.id.tv_children_science_course_details_item_free);
        }
    }
}
