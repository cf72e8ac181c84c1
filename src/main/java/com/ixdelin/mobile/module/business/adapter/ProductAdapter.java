/*
 * Shows products in a RecyclerView using one of three card layouts, fixed by the layoutType given
 * at construction: 3 gives one large card per row, 1 gives one small card per row, and any other
 * value gives a two-column grid. Creating a holder inflates the layout and configures the shared
 * ProductGridHelper with image size, column count and, for type 3, the large style. Binding then
 * hands each product to that same helper. Spacing starts at 5dp and can be changed through
 * setGridMode.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdelin.mobile.module.business.BusinessResources;
import com.ixdelin.mobile.module.business.util.ProductGridHelper;
import com.ixdelin.mobile.module.common.utils.CardStyleUtils;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private Context context;
    private List<Product> products;
    private int layoutType;
    /**
     * One helper serves all holders. Its settings are rewritten on every holder creation, so they
     * reflect the last layout inflated.
     */
    private ProductGridHelper helper;

    public ProductAdapter(Context context, List<Product> products, int layoutType) {
        this.context = context;
        this.products = products;
        this.layoutType = layoutType;
        // The helper is given this adapter and an initial spacing of 5dp converted to pixels.
        helper = new ProductGridHelper(this.context, this, DisplayUtils.dpToPx(context, 5));
    }


    /**
     * Grid mode uses 5dp spacing and list mode 6dp. Only spacing changes here; the inflated layout
     * still follows the constructor's layoutType.
     */
    public void setGridMode(boolean isGrid) {
        helper.setSpace(DisplayUtils.dpToPx(context, isGrid ? 5 : 6));
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ProductViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // The branch reads layoutType, not viewType. getItemViewType always returns 1, so every
        // row shares one holder type.
        if (layoutType == 3) {
            view = inflater.inflate(BusinessResources.Layouts.mbusiness_item_product_big_one, parent, false);
            CardStyleUtils.applyCardStyle(view.findViewById(BusinessResources.Ids.card_view));
            // The large card passes -1 as image size, while the small and two-column cards pass
            // 100 and 160.
            helper.setImageSize(-1);
            helper.setStyle(ProductGridHelper.STYLE_LARGE);
            helper.setColumnCount(1);
        } else if (layoutType == 1) {
            view = inflater.inflate(BusinessResources.Layouts.mbusiness_item_product_small_one, parent, false);
            CardStyleUtils.applyCardStyle(view.findViewById(BusinessResources.Ids.card_view));
            helper.setImageSize(100);
            helper.setColumnCount(1);
        } else {
            view = inflater.inflate(BusinessResources.Layouts.mbusiness_item_product_two, parent, false);
            CardStyleUtils.applyCardStyle(view.findViewById(BusinessResources.Ids.card_view));
            helper.setImageSize(160);
            helper.setColumnCount(2);
        }
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ProductViewHolder holder, int position) {
        Product product = products.get(position);
        // All field binding is done by the helper; the false flag and the position are passed
        // through unchanged.
        helper.bindProduct(holder, product, false, position);
    }

    @Override
    public int getItemCount() {
        // A null product list counts as zero items, so bindHolder is never reached with it.
        return products == null ? 0 : products.size();
    }

    public class ProductViewHolder extends ProductGridHelper.ItemViewHolder {

        public ProductViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
