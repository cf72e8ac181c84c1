/*
 * Supplies banner image pages to a ViewPager as an endless loop. The count is reported as
 * Integer.MAX_VALUE, and each requested page number is folded back onto the banner list with a
 * modulo, so page 7 of three banners shows banner 1. Each page is a new ImageView filled by
 * ImageLoader, and it is removed from the container when the pager destroys that page.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.models.NewBanner;

import java.util.List;

public class BannerPagerAdapter2 extends PagerAdapter {

    private Context context;
    private List<NewBanner> banners;

    public BannerPagerAdapter2(Context context, List<NewBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual page onto a real banner. The list must hold at least one banner,
        // because the modulo divides by its size.
        position %= banners.size();
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        String url = banners.get(position).getBannerImageUrl();
        ImageLoader.with(context)
                .load(ImageUrlUtils.getSizedUrl(context, url, -99, 100))
                .cache(false)
                .placeholder(R.mipmap.def_item)
                .into(iv);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
        // keeping the old ones.
        return POSITION_NONE;
    }

}
