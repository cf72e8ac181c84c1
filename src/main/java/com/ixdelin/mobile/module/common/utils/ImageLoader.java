/*
 * Wraps a Glide request in a small builder. with or create makes a loader, load sets the model,
 * the option methods fold into one RequestOptions, and into starts the request on an ImageView.
 * Each option call replaces options with the value Glide returns, so the calls add up in order. A
 * loader keeps its state, so a later into reuses every option set before it.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/** Loads an image into a view through Glide */
public class ImageLoader {
    private final Context context;
    /**
     * Holds a String URL or an Integer resource id. The last load call wins.
     */
    private Object model;
    private RequestOptions options = new RequestOptions();
    private boolean crossFade;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /** a loader that takes its context from the view it loads into */
    public static ImageLoader create() {
        // With a null context, into takes the context from the target view.
        return new ImageLoader(null);
    }

    public ImageLoader load(String url) {
        model = url;
        return this;
    }

    public ImageLoader load(int resId) {
        model = resId;
        return this;
    }

    public ImageLoader circle(boolean circle) {
        if (circle) {
            options = options.circleCrop();
        }
        return this;
    }

    public ImageLoader centerCrop(boolean centerCrop) {
        if (centerCrop) {
            options = options.centerCrop();
        }
        return this;
    }

    /** sized to the view (Glide's way), or else loaded at the image's own size */
    public ImageLoader fit(boolean fit) {
        if (!fit) {
            options = options.override(Target.SIZE_ORIGINAL);
        }
        return this;
    }

    public ImageLoader error(int resId) {
        options = options.error(resId);
        return this;
    }

    public ImageLoader cache(boolean cache) {
        // true uses the memory cache and the AUTOMATIC disk strategy. false skips both caches, so
        // each load fetches the image again.
        options = options.skipMemoryCache(!cache).diskCacheStrategy(cache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        return this;
    }

    public ImageLoader crossFade(boolean crossFade) {
        this.crossFade = crossFade;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    public void into(ImageView view) {
        // The stored context wins, and only a loader made by create falls back to the view's
        // context.
        RequestBuilder<Drawable> request = Glide.with(context != null ? context : view.getContext()).load(model).apply(options);
        // Cross-fade is kept apart from options because it is a transition on the RequestBuilder,
        // not a RequestOptions setting.
        if (crossFade) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(view);
    }
}
