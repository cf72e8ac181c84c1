/*
 * Binds shopping card usage records to list rows showing the order number, creation time, signed
 * change amount and resulting balance. Amounts arrive in hundredths and are divided by 100 for
 * display. The order type decides both the sign and whether the change is added to or subtracted
 * from the before fee to get the balance.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.models.ShoppingCardUseRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShoppingCardUseRecordAdapter extends BaseAdapter {

    private Context context;
    private List<ShoppingCardUseRecord> records;

    public ShoppingCardUseRecordAdapter(Context context, List<ShoppingCardUseRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShoppingCardUseRecordViewHolder viewHolder = null;
        // Inflate and cache child views only when no recycled row is given; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            viewHolder = new ShoppingCardUseRecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.maccount_item_shopping_card_used_detail, parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_time);
            viewHolder.eventView = (TextView) convertView.findViewById(R.id.item_event);
            viewHolder.balanceView = (TextView) convertView.findViewById(R.id.item_balance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShoppingCardUseRecordViewHolder) convertView.getTag();
        }

        ShoppingCardUseRecord record = records.get(position);

        float balance;
        // Default sign for deductions; it is overwritten only for the two crediting types.
        String sign = "-";
        // Order types 6 and 7 add to the card balance, all others deduct from it
        if (record.getOrderType() == 6 || record.getOrderType() == 7) {
            sign = "+";
            // A before fee of 5000 and a change fee of 1200 give a balance of 62.00 and event text
            // +12.00; for any other type the same figures give 38.00 and -12.00.
            balance = (record.getBeforeFee() + record.getChangeFee()) / 100.0f;
        } else {
            balance = (record.getBeforeFee() - record.getChangeFee()) / 100.0f;
        }
        viewHolder.titleView.setText(String.format(context.getString(R.string.text_order_no), record.getBillNum()));
        // A new formatter is built for every bound row and shows the full date down to seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        viewHolder.timeView.setText(format.format(new Date(record.getCreatedAt())));
        // Change fee is cast to double before dividing so the hundredths survive, then shown with
        // two decimals after the sign.
        viewHolder.eventView.setText(sign + String.format("%1$.2f",(double) record.getChangeFee() / 100));
        // The balance float is passed to the localized balance template, which must hold a
        // specifier that accepts a floating-point argument.
        viewHolder.balanceView.setText(String.format(context.getString(R.string.text_shopping_card_used_balance), balance));

        return convertView;
    }

    static class ShoppingCardUseRecordViewHolder {
        TextView titleView;
        TextView timeView;
        TextView eventView;
        TextView balanceView;
    }
}
