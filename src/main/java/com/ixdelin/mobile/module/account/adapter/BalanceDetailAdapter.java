/*
 * Binds each balance-change record to a list row. The record's use-type code picks three things: a
 * sign, a text colour and a label string. The shared code after the chain then fills the title,
 * time and amount views. Earnings get "+" with the highlight colour and deductions get "-" with
 * the normal colour. The amount is the stored integer divided by 100 and shown with two decimals,
 * after the sign.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.BalanceDetail;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 余额明细列表
 */

public class BalanceDetailAdapter extends BaseQuickAdapter<BalanceDetail, BaseViewHolder> {
    /**
     * layoutResId is the row layout passed to BaseQuickAdapter. It must contain the
     * item_point_detail_event, item_point_detail_time and item_point_detail_title views that
     * convert looks up.
     */
    public BalanceDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * BaseQuickAdapter calls this for each row it binds, and mContext is the context held by that
     * base class. Rows are recycled, so every branch sets both the colour and the label. No colour
     * or text from the previously bound record survives.
     */
    @Override
    protected void convert(BaseViewHolder helper, BalanceDetail item) {
        // Every branch, including the final else, assigns both operator and rule, so both are set
        // by the time the views are filled.
        String operator;
        String rule;
        TextView event = helper.getView(R.id.item_point_detail_event);
        TextView time = helper.getView(R.id.item_point_detail_time);
        TextView title = helper.getView(R.id.item_point_detail_title);
        // Codes are compared as exact strings, so "1" or " 01" does not match "01" and ends in the
        // final else. getUseType must not be null, because equals is called on its result. Only
        // the first matching branch runs.
        if (item.getUseType().equals("01")) {
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.activity_balance_detail_balance_in);
        } else if (item.getUseType().equals("02")) {
            operator = "-";
            event.setTextColor(mContext.getResources().getColor(R.color.normal_font_color));
            rule = mContext.getString(R.string.activity_balance_detail_balance_out);
        } else if (item.getUseType().equals("03")) {
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.activity_balance_detail_integral_in);
        } else if (item.getUseType().equals("04") || item.getUseType().equals("11")) {
            operator = "-";
            event.setTextColor(mContext.getResources().getColor(R.color.normal_font_color));
            rule = mContext.getString(R.string.activity_balance_detail_purchase_out);
        } else if (item.getUseType().equals("05")) {
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.activity_balance_detail_refund);
        } else if (item.getUseType().equals("07") || item.getUseType().equals("12")) {
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.activity_balance_detail_goods_return);
        } else if (item.getUseType().equals("08")) {
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.activity_balance_detail_change_return);
        } else if (item.getUseType().equals("09")) {
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.activity_balance_detail_repair_return);
        } else if (item.getUseType().equals("10") || item.getUseType().equals("14")) {
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.activity_balance_detail_group_failed_return);
        } else if (item.getUseType().equals("13")) {
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.activity_balance_detail_user_cancel_order);
        } else if (item.getUseType().equals("15")) {
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.activity_balance_detail_group_discount_return);
        } else if (item.getUseType().equals("16") || item.getUseType().equals("17")) {
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.activity_points_detail_reserve_cancel_get);
        } else if (item.getUseType().equals("18")) {//分销获取余额
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.maccount_distribute_get);
        } else if (item.getUseType().equals("19")) {// 分销获取余额取消
            operator = "-";
            event.setTextColor(mContext.getResources().getColor(R.color.normal_font_color));
            rule = mContext.getString(R.string.maccount_distribute_get_cancel);
        } else if (item.getUseType().equals("20")) {// 后台加钱
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.maccount_admin_add);
        } else if (item.getUseType().equals("21")) {// 后台减钱
            operator = "-";
            event.setTextColor(mContext.getResources().getColor(R.color.normal_font_color));
            rule = mContext.getString(R.string.maccount_admin_minus);
        } else if (item.getUseType().equals("22")) {// 社群分销得钱
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.maccount_group_distribute_get);
        } else if (item.getUseType().equals("23")) {// 手续费
            operator = "-";
            event.setTextColor(mContext.getResources().getColor(R.color.normal_font_color));
            rule = mContext.getString(R.string.maccount_poundage_out);
        } else if (item.getUseType().equals("24")) {// 手续费退回
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.maccount_poundage_out_cancel);
        } else if (item.getUseType().equals("25")) {// 分享获取
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.maccount_share_get);
        } else if (item.getUseType().equals("26")) {// 分享获取取消
            operator = "-";
            event.setTextColor(mContext.getResources().getColor(R.color.normal_font_color));
            rule = mContext.getString(R.string.maccount_share_get_cancel);
        } else if (item.getUseType().equals("27")) {// 钱数导入系统为正
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.maccount_system_excel_import_plus);
        } else if (item.getUseType().equals("28")) {// 钱数导入系统为负
            operator = "-";
            event.setTextColor(mContext.getResources().getColor(R.color.normal_font_color));
            rule = mContext.getString(R.string.maccount_system_excel_import_minus);
        } else if (item.getUseType().equals("29")) {// 浮动佣金
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.maccount_float_return);
        } else if (item.getUseType().equals("31")) {// 新建分组被删除，需要扣除的余额
            operator = "-";
            event.setTextColor(mContext.getResources().getColor(R.color.normal_font_color));
            rule = mContext.getString(R.string.maccount_distribute_new_group_distribute_remove);
        } else if (item.getUseType().equals("32")) {//佣金
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.maccount_distribute_community_profit);
        } else if (item.getUseType().equals("30")) {//拼团奖励
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.in_out_detail_balance_group_award);
        } else if (item.getUseType().equals("33")) {//培训奖励
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.in_out_detail_balance_train_award);
        } else if (item.getUseType().equals("34")) {//培训扣除
            operator = "-";
            event.setTextColor(mContext.getResources().getColor(R.color.normal_font_color));
            rule = mContext.getString(R.string.in_out_detail_balance_train_minus);
        } else if (item.getUseType().equals("41")) {//拼团奖励
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.in_out_detail_integral_group_award);
        } else if (item.getUseType().equals("42")) {//培训奖励
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.in_out_detail_integral_train_award);
        } else if (item.getUseType().equals("35")) {//商家推荐奖励
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.text_merchant_recommend_money);
        } else if (item.getUseType().equals("36")) {//区域代理收益
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.region_agent_balance_income);
        } else if (item.getUseType().equals("37")) {//导购收益
            operator = "+";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.shopping_guide_income);
        } else if (item.getUseType().equals("38")) {//导购退款
            operator = "-";
            event.setTextColor(mContext.getResources().getColor(R.color.normal_font_color));
            rule = mContext.getString(R.string.shopping_guide_refund);
        } else {
            operator = "";
            event.setTextColor(mContext.getResources().getColor(R.color.text_color_high_light));
            rule = mContext.getString(R.string.maccount_unknown_type);
        }

        title.setText(rule);
        // Date takes getCreatedAt as milliseconds since the epoch. A new SimpleDateFormat is built
        // on each bind, so it uses the device's default locale and time zone, with a 24-hour
        // clock.
        time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.getCreatedAt())));
        // The balance is divided by 100 in floating point and rounded to two places. For example,
        // a "02" record with useBalance 1250 shows "-12.50", and a "05" record with 7 shows
        // "+0.07".
        event.setText(operator + String.format("%1$.2f", (double) item.getUseBalance() / 100));
    }
}
