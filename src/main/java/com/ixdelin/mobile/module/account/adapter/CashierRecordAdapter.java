/*
 * Binds a list of CashierCreateInfo records to rows of an AdapterView, reusing the points-detail
 * row layout. getView inflates a row only when no recycled view is passed in, caches its three
 * text views in a holder stored as the view tag, and reads that holder back from the tag on reuse.
 * Each row shows a fixed title string, the record's creation time and its pay price.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.models.CashierCreateInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CashierRecordAdapter extends BaseAdapter {

    private Context context;
    private List<CashierCreateInfo> cashierCreateInfos;

    public CashierRecordAdapter(Context context, List<CashierCreateInfo> cashierCreateInfos) {
        this.context = context;
        this.cashierCreateInfos = cashierCreateInfos;
    }

    @Override
    public int getCount() {
        // The list is kept by reference from the constructor, so the count follows later changes
        // the caller makes to it; it must not be null.
        return cashierCreateInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return cashierCreateInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place and not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashierRecordHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new CashierRecordHolder();
            view = LayoutInflater.from(context).inflate(R.layout.maccount_item_points_detail, parent, false);
            holder.titleText = (TextView) view.findViewById(R.id.item_point_detail_title);
            holder.timeText = (TextView) view.findViewById(R.id.item_point_detail_time);
            // The price goes into the view that the shared points layout uses for its event
            // column.
            holder.priceText = (TextView) view.findViewById(R.id.item_point_detail_event);
            view.setTag(holder);
        } else {
            holder = (CashierRecordHolder) convertView.getTag();
        }

        CashierCreateInfo cashierCreateInfo = cashierCreateInfos.get(position);
        holder.titleText.setText(context.getResources().getString(R.string.common_text_pay));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getCreatedAt is taken as epoch milliseconds and formatted in the device's default time
        // zone.
        holder.timeText.setText(sdf.format(new Date(cashierCreateInfo.getCreatedAt())));
        // The pay price is divided by 100 and shown with two decimals, so 1999 is shown as 19.99;
        // %1$ selects the first argument.
        holder.priceText.setText(String.format("%1$.2f", cashierCreateInfo.getPayPrice() / 100.0));
        return view;
    }

    static class CashierRecordHolder {

        TextView titleText;
        TextView timeText;
        TextView priceText;
    }
}
