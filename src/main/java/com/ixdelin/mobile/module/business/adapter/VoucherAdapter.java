/*
 * Renders member vouchers as selectable cards in a RecyclerView. Each card shows the face value,
 * an optional spending threshold, the name, validity ranges, a platform or store label and a usage
 * description, with colours picked by use type. Checked state lives on each MemberVoucher: the
 * checkbox listener writes it back, first clearing every voucher in single-select mode, then
 * rebinds all rows with notifyDataSetChanged.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.VoucherEffectiveTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {

    private Context context;
    private List<MemberVoucher> vouchers;
    /**
     * Tinted once here; mutate keeps the filter off other drawables loaded from ic_pay_selected.
     */
    private Drawable checkedIcon;
    /**
     * False by default, so several vouchers can be checked until setSingleSelect(true) is called.
     */
    private boolean singleSelect;

    public VoucherAdapter(Context context, List<MemberVoucher> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
        checkedIcon = context.getResources().getDrawable(R.mipmap.ic_pay_selected);
        checkedIcon.mutate();
        checkedIcon.setColorFilter(context.getResources().getColor(R.color.text_color_high_light), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public VoucherAdapter.VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mbusiness_item_detail_get_voucher, parent, false);
        return new VoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VoucherAdapter.VoucherViewHolder holder, int position) {
        final MemberVoucher memberVoucher = vouchers.get(position);
        // Amounts are divided by 100f, so they are stored in hundredths. replace strips each ".00"
        // from the formatted text, so a rendering such as 5.00 shows as 5 while 5.50 is left as
        // is.
        String value = String.format(context.getString(R.string.pro_activity_order_voucher_value), memberVoucher.getVoucherFaceValue() / 100f).replace(".00","");
        holder.valueText.setText(value);
        PriceUtils.applyPriceStyle(holder.valueText);

        Drawable background = holder.leftLayout.getBackground();
        // Mutating keeps this row's colour filter from reaching other rows whose background comes
        // from the same resource.
        background.mutate();

        // The threshold line is hidden for other vouchers so a recycled row does not keep an old
        // threshold.
        if (memberVoucher.isManJian()) {
            holder.statusText.setVisibility(View.VISIBLE);
            String statusStr = String.format(context.getString(R.string.bbc_voucher_item_reach_money), memberVoucher.getManJianMoney() / 100f).replace(".00","");
            holder.statusText.setText(statusStr);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }

        // Use type 1 gets the yellow label and tint; every other value gets red.
        if (memberVoucher.getVoucherUseType() == 1) {
            holder.labelText.setBackgroundResource(R.drawable.bg_voucher_yellow);
            background.setColorFilter(context.getResources().getColor(R.color.voucher_color_yellow), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.labelText.setBackgroundResource(R.drawable.bg_voucher_red);
            background.setColorFilter(context.getResources().getColor(R.color.voucher_color_red), PorterDuff.Mode.SRC_ATOP);
        }
        holder.leftLayout.setBackgroundDrawable(background);

        holder.titleText.setText(memberVoucher.getVoucherName());

        // A new formatter is made on each bind; the pattern uses a two-digit year.
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
        // Starts with two spaces, and each range appends "begin - end,". The substring then drops
        // the last character. With ranges, that is the trailing comma, so two ranges give "  A -
        // B,C - D". With a null or empty list, it drops one space and leaves " ".
        String expireStr = "  ";
        if (memberVoucher.getVoucherEffectiveTimes() != null) {
            for (VoucherEffectiveTime voucherEffectiveTime : memberVoucher.getVoucherEffectiveTimes()) {
                expireStr = expireStr + format.format(new Date(voucherEffectiveTime.getBegin())) + " - " + format.format(new Date(voucherEffectiveTime.getEnd())) + ",";
            }
        }
        expireStr = expireStr.substring(0, expireStr.length() - 1);

        expireStr = String.format(context.getString(R.string.pro_activity_order_voucher_valid_time), expireStr);
        holder.expireText.setText(expireStr);
        if(memberVoucher.isChecked()){
            holder.checkBox.setButtonDrawable(checkedIcon);
        }else {
            holder.checkBox.setButtonDrawable(R.mipmap.ic_pay_normal);
        }

        // The holder may be recycled, and its old listener would otherwise write this row's
        // restored state into the voucher it was bound to before and trigger a rebind.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(memberVoucher.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every voucher, this one included, is cleared before isChecked is applied, so
                // unchecking in single-select mode leaves none checked.
                if (singleSelect) {
                    for (MemberVoucher voucher : vouchers) {
                        voucher.setChecked(false);
                    }
                }
                memberVoucher.setChecked(isChecked);
                if (isChecked) {
                    holder.checkBox.setButtonDrawable(checkedIcon);
                } else {
                    holder.checkBox.setButtonDrawable(R.mipmap.ic_pay_normal);
                }
                // Rebinds every row so the other cards show their cleared state; the drawable set
                // just above updates this row at once.
                notifyDataSetChanged();
            }
        });

        // Forced visible on each bind so a recycled row's label always shows.
        holder.labelText.setVisibility(View.VISIBLE);
        if (memberVoucher.getGiveSource() == 2) {//giveSource 2：平台，其他：商家
            holder.labelText.setText(R.string.voucher_label_plat);
            if (memberVoucher.getMallType() == 1) {
                holder.descText.setText(R.string.text_voucher_all_shop_product_use);
            } else {
                holder.descText.setText(R.string.text_voucher_part_shop_use);
            }
        } else {
            // Store vouchers with no mall name get a generic range text picked by use type;
            // otherwise the mall name is inserted into the use-type-specific text.
            holder.labelText.setText(R.string.voucher_label_store);
            String item_mall_name = memberVoucher.getMallName();
            if (TextUtils.isEmpty(item_mall_name)) {
                if (memberVoucher.getVoucherUseType() == 1) {
                    holder.descText.setText(R.string.pro_activity_voucher_item_use_range_all);
                } else {
                    holder.descText.setText(R.string.pro_activity_voucher_item_use_range_some);
                }
            } else {
                if (memberVoucher.getVoucherUseType() == 1) {
                    holder.descText.setText(String.format(context.getString(R.string.text_voucher_limit_shop_all_use),item_mall_name));
                } else {
                    holder.descText.setText(String.format(context.getString(R.string.text_voucher_limit_shop_part_use),item_mall_name));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    /**
     * Every holder shows the checkbox and hides the action button, since this adapter is only used
     * for choosing vouchers.
     */
    public static class VoucherViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout leftLayout;
        private AutofitTextView valueText;
        private AutofitTextView statusText;
        private TextView titleText;
        private TextView descText;
        private TextView expireText;
        private TextView buttonText;
        private CheckBox checkBox;
        private TextView labelText;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.voucher_left_layout);
            valueText = (AutofitTextView) itemView.findViewById(R.id.voucher_value);
            // Shrinks the text to fit its width, so long amounts are not cut off.
            valueText.setSizeToFit();
            statusText = (AutofitTextView) itemView.findViewById(R.id.voucher_status);
            statusText.setSizeToFit();
            titleText = (TextView) itemView.findViewById(R.id.voucher_title);
            descText = (TextView) itemView.findViewById(R.id.voucher_desc);
            expireText = (TextView) itemView.findViewById(R.id.voucher_expire);
            buttonText = (TextView) itemView.findViewById(R.id.voucher_btn);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.VISIBLE);
            buttonText.setVisibility(View.GONE);
            labelText = (TextView) itemView.findViewById(R.id.voucher_label);
        }
    }

    /**
     * Only sets the flag; vouchers already checked stay checked until the next tap clears them.
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }
}
