/*
 * Shows one page of video configs as a grid of CenterImage tiles that start VideoAuthActivity on
 * click. The constructor keeps the page result and its config list; getView binds tiles from that
 * list and, by page number, either links the first row's focus up to the title or installs a
 * KeyDownListener. That listener passes the previous or next page number to the registered
 * ItemKeyCourseFragmentListener when Up or Down is pressed in the first or third row.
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

import com.priritro.appstore.R;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.listener.ItemKeyCourseFragmentListener;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.view.CenterImage;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
import com.priritro.appstore.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PinyinAdapter extends BaseAdapter {

    private Context context;
    private ConfigResultRes resultRes;
    private List<Config> configs;
    private Intent intent;
    private Config con;
    private int titlePosition;
    private int gridNumber;
    private ItemKeyCourseFragmentListener listener;
    private int selected;
    public PinyinAdapter(Context context, Config config, ConfigResultRes resultRes, int position, int gridNumber) {
        this.context = context;
        // A null page becomes an empty ConfigResultRes, and a null config list an empty local
        // list, so getCount returns 0.
        if (resultRes == null) {
            resultRes = new ConfigResultRes();
        }
        this.resultRes = resultRes;
        configs = resultRes.getConfigs();
        if (configs == null) {
            configs = new ArrayList<Config>();
        }
        this.con = config;
        this.titlePosition = position;
        this.gridNumber = gridNumber;
    }

    public void setOnCourseKeyListener(ItemKeyCourseFragmentListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return configs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; tiles read configs directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Frame, size and margins are set only when a row is inflated; a recycled row keeps
            // them. Example: a w_290 dimension of 290 px gives (int)(290 × 1.1) = 319 px.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_home_v2, null);
            holder.mCenterImage = convertView.findViewById(R.id.ci_fragment_home_center_image);
            convertView.setTag(holder);
            AnimUtils.setAnim(holder.mCenterImage, 1.1f);
            holder.mCenterImage.setTopImageId(R.drawable.kuang_course_9);
            holder.mCenterImage.setTopImageId(R.drawable.kuang_course_9);
            holder.mCenterImage.setImageWH((int) (context.getResources().getDimension(R.dimen.w_290)*1.1), (int) (context.getResources().getDimension(R.dimen.h_150)*1.1));
            holder.mCenterImage.setmWidthMargin(10);
            holder.mCenterImage.setmHeightMargin(-2);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty picture first shows the pinyin drawable; display is still called after it, and
        // any exception it throws restores the same drawable.
        if (TextUtils.isEmpty(configs.get(position).getPicture())) {
            holder.mCenterImage.setImageResource(R.drawable.pinyin);
        }
        try {
            FinalBitmap.create(context).display(holder.mCenterImage, configs.get(position).getPicture());
        } catch (Exception e) {
            holder.mCenterImage.setImageResource(R.drawable.pinyin);
        }


        /**
         * 视频节目点击事件
         */

        holder.mCenterImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Extras come from this tile's config, read at click time: entity id, grade and
                // link rule.
                intent = new Intent(context, VideoAuthActivity.class);
                intent.putExtra("course_play_video_id", configs.get(position).getEntityId());
                intent.putExtra("course_play_grade_id", configs.get(position).getEntitygrade());
                intent.putExtra("play_video_list_course", configs.get(position).getLinkrule());
                context.startActivity(intent);
                System.out.println("ztId:"+configs.get(position).getLinkrule()+"/gradeID:"+configs.get(position).getEntitygrade());
                if (!TextUtils.isEmpty(con.getPicture())) {
                    PreferenceHelper.put(context, "home_to_course_backgroup", con.getPicture());
                }
            }
        });
        // First row of page one links up to the title view with id titlePosition + 2184, while
        // paging rows use key listeners instead; each clears the other's, as views are recycled.
        if (position < gridNumber && resultRes.getPageNo() == 1) {
            holder.mCenterImage.setNextFocusUpId(titlePosition + 2184);
            holder.mCenterImage.setOnKeyListener(null);
        } else {
            // Overwritten on each bind; the listener keeps its own copy.
            selected = position;
            holder.mCenterImage.setNextFocusUpId(View.NO_ID);
            holder.mCenterImage.setOnKeyListener(new KeyDownListener(selected));
        }
        // Binding position 0 requests focus, so the first tile is focused when a page is shown.
        if (position == 0) {
            holder.mCenterImage.requestFocus();
        }
        return convertView;
    }

    private class ViewHolder {
        private CenterImage mCenterImage;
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
            // return false and keep default handling.
            if (isAllPageDown(selected) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                flag = listener.setOnItemKeyListener(v, resultRes.getNextPage(), event, selected, true);
            } else if (isAllPageUp(selected) && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                flag = listener.setOnItemKeyListener(v, resultRes.getPrePage(), event, selected, false);
            }
            return flag;
        }
    }

    /**
     * True for the first row, positions 0 to gridNumber-1, when pageNo is above 1; the loop stops
     * at the first match.
     */
    private boolean isAllPageUp(int selected) {
        boolean flag = false;
        for (int i = 0; i < gridNumber; i++) {
            if (selected == i) {
                if (resultRes.getPageNo() > 1) {
                    flag = true;
                }
                break;
            }
        }
        return flag;
    }

    /**
     * True for the third row when a next page exists. With gridNumber 4 the loop tests 8 to 11;
     * position 10 matches i = 2 and returns isHasNext(), while 7 or 12 return false.
     */
    private boolean isAllPageDown(int selected) {
        boolean flag = false;
        for (int i = 0; i < gridNumber; i++) {
            if (selected == gridNumber * 2 + i) {
                if (resultRes.isHasNext()) {
                    flag = true;
                }
                break;
            }
        }
        return flag;
    }
}
