/*
 * Supplies list rows for a set of bank cards, each showing the bank name, the holder name and the
 * tail of the card number. getView inflates a row only when no recycled view is offered. It then
 * caches the row's three TextViews in a BankCardViewHolder stored as the view's tag and reads them
 * back on reuse. The constructor keeps the caller's list itself, so the counts and items returned
 * follow that list.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.BankCardInfo;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

    private List<BankCardInfo> cards;
    private Context context;

    public BankCardAdapter(Context context, List<BankCardInfo> cards) {
        this.cards=cards;
        this.context=context;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.maccount_item_my_card, parent, false);
            viewHolder = new BankCardViewHolder();
            viewHolder.bankNameText = (TextView) convertView.findViewById(R.id.item_my_card_bank_name);
            viewHolder.cardNoText = (TextView) convertView.findViewById(R.id.item_my_card_no);
            viewHolder.cardNameText = (TextView) convertView.findViewById(R.id.item_my_card_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BankCardViewHolder) convertView.getTag();
        }
        BankCardInfo card = cards.get(position);
        viewHolder.bankNameText.setText(card.getBankName());
        // Only the last four characters go into the activity_my_card_last_no format, so
        // "6222021234" yields "1234". A number of four characters or fewer is passed whole.
        // getBankcard must not be null.
        if (card.getBankcard().length() > 4) {
            viewHolder.cardNoText.setText(String.format(context.getString(R.string.activity_my_card_last_no),
                    card.getBankcard().substring(card.getBankcard().length() - 4)));
        } else {
            viewHolder.cardNoText.setText(String.format(context.getString(R.string.activity_my_card_last_no),
                    card.getBankcard()));
        }
        viewHolder.cardNameText.setText(card.getName());
        return convertView;
    }

    /**
     * Keeps a row's views so that findViewById runs only when the row is first inflated.
     */
    static class BankCardViewHolder {
        TextView bankNameText;
        TextView cardNoText;
        TextView cardNameText;
    }
}
