/*
 * Binds a list of region order reports to list rows, showing each buyer's nickname, income, order
 * amount, avatar and a relative creation time. getView recycles rows through a view holder stored
 * in the row's tag. It formats both money values through PriceUtils with the same price template
 * and loads a 32x32 circular avatar. Times are bucketed against referenceTime, which is set at
 * construction and refreshed in notifyDataSetChanged, so the today and yesterday labels are judged
 * against the last refresh, not the moment a row is drawn.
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
import com.ixdelin.mobile.module.account.models.RegionOrderReport;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RegionOrderReportAdapter extends BaseAdapter {

    private Context context;
    private List<RegionOrderReport> reports;
    /**
     * The today and yesterday formats both show only hour and minute; the localized prefix placed
     * before them conveys the day.
     */
    private SimpleDateFormat todayFormat;
    private SimpleDateFormat yesterdayFormat;
    /**
     * Used for anything older than yesterday, so month and day are included.
     */
    private SimpleDateFormat olderDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Wall-clock millis that the day buckets are measured from; it is only updated in the
     * constructor and in notifyDataSetChanged.
     */
    private long referenceTime;


    public RegionOrderReportAdapter(Context context, List<RegionOrderReport> reports) {
        this.context = context;
        this.reports = reports;
        this.referenceTime = System.currentTimeMillis();
        todayFormat = new SimpleDateFormat("HH:mm");
        yesterdayFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getCount() {
        // The list is held by reference, so a caller that changes it must call
        // notifyDataSetChanged before the ListView sees the new count.
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegionOrderReportViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a holder set as the tag; later reuse then skips findViewById.
        if (convertView == null) {
            viewHolder = new RegionOrderReportViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.morder_item_region_order_report, parent, false);
            viewHolder.incomeView = (TextView) convertView.findViewById(R.id.get);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RegionOrderReportViewHolder) convertView.getTag();
        }
        RegionOrderReport report = reports.get(position);
        viewHolder.nameView.setText(report.getNickName());
        // Income is formatted, placed in the price template, then given its currency by
        // applyCurrency.
        viewHolder.incomeView.setText(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(report.getIncome()))));
        // The order price line is the label string followed by the bill money, formatted the same
        // way as income.
        viewHolder.priceView.setText(context.getString(R.string.activity_community_report_item_order_price).concat(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(report.getBillMoney())))));
        // The user icon drawable is both the placeholder while loading and the fallback on error.
        ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, report.getIcon(), 32, 32)).centerCrop(true).placeholder(R.drawable.ic_user).circle(true).error(R.drawable.ic_user).into(viewHolder.iconView);
        // Compares day values from DateFormatUtils.localDay. With a reference day of 100, a
        // created day of 100 is shown as today and 99 as yesterday; 98 or 101 falls through to the
        // month-day format.
        if (DateFormatUtils.localDay(report.getCreatedAt()) == DateFormatUtils.localDay(referenceTime)) {
            // Same day
            viewHolder.timeView.setText(context.getString(R.string.activity_distribute_time_today).concat(" ").concat(todayFormat.format(new Date(report.getCreatedAt()))));
        } else if (DateFormatUtils.localDay(report.getCreatedAt()) == DateFormatUtils.localDay(referenceTime) - 1) {
            // Previous day
            viewHolder.timeView.setText(context.getString(R.string.activity_distribute_time_yesterday).concat(" ").concat(yesterdayFormat.format(new Date(report.getCreatedAt()))));
        } else {
            // Older days
            viewHolder.timeView.setText(olderDateFormat.format(new Date(report.getCreatedAt())));
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reference time is refreshed before rebinding, so rows drawn after midnight land in the
        // right bucket.
        this.referenceTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    /**
     * Holds one row's child views; it lives in that row's tag.
     */
    static class RegionOrderReportViewHolder {
        TextView incomeView;
        TextView nameView;
        TextView priceView;
        ImageView iconView;
        TextView timeView;
    }

}
