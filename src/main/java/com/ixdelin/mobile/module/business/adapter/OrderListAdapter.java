/*
 * Binds a list of orders into RecyclerView rows, optionally preceded by a single header row that
 * opens the presell order list. For each order row, onBindViewHolder first resets recycled state.
 * It then fills one of three control sets: a region-agent income view, a leader view with at most
 * one button plus an income line, or the buyer view built by bindBuyerRemark and bindButtons.
 * bindStatus, bindProducts and the summary text run around that choice. Button titles written
 * during binding are read back on click, and handleAction turns them into a phone dial or an
 * integer code for the OrderActionListener. The header flag shifts every adapter position by one,
 * so binding, getOrder and handleAction all subtract the same offset.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.business.activities.PreSellOrderListActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.util.OrderActionListener;
import com.ixdelin.mobile.module.business.util.OrderSplitHelper;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.TextHighlighter;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.PreSell;

import java.util.List;

/**
 * Configuration comes from resources read once in the constructor or from setters called by the
 * owning screen. None of the setters refresh the list themselves.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

    /**
     * Used for inflation, resources, the title comparisons in handleAction and starting
     * activities. Detail navigation casts it to Activity, so it must be an Activity for those
     * clicks to work.
     */
    private Context context;

    /**
     * Receives the order index and action code from handleAction, which calls it directly, so it
     * must be set before a listener-bound button is clicked.
     */
    private OrderActionListener actionListener;

    /**
     * Kept as the same list object passed in. Order i sits at adapter position i, or i + 1 when a
     * header is shown.
     */
    private List<Order> orders;

    /**
     * True only when the integer resource equals 1; bindBuyerRemark checks it.
     */
    private boolean remarkAvailable;

    /**
     * Set only by enableLeaderCheck. It switches binding to the leader control set and is passed
     * to the order detail screen.
     */
    private boolean checkByLeader = false;
    /**
     * When true, the row header shows the bill number instead of the mall title.
     */
    private boolean supplyChain = false;
    /**
     * Only forwarded as an extra when opening the order detail screen.
     */
    private boolean communityOrder = false;

    /**
     * When true, position 0 is a header row and every order shifts down by one.
     */
    private boolean hasHeader;
    /**
     * Formatted into the header row's text.
     */
    private int headerNumber;

    /**
     * Both resource flags are read once here, and binding uses the cached values.
     */
    public OrderListAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        this.remarkAvailable = 1 == context.getResources().getInteger(R.integer.bbc_order_is_remark_available);
        supplyChain = context.getResources().getBoolean(R.bool.supplyChain);
    }

    /**
     * Does not notify the adapter, so the caller must refresh the list for the header to appear or
     * vanish. The item count, view types and offsets all read these fields live.
     */
    public void setHeader(boolean hasHeader, int headerNumber) {
        this.hasHeader = hasHeader;
        this.headerNumber = headerNumber;
    }

    /**
     * One-way switch: nothing in this class sets it back to false.
     */
    public void enableLeaderCheck() {
        this.checkByLeader = true;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes only from getItemViewType for the header position. Every other type
        // uses the full order row layout.
        if (viewType == 1) {
            return new OrderViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.mbusiness_order_item_pre_head, parent, false));
        }
        return new OrderViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.mbusiness_item_order_complex, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // The header row only needs its number text; its holder has no order views to fill.
        if (getItemViewType(position) == 1) {
            // The header number is formatted into the presell order number string.
            holder.preSellOrderNoText.setText(String.format(
                    context.getString(R.string.pre_sell_order_no), headerNumber));
            return;
        }
        
        // Converts the adapter position to an order index. For example, with a header, position 3
        // binds orders.get(2).
        position = hasHeader ? position - 1 : position;
        final Order order = orders.get(position);
        // A knowledge order is exactly one item whose product type is 2. It changes the summary
        // text here and hides buttons in bindButtons.
        boolean knowledgeOrder = order.getItems() != null && order.getItems().size() == 1 &&
                order.getItems().get(0).getProductType() == 2;

        // Exactly one of the mall header and the bill number line is visible, chosen by the
        // supplyChain resource flag.
        if (supplyChain){
            holder.mallHead.setVisibility(View.GONE);
            holder.orderNoText.setVisibility(View.VISIBLE);
            holder.orderNoText.setText(String.format(context.getString(R.string.morder_activity_my_order_no), order.getBillNum()));
        } else {
            holder.mallHead.setVisibility(View.VISIBLE);
            holder.orderNoText.setVisibility(View.GONE);
            holder.mallTitle.setText(order.getMallTitle());
        }

        // Holders are recycled. Statuses 18 and 19 in bindButtons show the timer, start a
        // countdown and disable button3, so these resets keep another order's row from inheriting
        // that state.
        holder.restPayTimer.setVisibility(View.GONE);
        holder.countdown.stop();
        holder.button3.setEnabled(true);
        holder.button3.setBackgroundResource(R.drawable.btn_order_normal_light);
        holder.button3.setTextColor(context.getResources().getColor(R.color.bg_btn));

        // Runs for every branch below. Statuses without a case in bindStatus leave the earlier
        // text in place.
        bindStatus(holder, order);
        // Restores the defaults that the region-agent branch hides, for the same recycling reason.
        holder.earnLayout.setVisibility(View.GONE);
        holder.mallArrow.setVisibility(View.VISIBLE);
        holder.timeText.setVisibility(View.VISIBLE);
        // Region-agent rows show only the income figure and hide buttons, time and remark. The
        // holder's click handlers also skip navigation for them.
        if (order.isRegionAgentOrder()){
            holder.mallArrow.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            holder.buttonsLayout.setVisibility(View.GONE);
            holder.remarkLayout.setVisibility(View.GONE);
            holder.earnLayout.setVisibility(View.VISIBLE);
            holder.earnLabel.setText(context.getString(R.string.bc_order_item_region_income_label));
            // Income comes from the region order and is formatted through the same total string
            // used for prices.
            holder.earnMoney.setText(String.format(
                    context.getString(R.string.activity_my_order_total),
                    PriceUtils.formatPrice(order.getRegionOrder().getIncome())));
            PriceUtils.applyPriceStyle(holder.earnMoney);
        } else if (checkByLeader) {
            holder.buttonsLayout.setVisibility(View.GONE);
            holder.remarkLayout.setVisibility(View.GONE);
            // && binds tighter than ||, so this reads (express 3, shipping type 2, status 11 or
            // 16) or (express 5, status 3). For example, express 5 with status 3 shows the button
            // whatever the shipping type.
            boolean showButton = order.getExpress() == 3 && order.getShippingType() == 2
                    && (order.getOrderStatus() == 11
                    || order.getOrderStatus() == 16)
                    || order.getExpress() == 5 && order.getOrderStatus() == 3;
            if (showButton) {
                holder.buttonsLayout.setVisibility(View.VISIBLE);
                holder.button1.setVisibility(View.GONE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.VISIBLE);
                // This title maps to action code 9 in handleAction, and it is the only button the
                // leader view can show.
                holder.button3.setText(R.string.community_order_manager_received);
            } else if (order.getOrderStatus() == 4
                    || order.getOrderStatus() == 12
                    || order.getOrderStatus() == 5){
                // Income is shown only for statuses 4, 12 and 5, and getLeaderIncome is cast to
                // long before formatting.
                holder.earnLayout.setVisibility(View.VISIBLE);
                holder.earnMoney.setText(String.format(context.getString(R.string.activity_my_order_total),
                        PriceUtils.formatPrice((long)order.getLeaderIncome())));
                PriceUtils.applyPriceStyle(holder.earnMoney);
            }
        } else {
            // Buyer rows: both the remark and the button set depend on the order status.
            holder.buttonsLayout.setVisibility(View.VISIBLE);
            bindBuyerRemark(holder, order);
            bindButtons(holder, order);
        }

        // The creation time is formatted with a fixed year-to-second pattern.
        holder.timeText.setText(String.format(context.getString(R.string.activity_my_order_order_time),
                DateFormatUtils.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));

        // Products are bound after status and buttons; bindProducts reuses child views already in
        // productsLayout.
        bindProducts(holder, order);

        // Sums item counts; for example, two items with counts 2 and 3 give 5. This loop needs a
        // non-null item list.
        int totalCount = 0;
        for (Item item : order.getItems()) {
            totalCount += item.getCount();
        }
        // Branches are checked in order, so a knowledge order uses its own text even if it is also
        // presell. That text shows the balance fee rather than the pay price.
        if (knowledgeOrder) {
            holder.summaryText.setText(String.format(context.getString(R.string.morder_knowledge_summary_info), totalCount, PriceUtils.formatPrice(order.getBalanceFee())));
        } else if (order.isRegionAgentOrder()){
            // Freight is divided by 100 as a float, so a freight fee of 1250 is passed as 12.5,
            // while prices go through PriceUtils.formatPrice.
            holder.summaryText.setText(String.format(context.getString(R.string.morder_summary_info2), totalCount, PriceUtils.formatPrice(order.getRealPrice()), (float) order.getFreightFee() / 100));
        } else if (order.getPresellType() == 2
                && order.getDepositPayTime() == 0) {
            // Presell type 2 with a deposit pay time of 0 shows the deposit price. Once that time
            // is set, the next branch shows the final payment price while the offset final payment
            // time is 0 or negative.
            holder.summaryText.setText(String.format(context.getString(R.string.morder_product_total_num), totalCount)
                    + context.getString(R.string.morder_activity_my_order_deposit_label)
                    + String.format(context.getString(R.string.activity_my_order_total), PriceUtils.formatPrice(order.getDepositPrice())));
        } else if (order.getPresellType() == 2
                && order.getOffsetFinalPaymentAt() <= 0) {
            holder.summaryText.setText(String.format(context.getString(R.string.morder_product_total_num), totalCount)
                    + context.getString(R.string.morder_activity_my_order_rest_label)
                    + String.format(context.getString(R.string.activity_my_order_total), PriceUtils.formatPrice(order.getFinalPaymentPrice())));
        } else {
            // Express 3 selects the delivery variant of the summary string; both variants get the
            // total count, the formatted pay price and the freight.
            holder.summaryText.setText(String.format(order.getExpress() == 3 ?
                    context.getString(R.string.morder_summary_info_delivery) :
                    context.getString(R.string.morder_summary_info), totalCount, PriceUtils.formatPrice(order.getPayPrice()), (float) order.getFreightFee() / 100));
        }


        // Styling is applied after whichever branch set the text, then the product unit string is
        // passed to applyUnit.
        PriceUtils.applyPriceStyle(holder.summaryText);
        PriceUtils.applyUnit(holder.summaryText, context.getString(R.string.productUnit));
    }

    /**
     * Reuses existing child rows by index and inflates a new row only when the order has more
     * items than children. Surplus children are hidden afterwards. For example, with 4 children
     * and 2 items, children 0 and 1 are rebound and children 2 and 3 are hidden on the last pass.
     * Hiding happens only inside the loop, so it relies on at least one item.
     */
    private void bindProducts(OrderViewHolder holder, Order order) {
        int itemCount = order.getItems().size();
        int childCount = holder.productsLayout.getChildCount();
        int offset = 0;
        for (int i = 0; i < itemCount; i++) {
            Item item = order.getItems().get(i);
            View itemRoot;
            // A reused child may have been hidden by an earlier order with fewer items, so it is
            // made visible again.
            if (i < childCount) {
                itemRoot = holder.productsLayout.getChildAt(i);
                itemRoot.setVisibility(View.VISIBLE);
            } else {
                // Inflated without a parent and appended, so the new child's index equals i.
                itemRoot = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_order_product_simple, null);
                holder.productsLayout.addView(itemRoot);
            }

            // The image is requested at an 86 by 86 sized URL, with a placeholder shown while
            // loading.
            ImageView iconItem = (ImageView)itemRoot.findViewById(R.id.item_order_product_icon);
            ImageLoader.with(context)
                    .load(ImageUrlUtils.getSizedUrl(context, item.getCoverIcon(), 86, 86))
                    .crossFade(true)
                    .placeholder(R.mipmap.def_item)
                    .into(iconItem);
            ((TextView)itemRoot.findViewById(R.id.item_order_product_title)).setText(item.getTitle());
            TextView amountText = (TextView)itemRoot.findViewById(R.id.item_order_product_price);
            TextView amountTextIntegral = (TextView)itemRoot.findViewById(R.id.item_order_product_price_integral);
            // Integral-shop orders use the separate integral price view. The two views are toggled
            // together so a recycled row shows only one.
            if (!order.isIntegralShopFlag()) {
                amountText.setVisibility(View.VISIBLE);
                amountTextIntegral.setVisibility(View.GONE);
                amountText.setText(String.format(context.getString(R.string.activity_my_order_total), PriceUtils.formatPrice(item.getPrice())));
                PriceUtils.applyPriceStyle(amountText);
            } else {
                amountText.setVisibility(View.GONE);
                amountTextIntegral.setVisibility(View.VISIBLE);
                amountTextIntegral.setText(String.format(context.getString(R.string.activity_my_order_total), PriceUtils.formatPrice(item.getPrice())));
                PriceUtils.showIntegralPrice(amountTextIntegral, R.color.r_color_major, order.isIntegralShopFlag(), item.getIntegralShopAmount(), item.getPrice());
            }
            ((TextView)itemRoot.findViewById(R.id.item_order_product_no)).setText(
                    String.format(context.getString(R.string.activity_my_order_product_no), item.getCount()));
            TextView deliverStatusText = (TextView)itemRoot.findViewById(R.id.product_deliver_status);
            // Per-item delivery labels appear only for status 13, and only if some item's deliver
            // status is not 1. Then every row gets a label: status 1 gives delivered, 2 gives
            // half-delivered, and anything else gives not delivered.
            if (hasUndeliveredItem(order.getItems()) && order.getOrderStatus() == 13) {
                deliverStatusText.setVisibility(View.VISIBLE);
                if (item.getDeliverStatus() == 1) {
                    deliverStatusText.setText(R.string.activity_reserve_order_state_delivered);
                } else if (item.getDeliverStatus() == 2) {
                    deliverStatusText.setText(R.string.activity_reserve_order_state_delivered_half);
                } else {
                    deliverStatusText.setText(R.string.activity_reserve_order_state_not_delivered);
                }
            } else {
                deliverStatusText.setVisibility(View.GONE);
            }

            // These two child views are hidden on every product row.
            itemRoot.findViewById(R.id.product_label).setVisibility(View.GONE);
            itemRoot.findViewById(R.id.product_item_line).setVisibility(View.GONE);
            TextView attrText = (TextView)itemRoot.findViewById(R.id.item_order_product_attr);
            attrText.setText(item.getCustomAttrInfo());

            // A positive group id shows the group tag.
            if (item.getGroupId() > 0) {
                itemRoot.findViewById(R.id.item_order_product_group_tag).setVisibility(View.VISIBLE);
            } else {
                itemRoot.findViewById(R.id.item_order_product_group_tag).setVisibility(View.GONE);
            }

            // offset counts the rows bound so far. On the last item it marks where the surplus
            // children start.
            offset = i + 1;
            if (offset == itemCount) {
                for (int j = offset; j < childCount; j++) {
                    holder.productsLayout.getChildAt(j).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets the state label from the order status, with shipping type and express refining statuses
     * 2 and 17. Statuses 4 and 5 share one label, and so do 6 and 7. Statuses without a case, such
     * as 18 and 19, are labelled in bindButtons or keep their earlier text.
     */
    private void bindStatus(final OrderViewHolder holder, Order order) {
        switch (order.getOrderStatus()) {
            case 1:
                if (order.getPresellType() == 2) {
                    holder.stateText.setText(R.string.morder_activity_my_order_state_need_pay_deposit);
                } else {
                    holder.stateText.setText(R.string.morder_activity_my_order_state_need_pay);
                }
                break;
            case 2:
            case 17:
                // Shipping type 4 changes the label only for status 2, not for 17.
                if (order.getShippingType() == 4 && order.getOrderStatus() == 2) {
                    holder.stateText.setText(R.string.bbc_activity_order_detail_wait_shop_get);
                } else if (order.getExpress() == 3) {
                    holder.stateText.setText(R.string.bbc_activity_order_detail_state_2);
                    // For express 3, status 17 overrides the label set just above.
                    if (order.getOrderStatus() == 17) {
                        holder.stateText.setText(R.string.bbc_order_wait_merchant_receive);
                    }
                } else {
                    holder.stateText.setText(R.string.morder_activity_my_order_state_deliver);
                }
                break;
            case 3:
                holder.stateText.setText(R.string.morder_activity_my_order_state_delivered);
                break;
            case 4:
                holder.stateText.setText(R.string.morder_activity_my_order_state_commented);
                break;
            case 5:
                holder.stateText.setText(R.string.morder_activity_my_order_state_commented);
                break;
            case 6:
            case 7:
                holder.stateText.setText(R.string.morder_activity_my_order_state_canceled_self);
                break;
            case 8:
                holder.stateText.setText(R.string.morder_activity_my_order_state_wait_group);
                break;
            case 9:
                holder.stateText.setText(R.string.morder_activity_my_order_state_canceled);
                break;
            case 10:
                holder.stateText.setText(R.string.bbc_activity_order_detail_state_10);
                break;
            case 11:
                holder.stateText.setText(R.string.bbc_activity_order_detail_state_11);
                break;
            case 12:
                holder.stateText.setText(R.string.bbc_activity_order_detail_state_12);
                break;
            case 13:
                holder.stateText.setText(R.string.morder_activity_my_order_state_half_shipped);
                break;
            case 14:
                holder.stateText.setText(R.string.community_order_tab_title_wait_fetch);
                break;
            case 16:
                holder.stateText.setText(R.string.community_order_tab_title_wait_admin_confirm);
                break;
        }
    }

    /**
     * Chooses visibility and titles for the three buttons per order status. The titles matter
     * beyond display: click handlers read them back and handleAction matches them against the same
     * string resources. A title used here therefore needs a matching branch there. Statuses
     * without a case leave the buttons as an earlier binding set them.
     */
    private void bindButtons(final OrderViewHolder holder, Order order) {
        holder.buttonsLayout.setVisibility(View.VISIBLE);
        // Same test as in onBindViewHolder; statuses 4 and 5 use it to trim the buttons.
        boolean knowledgeOrder = order.getItems() != null && order.getItems().size() == 1 &&
                order.getItems().get(0).getProductType() == 2;

        switch (order.getOrderStatus()) {
            case 1:
                // Shipping type 4 orders get no cancel button in this status.
                if (order.getShippingType() == 4) {
                    holder.button1.setVisibility(View.GONE);
                } else {
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button1.setText(R.string.morder_cancel_order);
                }
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.VISIBLE);
                // Both payment titles map to action code 1 in handleAction.
                if (order.getPresellType() == 2) {
                    holder.button3.setText(R.string.pre_sell_reserve_pay);
                } else {
                    holder.button3.setText(R.string.pay_button_title);
                }
                break;
            case 2:
            case 17:
                holder.button1.setVisibility(View.GONE);
                holder.button2.setText(R.string.morder_buy_again);
                holder.button2.setVisibility(View.VISIBLE);

                // Reads the first item, so status 2 and 17 orders must have at least one item. A
                // positive group id selects the group button set.
                if (order.getItems().get(0).getGroupId() > 0) {
                    if (order.getExpress() == 3) {
                        holder.button1.setVisibility(View.VISIBLE);
                        holder.button1.setText(R.string.bbc_activity_order_detail_shop_contact);
                    }
                    holder.button3.setVisibility(View.VISIBLE);
                    holder.button3.setText(R.string.morder_group_detail);
                } else {
                    // Express 3 replaces button2's buy-again title with the shop contact, which
                    // handleAction turns into dialing the mall phone rather than a listener call.
                    // Status 17 also offers cancel.
                    if (order.getExpress() == 3) {
                        if (order.getOrderStatus() == 17) {
                            holder.button1.setVisibility(View.VISIBLE);
                            holder.button1.setText(R.string.morder_cancel_order);
                        }
                        holder.button2.setText(R.string.bbc_activity_order_detail_shop_contact);
                        holder.button3.setVisibility(View.VISIBLE);
                        holder.button3.setText(R.string.morder_buy_again);
                    } else {
                        // Other express types keep only the buy-again button2.
                        holder.button3.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                // The express button appears when OrderSplitHelper reports express data or the
                // split type is 1. The same test repeats for statuses 4, 5 and 13.
                if (OrderSplitHelper.hasExpress(order) || order.getOrderSplitType() == 1) {
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button1.setText(R.string.morder_see_express);
                } else {
                    holder.button1.setVisibility(View.GONE);
                }
                holder.button2.setVisibility(View.VISIBLE);
                holder.button2.setText(R.string.morder_buy_again);
                // Confirm-receipt is hidden only when express is 5 and the order is a community
                // order; either condition alone keeps it visible.
                if (order.getExpress() != 5 || !order.isCommunityOrderFlag()) {
                    holder.button3.setVisibility(View.VISIBLE);
                    holder.button3.setText(R.string.morder_received_confirm);
                } else {
                    holder.button3.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (OrderSplitHelper.hasExpress(order) || order.getOrderSplitType() == 1) {
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button1.setText(R.string.morder_see_express);
                } else {
                    holder.button1.setVisibility(View.GONE);
                }
                holder.button2.setVisibility(View.VISIBLE);
                holder.button2.setText(R.string.morder_buy_again);
                // The review button depends on an integer resource equal to 1, checked on every
                // bind.
                if (context.getResources().getInteger(R.integer.business_order_is_comment_available) == 1) {
                    holder.button3.setVisibility(View.VISIBLE);
                    holder.button3.setText(R.string.morder_review_order);
                } else {
                    holder.button3.setVisibility(View.GONE);
                }
                // Knowledge orders keep only the review button, and the whole bar hides if that
                // button is also hidden.
                if (knowledgeOrder) {
                    holder.button1.setVisibility(View.GONE);
                    holder.button2.setVisibility(View.GONE);
                    if (holder.button3.getVisibility() == View.GONE) {
                        holder.buttonsLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 5:
                if (OrderSplitHelper.hasExpress(order) || order.getOrderSplitType() == 1) {
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button1.setText(R.string.morder_see_express);
                } else {
                    holder.button1.setVisibility(View.GONE);
                }
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.VISIBLE);
                holder.button3.setText(R.string.morder_buy_again);
                // Knowledge orders in this status show no buttons at all.
                if (knowledgeOrder) {
                    holder.button1.setVisibility(View.GONE);
                    holder.button3.setVisibility(View.GONE);
                    holder.buttonsLayout.setVisibility(View.GONE);
                }
                break;
            case 12:
                holder.button1.setVisibility(View.GONE);
                holder.button2.setVisibility(View.VISIBLE);
                holder.button2.setText(R.string.morder_buy_again);
                if (context.getResources().getInteger(R.integer.business_order_is_comment_available) == 1) {
                    holder.button3.setVisibility(View.VISIBLE);
                    holder.button3.setText(R.string.morder_review_order);
                } else {
                    holder.button3.setVisibility(View.GONE);
                }
                break;
            // Statuses 6, 7 and 9 show only join-again, which handleAction maps to the same code
            // as buy-again.
            case 6:
            case 7:
                holder.button1.setVisibility(View.GONE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.VISIBLE);
                holder.button3.setText(R.string.morder_group_join_again);
                break;
            // Status 8 shows group detail and invite, which map to codes 6 and 7.
            case 8:
                holder.button1.setVisibility(View.VISIBLE);
                holder.button1.setText(R.string.morder_group_detail);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.VISIBLE);
                holder.button3.setText(R.string.morder_group_invite);
                break;
            case 9:
                holder.button1.setVisibility(View.GONE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.VISIBLE);
                holder.button3.setText(R.string.morder_group_join_again);
                break;
            // Button1 dials the shipper through handleAction. The first item's group id decides
            // whether buy-again sits in button2 or button3.
            case 10:
                holder.button1.setVisibility(View.VISIBLE);
                holder.button1.setText(R.string.bbc_activity_order_detail_ship_contact);
                if (order.getItems().get(0).getGroupId() > 0) {
                    holder.button2.setVisibility(View.VISIBLE);
                    holder.button2.setText(R.string.morder_buy_again);
                    holder.button3.setVisibility(View.VISIBLE);
                    holder.button3.setText(R.string.morder_group_detail);
                } else {
                    holder.button2.setVisibility(View.GONE);
                    holder.button3.setVisibility(View.VISIBLE);
                    holder.button3.setText(R.string.morder_buy_again);
                }
                break;
            case 11:
                holder.button1.setVisibility(View.VISIBLE);
                holder.button1.setText(R.string.bbc_activity_order_detail_ship_contact);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.VISIBLE);
                holder.button3.setText(R.string.morder_buy_again);
                break;
            case 13:
                if (OrderSplitHelper.hasExpress(order) || order.getOrderSplitType() == 1) {
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button1.setText(R.string.morder_see_express);
                } else {
                    holder.button1.setVisibility(View.GONE);
                }
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.VISIBLE);
                holder.button3.setText(R.string.morder_buy_again);
                break;

            // Statuses 14 and 16 show only buy-again.
            case 14:
            case 16:
                holder.button1.setVisibility(View.GONE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.VISIBLE);
                holder.button3.setText(R.string.morder_buy_again);
                break;

            // Statuses 18 and 19 set their own state label here because bindStatus has no case for
            // them. Button3 starts disabled and grey, and the payment window from the item's
            // PreSell decides when it is enabled. Before the start it stays disabled, between
            // start and end it is enabled, and after the end it stays disabled with the timer
            // hidden.
            case 18:
            case 19:
                holder.stateText.setText(R.string.morder_activity_my_order_state_need_pay_rest);
                holder.button1.setVisibility(View.GONE);
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.VISIBLE);
                holder.button3.setText(R.string.pre_sell_rest_pay);
                // The window comes from the first item only. A null PreSell leaves the timer
                // hidden by the reset in onBindViewHolder and the button disabled.
                final PreSell preSell = order.getItems().get(0).getPresell();
                holder.button3.setEnabled(false);
                holder.button3.setBackgroundResource(R.drawable.btn_order_normal);
                holder.button3.setTextColor(context.getResources().getColor(R.color.r_color_assist_2));
                if (preSell != null) {
                    holder.restPayTimer.setVisibility(View.VISIBLE);
                    // More than one full day before the start, the label shows a day count rounded
                    // up; for example, 30 hours ahead gives ceil(1.25) = 2. Exactly 24 hours is
                    // not more than a day, so it falls to the countdown branch.
                    if (preSell.getFinalPaymentStartAt() - System.currentTimeMillis() > 24 * 60 * 60 * 1000) {
                        int needDays = (int) Math.ceil((preSell.getFinalPaymentStartAt() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000.0));
                        String text = String.format(context.getString(R.string.morder_pre_sell_rest_pay_to_begin), needDays);
                        // start is the first index where the day digits occur in the formatted
                        // text. The highlight spans those digits, so a count of 12 covers two
                        // characters.
                        int start = text.indexOf(String.valueOf(needDays));
                        holder.timerLabel.setText(TextHighlighter.highlight(context, text, R.color.panic_color, start, start + String.valueOf(needDays).length()));
                        holder.countdown.setVisibility(View.GONE);
                    } else if (preSell.getFinalPaymentStartAt() - System.currentTimeMillis() >= 0) {
                        holder.timerLabel.setText(R.string.morder_pre_sell_rest_pay_to_begin_hour);
                        holder.countdown.setVisibility(View.VISIBLE);
                        holder.countdown.start(preSell.getFinalPaymentStartAt() - System.currentTimeMillis());
                        // The listener captures the holder rather than an order. onBindViewHolder
                        // stops the countdown on every rebind, so a pending end only fires for the
                        // row it was started for.
                        holder.countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                holder.button3.setEnabled(true);
                                holder.button3.setBackgroundResource(R.drawable.btn_order_normal_light);
                                holder.button3.setTextColor(context.getResources().getColor(R.color.bg_btn));
                                // Same day-or-countdown choice as above, now measured against the
                                // end time. If the end has already passed when this runs, nothing
                                // more changes.
                                if (preSell.getFinalPaymentEndAt() - System.currentTimeMillis() > 24 * 60 * 60 * 1000) {
                                    int needDays = (int) Math.ceil((preSell.getFinalPaymentEndAt() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000.0));
                                    String text = String.format(context.getString(R.string.morder_pre_sell_rest_pay_to_end), needDays);
                                    int start = text.indexOf(String.valueOf(needDays));
                                    holder.timerLabel.setText(TextHighlighter.highlight(context, text, R.color.panic_color, start, start + String.valueOf(needDays).length()));
                                    holder.countdown.setVisibility(View.GONE);
                                } else if (preSell.getFinalPaymentEndAt() - System.currentTimeMillis() >= 0) {
                                    holder.timerLabel.setText(R.string.morder_pre_sell_rest_pay_to_end_hour);
                                    holder.countdown.setVisibility(View.VISIBLE);
                                    holder.countdown.start(preSell.getFinalPaymentEndAt() - System.currentTimeMillis());
                                    // Replaces the start listener, so when this second countdown
                                    // ends the button is disabled and the timer hidden.
                                    holder.countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                        @Override
                                        public void onEnd(CountdownView cv) {
                                            holder.button3.setEnabled(false);
                                            holder.button3.setBackgroundResource(R.drawable.btn_order_normal);
                                            holder.button3.setTextColor(context.getResources().getColor(R.color.r_color_assist_2));
                                            holder.restPayTimer.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        });
                    } else if (preSell.getFinalPaymentEndAt() - System.currentTimeMillis() > 24 * 60 * 60 * 1000) {
                        // Already inside the window with more than a day left: the button is
                        // enabled and the label shows the days to the end.
                        holder.button3.setEnabled(true);
                        holder.button3.setBackgroundResource(R.drawable.btn_order_normal_light);
                        holder.button3.setTextColor(context.getResources().getColor(R.color.bg_btn));
                        int needDays = (int) Math.ceil((preSell.getFinalPaymentEndAt() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000.0));
                        String text = String.format(context.getString(R.string.morder_pre_sell_rest_pay_to_end), needDays);
                        int start = text.indexOf(String.valueOf(needDays));
                        holder.timerLabel.setText(TextHighlighter.highlight(context, text, R.color.panic_color, start, start + String.valueOf(needDays).length()));
                        holder.countdown.setVisibility(View.GONE);
                    } else if (preSell.getFinalPaymentEndAt() - System.currentTimeMillis() >= 0) {
                        // Less than a day to the end: the button is enabled and a countdown runs,
                        // disabling the button when it finishes.
                        holder.button3.setEnabled(true);
                        holder.button3.setBackgroundResource(R.drawable.btn_order_normal_light);
                        holder.button3.setTextColor(context.getResources().getColor(R.color.bg_btn));
                        holder.timerLabel.setText(R.string.morder_pre_sell_rest_pay_to_end_hour);
                        holder.countdown.setVisibility(View.VISIBLE);
                        holder.countdown.start(preSell.getFinalPaymentEndAt() - System.currentTimeMillis());
                        holder.countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                holder.button3.setEnabled(false);
                                holder.button3.setBackgroundResource(R.drawable.btn_order_normal);
                                holder.button3.setTextColor(context.getResources().getColor(R.color.r_color_assist_2));
                                holder.restPayTimer.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Past the end: only the timer is hidden, and button3 keeps the disabled
                        // style set above.
                        holder.restPayTimer.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Shows the remark only when the resource flag is on, the status is 4 or 5 and the text is
     * non-empty. TextUtils.isEmpty also treats null as empty.
     */
    private void bindBuyerRemark(OrderViewHolder holder, Order order) {
        String remarks = order.getBuyerRemarks();
        if (remarkAvailable
                && (order.getOrderStatus() == 4
                || order.getOrderStatus() == 5)
                && !TextUtils.isEmpty(remarks)) {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkText.setText(remarks);
        } else {
            holder.remarkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row when present, so an empty order list with a header still has one
        // row.
        return orders.size() + (hasHeader ? 1 : 0);
    }

    /**
     * True when any item's deliver status differs from 1. An empty list gives false, so no
     * delivery labels appear.
     */
    private boolean hasUndeliveredItem(List<Item> items) {
        for (Item item : items) {
            if (item.getDeliverStatus() != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read when a row is clicked, so a change applies to the next detail screen opened without
     * rebinding.
     */
    public void setCommunityOrder(boolean isCommunityOrder) {
        communityOrder = isCommunityOrder;
    }

    /**
     * Serves both row layouts: the header layout, recognised by the presence of the presell number
     * view, and the order layout. Click handlers are set once here and look up the order at click
     * time through getOrder, because the holder is rebound to different orders.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView orderNoText;
        View mallHead;
        View mallArrow;
        TextView mallTitle;
        TextView stateText;
        LinearLayout productsLayout;
        LinearLayout remarkLayout;
        TextView remarkText;
        TextView summaryText;
        TextView timeText;
        View buttonsLayout;
        Button button1;
        Button button2;
        Button button3;
        LinearLayout earnLayout;
        TextView earnLabel;
        TextView earnMoney;
        View restPayTimer;
        TextView timerLabel;
        CountdownView countdown;
        TextView preSellOrderNoText;

        public OrderViewHolder(View itemView) {
            super(itemView);

            orderNoText = (TextView)itemView.findViewById(R.id.item_order_no);
            mallHead = itemView.findViewById(R.id.mall_head);
            mallArrow = itemView.findViewById(R.id.mall_arrow);
            mallTitle = (TextView)itemView.findViewById(R.id.mall_title);
            stateText = (TextView)itemView.findViewById(R.id.item_order_state);
            productsLayout = (LinearLayout)itemView.findViewById(R.id.item_order_products);
            remarkLayout = (LinearLayout)itemView.findViewById(R.id.ll_buyer_remark);
            remarkText = (TextView)itemView.findViewById(R.id.tv_remark_content);
            summaryText = (TextView)itemView.findViewById(R.id.order_detail_info);
            timeText = (TextView)itemView.findViewById(R.id.order_ts);
            buttonsLayout = itemView.findViewById(R.id.btn_layout);
            button1 = (Button)itemView.findViewById(R.id.order_btn_1);
            button2 = (Button)itemView.findViewById(R.id.order_btn_2);
            button3 = (Button)itemView.findViewById(R.id.order_btn_3);
            earnLayout = (LinearLayout)itemView.findViewById(R.id.manager_earn_layout);
            earnLabel = (TextView)itemView.findViewById(R.id.manager_earn_label);
            earnMoney = (TextView)itemView.findViewById(R.id.manager_earn_money);
            restPayTimer = itemView.findViewById(R.id.rest_pay_timer);
            timerLabel = (TextView)itemView.findViewById(R.id.timer_label);
            countdown = (CountdownView)itemView.findViewById(R.id.timer_countdown);
            preSellOrderNoText = (TextView)itemView.findViewById(R.id.pre_sell_order_no);

            // findViewById returns null when the view is absent, so only the header layout enters
            // this branch. It returns before the order click handlers are set.
            if (preSellOrderNoText != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, PreSellOrderListActivity.class));
                    }
                });
                return;
            }

            // Opens the order detail with request code 11, passing the leader and community flags
            // as they are at click time. Region-agent orders do nothing.
            productsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getOrder().isRegionAgentOrder()) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("id", getOrder().getId());
                        intent.putExtra("check_by_leader", checkByLeader);
                        intent.putExtra("intent_order_community", communityOrder);
                        ((Activity)context).startActivityForResult(intent, 11);
                    }
                }
            });

            // Each button sends its current title, so the action depends on what bindButtons last
            // wrote into it.
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String btnTitle = button1.getText().toString();
                    handleAction(getAdapterPosition(), btnTitle);
                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String btnTitle = button2.getText().toString();
                    handleAction(getAdapterPosition(), btnTitle);
                }
            });

            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String btnTitle = button3.getText().toString();
                    handleAction(getAdapterPosition(), btnTitle);
                }
            });

            // Opens the shop screen with the mall id, except for region-agent orders.
            mallTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getOrder().isRegionAgentOrder()) {
                        Intent intent = new Intent(context, ShopActivity.class);
                        intent.putExtra("id", getOrder().getMallId());
                        context.startActivity(intent);
                    }
                }
            });

            // Same navigation as tapping the products area.
            stateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getOrder().isRegionAgentOrder()) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("id", getOrder().getId());
                        intent.putExtra("check_by_leader", checkByLeader);
                        intent.putExtra("intent_order_community", communityOrder);
                        ((Activity)context).startActivityForResult(intent, 11);
                    }
                }
            });
        }

        /**
         * Maps the holder's current adapter position back to an order index using the same header
         * offset as onBindViewHolder. For example, position 1 with a header gives orders.get(0).
         */
        private Order getOrder() {
            int offset = (hasHeader ? 1 : 0);
            return orders.get(getAdapterPosition() - offset);
        }
    }

    /**
     * Must be called before clicks on listener-bound buttons reach handleAction.
     */
    public void setActionListener(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 with a header gets type 1. Every other position gets the
        // RecyclerView.Adapter default of 0.
        if (hasHeader && position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    // Maps the clicked button title to an action code for the listener; unmatched titles fall back to 4
    private void handleAction(final int position, String action) {
        // The position passed in is an adapter position, so the header offset is subtracted to
        // find the order.
        int offset = (hasHeader ? 1 : 0);
        final int step;
        // Contact titles dial a phone number from the order's distribution info and return without
        // calling the listener.
        if (action.equals(context.getString(R.string.bbc_activity_order_detail_ship_contact))) {
            callPhone(orders.get(position - offset).getDistInfo().getShipperPhone());
            return;
        }

        if (action.equals(context.getString(R.string.bbc_activity_order_detail_shop_contact))) {
            callPhone(orders.get(position - offset).getDistInfo().getMallPhone());
            return;
        }

        // Compares the title against each string resource in turn. Codes: cancel 2, buy-again or
        // join-again 4, review 3, confirm receipt 5, pay or reserve pay 1, delete 0, group detail
        // 6, invite 7, see express 8, manager received 9, rest pay 10.
        if (action.equals(context.getString(R.string.morder_cancel_order))) {
            step = 2;
        } else if (action.equals(context.getString(R.string.morder_buy_again))
                || action.equals(context.getString(R.string.morder_group_join_again))) {
            step = 4;
        } else if (action.equals(context.getString(R.string.morder_review_order))) {
            step = 3;
        } else if (action.equals(context.getString(R.string.morder_received_confirm))) {
            step = 5;

        } else if (action.equals(context.getString(R.string.pay_button_title))
                || action.equals(context.getString(R.string.pre_sell_reserve_pay))) {
            step = 1;
        } else if (action.equals(context.getString(R.string.morder_delete_order))) {
            step = 0;
        } else if (action.equals(context.getString(R.string.morder_group_detail))) {
            step = 6;
        } else if (action.equals(context.getString(R.string.morder_group_invite))) {
            step = 7;
        } else if (action.equals(context.getString(R.string.morder_see_express))) {
            step = 8;
        } else if (action.equals(context.getString(R.string.community_order_manager_received))) {
            step = 9;
        } else if (action.equals(context.getString(R.string.pre_sell_rest_pay))) {
            step = 10;
        } else {
            step = 4;
        }
        // The index passed equals position minus offset, so with a header, adapter position 2
        // reports order index 1.
        actionListener.onOrderAction(offset == 0 ? position : position - 1, step);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. Any
     * exception, such as no app handling the intent, is printed and ignored.
     */
    private void callPhone(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
