/*
 * Renders a list of orders through a BaseAdapter that recycles rows with a holder. Each row shows
 * either a mall header or a bill number, depending on the supplyChain boolean resource read once
 * in the constructor. It also shows a status label picked from the order status code, one product
 * sub-row per order item, and a summary line with total count, paid price and freight. Product
 * sub-rows live in the row's LinearLayout and are reused across recycling, with any extra ones
 * hidden. Tapping the product area opens OrderDetailActivity with the order id.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.models.Item;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is read directly on every call, so changes to it appear after
     * notifyDataSetChanged.
     */
    private List<Order> orders;
    /**
     * The constructor overwrites the false initializer with the supplyChain boolean resource.
     */
    private boolean supplyChain = false;

    public OrderAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        supplyChain = context.getResources().getBoolean(R.bool.supplyChain);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderViewHolder holder;
        // The first use of a row inflates the layout and caches its views in a holder stored as
        // the view's tag. Recycled rows get the holder back from the tag and skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_order, viewGroup, false);
            holder = new OrderViewHolder();
            holder.mallTitle = (TextView) view.findViewById(R.id.mall_title);
            holder.orderState = (TextView) view.findViewById(R.id.item_order_state);
            holder.productsLayout = (LinearLayout) view.findViewById(R.id.item_order_products);
            holder.detailInfo = (TextView) view.findViewById(R.id.order_detail_info);
            holder.orderTime = (TextView) view.findViewById(R.id.order_ts);
            holder.orderNo = (TextView) view.findViewById(R.id.item_order_no);
            holder.mallHead = view.findViewById(R.id.mall_head);
            view.setTag(holder);
        } else {
            holder = (OrderViewHolder) view.getTag();
        }

        final Order order = orders.get(i);
        // Both branches set the visibility of mallHead and orderNo, because a recycled row may
        // carry either state from its previous order.
        if(supplyChain){
            holder.mallHead.setVisibility(View.GONE);
            holder.orderNo.setVisibility(View.VISIBLE);
            holder.orderNo.setText(String.format(context.getString(R.string.morder_activity_my_order_no), order.getBillNum()));
        }else {
            holder.mallHead.setVisibility(View.VISIBLE);
            holder.orderNo.setVisibility(View.GONE);
            holder.mallTitle.setText(order.getMallTitle());
        }

        // Clears any click listener a recycled row may carry; nothing below sets a new one.
        holder.orderState.setOnClickListener(null);
        // Statuses 6 and 7 share the canceled text. For status 2, an express value of 3 picks a
        // different string from other express values.
        switch (order.getOrderStatus()) {
            case 1:
                holder.orderState.setText(R.string.activity_my_order_state_need_pay);
                break;
            case 2:
                if(order.getExpress() == 3) {
                    holder.orderState.setText(R.string.bbc_activity_order_state_waiting_shipper_receive);
                } else {
                    holder.orderState.setText(R.string.activity_my_order_state_deliver);
                }
                break;
            case 3:
                holder.orderState.setText(R.string.activity_my_order_state_delivered);
                break;
            case 4:
                holder.orderState.setText(R.string.activity_my_order_state_done);
                break;
            case 5:
                holder.orderState.setText(R.string.activity_my_order_state_commented);
                break;
            case 6:
            case 7:
                holder.orderState.setText(R.string.activity_my_order_state_canceled);
                break;
            case 10:
                holder.orderState.setText(R.string.bbc_activity_order_state_waiting_shopping);
                break;
            case 11:
                holder.orderState.setText(R.string.bbc_activity_order_state_shopping);
                break;
            case 12:
                holder.orderState.setText(R.string.bbc_activity_order_state_shopped);
                break;
        }

        // Sub-rows are reused by index. With 3 children and 5 items, indices 0 to 2 are reused and
        // made visible again, and 3 and 4 are inflated and appended. With 5 children and 2 items,
        // 0 and 1 are reused and the last iteration hides 2 to 4.
        int orderItems = order.getItems().size();
        int layoutViews = holder.productsLayout.getChildCount();
        for (int j = 0; j < orderItems; j++) {
            Item item = order.getItems().get(j);
            View oItem;
            if (j < layoutViews) {
                oItem = holder.productsLayout.getChildAt(j);
                oItem.setVisibility(View.VISIBLE);
            } else {
                // The sub-row is inflated without a parent, so its XML root layout attributes are
                // not applied, and addView gives it the layout's default params.
                oItem = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_order_submit_product, null);
                holder.productsLayout.addView(oItem);
            }

            ImageView icon = (ImageView) oItem.findViewById(R.id.item_order_product_icon);
            ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, item.getCoverIcon(), 86, 86)).centerCrop(true).placeholder(R.drawable.def_item).into(icon);
            TextView productTitle = (TextView) oItem.findViewById(R.id.item_order_product_title);
            productTitle.setText(item.getTitle());
            TextView price = (TextView) oItem.findViewById(R.id.item_order_product_price);
            TextView priceIntegral = (TextView) oItem.findViewById(R.id.item_order_product_price_integral);
            // Integral-shop orders put the price in the integral view and let
            // PriceUtils.showIntegralPrice style it with the integral amount; other orders use the
            // plain price view. Both views' visibility is set on every bind, so a reused sub-row
            // never shows both.
            if (order.isIntegralShopFlag()) {
                price.setVisibility(View.GONE);
                priceIntegral.setVisibility(View.VISIBLE);
                priceIntegral.setText(String.format(context.getString(R.string.activity_my_order_total), PriceUtils.formatPrice(item.getPrice())));
                PriceUtils.showIntegralPrice(priceIntegral, R.color.r_color_major, order.isIntegralShopFlag(), item.getIntegralShopAmount(), item.getPrice());
            } else {
                price.setVisibility(View.VISIBLE);
                priceIntegral.setVisibility(View.GONE);
                price.setText(String.format(context.getString(R.string.activity_my_order_total), PriceUtils.formatPrice(item.getPrice())));
                PriceUtils.applyPriceStyle(price);
            }
            TextView count = (TextView) oItem.findViewById(R.id.item_order_product_no);
            count.setText(String.format(context.getString(R.string.activity_my_order_product_no), item.getCount()));
            View label = oItem.findViewById(R.id.product_label);
            // The product label is always hidden in this list.
            label.setVisibility(View.GONE);

            TextView attr = (TextView) oItem.findViewById(R.id.item_order_product_attr);
            attr.setText(item.getCustomAttrInfo());
            // A positive group id shows the group tag; zero or a negative id hides it.
            if (item.getGroupId() > 0) {
                oItem.findViewById(R.id.item_order_product_group_tag).setVisibility(View.VISIBLE);
            } else {
                oItem.findViewById(R.id.item_order_product_group_tag).setVisibility(View.GONE);
            }
            // hide rows left over from a recycled view
            if (j + 1 == orderItems) {
                for (int k = j + 1; k < layoutViews; k++) {
                    holder.productsLayout.getChildAt(k).setVisibility(View.GONE);
                }
            }

        }
        // A fresh listener is attached on every bind so it captures this position's order, not the
        // one the recycled row showed before.
        holder.productsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("id", order.getId());
                context.startActivity(intent);
            }
        });

        // Total unit count across items, e.g. items with counts 2 and 3 give 5 in the summary.
        int orderNum = 0;
        for (Item item : order.getItems()) {
            orderNum += item.getCount();
        }

        // The summary template depends on express being 3. The freight fee is divided by 100 as a
        // float, so 1250 becomes 12.5, while payPrice goes through PriceUtils.formatPrice.
        String detailInfoStr = String.format(order.getExpress() == 3 ? context.getString(R.string.activity_my_order_summary_info_delivery) : context.getString(R.string.activity_my_order_summary_info), orderNum, PriceUtils.formatPrice(order.getPayPrice()), order.getFreightFee() / 100f);
        holder.detailInfo.setText(detailInfoStr);
        PriceUtils.applyPriceStyle(holder.detailInfo);
        PriceUtils.applyUnit(holder.detailInfo, context.getString(R.string.productUnit));

        // Creation time is shown as year-month-day and hour:minute:second on a 24-hour clock.
        String orderTsStr = String.format(context.getString(R.string.activity_my_order_order_time), DateFormatUtils.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
        holder.orderTime.setText(orderTsStr);
        return view;
    }

    static class OrderViewHolder {
        TextView mallTitle;
        TextView orderState;
        LinearLayout productsLayout;
        TextView detailInfo;
        TextView orderTime;
        TextView orderNo;
        View mallHead;
    }
}
