/*
 * Lists map search suggestions by name and address and passes the tapped suggestion to an optional
 * listener. The tips list is kept by reference and must not be null, because getItemCount reads
 * its size directly.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.ixdelin.mobile.module.common.R;

import java.util.List;

public class TipAdapter extends RecyclerView.Adapter<TipAdapter.TipViewHolder> {

    private List<Tip> tips;
    private Context context;
    private OnTipClickListener listener;

    /**
     * Because the list is kept by reference, later changes to it appear once the adapter is
     * notified.
     */
    public TipAdapter(Context context, List<Tip> tips, OnTipClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.tips = tips;
    }

    @Override
    public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mcommon_item_address_edit_tip, parent, false);
        return new TipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TipViewHolder holder, int position) {
        Tip tip = tips.get(position);
        holder.nameText.setText(tip.getName());
        holder.addressText.setText(tip.getAddress());
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    /**
     * Receives the Tip behind a tapped row. The adapter itself does nothing else on a click.
     */
    public interface OnTipClickListener {
        void onTipClick(Tip tip);
    }

    public class TipViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView nameText;
        TextView addressText;


        public TipViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.address_name);
            addressText = (TextView) itemView.findViewById(R.id.address_detail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is being removed or not yet laid out has no adapter position.
                    // Indexing with NO_POSITION (-1) would throw, so such clicks are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Tip tip = tips.get(getAdapterPosition());
                    // A null listener is allowed and simply leaves the rows inert.
                    if (listener != null) {
                        listener.onTipClick(tip);
                    }
                }
            });
        }
    }
}
