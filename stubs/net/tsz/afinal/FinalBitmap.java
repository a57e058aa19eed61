// Stand-in for afinal's FinalBitmap, on Glide 3.7.0: loads a URL into an ImageView, or as another view's background.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

public class FinalBitmap {
    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(View view, String url) {
        into(view, Glide.with(context).load(url));
    }

    public void display(View view, String url, int width, int height) {
        into(view, Glide.with(context).load(url).override(width, height));
    }

    private void into(View view, DrawableRequestBuilder<String> request) {
        if (view instanceof ImageView) {
            request.into((ImageView) view);
        } else {
            request.into(new ViewTarget<View, GlideDrawable>(view) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setBackground(resource);
                }
            });
        }
    }
}
