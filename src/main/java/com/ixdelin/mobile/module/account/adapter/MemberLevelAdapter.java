/*
 * Lists membership levels with their duration and price, highlighting levels priced above the
 * user's current level and greying out the rest. updateCurrentLevel reads the current level id
 * from UserManager, finds that level in the list, records its amount and refreshes every row.
 * Binding and the buy button both compare each level's amount with that recorded amount. Until
 * updateCurrentLevel first finds a match, the recorded amount stays at its default of zero, so
 * every level with a positive amount is shown as buyable. A click on a buyable level's buy button
 * reports its position to the listener set through setListener.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.MemberLevel;
import com.ixdelin.mobile.module.common.listener.OnItemClickListener;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;

import java.util.List;

public class MemberLevelAdapter extends RecyclerView.Adapter<MemberLevelAdapter.MemberLevelViewHolder> {

    private List<MemberLevel> levels;
    private Context context;
    private OnItemClickListener listener;

    // amount of the user's current level; only higher levels can be bought
    private int userAmount;

    public MemberLevelAdapter(List<MemberLevel> levels, Context context) {
        this.levels = levels;
        this.context = context;
    }

    /**
     * Falls back to id -1 when the stored value is missing or not an Integer; if no level has the
     * id, userAmount keeps its previous value. The list is redrawn either way.
     */
    public void updateCurrentLevel() {
        int currentLevelId = -1;
        Object levelObject = UserManager.getInstance().getValue(context, "level", "id");
        if (levelObject != null && levelObject instanceof Integer) {
            currentLevelId = (int) levelObject;
        }
        if (levels != null && levels.size() > 0) {
            for (MemberLevel level : levels) {
                if (level.getId() == currentLevelId) {
                    userAmount = level.getAmount();
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MemberLevelAdapter.MemberLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberLevelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_view_item_member_level, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberLevelAdapter.MemberLevelViewHolder holder, int position) {
        final MemberLevel level = levels.get(position);
        holder.nameView.setText(level.getName());


        // A negative expire time hides the duration. Otherwise the milliseconds are divided by the
        // length of a day, e.g. 2592000000 / 86400000 = 30, and a " / " separator follows before
        // the price.
        if (level.getExpireTime()<0){
            holder.rangeView.setVisibility(View.GONE);
        }else {
            holder.rangeView.setVisibility(View.VISIBLE);
            holder.rangeView.setText(String.format(context.getResources().getString(R.string.time_days), level.getExpireTime() / (1000 * 60 * 60 * 24)) + " / ");
        }

        // The amount is divided by 100 before formatting, so 1999 is passed to the voucher-value
        // template as 19.99f and the currency is then applied.
        holder.priceView.setText(PriceUtils.applyCurrency(context,
                String.format(context.getResources().getString(R.string.acc_activity_my_voucher_value), level.getAmount() / 100f)));
        // Levels whose amount equals or is below the user's amount, including the current level
        // itself, are drawn grey with the disabled button background.
        if (level.getAmount() > userAmount) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.r_color_major));
            holder.rangeView.setTextColor(context.getResources().getColor(R.color.r_color_assist_4));
            holder.priceView.setTextColor(context.getResources().getColor( R.color.text_color_high_light));
            holder.buyView.setTextColor(context.getResources().getColor(R.color.text_color_high_light));
            holder.buyView.setBackgroundResource(R.drawable.shape_round_high_light);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            holder.rangeView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            holder.buyView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            holder.buyView.setBackgroundResource(R.drawable.shape_round_disable);
        }

    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    public class MemberLevelViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, rangeView, priceView, buyView;

        public MemberLevelViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            rangeView = itemView.findViewById(R.id.tv_range);
            priceView = itemView.findViewById(R.id.tv_price);
            buyView = itemView.findViewById(R.id.tv_buy);
            // Repeats the price check at click time so grey rows never reach the listener; the
            // level is looked up by the holder's current adapter position.
            buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    if (levels.get(position).getAmount() > userAmount) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * The listener may be set after rows are bound, since the click handler reads the field on
     * each click.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
