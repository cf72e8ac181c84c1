/*
 * Shows after-sale applications in a RecyclerView. Each row shows the application number, order
 * number, state, first product and application time, and opens a detail screen on tap.
 * onCreateViewHolder delegates to createProgressHolder, which also stores the parent's context and
 * the supplyChain resource flag in fields that bindItem reads. Binding therefore relies on a
 * holder having been created first, as RecyclerView does. A tap routes on the record's item id: -1
 * opens the refund progress screen and any other value opens the general detail screen. Both
 * screens receive the whole record as the service_progress extra.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.activities.AfterSaleProgressDetailActivity;
import com.ixdelin.mobile.module.account.activities.AfterSaleRefundProgressActivity;
import com.ixdelin.mobile.module.account.models.SaleServiceProgress;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.models.Item;

import java.util.List;

public class SaleServiceProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SaleServiceProgress> progressList;
    private Context context;
    /**
     * Reloaded from R.bool.supplyChain on each holder creation; it stays false until the first
     * holder is made.
     */
    private boolean supplyChain = false;

    public SaleServiceProgressAdapter(List<SaleServiceProgress> progressList) {
        super();
        this.progressList = progressList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProgressHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createProgressHolder only ever builds SaleServiceProgressHolder,
        // whatever the viewType.
        bindItem((SaleServiceProgressHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return progressList.size();
    }

    public SaleServiceProgressHolder createProgressHolder(ViewGroup parent, int viewType) {
        // The context is replaced on every holder creation, so bindItem uses the context of the
        // most recent parent.
        context = parent.getContext();
        supplyChain = context.getResources().getBoolean(R.bool.supplyChain);
        View view = LayoutInflater.from(context).inflate(R.layout.maccount_item_after_sale_progress, parent, false);
        return new SaleServiceProgressHolder(view);
    }

    public void bindItem(SaleServiceProgressHolder holder, int position) {
        final SaleServiceProgress progress = progressList.get(position);
        holder.saleNoText.setText(String.format(context.getString(R.string.ac_activity_after_sale_progress_apply_num), progress.getApplyNumber()));
        String orderNo = progress.getBillNum();
        // With supplyChain on and a non-empty parent bill number, the row shows the parent number.
        // Otherwise it shows the record's own bill number.
        if (supplyChain && !TextUtils.isEmpty(progress.getParentBillNum())) {
            orderNo = progress.getParentBillNum();
        }
        holder.orderNoText.setText(String.format(context.getString(R.string.ac_activity_my_order_no), orderNo));
        // States 1 and 4 share the waiting label, 2 takes the unpass label and 3 takes the pass
        // label.
        switch (progress.getApplyProgress()) {
            case 1:
            case 4:
                holder.stateText.setText(R.string.ac_activity_after_sale_progress_type_wait);
                break;
            case 2:
                holder.stateText.setText(R.string.ac_activity_after_sale_progress_type_unpass);
                break;
            case 3:
                holder.stateText.setText(R.string.ac_activity_after_sale_progress_type_pass);
                break;
        }

        Item item = null;
        int size = 0;

        // The product shown is the first entry of the items list when that list has any entries.
        // Otherwise productInfo is used and size stays 0. Either way, item must be non-null, since
        // getCoverIcon and getTitle are called on it.
        List<Item> itemList = progress.getItems();
        if (itemList != null && itemList.size() > 0) {
            item = itemList.get(0);
            size = itemList.size();
        } else {
            item = progress.getProductInfo();
        }

        // The count label appears only for two or more items. Three items show text_product_size
        // with 3, while a single item or productInfo hides the label.
        if (size > 1) {
            holder.productLabel.setVisibility(View.VISIBLE);
            holder.productLabel.setText(String.format(context.getString(R.string.text_product_size), size));
        } else {
            holder.productLabel.setVisibility(View.GONE);
        }

        // Loads a 60x60 sized cover URL, centre-cropped, showing def_item while loading.
        ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, item.getCoverIcon(), 60, 60)).centerCrop(true)
        .placeholder(R.drawable.def_item).into(holder.productIcon);
        holder.productTitle.setText(item.getTitle());
        holder.applyTimeText.setText(String.format(context.getString(R.string.ac_activity_after_sale_progress_apply_time),
                DateFormatUtils.format(progress.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progress.getItemId() == -1) {
                    Intent intent = new Intent(context, AfterSaleRefundProgressActivity.class);
                    intent.putExtra("service_progress", progress);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AfterSaleProgressDetailActivity.class);
                    intent.putExtra("service_progress", progress);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Looks up the row's views once per inflated layout. rootView is the whole row and is the view
     * that receives the tap listener.
     */
    public static class SaleServiceProgressHolder extends RecyclerView.ViewHolder {
        public TextView saleNoText;
        public TextView orderNoText;
        public TextView productLabel;
        public TextView stateText;
        public ImageView productIcon;
        public TextView productTitle;
        public TextView applyTimeText;
        public View rootView;

        public SaleServiceProgressHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            saleNoText = (TextView) itemView.findViewById(R.id.item_sale_no);
            orderNoText = (TextView) itemView.findViewById(R.id.item_order_no);
            productLabel = (TextView) itemView.findViewById(R.id.product_label);
            stateText = (TextView) itemView.findViewById(R.id.item_sale_state);
            productIcon = (ImageView) itemView.findViewById(R.id.item_sale_product_icon);
            productTitle = (TextView) itemView.findViewById(R.id.item_sale_product_title);
            applyTimeText = (TextView) itemView.findViewById(R.id.item_sale_product_no);
        }
    }
}
