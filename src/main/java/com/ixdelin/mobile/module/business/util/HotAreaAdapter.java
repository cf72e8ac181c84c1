package com.ixdelin.mobile.module.business.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.common.utils.ImageLoader;

/** Fills a hot-area view (hot_area_title, hot_area_images) with a product area */
public class HotAreaAdapter {
    private final int space;

    /** @param space the gap between two pictures, px */
    public HotAreaAdapter(int space) {
        this.space = space;
    }

    /** no area hides the view; a compact area shows its pictures without the title */
    public void bindArea(View view, ProductArea area, boolean compact) {
        if (area == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        TextView title = (TextView) view.findViewById(R.id.hot_area_title);
        title.setText(area.getTitle());
        title.setVisibility(compact ? View.GONE : View.VISIBLE);
        LinearLayout images = (LinearLayout) view.findViewById(R.id.hot_area_images);
        images.removeAllViews();
        if (area.getImages() == null) {
            return;
        }
        for (String url : area.getImages()) {
            ImageView image = new ImageView(view.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = images.getChildCount() == 0 ? 0 : space;
            images.addView(image, params);
            ImageLoader.with(view.getContext()).load(url).placeholder(R.drawable.def_item).into(image);
        }
    }
}
