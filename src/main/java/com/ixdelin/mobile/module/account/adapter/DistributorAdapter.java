/*
 * Binds either personal distribution records or group distributor records to list rows. The mode
 * depends on whether groupDistributors is non-null: when it is, the count, the items and the row
 * layout all come from it, and otherwise from distributors. getView inflates or reuses a holder
 * keyed by the layout id, then binds the name, avatar, amounts and a relative time. Personal rows
 * show points, balance or both according to the income type, while group rows show the group
 * bonus, order amount, distribution money and points. Time labels compare against lastRefreshTime,
 * so callers swap lists with the setters and then call notifyDataSetChanged, which resets it.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.Distributor;
import com.ixdelin.mobile.module.account.models.GroupDistributor;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 分销员适配器
 */
public class DistributorAdapter extends BaseAdapter {

    private Context context;
    /**
     * Personal records; getCount, getItem and getItemViewType read this list only when
     * groupDistributors is null.
     */
    private List<Distributor> distributors;
    /**
     * Group records; a non-null value switches every row to the group layout.
     */
    private List<GroupDistributor> groupDistributors;
    /**
     * Reference instant for the today and yesterday labels, set at construction and reset by
     * notifyDataSetChanged, so labels follow the last refresh rather than the current clock.
     */
    private long lastRefreshTime;
    private SimpleDateFormat todayFormat;
    private SimpleDateFormat yesterdayFormat;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public DistributorAdapter(Context context, List<Distributor> distributors, List<GroupDistributor> groupDistributors) {
        this.context = context;
        this.distributors = distributors;
        this.groupDistributors = groupDistributors;
        this.lastRefreshTime = System.currentTimeMillis();
        this.todayFormat = new SimpleDateFormat("HH:mm");
        this.yesterdayFormat = new SimpleDateFormat("HH:mm");
    }

    /**
     * Replaces the reference without notifying; call notifyDataSetChanged afterwards so the list
     * redraws and the time reference moves to now.
     */
    public void setDistributors(List<Distributor> distributors) {
        this.distributors = distributors;
    }

    /**
     * Passing null returns the adapter to personal mode, which then reads distributors.
     */
    public void setGroupDistributors(List<GroupDistributor> groupDistributors) {
        this.groupDistributors = groupDistributors;
    }

    @Override
    public int getCount() {
        if (groupDistributors != null) {
            return groupDistributors.size();
        }
        return distributors.size();
    }

    @Override
    public Object getItem(int position) {
        if (groupDistributors != null) {
            return groupDistributors.get(position);
        }
        return distributors.get(position);
    }

    /**
     * All rows share one layout in a given mode; the value is a layout resource id, used both to
     * inflate and as the holder's tag key.
     */
    @Override
    public int getItemViewType(int position) {
        if (groupDistributors != null) {
            return R.layout.maccount_item_distributor_group;
        } else {
            return R.layout.maccount_item_distributor_personal;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Distributor distributor = null;
        GroupDistributor groupDistributor = null;
        int viewType = getItemViewType(position);
        DistributorViewHolder holder;

        // The layout id works as a setTag key because it is a resource id. A recycled view without
        // a holder under this key came from the other layout and is replaced by a fresh inflation.
        if (convertView == null || convertView.getTag(viewType) == null) {
            holder = new DistributorViewHolder();
            // The two layouts give some ids different roles. distributor_balance_get is the
            // balance amount in the personal layout but fills distributionMoney in the group
            // layout, where balanceGet comes from distributor_get instead.
            if (viewType == R.layout.maccount_item_distributor_personal) {
                convertView = LayoutInflater.from(context).inflate(R.layout.maccount_item_distributor_personal, parent, false);
                holder.balanceGet = (TextView) convertView.findViewById(R.id.distributor_balance_get);
                holder.integralGet = (TextView) convertView.findViewById(R.id.distributor_integral_get);
                holder.balanceGetArea = convertView.findViewById(R.id.distributor_balance_get_area);
                holder.integralGetArea = convertView.findViewById(R.id.distributor_integral_get_area);
                holder.saleView = (TextView) convertView.findViewById(R.id.distributor_price);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.maccount_item_distributor_group, parent, false);
                holder.balanceGet = (TextView) convertView.findViewById(R.id.distributor_get);
                holder.groupBonus = (TextView) convertView.findViewById(R.id.distributor_group_bonus);
                holder.balanceGetAreaLayout = (LinearLayout) convertView.findViewById(R.id.distributor_balance_get_area);
                holder.balanceGetTitle = (TextView) convertView.findViewById(R.id.distributor_balance_get_title);
                holder.distributionMoney = (TextView) convertView.findViewById(R.id.distributor_balance_get);
                holder.integralGetAreaLayout = (LinearLayout) convertView.findViewById(R.id.distributor_integral_get_area);
                holder.integralGetTitle = (TextView) convertView.findViewById(R.id.distributor_integral_get_title);
                holder.distributionIntegral = (TextView) convertView.findViewById(R.id.distributor_integral_get);
            }
            // These three ids are looked up after either branch, so both layouts must contain
            // them.
            holder.name = (TextView) convertView.findViewById(R.id.distributor_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.distributor_icon);
            holder.time = (TextView) convertView.findViewById(R.id.distributor_time);
            convertView.setTag(viewType, holder);
        } else {
            holder = (DistributorViewHolder) convertView.getTag(viewType);
        }

        if (distributors != null) {
            distributor = distributors.get(position);
            //分销员类型
            holder.name.setText(distributor.getDistributorName());
            // The income type picks which amount areas show: 1 shows only points, 2 only balance,
            // 3 both. Both areas are set each time because the row may be recycled from a record
            // of another type, and a type outside 1 to 3 changes neither area. For example, type 1
            // with 50 points shows "+50" and hides the balance area.
            if(distributor.getIncomeType() == 1){
                //积分
                holder.integralGetArea.setVisibility(View.VISIBLE);
                holder.balanceGetArea.setVisibility(View.GONE);
                holder.integralGet.setText("+".concat(String.valueOf(distributor.getIntegral())));
            }else if(distributor.getIncomeType() == 2){
                //余额
                holder.integralGetArea.setVisibility(View.GONE);
                holder.balanceGetArea.setVisibility(View.VISIBLE);
                holder.balanceGet.setText(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(distributor.getIncome()))));
            }else if(distributor.getIncomeType() == 3){
                //积分+余额
                holder.integralGetArea.setVisibility(View.VISIBLE);
                holder.balanceGetArea.setVisibility(View.VISIBLE);
                holder.integralGet.setText("+".concat(String.valueOf(distributor.getIntegral())));
                holder.balanceGet.setText(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(distributor.getIncome()))));
            }

            // The sale amount is the bill money, prefixed with the sale label and formatted like
            // the other amounts: formatPrice, then the favor_item_product_price template, then
            // applyCurrency.
            holder.saleView.setText(context.getString(R.string.activity_distribute_item_sale).concat(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(distributor.getBillMoney())))));
            ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, distributor.getDistributorIcon(), 32, 32)).fit(true).placeholder(R.drawable.ic_user).circle(true).error(R.drawable.ic_user).into(holder.icon);
            // Day numbers from localDay decide the label: the same day as the last refresh gives
            // the today label plus HH:mm, one day earlier gives the yesterday label plus HH:mm,
            // and any other day gives MM-dd HH:mm. A record from the day before the refresh at
            // 09:30 shows the yesterday label and 09:30.
            if ((DateFormatUtils.localDay(distributor.getCreatedAt())) == (DateFormatUtils.localDay(lastRefreshTime))) {
                holder.time.setText(context.getString(R.string.activity_distribute_time_today).concat(" ").concat(todayFormat.format(new Date(distributor.getCreatedAt()))));
            } else if ((DateFormatUtils.localDay(distributor.getCreatedAt())) == (DateFormatUtils.localDay(lastRefreshTime)) - 1) {
                holder.time.setText(context.getString(R.string.activity_distribute_time_yesterday).concat(" ").concat(yesterdayFormat.format(new Date(distributor.getCreatedAt()))));
            } else {
                holder.time.setText(dateFormat.format(new Date(distributor.getCreatedAt())));
            }

        }
        if (groupDistributors != null) {
            groupDistributor = groupDistributors.get(position);
            // Set visible on every bind of a group row; nothing in this adapter hides it.
            holder.groupBonus.setVisibility(View.VISIBLE);
            holder.name.setText(groupDistributor.getNickName());
            holder.groupBonus.setText(context.getString(R.string.activity_distribute_item_group_bonus).concat(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(groupDistributor.getGroupDistributionSale())))));
            // In group rows, balanceGet holds the order amount with its label, while the
            // distribution money goes to the separate distributionMoney view.
            holder.balanceGet.setText(context.getString(R.string.activity_distribute_item_order_price).concat(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(groupDistributor.getPayMoney())))));
            holder.distributionMoney.setText(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(groupDistributor.getDistributionMoney()))));
            // Points print with a leading plus, so 120 becomes "+120".
            holder.distributionIntegral.setText("+".concat(String.valueOf(groupDistributor.getDistributionIntegral())));
            ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, groupDistributor.getIcon(), 32, 32)).fit(true).placeholder(R.drawable.ic_user).circle(true).error(R.drawable.ic_user).into(holder.icon);
            // Applies the same today, yesterday and date rule as personal rows to the group
            // record's creation time.
            if ((DateFormatUtils.localDay(groupDistributor.getCreatedAt())) == (DateFormatUtils.localDay(lastRefreshTime))) {
                holder.time.setText(context.getString(R.string.activity_distribute_time_today).concat(" ").concat(todayFormat.format(new Date(groupDistributor.getCreatedAt()))));
            } else if ((DateFormatUtils.localDay(groupDistributor.getCreatedAt())) == (DateFormatUtils.localDay(lastRefreshTime)) - 1) {
                holder.time.setText(context.getString(R.string.activity_distribute_time_yesterday).concat(" ").concat(yesterdayFormat.format(new Date(groupDistributor.getCreatedAt()))));
            } else {
                holder.time.setText(dateFormat.format(new Date(groupDistributor.getCreatedAt())));
            }
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // The reference time is reset before super notifies observers, so the redrawn rows already
        // use the new day.
        lastRefreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    /**
     * One holder type serves both layouts, and fields not found in the current layout stay null,
     * so each binding branch must touch only the fields of its own layout.
     */
    static class DistributorViewHolder {
        TextView name;
        TextView saleView;
        TextView time;
        TextView balanceGet;
        TextView integralGet;
        View balanceGetArea;
        View integralGetArea;
        ImageView icon;
        TextView groupBonus;
        LinearLayout balanceGetAreaLayout;
        TextView balanceGetTitle;
        TextView distributionMoney;
        LinearLayout integralGetAreaLayout;
        TextView integralGetTitle;
        TextView distributionIntegral;
    }

}
