/*
 * Shows products in a RecyclerView as one-column or two-column cards, with ProductGridHelper doing
 * the binding. layoutMode also serves as the view type, so toggling it makes the RecyclerView
 * create holders with the other layout instead of reusing old ones. Each new holder gets its own
 * ProductGridHelper, set up for its layout, and keeps it for every later bind.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.util.ProductGridHelper;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.utils.CardStyleUtils;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;

import java.util.List;

public class ProductAdapter2 extends RecyclerView.Adapter {

    private List<Product> products;
    private Context context;
    /**
     * Starts at 0, which createHolder treats like single column.
     */
    private int layoutMode;//10 single 20 double
    private ProductGridHelper cardHelper;

    public ProductAdapter2(List<Product> products) {
        this.products = products;
    }

    /**
     * Only sets the mode and triggers no refresh, so it takes effect for holders created
     * afterwards.
     */
    public void setTwoColumns(boolean twoColumns) {
        if (twoColumns)
            layoutMode = 20;
        else
            layoutMode = 10;
    }


    public static class ProductViewHolder extends ProductGridHelper.ItemViewHolder {
        private ProductGridHelper cardHelper; // set for the layout the holder was made in

        public ProductViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ProductViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The adapter field is overwritten with the helper of the most recently created holder;
        // binding uses the holder's own helper instead. Item spacing is 4dp.
        cardHelper = new ProductGridHelper(context, this, DisplayUtils.dpToPx(context, 4));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (layoutMode) {
            case 10:
                cardHelper.setImageSize(100);
                cardHelper.setColumnCount(1);
                view = inflater.inflate(R.layout.mbusiness_item_product_small_one, parent, false);
                CardStyleUtils.applyCardStyle(view.findViewById(R.id.card_view));
                break;
            case 20:
                cardHelper.setImageSize(160);
                cardHelper.setColumnCount(2);
                view = inflater.inflate(R.layout.mbusiness_item_product_two, parent, false);
                CardStyleUtils.applyCardStyle(view.findViewById(R.id.card_view));
                break;
            // Covers the initial mode 0 with the single-column layout.
            default:
                cardHelper.setImageSize(100);
                cardHelper.setColumnCount(1);
                view = inflater.inflate(R.layout.mbusiness_item_product_small_one, parent, false);
                CardStyleUtils.applyCardStyle(view.findViewById(R.id.card_view));
                break;
        }
        ProductViewHolder holder = new ProductViewHolder(view);
        holder.cardHelper = cardHelper;
        return holder;
    }

    public void bindHolder(ProductAdapter2.ProductViewHolder holder, int position) {
        Product product = products.get(position);
        // Passes the product, false and the position to the holder's own helper.
        holder.cardHelper.bindProduct(holder, product, false, position);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item shares the current mode as its type, so after a toggle no holder of the
        // previous layout matches.
        return layoutMode;
    }

    /**
     * Any mode other than 20, including the initial 0, switches to two columns; the full refresh
     * then rebinds all items.
     */
    public void toggleLayout() {
        if (layoutMode == 20) {
            layoutMode = 10;
        } else
            layoutMode = 20;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProductViewHolder) holder, position);
    }
}
