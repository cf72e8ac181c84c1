/*
 * Lists PrePayCardChargeInfo records in a RecyclerView, one row per charge showing its time,
 * reason and signed amount. Each holder wires its own click to the optional OnItemClickListener
 * and passes the row's adapter position at tap time. Apart from the list and the listener, binding
 * keeps no state.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.PrePayCardChargeInfo;
import com.ixdelin.mobile.module.common.listener.OnItemClickListener;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;

import java.util.List;

public class PrePayCardHistoryAdapter extends RecyclerView.Adapter<PrePayCardHistoryAdapter.PrePayCardHistoryHolder> {

    private List<PrePayCardChargeInfo> prePayCardHistories;
    private OnItemClickListener listener;

    public PrePayCardHistoryAdapter(List<PrePayCardChargeInfo> prePayCardHistories) {
        this.prePayCardHistories = prePayCardHistories;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PrePayCardHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.maccount_view_pre_pay_card_history_item, null);
        return new PrePayCardHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(PrePayCardHistoryHolder holder, int position) {
        // The context is taken from a bound view because the adapter holds none.
        Context context = holder.typeText.getContext();
        PrePayCardChargeInfo info = prePayCardHistories.get(position);
        holder.timeText.setText(DateFormatUtils.format(info.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
        holder.typeText.setText(info.getChangeReason());
        String sign;
        // Change type 1 is shown with a plus and the highlight color; any other value is shown
        // with a minus and the major color.
        if (info.getChangeType() == 1) {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.text_color_high_light));
            sign = "+ ";
        } else {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.r_color_major));
            sign = "- ";
        }
        // Amounts are divided by 100 and shown to two decimals in the default locale, so change
        // type 1 with 1250 displays "+ 12.50" with a space after the sign.
        holder.priceText.setText(sign + String.format("%.2f", info.getChangePrice() / 100.0));
    }

    @Override
    public int getItemCount() {
        return prePayCardHistories.size();
    }

    public class PrePayCardHistoryHolder extends RecyclerView.ViewHolder {

        TextView typeText;
        TextView timeText;
        TextView priceText;

        public PrePayCardHistoryHolder(View view) {
            super(view);
            typeText = (TextView) view.findViewById(R.id.tv_type);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked at tap time, so it may be set after the holders have
                    // been created.
                    if (listener != null) listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
