/*
 * Shows product categories as tappable names. A tap opens one of two screens depending on whether
 * the category has secondary entries: ShopTypeActivity gets the mall and category ids, and
 * ProductsActivity gets the category and the shop id.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ProductsActivity;
import com.ixdelin.mobile.module.business.activities.ShopTypeActivity;
import com.ixdelin.mobile.module.common.models.ProductType;

import java.util.List;

public class ShopCategoryAdapter extends RecyclerView.Adapter<ShopCategoryAdapter.CategoryViewHolder> {

    private Context context;
    private List<ProductType> categories;
    /**
     * Null until setShopId is called. The click handler reads it when tapped, not when bound, so
     * it can be set after rows are bound.
     */
    private String shopId;

    public ShopCategoryAdapter(Context context, List<ProductType> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setShopId(String id){
        this.shopId = id;
    }

    @Override
    public ShopCategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.mbusiness_item_shop_category, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ShopCategoryAdapter.CategoryViewHolder holder, int i) {
        // Each bind attaches a new click listener, replacing the one left by the row's previous
        // category.
        bindCategory(holder, categories.get(i));
    }

    private void bindCategory(CategoryViewHolder holder, final ProductType productType){
        holder.categoryName.setText(productType.getName());
        // A secondary count above 0 leads to ShopTypeActivity; 0 or less leads straight to
        // ProductsActivity.
        if (productType.getSecondaryCount() > 0) {
            holder.categoryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopTypeActivity.class);
                    intent.putExtra("intent_key_mall_id", productType.getMallObjectId());
                    // The numeric id is sent as a string here, while the ProductsActivity branch
                    // sends it unconverted under "id".
                    intent.putExtra("intent_key_category_id",String.valueOf(productType.getId()));
                    intent.putExtra("intent_key_category_name", productType.getName());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.categoryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductsActivity.class);
                    intent.putExtra("title", productType.getName());
                    intent.putExtra("id", productType.getId());
                    // Read when the name is tapped, so the tap sees whatever setShopId stored most
                    // recently.
                    intent.putExtra("shop_id", shopId);
                    intent.putExtra("from_shop", true);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so all holders come from one layout.
        return 1;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;

        public CategoryViewHolder(View view){
            super(view);
            categoryName = (TextView) view.findViewById(R.id.business_shop_category);
        }
    }
}
