/*
 * Lists products and ends the list with a footer row that holds one inflated area view. When the
 * header is enabled, the list is only a header row and a footer row. Product rows are bound
 * through ProductGridHelper. mode picks the one-column (type 0) or two-column (type 1) item
 * layout, and onCreateViewHolder sets the helper's image size and column count to match the type
 * it creates. setArea inflates and binds the area view once, and bindItem moves that same view
 * into whichever footer holder is being bound.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.util.HotAreaAdapter;
import com.ixdelin.mobile.module.business.util.ProductGridHelper;
import com.ixdelin.mobile.module.common.utils.CardStyleUtils;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.ArrayList;

public class ProductAreaAdapter extends BaseMixedAdapter {
    private Context context;
    private ArrayList<Product> products;
    /**
     * 0 selects view type 0; any other value selects type 1.
     */
    private int mode;
    private boolean headerEnabled;
    private boolean compact;
    private boolean showSpecial;
    private ProductArea productArea;
    /**
     * Overwritten by each onCreateViewHolder call: -1 for the header, 100 for one-column items,
     * 160 for two-column items.
     */
    private int columnWidth;
    private ProductGridHelper productHelper;
    /**
     * One shared view that is moved between footer holders. While it is null, the footer shows an
     * empty container.
     */
    private View areaView;

    public ProductAreaAdapter(Context context, ArrayList<Product> products, boolean showSpecial, boolean compact) {
        this.context = context;
        this.products = products;
        this.showSpecial = showSpecial;
        this.compact = compact;
        // The helper is given this adapter and a 3dp size; compact mode switches it to
        // STYLE_COMPACT and the default is style 0.
        this.productHelper = new ProductGridHelper(this.context, this, DisplayUtils.dpToPx(this.context, 3));
        productHelper.setStyle(compact ? ProductGridHelper.STYLE_COMPACT : 0);
    }

    @Override
    public boolean isHeader(int position) {
        return headerEnabled && position == 0;
    }

    @Override
    public boolean isFooter(int position) {
        // With the header on, the footer is position 1 of 2. Otherwise it is the slot after the
        // last product: with 4 products, positions 0 to 3 are products and 4 is the footer.
        return (headerEnabled && position == 1) || (!headerEnabled && position == products.size());
    }

    @Override
    public void setArea(Object area) {
        this.productArea = (ProductArea) area;
        // Inflated with no parent so bindItem can attach it to a footer later.
        areaView = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_product_area, null);
        HotAreaAdapter areaHelper = new HotAreaAdapter(DisplayUtils.dpToPx(context, 5));
        areaHelper.bindArea(areaView, productArea, compact);
    }

    @Override
    public void clearArea() {
        // Only drops the reference. A footer already showing the view keeps it until that footer
        // is rebound, which then leaves its container empty.
        areaView = null;
    }

    @Override
    public void setHeaderEnabled(boolean enabled) {
        this.headerEnabled = enabled;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public ProductAreaViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        ProductAreaViewHolder viewHolder;
        // Type -1 is the header, 0 a one-column product, 1 a two-column product and 2 the footer.
        // Any other type returns null. The helper's image size and column count are shared and end
        // up set by the last holder type created.
        switch (type) {
            case -1:
                columnWidth = -1;
                productHelper.setImageSize(columnWidth);
                viewHolder = new ProductAreaViewHolder(LayoutInflater.from(context).inflate(R.layout.mbusiness_activity_search_head, parent, false));
                break;
            case 0:
                columnWidth = 100;
                productHelper.setImageSize(columnWidth);
                productHelper.setColumnCount(1);
                View smallOneItem = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_product_small_one, parent, false);
                CardStyleUtils.applyCardStyle(smallOneItem.findViewById(R.id.card_view));
                viewHolder = new ProductAreaViewHolder(smallOneItem);
                break;
            case 1:
                columnWidth = 160;
                productHelper.setImageSize(columnWidth);
                productHelper.setColumnCount(2);
                View bigItem = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_product_two, parent, false);
                CardStyleUtils.applyCardStyle(bigItem.findViewById(R.id.card_view));
                viewHolder = new ProductAreaViewHolder(bigItem);
                break;
            case 2:
                viewHolder = new ProductAreaViewHolder(LayoutInflater.from(context).inflate(R.layout.mbusiness_activity_search_foot, parent, false));
                break;
            default:
                return null;
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ProductAreaViewHolder) holder, position);
    }

    public void bindItem(ProductAreaViewHolder viewHolder, int position) {
        if (headerEnabled) {
            // With the header on, position 0 (the header) binds nothing and position 1 hosts the
            // area view.
            if (position != 0) {
                viewHolder.footerContainer.removeAllViews();
                if (areaView != null) {
                    // A view can have only one parent, so the area view is first detached by
                    // clearing its current container. Without this, addView throws
                    // IllegalStateException once the view has been shown in another footer.
                    if (areaView.getParent() instanceof ViewGroup)
                        ((ViewGroup) areaView.getParent()).removeAllViews();
                    viewHolder.footerContainer.addView(areaView);
                }
            }
        } else {
            if (getItemViewType(position) == 2) {
                viewHolder.footerContainer.removeAllViews();
                if (areaView != null) {
                    if (areaView.getParent() instanceof ViewGroup)
                        ((ViewGroup) areaView.getParent()).removeAllViews();
                    viewHolder.footerContainer.addView(areaView);
                }
            } else {
                // With no header row, the adapter position is used directly as the product index.
                final Product product = products.get(position);
                productHelper.bindProduct(viewHolder, product, showSpecial, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so position 0 is never reported as a footer while the
        // header is on.
        if (headerEnabled && position == 0) {
            return -1;
        }

        if (isFooter(position)) {
            return 2;
        }

        if (mode == 0) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public int getItemCount() {
        if (headerEnabled) return 2;
        // One row per product plus the footer. A null list gives just the footer row.
        return (products == null ? 0 : products.size()) + 1;
    }

    /**
     * footerContainer is looked up in every holder but used only by footer rows.
     */
    public class ProductAreaViewHolder extends ProductGridHelper.ItemViewHolder {
        public LinearLayout footerContainer;

        public ProductAreaViewHolder(View view) {
            super(view);
            footerContainer = (LinearLayout) view.findViewById(R.id.ll_foot_view);
        }

    }

}
