/*
 * Binds a list of community order reports to list rows, showing each buyer's nickname, avatar,
 * income, order amount and creation time. getView reuses rows through a view holder stored as the
 * row's tag and formats money through PriceUtils into a string resource. It labels each time
 * relative to lastRefreshTime, which the constructor sets and notifyDataSetChanged resets, so
 * callers should refresh through notifyDataSetChanged after changing the list to keep the today
 * and yesterday labels current.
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
import com.ixdelin.mobile.module.account.models.CommunityOrderReport;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 销售报表适配器
 */
public class CommunityReportAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the caller's later changes to this list appear after
     * notifyDataSetChanged; getCount and getView index straight into it.
     */
    private List<CommunityOrderReport> reports;
    /**
     * Reference instant for the relative time labels: rows are compared with the day of the last
     * refresh, not the current clock, so a list left open past midnight keeps its old labels until
     * the next refresh.
     */
    private long lastRefreshTime;
    private SimpleDateFormat todayFormat;
    private SimpleDateFormat yesterdayFormat;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public CommunityReportAdapter(Context context, List<CommunityOrderReport> reports) {
        this.context = context;
        this.reports = reports;
        this.lastRefreshTime = System.currentTimeMillis();
        // Today and yesterday rows use the same HH:mm pattern, and only the prefixed string
        // resource tells them apart; older rows use the MM-dd HH:mm dateFormat.
        this.todayFormat = new SimpleDateFormat("HH:mm");
        this.yesterdayFormat = new SimpleDateFormat("HH:mm");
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
        CommunityReportViewHolder holder;

        if (convertView == null) {
            holder = new CommunityReportViewHolder();
            // Inflating with the parent and false applies the row's layout params without
            // attaching the view; the holder is then stored as the tag so recycled rows skip the
            // findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.maccount_item_community_report, parent, false);
            holder.income = (TextView) convertView.findViewById(R.id.get);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.orderPrice = (TextView) convertView.findViewById(R.id.price);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (CommunityReportViewHolder) convertView.getTag();
        }

        CommunityOrderReport report = reports.get(position);
        holder.name.setText(report.getNickName());
        // The amount goes through formatPrice, is inserted into the favor_item_product_price
        // template with String.format, and applyCurrency then adds the currency.
        holder.income.setText(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(report.getIncome()))));
        holder.orderPrice.setText(context.getString(R.string.activity_community_report_item_order_price).concat(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(report.getBillMoney())))));
        ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, report.getIcon(), 32, 32)).fit(true).placeholder(R.drawable.ic_user).circle(true).error(R.drawable.ic_user).into(holder.icon);
        // localDay results are compared as consecutive day numbers: equal to the refresh day gives
        // the today label plus HH:mm, and one less gives the yesterday label. Anything else,
        // including a later day, falls to MM-dd HH:mm. For example, after a refresh on day N, a
        // report created on day N-1 at 21:05 shows the yesterday label followed by 21:05.
        if ((DateFormatUtils.localDay(report.getCreatedAt())) == (DateFormatUtils.localDay(lastRefreshTime))) {
            holder.time.setText(context.getString(R.string.activity_distribute_time_today).concat(" ").concat(todayFormat.format(new Date(report.getCreatedAt()))));
        } else if ((DateFormatUtils.localDay(report.getCreatedAt())) == (DateFormatUtils.localDay(lastRefreshTime)) - 1) {
            holder.time.setText(context.getString(R.string.activity_distribute_time_yesterday).concat(" ").concat(yesterdayFormat.format(new Date(report.getCreatedAt()))));
        } else {
            holder.time.setText(dateFormat.format(new Date(report.getCreatedAt())));
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The reference time is reset before super notifies observers, so the rows redrawn by that
        // notification already compare against the new day.
        lastRefreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    static class CommunityReportViewHolder {
        TextView income;
        TextView name;
        TextView orderPrice;
        ImageView icon;
        TextView time;
    }
}
