/*
 * Lists merchant income records in a ListView, each row showing the mall name and logo, the
 * profit, the applied amount and a creation time. Times are labeled against the moment of the last
 * refresh. A record from the same local day gets the today label plus hour and minute, and one
 * from the previous day gets the yesterday label plus hour and minute. Any other record gets
 * month, day and time. The refresh moment is taken at construction and again on every
 * notifyDataSetChanged, so calling that method after changing the list keeps the labels in step
 * with the current day.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.MerchantIncomeReport;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MerchantIncomeReportAdapter extends BaseAdapter {

    private Context context;
    private List<MerchantIncomeReport> reports;
    /**
     * Reference moment for the day labels, in milliseconds. Rows drawn between refreshes all
     * compare against this same value, even if midnight passes in between.
     */
    private long refreshTime;

    private SimpleDateFormat todayFormat, yesterdayFormat;
    /**
     * Each formatter uses the default locale and time zone and is created once and reused;
     * todayFormat and yesterdayFormat carry the same HH:mm pattern.
     */
    private SimpleDateFormat olderFormat = new SimpleDateFormat("MM-dd HH:mm");

    public MerchantIncomeReportAdapter(Context context, List<MerchantIncomeReport> reports) {
        this.context = context;
        this.reports = reports;
        this.refreshTime = System.currentTimeMillis();
        todayFormat = new SimpleDateFormat("HH:mm");
        yesterdayFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MerchantIncomeReportViewHolder holder;
        // A recycled row already carries its holder as a tag, so the layout is inflated and its
        // views looked up only for new rows.
        if (convertView == null) {
            holder = new MerchantIncomeReportViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.morder_item_region_order_report, parent, false);
            holder.profitView = convertView.findViewById(R.id.get);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.feeView = convertView.findViewById(R.id.price);
            holder.logoView = convertView.findViewById(R.id.icon);
            holder.timeView = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (MerchantIncomeReportViewHolder) convertView.getTag();
        }
        final MerchantIncomeReport report = reports.get(position);
        holder.nameView.setText(report.getMallName());
        // Profit and applied amount both pass through formatPrice, the product price template and
        // the currency step; the fee line is prefixed with its label and a full-width colon.
        holder.profitView.setText(PriceUtils.applyCurrency(context,
                String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(report.getRecommendProfit()))) );
        holder.feeView.setText(context.getString(R.string.text_fetch_money_fee) + "：" + PriceUtils.applyCurrency(context,
                String.format(context.getString(R.string.favor_item_product_price),PriceUtils.formatPrice( report.getApplyAmount()))) );
        // The mall logo is drawn as a circle at 32 by 32, with the same user image used as
        // placeholder and error image.
        ImageLoader.with(context)
                .load(ImageUrlUtils.getSizedUrl(context, report.getMallLogo(), 32, 32))
                .circle(true)
                .placeholder(R.mipmap.ic_user)
                .fit(true)
                .error(R.mipmap.ic_user)
                .into(holder.logoView);
        // compare whole days since the epoch to label today and yesterday
        if (DateFormatUtils.localDay(report.getCreatedAt()) == DateFormatUtils.localDay(refreshTime)) {
            holder.timeView.setText(context.getString(R.string.activity_distribute_time_today) + " " + todayFormat.format(new Date(report.getCreatedAt())));
        } else if (DateFormatUtils.localDay(report.getCreatedAt()) == DateFormatUtils.localDay(refreshTime) - 1) {
            holder.timeView.setText(context.getString(R.string.activity_distribute_time_yesterday) + " " + yesterdayFormat.format(new Date(report.getCreatedAt())));
        } else {
            // Reached when the record is two or more local days before refreshTime, or on a later
            // day, and shows month-day and time without a day label.
            holder.timeView.setText(olderFormat.format(new Date(report.getCreatedAt())));
        }
        return convertView;
    }

    /**
     * Resets the reference time before redrawing, so every visible row recomputes its day label
     * against the current day.
     */
    @Override
    public void notifyDataSetChanged() {
        refreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    static class MerchantIncomeReportViewHolder {

        ImageView logoView;
        TextView nameView;
        TextView feeView;
        TextView timeView;
        TextView profitView;

    }

}
