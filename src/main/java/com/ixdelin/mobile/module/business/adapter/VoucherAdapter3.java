/*
 * Shows a list of vouchers as RecyclerView cards and handles tapping a card, claiming a voucher,
 * and opening the page where a claimed voucher can be used. onCreateViewHolder inflates a card and
 * stores the parent's Context in a field, and bindVoucher, formatValidTime and every click handler
 * read that field, so a holder must be created before anything is bound. bindVoucher colours and
 * labels each card from the voucher's state and sets its button listener. That listener sends
 * guests to login, claims unclaimed vouchers through BusinessApiClient, and for claimed ones
 * starts SearchActivity or ShopActivity. Claiming changes the shared Voucher object, and the whole
 * list is then rebound.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.business.BusinessResources;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.api.BusinessApiClient;
import com.ixdelin.mobile.module.common.CommonResources;
import com.ixdelin.mobile.module.common.activities.VoucherDetailActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.utils.ActivityUtils;
import com.ixdelin.mobile.module.common.utils.ClickListener;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.ToastUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.models.VoucherEffectiveTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import okhttp3.ResponseBody;

/**
 * Adapter whose data is the caller's voucher list, held by reference, and whose only view type is
 * VoucherViewHolder.
 */
public class VoucherAdapter3 extends RecyclerView.Adapter {

    /**
     * Set each time a holder is created. It is used for strings, colours, toasts and starting
     * activities.
     */
    private Context context;
    /**
     * May be null, which getItemCount treats as an empty list. Vouchers are changed in place when
     * claimed.
     */
    private List<Voucher> vouchers;
    /**
     * Created on the first successful claim and reused for later ones, so repeated claims show one
     * toast rather than a new one each time.
     */
    private Toast toast;

    public VoucherAdapter3(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public int getItemCount() {
        return vouchers == null ? 0 : vouchers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is passed on but not used to pick one.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns VoucherViewHolder.
        bindVoucher((VoucherViewHolder) holder, position);
    }

    public VoucherViewHolder createHolder(ViewGroup parent, int viewType) {
        // This must run before bindVoucher, which reads context without a null check.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(BusinessResources.Layouts.mbusiness_item_detail_get_voucher, parent, false);
        return new VoucherViewHolder(itemView);
    }

    /**
     * Every view touched here is set in both branches of each condition, so a recycled card keeps
     * no state from the voucher it showed before.
     */
    public void bindVoucher(final VoucherViewHolder holder, int position) {
        final Voucher voucher = vouchers.get(position);

        // Amounts are stored in cents. For example, 1000 becomes 10.0f. After formatting, every
        // ".00" is removed, so a whole amount shows without decimals.
        String value = String.format(context.getString(BusinessResources.Strings.pro_activity_order_voucher_value), (float) voucher.getFaceValue() / 100).replace(".00", "");
        holder.valueText.setText(value);
        PriceUtils.applyPriceStyle(holder.valueText);

        Drawable drawable = holder.leftLayout.getBackground();
        // mutate() stops the colour filter set below from reaching other views whose background
        // shares the same drawable state.
        drawable.mutate();
        // For a spend-threshold voucher the status line shows the minimum spend, converted from
        // cents the same way as the face value.
        if (voucher.isManJian()) {
            holder.statusText.setVisibility(View.VISIBLE);
            String reachMoney = String.format(context.getString(BusinessResources.Strings.bbc_voucher_item_reach_money), (float) voucher.getManJianMoney() / 100).replace(".00", "");
            holder.statusText.setText(reachMoney);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }

        // A claimed card gets the "go use" button, the received icon and explicit dates. The label
        // background is removed and the colour filter cleared, so the card loses the tint it may
        // have had when unclaimed.
        if (voucher.isGet()) {
            holder.buttonText.setText(BusinessResources.Strings.pro_activity_detail_voucher_item_goto_use);
            holder.receivedIcon.setVisibility(View.VISIBLE);
            holder.labelText.setBackgroundResource(0);
            drawable.clearColorFilter();
            String effectiveTime = formatValidTime(voucher);
            holder.expireText.setText(effectiveTime);
        } else {
            // An unclaimed card is tinted by use type: 1 gives yellow, any other value gives red.
            // The label background follows the same choice.
            holder.buttonText.setText(BusinessResources.Strings.pro_activity_detail_voucher_item_click_fetch);
            holder.buttonText.setEnabled(true);
            holder.receivedIcon.setVisibility(View.GONE);
            if (voucher.getUseType() == 1) {
                holder.labelText.setBackgroundResource(BusinessResources.Drawables.bg_voucher_yellow);
                drawable.setColorFilter(context.getResources().getColor(BusinessResources.Colors.voucher_color_yellow), PorterDuff.Mode.SRC_ATOP);
            } else {
                holder.labelText.setBackgroundResource(BusinessResources.Drawables.bg_voucher_red);
                drawable.setColorFilter(context.getResources().getColor(BusinessResources.Colors.voucher_color_red), PorterDuff.Mode.SRC_ATOP);
            }
            // Date type 1 counts days from the moment of claiming, so no fixed dates exist yet.
            // The day count is shown in red instead.
            if (voucher.getVoucherEffectiveDateType() == 1) {
                String effectiveTimeDesc = String.format(context.getString(BusinessResources.Strings.text_voucher_get_by_day_range), voucher.getEffectiveDays());
                // The span starts at the first place the day count's digits appear in the
                // formatted text. Its length is the number of digits, so 30 days colours two
                // characters.
                int index = effectiveTimeDesc.indexOf(String.valueOf(voucher.getEffectiveDays()));
                SpannableString ss = new SpannableString(effectiveTimeDesc);
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(CommonResources.Colors.voucher_color_red)), index, index + String.valueOf(voucher.getEffectiveDays()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.expireText.setText(ss);
            } else {
                String effectiveTime = formatValidTime(voucher);
                holder.expireText.setText(effectiveTime);
            }
        }

        // The mutated, possibly filtered drawable is set back as the background so the tint change
        // is shown.
        holder.leftLayout.setBackgroundDrawable(drawable);

        holder.titleText.setText(voucher.getName());
        holder.labelText.setVisibility(View.VISIBLE);
        // Give source 2 marks a platform voucher. Its description depends on mall type, where 1
        // means every shop. Any other source is a store voucher, described by use type and, when
        // known, the mall name.
        if (voucher.getGiveSource() == 2) {
            holder.labelText.setText(BusinessResources.Strings.voucher_label_plat);
            if (voucher.getMallType() == 1) {
                holder.descText.setText(BusinessResources.Strings.text_voucher_all_shop_product_use);
            } else {
                holder.descText.setText(BusinessResources.Strings.text_voucher_part_shop_use);
            }
        } else {
            holder.labelText.setText(BusinessResources.Strings.voucher_label_store);
            String mallName = voucher.getMallName();
            if (TextUtils.isEmpty(mallName)) {
                if (voucher.getUseType() == 1) {
                    holder.descText.setText(BusinessResources.Strings.pro_activity_voucher_item_use_range_all);
                } else {
                    holder.descText.setText(BusinessResources.Strings.pro_activity_voucher_item_use_range_some);
                }
            } else {
                if (voucher.getUseType() == 1) {
                    holder.descText.setText(String.format(context.getString(BusinessResources.Strings.text_voucher_limit_shop_all_use), mallName));
                } else {
                    holder.descText.setText(String.format(context.getString(BusinessResources.Strings.text_voucher_limit_shop_part_use), mallName));
                }
            }
        }
        // ClickListener's onSingleClick is used instead of a plain onClick. The listener captures
        // this holder and voucher, and both are updated in place after a claim.
        holder.buttonText.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A missing member id or a guest session goes to login and stops there, so neither
                // claiming nor navigation runs.
                if (UserManager.getInstance().getMemberId(context) == null || UserManager.getInstance().isGuest(context)) {
                    ActivityUtils.startLogin(context);
                    return;
                }

                // A claimed voucher leads to where it can be spent. Only vouchers that are not
                // give item type 2 start an activity here.
                if (voucher.isGet()) {

                    if (voucher.getGiveItemType() == 2) {//全场宝贝
                        if (voucher.getGiveSource() == 2) {//平台优惠券
                            if (voucher.getMallType() == 1) {//全店铺

                            } else {//部分店铺

                            }
                        } else {//店铺优惠券
                            if (voucher.getUseType() == 1) {//全店铺

                            } else {//部分店铺

                            }
                        }
                    } else {//指定宝贝
                        //voucher.getGiveSource() 等于2  是平台优惠券
                        if (voucher.getGiveSource() == 2) {
                            // The info text passed to SearchActivity gives either the threshold
                            // and discount or the face value alone, formatted by PriceUtils. For a
                            // voucher without a threshold, the status line is also hidden.
                            String info = "";
                            if (voucher.isManJian()) {
                                info += String.format(context.getString(BusinessResources.Strings.bbc_voucher_info_manjian), PriceUtils.formatPrice(voucher.getManJianMoney()), PriceUtils.formatPrice(voucher.getFaceValue())).replaceAll("\\.00", "");
                            } else {
                                holder.statusText.setVisibility(View.GONE);
                                info += String.format(context.getString(BusinessResources.Strings.bbc_voucher_info_normal), PriceUtils.formatPrice(voucher.getFaceValue()));
                            }
                            Intent intent = new Intent(context, SearchActivity.class);
                            intent.putExtra("voucher_id", String.valueOf(voucher.getObjectId()));
                            intent.putExtra("voucher_info", info);
                            context.startActivity(intent);
                        } else {
                            //店铺优惠券走这里 use type =1 是全店铺,getMallId 就是shopid, else 部分店铺
                            if (voucher.getUseType() == 1) {//全店铺
                                // For a store voucher with use type 1, the mall id is passed as
                                // the shop's "id", so the whole shop opens.
                                Intent intent = new Intent(context, ShopActivity.class);
                                intent.putExtra("id", voucher.getMallId());
                                context.startActivity(intent);
                            } else {
                                String info = "";
                                if (voucher.isManJian()) {
                                    info += String.format(context.getString(BusinessResources.Strings.bbc_voucher_info_manjian), PriceUtils.formatPrice(voucher.getManJianMoney()), PriceUtils.formatPrice(voucher.getFaceValue())).replaceAll("\\.00", "");
                                } else {
                                    holder.statusText.setVisibility(View.GONE);
                                    info += String.format(context.getString(BusinessResources.Strings.bbc_voucher_info_normal), PriceUtils.formatPrice(voucher.getFaceValue()));
                                }
                                Intent intent = new Intent(context, SearchActivity.class);
                                intent.putExtra("voucher_id", String.valueOf(voucher.getObjectId()));
                                intent.putExtra("voucher_info", info);
                                context.startActivity(intent);
                            }
                        }
                    }


                } else {
                    // An unclaimed voucher is claimed through the API. The card and the shared
                    // Voucher are updated only in onSuccess.
                    BusinessApiClient.getInstance().receiveVoucher(voucher.getObjectId(), new ApiCallbacks.Callback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            // For day-range vouchers the server's response holds the real dates.
                            // Copying them here lets formatValidTime show them once the card is
                            // rebound as claimed.
                            if (voucher.getVoucherEffectiveDateType() == 1) {
                                try {
                                    String response = responseBody.string();
                                    Voucher received = new Gson().fromJson(response, Voucher.class);
                                    // If reading or parsing the body fails, the error is printed
                                    // and the claimed-state updates below still run. The voucher
                                    // then keeps its old effective times.
                                    voucher.setEffectiveTimes(received.getEffectiveTimes());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText(BusinessResources.Strings.pro_activity_detail_voucher_item_fetched);
                            holder.buttonText.setText(BusinessResources.Strings.pro_activity_detail_voucher_item_goto_use);
                            // The toast is created lazily from a custom layout on first use.
                            if (toast == null) {
                                toast = ToastUtils.makeCustomToast(context, BusinessResources.Layouts.item_toast_voucher_getted);
                            }
                            toast.show();
                            holder.receivedIcon.setVisibility(View.VISIBLE);
                            voucher.setGet(true);
                            voucher.setReceived(true);
                            // The views above are changed at once, but this full rebind makes
                            // every card, this one included, redraw from the updated isGet flag.
                            // This switches the card to its claimed styling and dates.
                            VoucherAdapter3.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(Throwable e) {
                            LogUtils.log("receiveVoucher throwable : " + e.getMessage());
                            // On failure nothing on the card or the voucher changes, so the button
                            // still offers to claim.
                            LogUtils.handleError(context, e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a comma-separated list of yy/MM/dd begin–end ranges from the voucher's effective
     * times, taken as epoch milliseconds. The result is put into the valid-time string template.
     */
    private String formatValidTime(Voucher voucher) {
        // The text starts with two spaces. Each range adds "begin - end," and the last character
        // is always cut off at the end. With ranges, that is the final comma. With no times or a
        // null list, one space of the two remains.
        String effectiveTimeDesc = "  ";
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
        if (voucher.getEffectiveTimes() != null) {
            for (VoucherEffectiveTime time : voucher.getEffectiveTimes()) {
                String begin = sdf.format(new Date(time.getBegin()));
                String end = sdf.format(new Date(time.getEnd()));
                effectiveTimeDesc += begin + " - " + end + ",";
            }
        }
        // This is valid because the text is never empty. Its length is at least the two leading
        // spaces.
        effectiveTimeDesc = effectiveTimeDesc.substring(0, effectiveTimeDesc.length() - 1);
        return String.format(context.getString(BusinessResources.Strings.pro_activity_order_voucher_valid_time), effectiveTimeDesc);
    }

    /**
     * Holds the card's views, looked up once per inflated card. Its click handler reads the
     * adapter's list and context through VoucherAdapter3.this.
     */
    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout leftLayout;
        private AutofitTextView valueText;
        private AutofitTextView statusText;
        private TextView titleText;
        private TextView descText;
        private TextView expireText;
        private TextView buttonText;
        private TextView labelText;
        private ImageView receivedIcon;

        public VoucherViewHolder(View view) {
            super(view);

            leftLayout = (RelativeLayout) view.findViewById(BusinessResources.Ids.voucher_left_layout);
            valueText = (AutofitTextView) view.findViewById(BusinessResources.Ids.voucher_value);
            // setSizeToFit lets the amount and status text shrink to fit their fixed-width area
            // instead of being cut off.
            valueText.setSizeToFit();
            statusText = (AutofitTextView) view.findViewById(BusinessResources.Ids.voucher_status);
            statusText.setSizeToFit();
            titleText = (TextView) view.findViewById(BusinessResources.Ids.voucher_title);
            descText = (TextView) view.findViewById(BusinessResources.Ids.voucher_desc);
            expireText = (TextView) view.findViewById(BusinessResources.Ids.voucher_expire);
            buttonText = (TextView) view.findViewById(BusinessResources.Ids.voucher_btn);
            labelText = (TextView) view.findViewById(BusinessResources.Ids.voucher_label);
            receivedIcon = (ImageView) view.findViewById(BusinessResources.Ids.iv_voucher_received);
            // Tapping the card body, rather than the button, opens the detail page. The voucher is
            // found from the holder's current adapter position, not a stored one, so it stays
            // correct after changes to the list.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the holder is detached or its position is pending
                    // after a change. Reading the list with it would fail, so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Voucher voucher = VoucherAdapter3.this.vouchers.get(VoucherViewHolder.this.getAdapterPosition());
                    MemberVoucher memberVoucher = new MemberVoucher();
                    // The detail page gets a MemberVoucher copied field by field from the Voucher.
                    // Its status is 6 for a claimed voucher and 5 otherwise.
                    memberVoucher.setStatus(voucher.isGet() ? 6 : 5);
                    memberVoucher.setManJian(voucher.isManJian());
                    memberVoucher.setVoucherUseType(voucher.getUseType());
                    memberVoucher.setVoucherType(voucher.getVoucherType());
                    memberVoucher.setVoucherName(voucher.getName());
                    memberVoucher.setGiveItemType(voucher.getGiveItemType());
                    memberVoucher.setGiveSource(voucher.getGiveSource());
                    memberVoucher.setVoucherEffectiveTimes(voucher.getEffectiveTimes());
                    memberVoucher.setVoucherEffectiveDateType(voucher.getVoucherEffectiveDateType());
                    memberVoucher.setEffectiveDays(voucher.getEffectiveDays());
                    memberVoucher.setVoucherDescribe(voucher.getDescribe());
                    memberVoucher.setVoucherFaceValue(voucher.getFaceValue());
                    memberVoucher.setMallName(voucher.getMallName());
                    Intent intent = new Intent(VoucherAdapter3.this.context, VoucherDetailActivity.class);
                    intent.putExtra("voucher", memberVoucher);
                    // Alongside the voucher, a "voucher_type" extra with the value true is passed
                    // to VoucherDetailActivity.
                    intent.putExtra("voucher_type", true);
                    VoucherAdapter3.this.context.startActivity(intent);
                }
            });
        }
    }

}
