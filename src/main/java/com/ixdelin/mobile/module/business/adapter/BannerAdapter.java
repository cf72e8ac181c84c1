/*
 * Turns a product's picture URLs into banner pages. The constructor wraps each URL in a NewBanner
 * for the parent adapter, and instantiateItem puts each page the parent draws inside a frame. When
 * the product has videos, the frame gets a play mark and a tap handler. The video list is kept
 * only to decide on that mark and to choose what a tap plays.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.NewBanner;

import java.util.ArrayList;
import java.util.List;

/** A product's pictures as banner pages; when it has videos, each page carries a play mark and a tap plays the first video */
public class BannerAdapter extends ImageBannerPagerAdapter {

    private List<String> videos;

    /**
     * toBanners runs inside the super call, which must come first in a constructor, so it is
     * static and cannot use fields.
     */
    public BannerAdapter(Context context, List<String> pictures, List<String> videos) {
        super(context, toBanners(pictures));
        this.videos = videos;
    }

    private static List<NewBanner> toBanners(List<String> pictures) {
        List<NewBanner> banners = new ArrayList<>();
        for (String picture : pictures) {
            NewBanner banner = new NewBanner();
            banner.setBannerImageUrl(picture);
            banners.add(banner);
        }
        return banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is a fresh FrameLayout. The frame, not the pager, is passed to super, so the
        // parent's picture view goes inside it with the play mark drawn on top.
        FrameLayout page = new FrameLayout(container.getContext());
        super.instantiateItem(page, position);
        // A null or empty list gives plain picture pages with no mark and no tap handler.
        if (videos != null && !videos.isEmpty()) {
            TextView play = new TextView(container.getContext());
            play.setText("▶");
            play.setTextSize(40);
            play.setTextColor(Color.WHITE);
            page.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(videos.get(0)), "video/*");
                    v.getContext().startActivity(intent);
                }
            });
        }
        // The frame is added to the pager and returned as the key the pager uses for this page.
        container.addView(page);
        return page;
    }
}
