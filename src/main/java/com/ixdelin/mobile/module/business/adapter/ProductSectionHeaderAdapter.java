/*
 * Supplies sticky section headers for a product list. Each product's headIndex serves both as the
 * header id and as the index into the second-category list whose name the header shows. The
 * onCreateViewHolder and onBindViewHolder callbacks delegate to the public create and bind
 * methods, which inflate a simple header layout and set its text.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.widget.sticky.StickyHeaderAdapter;

import java.util.List;

public class ProductSectionHeaderAdapter implements StickyHeaderAdapter {

    private Context context;
    private List<Product> products;
    private List<SecondCategory> secondCategories;

    public ProductSectionHeaderAdapter(Context context, List<Product> products, List<SecondCategory> secondCategories) {
        this.context = context;
        this.products = products;
        this.secondCategories = secondCategories;
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_simple_header, viewGroup, false);
        return new HeaderViewHolder(view);
    }

    public void bindHeaderViewHolder(HeaderViewHolder viewholder, int position) {
        // Requires that position is valid in products and that its headIndex is valid in
        // secondCategories; e.g. headIndex 2 shows the name of the third category.
        viewholder.headName.setText(secondCategories.get(products.get(position).getHeadIndex()).getName());
    }

    @Override
    public long getHeaderId(int position) {
        // Products with the same headIndex return the same id and therefore show the same header
        // text.
        return products.get(position).getHeadIndex();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns HeaderViewHolder.
        bindHeaderViewHolder(((HeaderViewHolder) holder), position);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headName = (TextView)itemView.findViewById(R.id.head_name);
        }
    }
}
