/*
 * Binds one product card in a RecyclerView list or grid. The setters configure gaps, image height,
 * column count and style, and bindProduct reads them on every call, so a change applies from the
 * next bind onward. bindProduct sets the card's margins by column, loads a sized image, fills the
 * title, price, struck-through original price and sales, then sets a click that opens the product
 * page through ProductNavigator.
 */
package com.ixdelin.mobile.module.business.util;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.ProductNavigator;

/** Binds a product card of a product list or grid; a tap on the card opens the product */
public class ProductGridHelper {
    public static final int STYLE_COMPACT = 1;
    public static final int STYLE_LARGE = 2;

    private final Context context;
    private int space;
    /**
     * By default the image is 100 dp high and requested at a matching size.
     */
    private int imageSize = 100;
    /**
     * Used as a divisor in bindProduct, so it must never be 0; with 1, every card is both the
     * first and the last column.
     */
    private int columnCount = 1;
    /**
     * 0 is the plain style: one title line, with sales shown.
     */
    private int style;

    /** space: the pixels between the cards */
    public ProductGridHelper(Context context, RecyclerView.Adapter adapter, int space) {
        this.context = context;
        this.space = space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    /** the image's height in dp; -1: the image's own size */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /** 0 plain, STYLE_COMPACT without the sales, STYLE_LARGE with two title lines */
    public void setStyle(int style) {
        this.style = style;
    }

    /** showSpecial: show the original price beside a lower price */
    public void bindProduct(ItemViewHolder holder, final Product product, boolean showSpecial, int position) {
        // With 2 columns and a space of 16, position 0 gets left 16 and right 8, and position 1
        // gets left 8 and right 16. Top and bottom are 8 each, so neighbouring cards are 16 apart
        // both ways.
        int column = position % columnCount;
        // The cast holds for RecyclerView rows, whose LayoutParams extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.setMargins(column == 0 ? space : space / 2, space / 2, column == columnCount - 1 ? space : space / 2, space / 2);
        String url = product.getImageUrl();
        // With -1 (or 0), the height and URL are left as they are, so the image is shown at its
        // own size.
        if (imageSize > 0) {
            holder.image.getLayoutParams().height = DisplayUtils.dpToPx(context, imageSize);
            // Asks ImageUrlUtils for a URL of the image sized to imageSize both ways, so the
            // download matches the set height.
            url = ImageUrlUtils.getSizedUrl(context, url, imageSize, imageSize);
        }
        ImageLoader.with(context).load(url).placeholder(R.mipmap.def_item).into(holder.image);
        holder.title.setText(product.getTitle());
        holder.title.setMaxLines(style == STYLE_LARGE ? 2 : 1);
        holder.price.setText(context.getString(R.string.product_price, PriceUtils.formatPrice(product.getPrice())));
        // The old price shows only when it is strictly higher; for example, a price of 1990 and an
        // original of 2990 show both, while equal prices hide the old one.
        if (showSpecial && product.getOriginalPrice() > product.getPrice()) {
            holder.originalPrice.setText(context.getString(R.string.product_price, PriceUtils.formatPrice(product.getOriginalPrice())));
            // OR-ing keeps the view's other paint flags and adds only the strike-through.
            holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPrice.setVisibility(View.VISIBLE);
        } else {
            holder.originalPrice.setVisibility(View.GONE);
        }
        holder.sales.setText(context.getString(R.string.product_sales, product.getSaleCount()));
        // The sales text is always filled; only STYLE_COMPACT hides it.
        holder.sales.setVisibility(style == STYLE_COMPACT ? View.GONE : View.VISIBLE);
        // A new listener on each bind captures the product now shown, so a recycled card never
        // opens the product it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ProductNavigator.getProductIntent(context, product.getId()));
            }
        });
    }

    /** the holder of a product card; a list's other rows may use it without the card's views */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView originalPrice;
        TextView sales;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.product_image);
            title = (TextView) itemView.findViewById(R.id.product_title);
            price = (TextView) itemView.findViewById(R.id.product_price);
            originalPrice = (TextView) itemView.findViewById(R.id.product_original_price);
            sales = (TextView) itemView.findViewById(R.id.product_sales);
        }
    }
}
