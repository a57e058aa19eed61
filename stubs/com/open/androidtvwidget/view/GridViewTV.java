// Stand-in for AndroidTVWidget's GridViewTV: a GridView that zooms its selected child a little and draws it on top.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class GridViewTV extends GridView {
    private static final float SCALE = 1.1f;
    private View selectedChild;

    public GridViewTV(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    public GridViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public GridViewTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Called from the owner's OnItemSelectedListener: the previous child goes back to size 1.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (selectedChild != null && selectedChild != view) {
            selectedChild.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
        selectedChild = view;
        if (view != null) {
            view.animate().scaleX(SCALE).scaleY(SCALE).setDuration(150).start();
        }
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int selected = indexOfChild(selectedChild);
        if (selected < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return i < selected ? i : i + 1;
    }
}
