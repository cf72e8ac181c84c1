/*
 * Shows a single-choice list of PrePayCardInfo names in a RecyclerView. The chosen index lives in
 * selectedPosition, which starts at -1 for none. A tap in a holder updates it, redraws all rows so
 * only that row shows the tinted selected icon, and then reports the index to the optional
 * listener. getSelectedPosition lets callers read the choice later.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.PrePayCardInfo;
import com.ixdelin.mobile.module.common.listener.OnItemClickListener;

import java.util.List;

public class PrePayCardAdapter extends RecyclerView.Adapter<PrePayCardAdapter.PrePayCardHolder> {

    private List<PrePayCardInfo> prePayCards;
    /**
     * -1 means nothing is selected yet; only a row tap changes this value.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public PrePayCardAdapter(List<PrePayCardInfo> prePayCards) {
        this.prePayCards = prePayCards;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PrePayCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_view_pre_pay_card_item, null);
        return new PrePayCardHolder(view);
    }

    @Override
    public void onBindViewHolder(PrePayCardHolder holder, int position) {
        PrePayCardInfo info = prePayCards.get(position);
        Context context = holder.statusIcon.getContext();
        holder.nameText.setText(info.getName());
        if (position == selectedPosition) {
            // mutate gives this drawable its own state, so the color filter does not tint other
            // uses of the same resource.
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_unitary_selected).mutate();
            drawable.setColorFilter(context.getResources().getColor(R.color.text_color_high_light), PorterDuff.Mode.SRC_ATOP);
            holder.statusIcon.setImageDrawable(drawable);
        } else {
            // Unselected rows reset to the plain icon, which also removes a tint left on a
            // recycled holder.
            holder.statusIcon.setImageResource(R.drawable.ic_unitary_unselected);
        }
    }

    @Override
    public int getItemCount() {
        return prePayCards.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public class PrePayCardHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView statusIcon;

        public PrePayCardHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_content);
            statusIcon = (ImageView) view.findViewById(R.id.iv_status);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time so the index matches the row's
                    // current place; notifyDataSetChanged rebinds every row so the selected icon
                    // moves.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    // The listener runs after the update, so getSelectedPosition already returns
                    // the new index inside the callback.
                    if (listener != null) listener.onItemClick(selectedPosition);
                }
            });
        }
    }
}
