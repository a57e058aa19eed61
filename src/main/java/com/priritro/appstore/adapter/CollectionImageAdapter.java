package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.listener.ItemKeyCourseListener;
import com.priritro.appstore.pojo.Collection;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Shows the courses of the first Collection only; getCount and getView both read datas.get(0),
 * and an empty list shows no course.
 */
public class CollectionImageAdapter extends BaseAdapter {
    private Context context;
    private List<Collection> datas;
    private ItemKeyCourseListener courseListener;//Item键盘事件监听器
    private View[] rlLayout;
    public CollectionImageAdapter(Context context, List datas) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<Collection>() : datas;
        // The array gets one slot per course of the first Collection.
        rlLayout = new View[getCount()];
    }

    public void setOnItemCourseListener(ItemKeyCourseListener listener) {
        courseListener = listener;
    }

    @Override
    public int getCount() {
        return datas.isEmpty() ? 0 : datas.get(0).getCourses().size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(0).getCourses().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_course, null);
            viewholder = new Viewholder();
            viewholder.ivItemImageViewCourse = convertView.findViewById(R.id.iv_Item_ImageView_Course);
            viewholder.tvItemTextViewName = convertView.findViewById(R.id.tv_Item_TextView_Name);
            // Only freshly inflated rows fill their slot here; a recycled row takes the slot of the
            // course it shows when a key reaches it.
            if (rlLayout[position] == null) {
                rlLayout[position] = convertView.findViewById(R.id.rl_item_collection_course);
            }
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Bound on every call, so a recycled row reports the position it now shows.
        viewholder.ivItemImageViewCourse.setOnKeyListener(new ItemImageKeyListener(position));
        Collection.MyCourse course = datas.get(0).getCourses().get(position);
        FinalBitmap.create(context).display(viewholder.ivItemImageViewCourse, course.getImage());
        viewholder.tvItemTextViewName.setText(course.getName());
        return convertView;
    }

    private class Viewholder {
        private ImageView ivItemImageViewCourse;
        private TextView tvItemTextViewName;
    }

    private class ItemImageKeyListener implements View.OnKeyListener {
        private int position;
        public ItemImageKeyListener(int position){
            this.position = position;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The row that gets the key holds this position's slot, and no slot of a course it
            // showed before keeps its overlay.
            View overlay = ((View) v.getParent()).findViewById(R.id.rl_item_collection_course);
            for (int i = 0; i < rlLayout.length; i++) {
                if (rlLayout[i] == overlay) {
                    rlLayout[i] = null;
                }
            }
            rlLayout[position] = overlay;
            // Requires setOnItemCourseListener to have been called before any key reaches an item.
            return courseListener.setOnItemKeyListener(v, keyCode, event, position, rlLayout);
        }
    }
}
