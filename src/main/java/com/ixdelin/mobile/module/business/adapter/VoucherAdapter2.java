/*
 * Lists vouchers the user can claim. Binding writes the face value and the optional spending
 * threshold, then tints both halves of the card gray when the voucher is claimed and red
 * otherwise. Tapping an unclaimed voucher asks BusinessApiClient to claim it for a signed-in,
 * non-guest user, marks it claimed on success and redraws the list. Other users are sent to the
 * login screen.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.api.BusinessApiClient;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.utils.ActivityUtils;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.models.Voucher;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import okhttp3.ResponseBody;

public class VoucherAdapter2 extends RecyclerView.Adapter<VoucherAdapter2.VoucherHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView calls before any bind.
     */
    private Context context;
    private List<Voucher> vouchers;

    public VoucherAdapter2(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    public static class VoucherHolder extends RecyclerView.ViewHolder {

        private View root;
        private RelativeLayout leftLayout;
        private RelativeLayout rightLayout;
        private AutofitTextView valueView;
        private AutofitTextView statusView;
        private TextView titleView;
        private TextView buttonView;

        public VoucherHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.voucher_left_layout);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.voucher_right_layout);
            valueView = (AutofitTextView) itemView.findViewById(R.id.voucher_value);
            valueView.setSizeToFit();
            statusView = (AutofitTextView) itemView.findViewById(R.id.voucher_status);
            statusView.setSizeToFit();
            titleView = (TextView) itemView.findViewById(R.id.voucher_title);
            buttonView = (TextView) itemView.findViewById(R.id.voucher_btn);
        }
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    @Override
    public VoucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.mbusiness_item_shop_voucher, parent, false);
        return new VoucherHolder(root);
    }

    @Override
    public void onBindViewHolder(VoucherHolder viewHolder, int position) {
        final Voucher voucher = vouchers.get(position);
        // The face value is divided by 100 before formatting, so 1050 becomes 10.5. Any ".00" in
        // the result is removed so whole amounts show without decimals.
        String amount = String.format(context.getString(R.string.pro_activity_order_voucher_value), voucher.getFaceValue() / 100f).replace(".00", "");
        viewHolder.valueView.setText(amount);
        PriceUtils.applyPriceStyle(viewHolder.valueView);
        Drawable background = viewHolder.leftLayout.getBackground();
        Drawable rightBackground = viewHolder.rightLayout.getBackground();
        // mutate gives these drawables their own state, so the color filter below does not spill
        // onto other cards that share the same background resource.
        background.mutate();
        rightBackground.mutate();
        // When isManJian is true, the spending threshold is shown, scaled by 100 the same way;
        // otherwise that line is hidden.
        if (voucher.isManJian()) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            String reachMoney = String.format(context.getString(R.string.bbc_voucher_item_reach_money), voucher.getManJianMoney() / 100f).replace(".00", "");
            viewHolder.statusView.setText(reachMoney);
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(R.string.pro_activity_order_voucher_list_title);
        // Claimed vouchers get the claimed label and a gray tint; SRC_ATOP recolors the drawn
        // pixels while keeping their shape.
        if (voucher.isGet()) {
            viewHolder.buttonView.setText(R.string.pro_activity_detail_voucher_item_fetched);
            background.setColorFilter(context.getResources().getColor(R.color.voucher_color_gray),
                    PorterDuff.Mode.SRC_ATOP);
            rightBackground.setColorFilter(context.getResources().getColor(R.color.voucher_color_gray),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            viewHolder.buttonView.setText(R.string.pro_activity_detail_voucher_item_click_fetch);
            background.setColorFilter(context.getResources().getColor(R.color.voucher_color_red),
                    PorterDuff.Mode.SRC_ATOP);
            rightBackground.setColorFilter(context.getResources().getColor(R.color.voucher_color_red),
                    PorterDuff.Mode.SRC_ATOP);
        }

        // Puts the mutated and tinted drawables back on both halves of the card.
        viewHolder.leftLayout.setBackgroundDrawable(background);
        viewHolder.rightLayout.setBackgroundDrawable(rightBackground);

        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a voucher that is already claimed do nothing.
                if (voucher.isGet()) {
                    return;
                }
                // Claiming requires a current user who is not a guest.
                if (UserManager.getInstance().getCurrentUser(context) != null
                        && !UserManager.getInstance().isGuest(context)) {
                    BusinessApiClient.getInstance().receiveVoucher(voucher.getObjectId(), new ApiCallbacks.Callback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            // The local flag changes only after the server succeeds, and the whole
                            // list is then redrawn to show the gray state.
                            voucher.setGet(true);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(Throwable throwable) {
                            // On failure the voucher stays unclaimed, so it can be tapped again.
                            LogUtils.log("receiveVoucher throwable : " + throwable.getMessage());
                            LogUtils.handleError(context, throwable);
                        }
                    });

                } else {
                    ActivityUtils.startLogin(context);
                }
            }
        });
    }
}
