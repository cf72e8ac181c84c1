/*
 * Supplies a pager with one ImageView per page and reports a near-unbounded page count, so swiping
 * wraps around the banner list. Each page position is reduced to a banner index. That banner's
 * image is loaded as a bitmap through Glide, and the first bitmap received for each index is kept
 * in a sparse array that callers read through getBitmapCache. Every page is reported as changed,
 * so a data refresh rebuilds all pages.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.models.NewBanner;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<NewBanner> banners;
    /**
     * Keyed by banner index, not pager position. Holds the first bitmap loaded for each banner,
     * and this class never removes entries.
     */
    private SparseArray<Bitmap> bitmapCache;


    public BannerPagerAdapter(Context context, List<NewBanner> banners) {
        this.context = context;
        this.banners = banners;
        bitmapCache = new SparseArray<>();
    }

    /**
     * An empty list reports zero pages, which also keeps instantiateItem from taking a modulo by
     * zero.
     */
    @Override
    public int getCount() {
        //当所滑动的页面超过实际页面的最大数时，就取%对实际页面长度进行取模就能获得当前滑动到的真实页面
        return banners.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so changed
        // banners are not left showing old images.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // For example, with 3 banners, pager position 7 maps to index 1.
        final int index = position % banners.size();
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String bannerUrl = banners.get(index).getBannerImageUrl();
        Glide.with(context)
                .asBitmap()
                .load(ImageUrlUtils.getSizedUrl(context, bannerUrl, -1, 0))
                .into(new SimpleTarget<Bitmap>(){

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                        // Only the first bitmap per index is stored. A later load of the same
                        // banner on another wrapped page is still shown but leaves the cached
                        // bitmap in place.
                        if (bitmapCache.get(index) == null) {
                            bitmapCache.put(index, resource);
                        }
                    }
                });

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns the live array rather than a copy, so callers see entries added by loads that finish
     * later.
     */
    public SparseArray<Bitmap> getBitmapCache() {
        return bitmapCache;
    }
}
