/*
 * Feeds a grid or list with one full-width ImageView per picture address and loads each address
 * through Glide. Recycled ImageViews are reused. Every cell's up-focus target is the view with id
 * position + 2184, where position is the single constructor argument shared by all cells.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 定价图片网格：每格一张定价图片（地址），向上焦点回到第position个标题（id position+2184）
 */
public class SetPricePictureAdapter extends BaseAdapter {
    private Context context;
    private List<String> pictures;
    private int position;

    public SetPricePictureAdapter(Context context, List<String> pictures, int position) {
        this.context = context;
        this.pictures = pictures;
        this.position = position;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int i) {
        return pictures.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A recycled view keeps its layout and up-focus setup, so only new views are configured
        // below. The cast assumes convertView came from this adapter.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // For example, position 3 sends up-focus to id 2187.
            imageView.setNextFocusUpId(position + 2184);
        }
        Glide.with(context).load(pictures.get(i)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
        return imageView;
    }
}
