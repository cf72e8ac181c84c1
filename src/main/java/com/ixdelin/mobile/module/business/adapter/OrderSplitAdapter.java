/*
 * Binds one card per shipment split, with a numbered package title, the express company and
 * tracking number, and that package's products. Tapping the header opens ExpressWebActivity with
 * the tracking number, order id, package id, company code and title; tapping a product opens its
 * product page. Product rows are recycled inside each card's LinearLayout: existing child views
 * are reused by index, missing ones are inflated, and leftover ones are hidden.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.OrderSplit;
import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;
import com.ixdelin.mobile.module.common.utils.ExpressUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.ProductNavigator;
import com.ixdelin.mobile.module.common.models.Item;

import java.util.List;

public class OrderSplitAdapter extends RecyclerView.Adapter<OrderSplitAdapter.PackageViewHolder> {

    private List<OrderSplit> splits;
    /**
     * Captured in onCreateViewHolder and used by onBindViewHolder and the click handlers;
     * RecyclerView creates a holder before binding it, so the value is set by then.
     */
    private Context context;
    private String orderId;

    public OrderSplitAdapter(List<OrderSplit> splits, String orderId) {
        this.splits = splits;
        this.orderId = orderId;
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_check_delivery, parent, false);
        return new PackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PackageViewHolder holder, int position) {
        final OrderSplit split = splits.get(position);
        // Package titles count from 1, so position 0 becomes package 1.
        final String packageTitle = String.format(context.getString(R.string.morder_split_item_package), (position + 1));
        holder.packageName.setText(packageTitle);
        holder.expressCompany.setText(String.format("%s %s", context.getString(R.string.text_express_comply), ExpressUtils.getCompanyName(split.getExpressCompanyCode())));
        holder.expressCode.setText(String.format("%s %s", context.getString(R.string.text_express_number), split.getExpressNum()));
        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExpressWebActivity.class);
                intent.putExtra("id", split.getExpressNum());
                intent.putExtra("order_id", orderId);
                intent.putExtra("package_id", String.valueOf(split.getId()));
                intent.putExtra("type", split.getExpressCompanyCode());
                intent.putExtra("title", packageTitle);
                intent.putExtra("is_mall", true);
                context.startActivity(intent);
            }
        });
        if (split.getItems() != null && !split.getItems().isEmpty()) {
            final int itemCount = split.getItems().size();
            // Taken before the loop, so rows inflated in this pass are not treated as reusable.
            int childCount = holder.productsLayout.getChildCount();
            for (int m = 0; m < itemCount; m++) {
                final Item item = split.getItems().get(m);
                View view;
                // Reuses a child view left from an earlier binding of this holder and shows it
                // again, since it may have been hidden.
                if (m < childCount) {
                    view = holder.productsLayout.getChildAt(m);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_order_product_simple, null);
                    holder.productsLayout.addView(view);
                }
                // A new listener is set on every bind, so a reused row opens the product it now
                // shows rather than an earlier one.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Any exception from building or starting the product intent is caught
                            // and printed, so a tap cannot crash the list.
                            context.startActivity(ProductNavigator.getProductIntent(context, String.valueOf(item.getProductId())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                final ImageView productIcon = (ImageView) view.findViewById(R.id.item_order_product_icon);
                ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, item.getCoverIcon(), 86, 86)).centerCrop(true).placeholder(R.mipmap.def_item).into(productIcon);
                TextView titleView = (TextView) view.findViewById(R.id.item_order_product_title);
                titleView.setText(item.getTitle());
                // Gift items show a gift label in place of a price.
                if (item.isGift()) {
                    TextView item_order_product_price = (TextView) view.findViewById(R.id.item_order_product_price);
                    item_order_product_price.setText(R.string.cart_promotion_gift);
                } else {
                    TextView item_order_product_price = (TextView) view.findViewById(R.id.item_order_product_price);
                    item_order_product_price.setText(String.format(context.getString(R.string.activity_my_order_total),
                            PriceUtils.formatPrice(item.getPrice())));
                    PriceUtils.applyPriceStyle(item_order_product_price);
                }

                TextView item_order_product_no = (TextView) view.findViewById(R.id.item_order_product_no);
                // A count of zero hides the quantity label.
                if (item.getCount() == 0) {
                    item_order_product_no.setVisibility(View.GONE);
                } else {
                    item_order_product_no.setVisibility(View.VISIBLE);
                    item_order_product_no.setText(
                            String.format(context.getString(R.string.activity_my_order_product_no),
                                    item.getCount()));
                }

                // Each optional view is set explicitly on every bind because reused rows keep the
                // state of earlier items.
                View item_order_product_label = view.findViewById(R.id.product_label);
                item_order_product_label.setVisibility(View.GONE);
                View simple_item_line = view.findViewById(R.id.product_item_line);
                simple_item_line.setVisibility(View.GONE);
                TextView item_order_product_attr = (TextView) view.findViewById(R.id.item_order_product_attr);
                item_order_product_attr.setText(item.getCustomAttrInfo());

                // The group tag is shown only for a positive group id.
                if (item.getGroupId() > 0) {
                    view.findViewById(R.id.item_order_product_group_tag).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.item_order_product_group_tag).setVisibility(View.GONE);
                }
                // Runs only on the last item and hides children beyond the current item count.
                // E.g. 2 items in a holder that had 4 rows: rows 0 and 1 are reused, and rows 2
                // and 3 are hidden. With 5 items and 3 rows, 2 rows are inflated and nothing is
                // hidden.
                if (m + 1 == itemCount) {
                    for (int z = m + 1; z < childCount; z++) {
                        holder.productsLayout.getChildAt(z).setVisibility(View.GONE);
                    }
                }
                //显示商品分单备注
                LinearLayout llRemark = (LinearLayout) view.findViewById(R.id.ll_remark);
                TextView tvRemark = (TextView) view.findViewById(R.id.tv_remark_content);
                // The remark row appears only when the split remark is non-empty.
                if (android.text.TextUtils.isEmpty(item.getSplitRemark())) {
                    llRemark.setVisibility(View.GONE);
                } else {
                    llRemark.setVisibility(View.VISIBLE);
                    tvRemark.setText(String.format(context.getString(R.string.activity_common_remark2), item.getSplitRemark()));
                }
            }
        } else {
            // With no items, every product row is hidden rather than removed, so it can be reused
            // by a later bind.
            for (int z = 0; z < holder.productsLayout.getChildCount(); z++) {
                holder.productsLayout.getChildAt(z).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return splits.size();
    }

    /**
     * Looks up the header views and the products container once per inflated card.
     */
    public static class PackageViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView packageName;
        TextView expressCompany;
        TextView expressCode;
        LinearLayout productsLayout;
        View headerLayout;

        public PackageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headerLayout = itemView.findViewById(R.id.package_layout);
            packageName = (TextView) itemView.findViewById(R.id.package_name);
            expressCompany = (TextView) itemView.findViewById(R.id.package_express_company);
            expressCode = (TextView) itemView.findViewById(R.id.package_express_code);
            productsLayout = (LinearLayout) itemView.findViewById(R.id.package_products);
        }
    }
}
