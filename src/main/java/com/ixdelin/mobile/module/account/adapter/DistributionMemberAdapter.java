/*
 * Binds distribution members to list rows using one of two layouts, chosen once by the
 * isDistributor flag passed to the constructor. getView inflates or reuses a row keyed by that
 * layout. It then fills the name, monthly and total sales, monthly balance income and monthly
 * points, plus a highlighted vendor line and an avatar. The distributor layout also gets a monthly
 * income title, while the personal layout hides its points row when the integral_available integer
 * resource is zero.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.DistributionMember;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.TextHighlighter;

import java.util.List;

/**
 * 我的分销会员适配器
 */
public class DistributionMemberAdapter extends BaseAdapter {

    private Context context;
    private List<DistributionMember> members;
    /**
     * Fixed at construction, so every row of one adapter uses the same layout and the same binding
     * branch in getView.
     */
    private boolean isDistributor;

    public DistributionMemberAdapter(Context context, List<DistributionMember> members, boolean isDistributor) {
        this.context = context;
        this.members = members;
        this.isDistributor = isDistributor;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a layout resource id rather than a small index; getView uses it both to inflate
        // the row and as the tag key for the view holder.
        return isDistributor ? R.layout.maccount_item_member_distributor : R.layout.maccount_item_member_personal_distributor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistributionMemberViewHolder holder;
        int viewType = getItemViewType(position);
        // setTag(int, Object) needs a resource id as its key, and the layout id is one. A recycled
        // view with no holder under this key was not built from this layout, so a new row is
        // inflated.
        if (convertView == null || convertView.getTag(viewType) == null) {
            holder = new DistributionMemberViewHolder();
            convertView = LayoutInflater.from(context).inflate(viewType, parent, false);

            // The month title exists only in the distributor layout, so it stays null for personal
            // rows; getView touches it only in the isDistributor branch, which matches the layout
            // choice.
            if (viewType != R.layout.maccount_item_member_personal_distributor)
                holder.monthInvestTitle = (TextView) convertView.findViewById(R.id.distribution_month_invest_title);
            holder.monthIntegralInvest = (TextView) convertView.findViewById(R.id.distribution_month_integral_invest);
            holder.icon = (ImageView) convertView.findViewById(R.id.distributor_icon);
            holder.name = (TextView) convertView.findViewById(R.id.distributor_name);
            holder.monthSale = (TextView) convertView.findViewById(R.id.distributor_month_price);
            holder.totalSale = (TextView) convertView.findViewById(R.id.distributor_all_price);
            holder.monthBalanceGet = (TextView) convertView.findViewById(R.id.distributor_month_get);
            holder.vendorName = (TextView) convertView.findViewById(R.id.distributor_vendor_name);
            convertView.setTag(viewType, holder);
        } else {
            holder = (DistributionMemberViewHolder) convertView.getTag(viewType);
        }

        DistributionMember member = members.get(position);
        holder.name.setText(member.getNickName());
        if (isDistributor) {
            holder.monthInvestTitle.setText(context.getString(R.string.activity_distribution_balance_get_monthly));
            //累计销售额
            holder.totalSale.setText(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(member.getTotalSale()))));
            //本月收益
            holder.monthBalanceGet.setText(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(member.getThisMonthBalanceIncome()))));
            //分销商本月销售
            holder.monthSale.setText(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(member.getThisMonthSale()))));
            //分销商本月积分(过滤掉小数点)
            String score = member.getThisMonthIntegralIncome();
            // Points arrive as text and are cut at the first dot, then parsed and printed again,
            // which also drops leading zeros: "012.80" becomes "012" and then "12".
            if(score.contains(".")){
                score = score.substring(0, score.indexOf("."));
            }
            holder.monthIntegralInvest.setText(String.valueOf(Integer.valueOf(score)));
        } else {
            //分销商本月积分(过滤掉小数点)
            String score = member.getThisMonthIntegralIncome();
            if(score.contains(".")){
                score = score.substring(0, score.indexOf("."));
            }
            holder.monthIntegralInvest.setText(String.valueOf(Integer.valueOf(score)));
            //本月收益
            holder.monthBalanceGet.setText(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(member.getThisMonthBalanceIncome()))));
            //本月销售
            holder.monthSale.setText(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(member.getThisMonthSale()))));
            //累计销售
            holder.totalSale.setText(PriceUtils.applyCurrency(context, String.format(context.getString(R.string.favor_item_product_price), PriceUtils.formatPrice(member.getTotalSale()))));

            // When the integer resource reports that points are unavailable, both the separator
            // line and the parent of the points view are hidden; nothing in this adapter makes
            // them visible again.
            if(context.getResources().getInteger(R.integer.integral_available) == 0){
                convertView.findViewById(R.id.month_line).setVisibility(View.GONE);
                ((View)(holder.monthIntegralInvest.getParent())).setVisibility(View.GONE);
            }
        }
        // An empty or null vendor name clears the text, so a recycled row does not keep the
        // previous member's vendor.
        if (TextUtils.isEmpty(member.getVendorName())) {
            holder.vendorName.setText("");
        } else {
            // The line reads "label: vendor", and the highlight runs from the first occurrence of
            // the vendor name to the end. With the label "Vendor" and the name "Shop", the text is
            // "Vendor: Shop" and characters 8 to 12 get the major color.
            String vendor = context.getString(R.string.distribute_vendor).concat(": ").concat(member.getVendorName());
            final SpannableString vendorSpan = TextHighlighter.highlight(context, vendor, R.color.r_color_major, vendor.indexOf(member.getVendorName()), vendor.length());
            holder.vendorName.setText(vendorSpan);
        }

        // The avatar is requested at 32 by 32 and shown as a circle, with the default user icon
        // while loading and on error.
        ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, member.getIcon(), 32, 32)).fit(true).placeholder(R.drawable.ic_user).circle(true).error(R.drawable.ic_user).into(holder.icon);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // This adapter keeps no refresh time, so the override only forwards to BaseAdapter.
        super.notifyDataSetChanged();
    }

    static class DistributionMemberViewHolder {
        ImageView icon;
        TextView name;
        TextView monthSale;
        TextView totalSale;
        TextView monthInvestTitle;
        TextView monthBalanceGet;
        TextView monthIntegralInvest;
        TextView vendorName;
    }
}
