/*
 * Shows a list of MemberVoucher items as cards in a RecyclerView and wires each card to navigation
 * and sharing. onCreateViewHolder inflates a card, and the holder looks up its views once and
 * attaches a share handler. onBindViewHolder then fills in the value, the status colors, the
 * validity dates, the label and the description for the voucher at that position. The isGiven flag
 * is set once in the constructor for the whole adapter; it picks the label and description texts,
 * is sent to the detail screen, and chooses the branch the action button takes. The share handler
 * and binding read the same vouchers list, with the share handler looking up its voucher by
 * adapter position at click time.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.activities.VoucherDetailActivity;
import com.ixdelin.mobile.module.common.utils.ClickListener;
import com.ixdelin.mobile.module.common.utils.DiscountFormatter;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.ShareHelper;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.ixdelin.mobile.module.common.models.VoucherEffectiveTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class VoucherAdapter extends RecyclerView.Adapter{

    /**
     * Fixed at construction and never reassigned. It decides whether the label is shown, which
     * description strings apply, and which navigation branch the action button follows.
     */
    boolean isGiven;//赠送品类型优惠券
    private Activity activity;
    /**
     * Stored as the reference passed in, not copied, so the holder's share handler sees the same
     * list that binding reads. It may be null, in which case the list shows no items.
     */
    private List<MemberVoucher> vouchers;

    public VoucherAdapter(boolean isGiven,Activity activity, List<MemberVoucher> vouchers) {
        this.activity = activity;
        this.vouchers = vouchers;
        this.isGiven = isGiven;
    }

    /**
     * Caches every child view of one inflated card so binding does no view lookups; the share
     * listener is attached here, once per card, rather than on each bind.
     */
    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout leftLayout;
        private TextView titleView, descView, actionButton, expireView, labelView;
        private AutofitTextView valueView, statusView; //autofit at first
        private ImageView iconView;
        private LinearLayout shareArea;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.voucher_left_layout);
            valueView = (AutofitTextView) itemView.findViewById(R.id.voucher_value);
            // Lets the value text shrink to fit its width, so long amounts or discount strings
            // stay on one line inside the left block.
            valueView.setSizeToFit();
            statusView = (AutofitTextView) itemView.findViewById(R.id.voucher_status);
            statusView.setSizeToFit();
            titleView = (TextView) itemView.findViewById(R.id.voucher_title);
            actionButton = (TextView) itemView.findViewById(R.id.voucher_btn);
            descView = (TextView) itemView.findViewById(R.id.voucher_desc);
            expireView = (TextView) itemView.findViewById(R.id.voucher_expire);
            labelView = (TextView) itemView.findViewById(R.id.voucher_label);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            shareArea = (LinearLayout) itemView.findViewById(R.id.area_voucher_share);
            // The listener outlives many binds of recycled cards, so it must not capture a
            // voucher; it resolves the current voucher from the position at the moment of the
            // click.
            shareArea.setOnClickListener(new ClickListener() {
                @Override
                public void onSingleClick(View view) {
                    int position = VoucherViewHolder.this.getAdapterPosition();
                    // NO_POSITION is reported while the item is being removed or the layout is
                    // pending; returning here avoids calling get with -1.
                    if (position == RecyclerView.NO_POSITION) return;
                    MemberVoucher voucher = vouchers.get(position);
                    // Appends the voucher's giving code as a query parameter, e.g. code ABC gives
                    // the base URL followed by /voucher/receive/bycode?code=ABC.
                    String shareUrl =  ShareHelper.getBaseShareUrl(activity) + "/voucher/receive/bycode?code=" + voucher.getGivingCode();
                    // The mini program path wraps the same share URL, so both share targets lead
                    // to the same receive link.
                    String miniProgramPath = ShareHelper.buildMiniProgramPath(activity, "/pages/member/common/index", shareUrl);
                    LogUtils.log("shareUrl:" + shareUrl);
                    LogUtils.log("miniPath:" + miniProgramPath);
                    // Shares with a local image resource instead of a picture URL, and passes the
                    // voucher id as the circle share id along with the copy-to-share option.
                    ShareHelper.share(activity, new ShareContent.Builder()
                            .title(activity.getString(R.string.text_transfer_voucher_title))
                            .desc(activity.getString(R.string.text_transfer_voucher_desc))
                            .picUrl(null)
                            .imageRes(R.mipmap.ic_voucher_given)
                            .shareUrl(shareUrl)
                            .circleShare(true)
                            .circleShareType(11)
                            .circleShareId(voucher.getVoucherId())
                            .miniProgramPath(miniProgramPath)
                            .copyToShare(true)
                            .build());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView binds nothing instead of throwing.
        return vouchers == null ? 0 : vouchers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a VoucherViewHolder whatever the
        // viewType.
        bindVoucher((VoucherViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public VoucherViewHolder newViewHolder(ViewGroup parentView, int viewType) {
        // Inflates against the parent for its layout params but with attachToRoot false, since
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.maccount_item_member_voucher, parentView, false);
        return new VoucherViewHolder(itemView);
    }

    /**
     * Holders are recycled, so the share area, icon and action button are first reset to GONE and
     * then shown again only by the branches that need them. Status picks the colors and icon;
     * isGiven and the voucher's item type, source and use type pick the label and description.
     */
    public void bindVoucher(final VoucherViewHolder holder, int position) {
        final MemberVoucher voucher = vouchers.get(position);
        //values
        if(voucher.getVoucherType() == 0) {
            // The face value is stored in hundredths and divided by 100. Any ".00" in the
            // formatted text is then removed, so a value of 500 becomes 5.00 and then 5 if the
            // format prints two decimals, while 550 stays 5.50.
            String s = String.format(activity.getString(R.string.acc_activity_my_voucher_value),voucher.getVoucherFaceValue()/100f).replace(".00","");
            holder.valueView.setText(s);
            PriceUtils.applyPriceStyle(holder.valueView);
        } else {
            String s = DiscountFormatter.format(activity,R.string.text_voucher_discount,voucher.getDiscountStr());
            holder.valueView.setText(s);
        }
        //status and color
        Drawable background = holder.leftLayout.getBackground();
        // Drawables loaded from the same resource share their state; mutating first keeps this
        // card's color filter from tinting other cards.
        background.mutate();
        holder.shareArea.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.GONE);
        holder.actionButton.setVisibility(View.GONE);
        // Status 1 tints the card gray and shows the ic_voucher_use icon. The status text is set
        // but its view stays hidden.
        if(voucher.getStatus() == 1 ) {
            holder.labelView.setBackgroundResource(R.drawable.bg_voucher_gray);
            holder.statusView.setVisibility(View.GONE);
            holder.statusView.setText(R.string.acc_activity_my_voucher_used);
            background.setColorFilter(activity.getResources().getColor(R.color.voucher_color_gray), PorterDuff.Mode.SRC_ATOP);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.mipmap.ic_voucher_use);
        }else if(voucher.getStatus() == 30||voucher.getStatus() == 3){
            holder.labelView.setBackgroundResource(R.drawable.bg_voucher_gray);
            holder.statusView.setVisibility(View.GONE);
            holder.statusView.setText(R.string.acc_activity_my_voucher_expired);
            background.setColorFilter(activity.getResources().getColor(R.color.voucher_color_gray), PorterDuff.Mode.SRC_ATOP);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.mipmap.ic_voucher_past);
            // This overrides the values just set, so status 3 ends with the rescind text and the
            // withdraw icon.
            if(voucher.getStatus() == 3) {
                holder.statusView.setText(R.string.acc_activity_my_voucher_rescind);
                holder.iconView.setImageResource(R.mipmap.ic_voucher_withdraw);
            }

        }else if(voucher.getStatus() == 2 ) {
            // The status view is visible only for vouchers where isManJian is true, where it shows
            // the threshold amount. The threshold is also stored in hundredths and trimmed of
            // ".00" as for the face value.
            if (voucher.isManJian()) {
                holder.statusView.setVisibility(View.VISIBLE);
                String s = String.format(activity.getString(R.string.acc_voucher_item_reach_money),voucher.getManJianMoney()/100f).replace(".00","");
                holder.statusView.setText(s);
            }else {
                holder.statusView.setVisibility(View.GONE);
            }
            // Use type 1 gives the yellow tint and label; any other use type gives red.
            if(voucher.getVoucherUseType() == 1) {
                background.setColorFilter(activity.getResources().getColor(R.color.voucher_color_yellow), PorterDuff.Mode.SRC_ATOP);
                holder.labelView.setBackgroundResource(R.drawable.bg_voucher_yellow);
            } else {
                background.setColorFilter(activity.getResources().getColor(R.color.voucher_color_red), PorterDuff.Mode.SRC_ATOP);
                holder.labelView.setBackgroundResource(R.drawable.bg_voucher_red);
            }
            // The share area was hidden at the start of the bind, so it appears only for active
            // vouchers whose share flag is set.
            if(voucher.isShareType()){
                holder.shareArea.setVisibility(View.VISIBLE);
            }
            holder.actionButton.setText(activity.getResources().getText(R.string.pro_activity_detail_voucher_item_goto_use));
            holder.actionButton.setVisibility(View.VISIBLE);
        }
        else if(voucher.getStatus() == 4 ) {
            holder.labelView.setBackgroundResource(R.drawable.bg_voucher_gray);
            holder.statusView.setVisibility(View.GONE);
            holder.statusView.setText(R.string.acc_activity_my_voucher_used);
            background.setColorFilter(activity.getResources().getColor(R.color.voucher_color_gray), PorterDuff.Mode.SRC_ATOP);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.mipmap.ic_voucher_give);
        }

        // Puts the mutated, tinted drawable back on the left block.
        holder.leftLayout.setBackgroundDrawable(background);
        //title
        holder.titleView.setText(voucher.getVoucherName());
        // The date format uses two-digit years and the device's default time zone when it formats
        // the begin and end times.
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
        // Each range is appended as "begin - end," and the last character is cut below. The
        // two-space seed means that cut never runs on an empty string: with no ranges it leaves a
        // single space, and with one range it drops the trailing comma.
        String validTime = "  ";
        if (voucher.getVoucherEffectiveTimes() != null) {
            for (VoucherEffectiveTime t : voucher.getVoucherEffectiveTimes()) {
                // Begin and end are passed to Date(long), so they are read as epoch milliseconds.
                validTime += sdf.format(new Date(t.getBegin())) + " - " + sdf.format(new Date(t.getEnd())) + ",";
            }
        }
        validTime = validTime.substring(0, validTime.length() - 1);
        holder.expireView.setText(String.format(activity.getString(R.string.pro_activity_order_voucher_valid_time), validTime));
        // Set on every bind so the click captures the voucher currently shown. The voucher goes
        // into the Intent as an extra, which requires it to be Parcelable or Serializable.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VoucherDetailActivity.class);
                intent.putExtra("voucher", voucher);
                intent.putExtra("voucher_type",isGiven);
                activity.startActivity(intent);
            }
        });
        // Given vouchers show a label whose text depends on the give source (2 gives the platform
        // label, otherwise the store label). The description is then narrowed by use type, mall
        // type and mall name.
        if(isGiven) {
            holder.labelView.setVisibility(View.VISIBLE);
            // Item type other than 2: the action button keeps whatever visibility the status
            // branch gave it.
            if(!(voucher.getGiveItemType() == 2)) {
                if(voucher.getGiveSource() == 2) {
                    holder.labelView.setText(R.string.voucher_label_plat);
                    if(voucher.getVoucherUseType() == 2) {
                        holder.descView.setText(R.string.text_voucher_part_product_use);
                    } else {
                        if (voucher.getMallType() == 1) {
                            holder.descView.setText(R.string.text_voucher_all_shop_product_use);
                        } else {
                            holder.descView.setText(R.string.text_voucher_part_shop_use);
                        }
                    }
                } else {
                    // Store-given vouchers name the mall in the description when a mall name is
                    // present; an empty or null name falls back to the generic texts.
                    holder.labelView.setText(R.string.voucher_label_store);
                    String mallName = voucher.getMallName();
                    if (TextUtils.isEmpty(mallName)) {
                        if (voucher.getVoucherUseType() == 1) {
                            //全场通用
                            holder.descView.setText(R.string.pro_activity_voucher_item_use_range_all);
                        } else {
                            //指定产品
                            holder.descView.setText(R.string.pro_activity_voucher_item_use_range_some);
                        }
                    } else {
                        if (voucher.getVoucherUseType() == 1) {
                            //全场通用
                            holder.descView.setText(String.format(activity.getString(R.string.text_voucher_limit_shop_all_use), mallName));
                        } else {
                            //指定产品
                            holder.descView.setText(String.format(activity.getString(R.string.text_voucher_limit_shop_part_use), mallName));
                        }
                    }
                }
            } else {
                // Item type 2 always hides the action button, even for status 2, so no tap handler
                // below runs for these vouchers.
                holder.actionButton.setVisibility(View.GONE);
                if(voucher.getGiveSource() == 2) {
                    if(voucher.getMallType() == 1) {
                        holder.descView.setText(R.string.text_voucher_all_shop_reserve_use);
                    } else {
                        holder.descView.setText(R.string.text_voucher_part_shop_use);
                    }
                } else {
                    // Same rule as the store case above: with no mall name the generic reserve
                    // texts are used, otherwise the name is formatted into them.
                    String mallName = voucher.getMallName();
                    if (TextUtils.isEmpty(mallName)) {
                        if (voucher.getVoucherUseType() == 1) {
                            //全场通用
                            holder.descView.setText(R.string.activity_reserve_voucher_item_use_range_all);
                        } else {
                            //指定产品
                            holder.descView.setText(R.string.text_voucher_part_reserve_use);
                        }
                    } else {
                        if (voucher.getVoucherUseType() == 1) {
                            //全场通用
                            holder.descView.setText(String.format(activity.getString(R.string.text_voucher_limit_shop_all_reserve_use), mallName));
                        } else {
                            //指定产品
                            holder.descView.setText(String.format(activity.getString(R.string.text_voucher_limit_shop_part_reserve_use), mallName));
                        }
                    }
                }
            }
        } else {
            // Non-given vouchers never show the label; their description depends only on item type
            // and use type.
            holder.labelView.setVisibility(View.GONE);
            if(!(voucher.getGiveItemType() == 2)) {//非预售产品
                if (voucher.getVoucherUseType() == 1) {
                    //全场通用
                    holder.descView.setText(R.string.acc_activity_voucher_item_use_range_all);
                } else {
                    //指定产品
                    holder.descView.setText(R.string.acc_activity_voucher_item_use_range_some);
                }
            } else {//预售产品
                // As for given vouchers, item type 2 hides the action button whatever the status.
                holder.actionButton.setVisibility(View.GONE);
                if (voucher.getVoucherUseType() == 1) {
                    //全场通用
                    holder.descView.setText(R.string.activity_reserve_voucher_item_use_range_all);
                } else {
                    //指定产品
                    holder.descView.setText(R.string.activity_reserve_voucher_item_use_range_some);
                }
            }
        }
        // The button is visible only when the status is 2 and the item type is not 2, so only
        // those taps reach the navigation below. The handler captures the voucher bound now, not
        // the position.
        holder.actionButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Given vouchers branch on source and use type. Normal vouchers branch only on
                // item type and whether isManJian is true.
                if(isGiven){
                    //赠送优惠券，跳转到可以使用的页面
                    if(voucher.getGiveItemType() == 2) {//预售产品


                        if(voucher.getGiveSource() == 2) {//平台赠送
                            if(voucher.getMallType() == 1) {//平台所有产品可用

                            } else {//指定产品可用,不处理

                            }
                        } else {//店铺赠送
                            if(voucher.getVoucherUseType() == 1) {//全场通用

                            } else {//指定品类可用,不处理
                            }
                        }

                    } else {//非预售品类
                        if(voucher.getGiveSource() == 2) {//平台赠送
                            if(voucher.isManJian()){//满减

                                String voucherInfo = "";
                                // Builds a summary from the threshold and the face value, both
                                // formatted by PriceUtils. replaceAll escapes the dot so only a
                                // literal ".00" is removed from the amounts.
                                voucherInfo += String.format(activity.getString(R.string.bbc_voucher_info_manjian),
                                        PriceUtils.formatPrice(voucher.getManJianMoney()), PriceUtils.formatPrice(voucher.getVoucherFaceValue()))
                                        .replaceAll("\\.00", "");

                                try {
                                    // The target activity is loaded by name at run time rather
                                    // than referenced directly. If the class is absent, the catch
                                    // only prints the trace and no screen opens.
                                    Intent intent = new Intent(activity, Class.forName("com.ixdelin.mobile.module.business.activities.SearchActivity"));
                                    // The id is sent as a String, not a number, under
                                    // "voucher_id", together with the summary text.
                                    intent.putExtra("voucher_id", String.valueOf(voucher.getVoucherId()));
                                    intent.putExtra("voucher_info", voucherInfo);
                                    activity.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }else{//代金券

                                String voucherInfo = "";
                                // Hides the status view on the card at tap time before navigating.
                                holder.statusView.setVisibility(View.GONE);

                                voucherInfo += String.format(activity.getString(R.string.bbc_voucher_info_normal),
                                        PriceUtils.formatPrice(voucher.getVoucherFaceValue()));

                                try {
                                    Intent intent = new Intent(activity, Class.forName("com.ixdelin.mobile.module.business.activities.SearchActivity"));
                                    intent.putExtra("voucher_id", String.valueOf(voucher.getVoucherId()));
                                    intent.putExtra("voucher_info", voucherInfo);
                                    activity.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {//店铺赠送
                            // Store-given vouchers with use type 1 open the store's shop screen,
                            // passing the mall id under "id", instead of a search.
                            if(voucher.getVoucherUseType() == 1) {//全场商品可用
                                try {
                                    Intent intent = new Intent(activity, Class.forName("com.ixdelin.mobile.module.business.activities.ShopActivity"));
                                    intent.putExtra("id", voucher.getMallId());
                                    activity.startActivity(intent);
                                } catch (ClassNotFoundException e1) {
                                    e1.printStackTrace();
                                }

                            } else {//指定品类可用
                                // A store voucher limited to some items searches by voucher id
                                // like the platform case, with a threshold summary when isManJian
                                // is true.
                                if(voucher.isManJian()){//满减

                                    String voucherInfo = "";
                                    voucherInfo += String.format(activity.getString(R.string.bbc_voucher_info_manjian),
                                            PriceUtils.formatPrice(voucher.getManJianMoney()), PriceUtils.formatPrice(voucher.getVoucherFaceValue()))
                                            .replaceAll("\\.00", "");

                                    try {
                                        Intent intent = new Intent(activity, Class.forName("com.ixdelin.mobile.module.business.activities.SearchActivity"));
                                        intent.putExtra("voucher_id", String.valueOf(voucher.getVoucherId()));
                                        intent.putExtra("voucher_info", voucherInfo);
                                        activity.startActivity(intent);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }else{//代金券

                                    String voucherInfo = "";
                                    holder.statusView.setVisibility(View.GONE);

                                    voucherInfo += String.format(activity.getString(R.string.bbc_voucher_info_normal),
                                            PriceUtils.formatPrice(voucher.getVoucherFaceValue()));

                                    try {
                                        Intent intent = new Intent(activity, Class.forName("com.ixdelin.mobile.module.business.activities.SearchActivity"));
                                        intent.putExtra("voucher_id", String.valueOf(voucher.getVoucherId()));
                                        intent.putExtra("voucher_info", voucherInfo);
                                        activity.startActivity(intent);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    }

                } else {
                    //普通优惠券，跳转到可以购买的页面

                    if(voucher.getGiveItemType() == 2) {//预售品类

                        // For normal vouchers of item type 2 both branches start nothing, and the
                        // button is hidden for them during bind anyway.
                        if(voucher.getVoucherUseType() == 1) {//全场通用

                        } else {//指定品类可用,不处理
                        }

                    } else {//非预售品类

                        // Normal vouchers of other item types always go to the search screen. The
                        // summary includes the threshold only when isManJian is true.
                        if(voucher.isManJian()){//满减

                            String voucherInfo = "";
                            voucherInfo += String.format(activity.getString(R.string.bbc_voucher_info_manjian),
                                    PriceUtils.formatPrice(voucher.getManJianMoney()), PriceUtils.formatPrice(voucher.getVoucherFaceValue()))
                                    .replaceAll("\\.00", "");

                            try {
                                Intent intent = new Intent(activity, Class.forName("com.ixdelin.mobile.module.business.activities.SearchActivity"));
                                intent.putExtra("voucher_id", String.valueOf(voucher.getVoucherId()));
                                intent.putExtra("voucher_info", voucherInfo);
                                activity.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }

                        }else{//代金券

                            String voucherInfo = "";
                            holder.statusView.setVisibility(View.GONE);

                            voucherInfo += String.format(activity.getString(R.string.bbc_voucher_info_normal),
                                    PriceUtils.formatPrice(voucher.getVoucherFaceValue()));

                            try {
                                Intent intent = new Intent(activity, Class.forName("com.ixdelin.mobile.module.business.activities.SearchActivity"));
                                intent.putExtra("voucher_id", String.valueOf(voucher.getVoucherId()));
                                intent.putExtra("voucher_info", voucherInfo);
                                activity.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }
            }
        });

    }
}
