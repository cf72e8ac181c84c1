/*
 * Shows one page of up to eight shop categories in a grid. The constructor copies that page's
 * slice out of the full list, and getView fills a recycled cell with the category's name and icon.
 * A tap on a cell opens the category's web page through LinkOpener.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.ShopCategory;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.LinkOpener;

import java.util.ArrayList;

public class ShopCategoryGridAdapter extends BaseAdapter {

    /**
     * Holds only this page's slice, never more than eight entries.
     */
    private ArrayList<ShopCategory> categories;
    private Context context;

    public ShopCategoryGridAdapter(Context context, ArrayList<ShopCategory> all, int page) {
        this.context = context;
        categories = new ArrayList<>();
        // Page n covers indices 8n to 8n+7. With 19 categories, page 2 takes indices 16 to 18 and
        // stops at the end of the list, and page 3 would be empty.
        int startIndex = page * 8;
        int endIndex = startIndex + 8;
        for (int i = startIndex; i < endIndex; i++) {
            if (i < all.size()) {
                categories.add(all.get(i));
            } else {
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryItemHolder holder;
        // A cell is inflated only when no recycled view is offered; the holder stored in the tag
        // spares repeated view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_shop_type, parent, false);
            holder = new CategoryItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (CategoryItemHolder) convertView.getTag();
        }

        holder.titleView.setText(categories.get(position).getName());
        ImageLoader.with(context)
                .load(ImageUrlUtils.getSizedUrl(context, categories.get(position).getIcon(),
                        45, 45))
                .placeholder(R.mipmap.def_category)
                .cache(false)
                .into(holder.iconView);

        // The listener is replaced on every bind, so a recycled cell opens the category at its
        // current position rather than an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCategory category = categories.get(position);
                if (category != null) {
                    String url = "https://www.shop.example/mallshop/category/" + category.getObjectId();
                    LinkOpener.openUrl(context, url, category.getName());
                }
            }
        });
        return convertView;
    }

    static class CategoryItemHolder {
        TextView titleView;
        ImageView iconView;
    }
}
