/*
 * Sizes home-menu item images. A single instance holds the application context and the Config last
 * passed to setConfig. initMenuItem picks width and height dimension resources, converts them to
 * pixels and applies them as LinearLayout params, with a left gap between items.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;

/**
 * @ClassName: MenuItemHelper
 * @Description: 首页标签尺寸：账号标签（kind为空）用小图标尺寸，其他标签按menuStyle取尺寸
 */
public class MenuItemHelper {

    private static MenuItemHelper instance;
    private Context context;
    private Config config;

    private MenuItemHelper(Context context) {
        this.context = context;
    }

    public static synchronized MenuItemHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton does not hold on to an Activity.
            instance = new MenuItemHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * @param menuStyle 0 默认，1 xx_zw，4 zk_yw
     */
    public void initMenuItem(ImageView itemView, LinearLayout titleLayout, int position, int menuStyle) {
        int width;
        int height;
        // An empty kind overrides menuStyle; with no Config set, menuStyle alone decides. For
        // example, a non-empty kind with style 1 gives w_120 by h_45, while style 0 or any
        // unlisted value gives w_100 by h_45.
        if (config != null && TextUtils.isEmpty(config.getKind())) {
            width = R.dimen.w_70;
            height = R.dimen.h_65;
        } else if (menuStyle == 4) {
            width = R.dimen.w_150;
            height = R.dimen.h_65;
        } else if (menuStyle == 1) {
            width = R.dimen.w_120;
            height = R.dimen.h_45;
        } else {
            width = R.dimen.w_100;
            height = R.dimen.h_45;
        }
        // getDimension returns pixels as a float, and the cast truncates it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) context.getResources().getDimension(width), (int) context.getResources().getDimension(height));
        // The first item (position 0) gets no left margin; every other item gets w_10.
        params.setMargins(position == 0 ? 0 : (int) context.getResources().getDimension(R.dimen.w_10), 0, 0, 0);
        itemView.setLayoutParams(params);
        itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
