/*
 * Shows a list of shopping cards with face value, balance and expiry date, styles each card by its
 * use status, and lets the user tick cards up to a balance limit. onBindViewHolder first applies a
 * default style and then overrides it per status. The holder's click listeners change the
 * selection flag on the ShoppingCard objects in place and open a usage list screen for a card.
 * Selection state therefore lives in the shared list, and both binding and the limit check read it
 * from there.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;
import com.ixdelin.mobile.module.common.utils.TextViewUtils;
import com.ixdelin.mobile.module.common.models.ShoppingCard;

import java.util.List;

public class ShoppingCardAdapter extends RecyclerView.Adapter<ShoppingCardAdapter.ShoppingCardViewHolder> {

    private Context context;
    private List<ShoppingCard> cards;
    /**
     * Bound on the sum of usable values already selected before another card may be picked. The
     * two-argument constructor leaves it at 0, and then a click can never select a card, only
     * clear one.
     */
    private long selectLimit;

    public ShoppingCardAdapter(Context context, List<ShoppingCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    public ShoppingCardAdapter(Context context, List<ShoppingCard> cards, long selectLimit) {
        this.context = context;
        this.cards = cards;
        this.selectLimit = selectLimit;
    }

    @Override
    public ShoppingCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.mcommon_view_shopping_card_item, parent, false);

        return new ShoppingCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShoppingCardViewHolder holder, final int position) {
        ShoppingCard card = cards.get(position);
        // Amounts are divided by 100 as a float before formatting, so a fee value of 12345 becomes
        // 123.45.
        holder.faceValueText.setText(String.format(context.getString(R.string.text_face_value), card.getFeeValue() / 100f ));
        // Expiry is formatted with the pattern yyyy.MM.dd before it is put into the string
        // resource.
        holder.timeText.setText(String.format(context.getString(R.string.text_time_out_date), DateFormatUtils.format(card.getExpireAt(), "yyyy.MM.dd")));
        holder.balanceText.setText(String.format(context.getString(R.string.text_shopping_card_balance), card.getUsableValue() / 100f));
        // These defaults are reapplied on every bind, because a recycled holder may still show the
        // gray style or extra text of a card bound to it before.
        holder.extraText.setVisibility(View.GONE);
        holder.rootLayout.setBackgroundResource(R.drawable.shape_shopping_card_bg);
        holder.balanceText.setTextColor(context.getResources().getColor(R.color.color_product_area_panic));
        TextViewUtils.scaleText(holder.balanceText, 1.5f, true);
        holder.faceValueText.setTextColor(context.getResources().getColor(R.color.color_product_area_panic));
        holder.timeText.setTextColor(context.getResources().getColor(R.color.color_product_area_panic));
        // Status 1 is a selectable card, and its icon follows the card's own isSelect flag so the
        // choice survives scrolling and rebinding. Status values outside 1 to 5 match no branch,
        // so icon visibilities stay as the reused holder last had them.
        if (card.getUseStatus() == 1) {
            holder.titleLayout.setBackgroundResource(R.mipmap.bg_card_available);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.useDetailIcon.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            if (card.isSelect())
                holder.selectIcon.setImageResource(R.mipmap.ic_pay_selected);
            else
                holder.selectIcon.setImageResource(R.mipmap.ic_pay_normal);
        } else if (card.getUseStatus() == 2) {
            // Status 2 is not selectable; the card's reason text is shown in the extra line
            // instead.
            holder.titleLayout.setBackgroundResource(R.mipmap.bg_card_available);
            holder.selectIcon.setVisibility(View.GONE);
            holder.extraText.setVisibility(View.VISIBLE);
            holder.extraText.setText(card.getReason());
            holder.useDetailIcon.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
        } else if (card.getUseStatus() == 3) {
            // Status 3 offers only the usage detail icon.
            holder.titleLayout.setBackgroundResource(R.mipmap.bg_card_available);
            holder.selectIcon.setVisibility(View.GONE);
            holder.useDetailIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.GONE);
        } else if (card.getUseStatus() == 4) {
            // Statuses 4 and 5 share the gray overdue style and differ only in the status icon
            // image.
            holder.titleLayout.setBackgroundResource(R.mipmap.bg_card_overdue);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.GONE);
            holder.useDetailIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.mipmap.ic_card_complete);
            holder.rootLayout.setBackgroundResource(R.drawable.shape_shopping_card_gray_bg);
            holder.balanceText.setTextColor(context.getResources().getColor(R.color.normal_hint_color));
            holder.faceValueText.setTextColor(context.getResources().getColor(R.color.normal_hint_color));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.normal_hint_color));
        } else if (card.getUseStatus() == 5) {
            holder.titleLayout.setBackgroundResource(R.mipmap.bg_card_overdue);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.GONE);
            holder.useDetailIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.mipmap.ic_voucher_past);
            holder.rootLayout.setBackgroundResource(R.drawable.shape_shopping_card_gray_bg);
            holder.balanceText.setTextColor(context.getResources().getColor(R.color.normal_hint_color));
            holder.faceValueText.setTextColor(context.getResources().getColor(R.color.normal_hint_color));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.normal_hint_color));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cards == null ? 0 : cards.size();
    }

    public class ShoppingCardViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout, cardLayout;
        private RelativeLayout titleLayout;
        private TextView balanceText, faceValueText, timeText, extraText;
        private ImageView statusIcon, selectIcon, useDetailIcon;


        public ShoppingCardViewHolder(View convertView) {
            super(convertView);
            rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
            useDetailIcon = (ImageView) convertView.findViewById(R.id.iv_use_detail);
            statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            cardLayout = (RelativeLayout) convertView.findViewById(R.id.rl_card);
            titleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            balanceText = (TextView) convertView.findViewById(R.id.tv_balance);
            faceValueText = (TextView) convertView.findViewById(R.id.tv_face_value);
            timeText = (TextView) convertView.findViewById(R.id.tv_time);
            extraText = (TextView) convertView.findViewById(R.id.tv_extra);
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card is read at the holder's current adapter position, and only status 1
                    // cards react to a tap.
                    ShoppingCard card = cards.get(getAdapterPosition());
                    if (card.getUseStatus() == 1) {
                        // Deselecting is always allowed; the icon is changed directly rather than
                        // by rebinding the row.
                        if (card.isSelect()) {
                            selectIcon.setImageResource(R.mipmap.ic_pay_normal);
                            card.setSelect(false);
                        } else {
                            // For example, with a limit of 5000 and selected balances of 3000 and
                            // 2500, the total of 5500 blocks a new pick. With only 3000 selected
                            // the pick goes through, even if the new card takes the sum past the
                            // limit.
                            long totalSelect = 0;
                            for (ShoppingCard card1 : cards) {
                                if (card1.isSelect())
                                    totalSelect = totalSelect + card1.getUsableValue();
                            }
                            // no further card once the selected balance covers the limit
                            if (totalSelect >= selectLimit)
                                return;
                            selectIcon.setImageResource(R.mipmap.ic_pay_selected);
                            card.setSelect(true);
                        }
                    }
                }
            });
            useDetailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the usage list by class name, so no compile-time link to that screen
                    // is needed; the card id and card number go along as extras named cardId and
                    // cardNo.
                    ShoppingCard card = cards.get(getAdapterPosition());
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.ixdelin.mobile.module.account.activities.ShoppingCardUsedListActivity");
                    intent.putExtra("cardId", card.getId());
                    intent.putExtra("cardNo", card.getCardNum());
                    context.startActivity(intent);
                }
            });
        }
    }
}
