// Stand-in for AndroidTVWidget's MainUpView: draws a frame drawable around the focused view and scales it.
package com.open.androidtvwidget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.open.androidtvwidget.bridge.OpenEffectBridge;

public class MainUpView extends View {
    private OpenEffectBridge effectBridge = new OpenEffectBridge();
    private Drawable upRect;
    private Rect upRectPadding = new Rect();
    private View focusView;

    public MainUpView(Context context) {
        super(context);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEffectBridge(OpenEffectBridge bridge) {
        effectBridge = bridge;
    }

    public OpenEffectBridge getEffectBridge() {
        return effectBridge;
    }

    public void setUpRectResource(int resId) {
        upRect = getResources().getDrawable(resId, null);
        invalidate();
    }

    public void setDrawUpRectPadding(Rect padding) {
        upRectPadding.set(padding);
        invalidate();
    }

    /**
     * Moves the frame to newView, scaling it to scale and oldView back to 1.
     */
    public void setFocusView(View newView, View oldView, float scale) {
        int duration = effectBridge.getAnimDuration();
        if (oldView != null && oldView != newView) {
            oldView.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
        }
        focusView = newView;
        if (newView != null) {
            newView.animate().scaleX(scale).scaleY(scale).setDuration(duration)
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            invalidate();
                        }
                    }).start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (upRect == null || focusView == null || !focusView.isShown()) {
            return;
        }
        int[] self = new int[2];
        int[] target = new int[2];
        getLocationInWindow(self);
        focusView.getLocationInWindow(target);
        // The location already includes the view's scale (pivot at its centre).
        int left = target[0] - self[0];
        int top = target[1] - self[1];
        int width = (int) (focusView.getWidth() * focusView.getScaleX());
        int height = (int) (focusView.getHeight() * focusView.getScaleY());
        upRect.setBounds(left - upRectPadding.left, top - upRectPadding.top,
                left + width + upRectPadding.right, top + height + upRectPadding.bottom);
        upRect.draw(canvas);
    }
}
