/*
 * ImageView that, while focused, draws a drawable resource centered over its content. The resource
 * and size setters request a redraw. The margin setters take effect at the next draw. A focus
 * change also triggers a redraw, so the frame appears and disappears.
 */
package com.priritro.appstore.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @ClassName: CenterImage
 * @Description: 获得焦点时在图片上层居中绘制边框图（setTopImageId），边框大小为setImageWH加上左右/上下边距
 */
public class CenterImage extends ImageView {

    private int topImageId;
    private int imageWidth;
    private int imageHeight;
    private int mWidthMargin;
    private int mHeightMargin;

    public CenterImage(Context context) {
        super(context);
    }

    public CenterImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopImageId(int topImageId) {
        this.topImageId = topImageId;
        invalidate();
    }

    public void setImageWH(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        invalidate();
    }

    public void setmWidthMargin(int mWidthMargin) {
        this.mWidthMargin = mWidthMargin;
    }

    public void setmHeightMargin(int mHeightMargin) {
        this.mHeightMargin = mHeightMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFocused() && topImageId != 0) {
            Drawable top = getResources().getDrawable(topImageId);
            // A width or height of 0 or less means the full view size. Example: a 300x200 view
            // with setImageWH(280, 0) and margins 10 and 5 gives w = 280 + 20 = 300 and h = 200 +
            // 10 = 210.
            int w = (imageWidth > 0 ? Math.min(imageWidth, getWidth()) : getWidth()) + mWidthMargin * 2;
            int h = (imageHeight > 0 ? Math.min(imageHeight, getHeight()) : getHeight()) + mHeightMargin * 2;
            int left = (getWidth() - w) / 2;
            // Integer division centers the frame and goes negative when the frame is larger than
            // the view; in the example above, left = 0 and topY = (200 - 210) / 2 = -5.
            int topY = (getHeight() - h) / 2;
            top.setBounds(left, topY, left + w, topY + h);
            top.draw(canvas);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        invalidate();
    }
}
