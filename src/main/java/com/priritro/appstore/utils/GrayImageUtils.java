/*
 * Changes how an image looks on focus by applying a saturation color matrix: 1.3 on focus makes
 * colors stronger, and 1.0 on losing focus restores them. The layout methods find the image by
 * R.id.iv_item_home_image and pass it to the ImageView methods. Those methods skip a null image,
 * so a layout without that id is left alone.
 */
package com.priritro.appstore.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.priritro.appstore.R;

/**
 * @ClassName: GrayImageUtils
 * @Description: 图片渲染色
 */
public class GrayImageUtils {

    /**
     * @Title:聚焦-普通
     * @param layout
     */
    public static void setImageLayoutTrue(View layout){
        ImageView imageView=layout.findViewById(R.id.iv_item_home_image);
        setImageSeleoterTrue(imageView);
    }
    /**
     * @Title:失焦-普通
     * @param layout
     */
    public static void setImageLayoutFalse(View layout){
        ImageView imageView=layout.findViewById(R.id.iv_item_home_image);
        setImageSeleoterFalse(imageView);
    }

    /**
     * @Title:失焦-普通
     * @param imageview
     */
    public static void setImageSeleoterFalse (ImageView imageview){
        if(imageview!=null){
            ColorMatrix matrix = new ColorMatrix();
            // A saturation of 1 is the identity matrix, so this restores normal colors instead of
            // making the image gray.
            matrix.setSaturation(1f);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageview.setColorFilter(filter);
        }
    }

    /**
     * @Title:聚焦-普通
     * @param imageview
     */
    public static void setImageSeleoterTrue(ImageView imageview){
        if(imageview!=null){
            ColorMatrix matrix = new ColorMatrix();
            // Values above 1 push colors further from gray, so the focused image looks more vivid.
            matrix.setSaturation(1.3f);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageview.setColorFilter(filter);
        }
    }
}
