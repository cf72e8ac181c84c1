/*
 * Displays claimable vouchers and lets a signed-in user claim one from its row. Binding reads each
 * Voucher to pick a fixed-amount or discount label, an optional minimum-spend line, and either a
 * claim button or a claimed state with its validity text. A successful claim updates the Voucher
 * in place and rebinds the whole list, so the row is redrawn from the model. The context is taken
 * from the parent in onCreateViewHolder, so binding and clicks depend on a holder having been
 * created first.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApi;
import com.ixdelin.mobile.module.common.utils.ActivityUtils;
import com.ixdelin.mobile.module.common.utils.DiscountFormatter;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.models.VoucherEffectiveTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import okhttp3.ResponseBody;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {


    private List<Voucher> vouchers;

    private Context context;

    /**
     * Chooses the CommonApi endpoint a claim uses: fetchVoucherAlt when true, fetchVoucher
     * otherwise.
     */
    private boolean useAltFetch;

    public VoucherAdapter(List<Voucher> vouchers, boolean useAltFetch) {
        this.vouchers = vouchers;
        this.useAltFetch = useAltFetch;
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, formatValidTime and the click callbacks, none of which
        // receive a context of their own.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcommon_item_home_voucher, parent, false);
        return new VoucherViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VoucherViewHolder holder, int position) {
        Voucher voucher = vouchers.get(position);

        holder.titleText.setText(voucher.getName());
        // Voucher type 0 shows a money amount. Any other type shows a discount built from the
        // voucher's discount string.
        if (voucher.getVoucherType() == 0){
            // The face value is divided by 100 before formatting, and every ".00" in the result is
            // removed. Whole amounts therefore print without decimals when the template uses two
            // decimal places.
            String value = String.format(context.getString(R.string.acc_activity_my_voucher_value),(float)voucher.getFaceValue()/100).replace(".00", "");
            holder.valueText.setText(value);
            PriceUtils.applyPriceStyle(holder.valueText);
        }else {
            String priceTxt = DiscountFormatter.format(
                    context,
                    R.string.text_voucher_discount,
                    voucher.getDiscountStr());
            holder.valueText.setText(priceTxt);
        }

        // Minimum-spend vouchers show their threshold, scaled by 100 like the face value. Other
        // vouchers hide the line explicitly, because the view may be recycled.
        if (voucher.isManJian()){
            holder.statusText.setVisibility(View.VISIBLE);
            String value = String.format(context.getString(R.string.com_voucher_item_reach_money),(float)voucher.getManJianMoney()/100).replace(".00", "");
            holder.statusText.setText(value);
        }else {
            holder.statusText.setVisibility(View.GONE);
        }

        if (voucher.isReceived()) {
            holder.button.setText(R.string.com_activity_detail_voucher_item_fetched);
            holder.button.setEnabled(false);
            holder.expireText.setText(formatValidTime(voucher));
        } else {
            holder.button.setText(R.string.com_activity_detail_voucher_item_click_fetch);
            holder.button.setEnabled(true);

            // Effective-date type 1 shows the number of valid days instead of dates, with that
            // number colored red. The span starts at the first occurrence of the day count in the
            // formatted text.
            if (voucher.getVoucherEffectiveDateType() == 1) {
                String tipStr = String.format(context.getString(R.string.text_voucher_get_by_day_range), voucher.getEffectiveDays());
                int pos = tipStr.indexOf(String.valueOf(voucher.getEffectiveDays()));
                SpannableString styledText = new SpannableString(tipStr);
                styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.voucher_color_red)), pos, pos + String.valueOf(voucher.getEffectiveDays()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.expireText.setText(styledText);
            } else {
                holder.expireText.setText(formatValidTime(voucher));
            }
        }
    }

    private String formatValidTime(Voucher voucher) {
        // Begins with two spaces and ends every range with a comma, then cuts the last character.
        // Two ranges give "  a - b,c - d", and no ranges leave a single space. Begin and end
        // values are read as epoch milliseconds and printed as yy/MM/dd.
        String times = "  ";
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
        if (voucher.getEffectiveTimes()!=null) {
            for (VoucherEffectiveTime time : voucher.getEffectiveTimes()) {
                String start = sdf.format(new Date(time.getBegin()));
                String end = sdf.format(new Date(time.getEnd()));
                times = times + start + " - " + end+",";
            }
        }
        times = times.substring(0,times.length()-1);
        return String.format(context.getString(R.string.pro_activity_order_voucher_valid_time),
                times);
    }

    @Override
    public int getItemCount() {
        return vouchers == null ? 0 : vouchers.size();
    }

    public class VoucherViewHolder extends RecyclerView.ViewHolder {

        private AutofitTextView valueText, statusText;
        private TextView titleText, descText, expireText, button;
        private RelativeLayout leftLayout;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.voucher_left_layout);
            valueText = (AutofitTextView) itemView.findViewById(R.id.voucher_value);
            valueText.setSizeToFit();
            statusText = (AutofitTextView) itemView.findViewById(R.id.voucher_status);
            statusText.setSizeToFit();
            titleText = (TextView) itemView.findViewById(R.id.voucher_title);
            descText = (TextView) itemView.findViewById(R.id.voucher_desc);
            expireText = (TextView) itemView.findViewById(R.id.voucher_expire);
            button = (TextView) itemView.findViewById(R.id.voucher_btn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing or guest user is sent to login instead of claiming.
                    if (UserManager.getInstance().getCurrentUser(context) == null || UserManager.getInstance().isGuest(context)) {
                        ActivityUtils.startLogin(context);
                    } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        final Voucher voucher = vouchers.get(getAdapterPosition());
                        ApiCallbacks.Callback<ResponseBody> callback = new ApiCallbacks.Callback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                // For day-range vouchers, the response body is parsed as a Voucher
                                // and its effective times are copied over, so the rebind can show
                                // dates through formatValidTime. A parse failure is printed, and
                                // the claim is still marked.
                                if (voucher.getVoucherEffectiveDateType() == 1) {
                                    try {
                                        Voucher responseVou = new Gson().fromJson(responseBody.string(), Voucher.class);
                                        voucher.setEffectiveTimes(responseVou.getEffectiveTimes());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                statusText.setVisibility(View.VISIBLE);
                                button.setText(R.string.com_activity_detail_voucher_item_fetched);
                                button.setEnabled(false);
                                // Binding reads isReceived to decide between the claimed and
                                // claimable states.
                                voucher.setGet(true);
                                voucher.setReceived(true);
                                // Rebinding every row redraws this one from the updated Voucher,
                                // replacing the text set just above.
                                VoucherAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(Throwable e) {
                                // A failed claim only reports the error, so the row stays
                                // claimable.
                                LogUtils.handleError(context, e);
                            }
                        };

                        if (useAltFetch) {
                            CommonApi.getInstance().fetchVoucherAlt(voucher.getObjectId(), callback);
                        } else {
                            CommonApi.getInstance().fetchVoucher(voucher.getObjectId(), callback);
                        }
                    }
                }
            });
        }
    }
}
