/*
 * Shows one page of course results as a grid of focusable tiles, starting VideoAuthActivity when a
 * tile is clicked. The constructor keeps the page object and its result list; getView builds each
 * tile and wires click, focus and key handling from that page's number and has-next flag. Tiles in
 * the first four positions of page one point focus up at the title view, while other tiles get a
 * KeyDownListener that, at the page's first or third row, hands the previous or next page number
 * to the registered ItemKeyCourseFragmentListener.
 */
package com.priritro.appstore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.listener.ItemKeyCourseFragmentListener;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.utils.AnimUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CourseAdapter extends BaseAdapter {

    private Context context;
    private Course course;
    private List<CourseResultRes> datas;
    private ItemKeyCourseFragmentListener listener;
    /**
     * Tiles per grid row; the page-down check counts rows in steps of this value.
     */
    private int gridNumber = 4;
    /**
     * Overwritten with each bound position; each KeyDownListener keeps its own copy.
     */
    private int selected;
    private int titlePosition;
    private String gradeId;
    private String ztId;

    public CourseAdapter(Context context, Course course, int position, String gradeId, String ztId) {
        this.context = context;
        // A null page becomes an empty Course, so its getters are read without a null check.
        if (course == null) {
            course = new Course();
        }
        this.course = course;
        datas = course.getResultRes();
        this.titlePosition = position;
        this.gradeId = gradeId;
        this.ztId = ztId;
    }

    public void setOnCourseKeyListener(ItemKeyCourseFragmentListener listener) {
        this.listener = listener;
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

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no listener or text
        // from an earlier position carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_course_datails, null);
        Viewholder viewholder = new Viewholder();
        viewholder.rlItemcoursefocus = convertView.findViewById(R.id.rl_item_course_focus);
        viewholder.ivItemImageViewCourse = convertView.findViewById(R.id.iv_Item_ImageView_Course);
        viewholder.tvItemTextViewName = convertView.findViewById(R.id.tv_Item_TextView_Name);
        viewholder.tvItemCourseName = convertView.findViewById(R.id.tv_item_course_datails_name);
        viewholder.mFocusView = convertView.findViewById(R.id.view_item_course_datails_focus);
        final CourseResultRes resultRes = datas.get(position);
        AnimUtils.setAnim(viewholder.rlItemcoursefocus, 1.05f);
        viewholder.mFocusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                Intent intent = new Intent(context, VideoAuthActivity.class);
                intent.putExtra("course_play_video_id", resultRes.getSourceid());
                intent.putExtra("course_play_grade_id", gradeId);
                intent.putExtra("play_video_list_course", ztId);
                context.startActivity(intent);
            }
        });

        // The HD picture address if non-empty, else the SD one, else the bundled drawable.
        if (!TextUtils.isEmpty(resultRes.getPictureHd())) {
            FinalBitmap.create(context).display(viewholder.ivItemImageViewCourse, resultRes.getPictureHd());
        } else if (!TextUtils.isEmpty(resultRes.getPictureSd())) {
            FinalBitmap.create(context).display(viewholder.ivItemImageViewCourse, resultRes.getPictureSd());
        } else {
            viewholder.ivItemImageViewCourse.setImageResource(R.drawable.smalzt);
        }

        viewholder.tvItemTextViewName.setText(resultRes.getTitle());
        if (null != resultRes.getCoursekind() && !TextUtils.isEmpty(resultRes.getCoursekind().getKindname())) {
            viewholder.tvItemCourseName.setText(resultRes.getCoursekind().getKindname());
        }
        // Shows the frame drawable while the tile has focus; resource 0 removes the background.
        viewholder.mFocusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewholder.mFocusView.setBackgroundResource(R.drawable.kuang_course_9);
                } else {
                    viewholder.mFocusView.setBackgroundResource(0);
                }
            }
        });
        // With gridNumber 4 on page 1, positions 0 to 3 get only the up link to id titlePosition +
        // 2457, so Up uses normal focus search; position 5 gets a key listener. On any later page
        // every tile gets one.
        if (position < gridNumber && course.getPageNo() == 1) {
            viewholder.mFocusView.setNextFocusUpId(titlePosition + 2457);
        } else {
            selected = position;
            viewholder.mFocusView.setOnKeyListener(new KeyDownListener(selected));
        }
        // Each bind of position 0 takes focus, so a freshly shown page starts on its first tile.
        if (position == 0) {
            viewholder.mFocusView.requestFocus();
        }
        return convertView;
    }

    private class Viewholder {
        private ImageView ivItemImageViewCourse;
        private TextView tvItemTextViewName;
        private TextView tvItemCourseName;
        private View mFocusView;
        private RelativeLayout rlItemcoursefocus;
    }


    private class KeyDownListener implements View.OnKeyListener {
        private int selected;

        public KeyDownListener(int selected) {
            this.selected = selected;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            // Only the ACTION_DOWN of Down or Up is handled; the page number goes in the keyCode
            // argument and the last argument is true for next, false for previous. Other keys
            // return false, so default focus handling runs.
            if (isAllPageDown(selected) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                flag = listener.setOnItemKeyListener(v, course.getNextPage(), event, selected, true);
            } else if (isAllPageUp(selected) && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                flag = listener.setOnItemKeyListener(v, course.getPrePage(), event, selected, false);
            }
            return flag;
        }
    }

    /**
     * True only off page one and for positions 0 to 3, the first row; these four are fixed and do
     * not follow gridNumber.
     */
    private boolean isAllPageUp(int selected) {
        boolean flag = false;
        //不是第一页时，第一行的四个位置
        if (course.getPageNo() != 1) {
            if (selected == 0) {
                flag = true;
            } else if (selected == 1) {
                flag = true;
            } else if (selected == 2) {
                flag = true;
            } else if (selected == 3) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * True for the third row, positions gridNumber*2 to gridNumber*3-1, when a next page exists.
     * With gridNumber 4, position 9 matches i = 1 (8 + 1) and returns isHasNext(); position 12
     * matches nothing and returns false.
     */
    private boolean isAllPageDown(int selected) {
        boolean flag = false;
        for (int i = 0; i < gridNumber; i++) {
            if (selected == gridNumber * 2 + i) {
                if (course.isHasNext()) {
                    flag = true;
                }
                break;
            }
        }
        return flag;
    }
}
