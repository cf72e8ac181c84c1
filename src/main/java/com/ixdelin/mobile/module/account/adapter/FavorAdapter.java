/*
 * Feeds a ListView with saved favorites, showing either product rows or reservation rows depending
 * on the type fixed at construction. getView inflates one of two layouts the first time a row is
 * built. It caches that row's text and image views in a holder stored as the view's tag, then
 * fills the title, the type-specific line, the price and the thumbnail on every call. The type
 * also decides which Favor subclass each item is cast to. The list handed in must therefore hold
 * FavorProduct items for types 1 and 4 and FavorReserve items for types 0 and 3.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.models.Favor;
import com.ixdelin.mobile.module.common.models.FavorProduct;
import com.ixdelin.mobile.module.common.models.FavorReserve;

import java.util.List;

public class FavorAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged; getCount and getView both read it directly.
     */
    private List<Favor> favors;
    // 1 and 4 list products, 0 and 3 list reservations
    private int viewType;

    public FavorAdapter(Context context, List<Favor> favors, int type) {
        this.context = context;
        this.favors = favors;
        this.viewType = type;
    }

    @Override
    public int getCount() {
        return favors.size();
    }

    @Override
    public Object getItem(int position) {
        return favors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay tied to an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavorViewHolder holder;
        // A recycled view already carries its holder as its tag, so inflation and view lookups
        // happen only when the list has no view to reuse.
        if (convertView == null) {
            holder = new FavorViewHolder();
            if (viewType == 1 || viewType == 4) {
                convertView = LayoutInflater.from(context).inflate(R.layout.maccount_item_favor_product, parent, false);
                // Only product rows have a comment view and only reservation rows have a subtitle,
                // so the other field stays null in each holder.
                holder.comment = convertView.findViewById(R.id.favor_comment);
            }
            if (viewType == 0 || viewType == 3) {
                convertView = LayoutInflater.from(context).inflate(R.layout.maccount_item_favor_reserve, parent, false);
                holder.subtitle = convertView.findViewById(R.id.favor_subtitle);
            }
            // These three views are looked up by the same ids in both layouts.
            holder.title = convertView.findViewById(R.id.favor_title);
            holder.price = convertView.findViewById(R.id.favor_price);
            holder.icon = convertView.findViewById(R.id.favor_icon);
            convertView.setTag(holder);
        } else {
            holder = (FavorViewHolder) convertView.getTag();
        }
        final Favor favor = favors.get(position);
        holder.title.setText(favor.getTitle());
        if (viewType == 0 || viewType == 3) {
            holder.subtitle.setText(((FavorReserve) favors.get(position)).getSubTitle());
            // An invalid favorite shows a fixed label instead of a price, and the price styling is
            // not applied to that label.
            if (favor.isValidate()) {
                holder.price.setText(String.format(context.getString(R.string.favor_item_reserve_price), PriceUtils.formatPrice(favor.getPrice())));
                PriceUtils.applyPriceStyle(holder.price);
            } else {
                holder.price.setText(context.getString(R.string.favor_item_invalid));
            }
        }
        if (viewType == 1 || viewType == 4) {
            holder.comment.setText(String.format(context.getString(R.string.favor_item_comment),
                    ((FavorProduct) favor).getCommentNum()));
            if (favor.isValidate()) {
                holder.price.setText(String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(favor.getPrice())));
                PriceUtils.applyPriceStyle(holder.price);
            } else {
                holder.price.setText(context.getString(R.string.favor_item_invalid));
            }
        }
        // Requests the picture sized 86 by 86; the same placeholder image appears while loading
        // and on error.
        String url = ImageUrlUtils.getSizedUrl(context, favor.getPic(), 86, 86);
        
        ImageLoader.with(context)
                .load(url)
                .placeholder(R.mipmap.def_item)
                .fit(true)
                .error(R.mipmap.def_item)
                .into(holder.icon);
        
        return convertView;
    }

    static class FavorViewHolder {

        TextView title;
        TextView comment;
        TextView subtitle;
        TextView price;
        ImageView icon;
    }

}
