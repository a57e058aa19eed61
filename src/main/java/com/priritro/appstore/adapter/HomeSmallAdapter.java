/*
 * Shows the small images of a home section, the configs after the first two, as a grid of
 * focusable CenterImage tiles. Each tile displays its config's picture, picks a focus scale from
 * the screen size saved in preferences, and on click starts EnglishSubjectCourseListActivity with
 * its config's entity id, then saves the picture of the constructor's Config as the course screen
 * background.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.EnglishSubjectCourseListActivity;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.view.CenterImage;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomeSmallAdapter extends BaseAdapter {

    private Context context;
    private List<Config> datas;
    private Config con;
    private Intent intent;
    private int titlePosition;
    private int width, height;
    private int gridNumber;
    public HomeSmallAdapter(Context context, Config config, List<Config> datas, int position, int gridNumber) {
        // The parameter is replaced before it is stored, so a null list behaves as an empty one.
        datas = datas == null ? new ArrayList<Config>() : datas;
        this.con = config;
        this.datas = datas;
        this.context = context;
        this.titlePosition = position;
        this.gridNumber = gridNumber;
        // Screen size saved under "tv_width" and "tv_height", read once here; 0 when not stored.
        width = (int) PreferenceHelper.get(context, "tv_width", 0);
        height = (int) PreferenceHelper.get(context, "tv_height", 0);
    }

    @Override
    public int getCount() {
        // The first two configs are the big images; with two or fewer there is no small image.
        return Math.max(0, datas.size() - 2);
    }

    @Override
    public Object getItem(int position) {
        // Offset by two to skip the big images: position 0 returns the third config.
        return datas.get(position + 2);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_image, null);
            viewholder = new Viewholder();
            viewholder.ivSmallImage = convertView.findViewById(R.id.iv_item_home_image);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        final Config config = datas.get(position + 2);
        viewholder.ivSmallImage.setTopImageId(R.drawable.xiaobg1_05);
        FinalBitmap.create(context).display(viewholder.ivSmallImage, config.getPicture());
        // 1.05 is set first and replaced only for the first range. Example: 1920 x 1080 passes the
        // first test and gets 1.07; 1280 x 720 passes the second and keeps 1.05; an unsaved size,
        // 0 x 0, passes neither.
        AnimUtils.setAnim(viewholder.ivSmallImage, 1.05f);
        if(height<1200&&height>900&&width>1800){
            AnimUtils.setAnim(viewholder.ivSmallImage, 1.07f);
        }else if(width<1350&&width>1100&&height>650){
            AnimUtils.setAnim(viewholder.ivSmallImage, 1.05f);
        }
        viewholder.ivSmallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                intent = new Intent(context, EnglishSubjectCourseListActivity.class);
                intent.putExtra("start_activity_zt_id", config.getEntityId());
                context.startActivity(intent);
                // Saved after the activity is started, and only when the section picture is
                // non-empty.
                if (!TextUtils.isEmpty(con.getPicture())) {
                    PreferenceHelper.put(context, "home_to_course_backgroup", con.getPicture());
                }
            }
        });
        viewholder.ivSmallImage.setImageWH((int) context.getResources().getDimension(R.dimen.w_200), (int) context.getResources().getDimension(R.dimen.h_205));
        viewholder.ivSmallImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // First-row tiles, positions below gridNumber, point focus up to the view with id
        // titlePosition + 2184.
        if (position < gridNumber) {
            viewholder.ivSmallImage.setNextFocusUpId(titlePosition+2184);
        }
        return convertView;
    }



    private class Viewholder {
        private CenterImage ivSmallImage;

    }

}
