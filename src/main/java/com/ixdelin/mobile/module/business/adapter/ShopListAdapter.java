/*
 * Lists shops in a RecyclerView, optionally preceded by one header row. Each shop gets either a
 * plain card or a promotion card, depending on whether it has vouchers, reduction vouchers or a
 * first special offer with entries. With the header on, adapter position 0 is the header and
 * position p shows shop p-1; getItemViewType, getItemCount and bindHolder all apply this same
 * offset and must change together. The base holder fills logo, rating, tagged title, delivery
 * prices or address, distance, monthly sales and closed state, and wires taps to the shop screen
 * or a map. The promotion holder adds three offer lines on top of that.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.BusinessResources;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.CommonResources;
import com.ixdelin.mobile.module.common.activities.StoreMapActivity;
import com.ixdelin.mobile.module.common.utils.CardStyleUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.TextHighlighter;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.models.SpecialOfferEntity;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopViewHolder> {

    private Context context;
    private List<BusinessShop> shops;
    /**
     * Screen width in pixels minus 116dp, measured once at construction from the activity's
     * default display.
     */
    private int itemWidth;
    /**
     * 70dp in pixels, computed once at construction.
     */
    private int iconSize;
    /**
     * When true, an extra header row sits at position 0 and every shop shifts down one position.
     */
    private boolean showHeader = true;
    /**
     * Read only when a row view is inflated, so changing it affects rows created afterwards, not
     * rows already on screen.
     */
    private boolean flatStyle = false;

    public ShopListAdapter(List<BusinessShop> shops, Context context) {
        this.shops = shops;
        this.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity, or this cast throws. Its window manager supplies the
        // display metrics used below.
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        itemWidth = metrics.widthPixels - dpToPx(this.context, 116);
        iconSize = dpToPx(context, 70);
    }


    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setFlatStyle(boolean flatStyle) {
        this.flatStyle = flatStyle;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ShopViewHolder createHolder(ViewGroup parent, int viewType) {
        // -1 is the header type from getItemViewType. It gets a plain ShopViewHolder around the
        // header layout, and bindHolder never calls bind on it.
        if (viewType == -1) {
            return new ShopViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(BusinessResources.Layouts.mbusiness_activity_item_shop_list_head, parent, false));
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(BusinessResources.Layouts.mbusiness_activity_item_shop_list_tag, parent, false);
            if (flatStyle) {
                CardStyleUtils.applyFlatStyle(view.findViewById(BusinessResources.Ids.card_view));
            } else {
                CardStyleUtils.applyCardStyle(view.findViewById(BusinessResources.Ids.card_view));
            }
            // Type 1 rows use the tag layout and PromotionShopViewHolder, whose bind also fills
            // the offer lines.
            return new PromotionShopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(BusinessResources.Layouts.mbusiness_activity_item_shop_list, parent, false);
            if (flatStyle) {
                CardStyleUtils.applyFlatStyle(view.findViewById(BusinessResources.Ids.card_view));
            } else {
                CardStyleUtils.applyCardStyle(view.findViewById(BusinessResources.Ids.card_view));
            }
            return new ShopViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final ShopViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final ShopViewHolder holder, final int position) {
        if (showHeader) {
            // Position 0 is the header and is left unbound. Other positions read the shop one
            // index earlier; for example, position 3 shows shops.get(2).
            if (position > 0) holder.bind(shops.get(position - 1), context);
        } else {
            holder.bind(shops.get(position), context);
        }
    }

    // -1: 列表头, 1: 带优惠信息的店铺, 0: 普通店铺
    @Override
    public int getItemViewType(int position) {
        // The header occupies only position 0.
        if (showHeader && position == 0) {
            return -1;
        } else if (showHeader && position != 0) {
            BusinessShop shop = shops.get(position - 1);
            // A shop counts as tagged when its voucher list or its reduction-voucher list is
            // non-empty, or when its first special offer has a non-empty info list. Only the first
            // special offer is checked. PromotionShopViewHolder.bind uses the same three tests to
            // decide which offer rows to show.
            boolean hasTag = (shop.getVoucher() != null && !shop.getVoucher().isEmpty())
                    || (shop.getJianVoucher() != null && !shop.getJianVoucher().isEmpty())
                    || (shop.getSpecialOfferEntities() != null && !shop.getSpecialOfferEntities().isEmpty()
                    && shop.getSpecialOfferEntities().get(0).getInfo() != null && !shop.getSpecialOfferEntities().get(0).getInfo().isEmpty());
            return hasTag ? 1 : 0;
        }

        // Without a header, positions map straight to shops, using the same tag test.
        BusinessShop shop = shops.get(position);
        boolean hasTag = (shop.getVoucher() != null && !shop.getVoucher().isEmpty())
                || (shop.getJianVoucher() != null && !shop.getJianVoucher().isEmpty())
                || (shop.getSpecialOfferEntities() != null && !shop.getSpecialOfferEntities().isEmpty()
                && shop.getSpecialOfferEntities().get(0).getInfo() != null && !shop.getSpecialOfferEntities().get(0).getInfo().isEmpty());
        return hasTag ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (showHeader) {
            // A null or empty list yields zero rows, so the header never appears alone. For
            // example, 4 shops with a header give 5 rows.
            return shops != null && !shops.isEmpty() ? shops.size() + 1 : 0;
        }
        return shops != null && !shops.isEmpty() ? shops.size() : 0;
    }

    /**
     * Looks up every child view once at creation. The header layout also uses this class, but bind
     * is never called on it.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView distanceText;
        private TextView sellText;
        private TextView closedText;
        private ImageView icon;
        private RatingBar scoreBar;
        private TextView scoreText;
        private TextView tagView;

        private LinearLayout addressLayout;
        private TextView addressText;
        private LinearLayout deliveryLayout;
        private TextView deliveryFeeText;
        private TextView deliveryStartText;
        private View addressContainer;
        private View locationArea;

        public ShopViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(BusinessResources.Ids.icon);
            title = (TextView) itemView.findViewById(BusinessResources.Ids.title);
            tagView = (TextView) itemView.findViewById(BusinessResources.Ids.business_shop_tag);
            scoreBar = (RatingBar) itemView.findViewById(BusinessResources.Ids.business_shop_scope);
            scoreText = (TextView) itemView.findViewById(BusinessResources.Ids.business_shop_scope_txt);
            sellText = (TextView) itemView.findViewById(BusinessResources.Ids.business_shop_sell);

            addressLayout = (LinearLayout) itemView.findViewById(BusinessResources.Ids.ll_address);
            addressText = (TextView) itemView.findViewById(BusinessResources.Ids.tv_address);
            distanceText = (TextView) itemView.findViewById(BusinessResources.Ids.tv_distance);
            deliveryLayout = (LinearLayout) itemView.findViewById(BusinessResources.Ids.ll_delivery);
            deliveryFeeText = (TextView) itemView.findViewById(BusinessResources.Ids.tv_delivery);
            deliveryStartText = (TextView) itemView.findViewById(BusinessResources.Ids.tv_delivery_start);
            closedText = (TextView) itemView.findViewById(BusinessResources.Ids.waimai_shop_close);
            addressContainer = itemView.findViewById(BusinessResources.Ids.business_shop_address);
            locationArea = itemView.findViewById(BusinessResources.Ids.business_location_area);
        }

        /**
         * Every view's state is set on each call, in both the shown and hidden branches, because
         * holders are recycled between different shops.
         */
        public void bind(final BusinessShop shop, final Context context) {
            // A new listener is created on each bind and captures the current shop, so a recycled
            // row opens the shop it now shows. The shop's object id goes in the "id" extra.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopActivity.class);
                    intent.putExtra("id", shop.getObjectId());
                    context.startActivity(intent);
                }
            });
            // The logo is requested at 86 by 86 and shows the default item drawable while loading
            // and on error.
            ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, shop.getLogo(), 86, 86)).placeholder(CommonResources.Drawables.def_item).centerCrop(true).error(CommonResources.Drawables.def_item).into(icon);
            scoreBar.setRating(shop.getScore());
            scoreText.setText(String.format(context.getString(BusinessResources.Strings.bbc_rate_format), shop.getScore()));

            // The separate tag view is always hidden; any tag is drawn into the title text
            // instead.
            tagView.setVisibility(View.GONE);
            String tag = "";
            ArrayList<String> tags = shop.getTags();
            if (tags != null && !tags.isEmpty()) {
                tag = tags.get(0);
            }
            // If the shop has no first tag, one of two type labels is used: the self-run string
            // for type 1, and the other label for any other type.
            if (TextUtils.isEmpty(tag)) {
                int tagContent = shop.getType() == 1 ? BusinessResources.Strings.pro_mall_type_self : BusinessResources.Strings.pro_mall_type_attend;
                tag = ShopListAdapter.this.context.getResources().getString(tagContent);
            }
            // This branch is reached only if the chosen label string itself is empty.
            if (TextUtils.isEmpty(tag)) {
                title.setText(shop.getName());
            } else {
                // Example: tag "New" gives fullText "New " and title text " New  " followed by the
                // name. The range 0 to fullText.length()+1, here 5, covers the leading space, the
                // tag and its trailing space, and is passed to TextHighlighter with the white and
                // highlight colors.
                String fullText = tag + " ";
                title.setText(TextHighlighter.highlight(ShopListAdapter.this.context, " "
                        + fullText + " " + shop.getName(), BusinessResources.Colors.white
                        , BusinessResources.Colors.text_color_high_light, 0, fullText.length() + 1));
            }

            // Both amounts are divided by 100f before formatting; for example, 1500 becomes 15.0.
            int beginMoney = shop.getBeginMoney();
            int deliveryFee = shop.getDistMoney();
            // Shops with delivery enabled show the starting amount and the delivery fee in place
            // of the address row. Other shops show their address.
            if (shop.isEnableDist()) {
                addressLayout.setVisibility(View.GONE);
                deliveryLayout.setVisibility(View.VISIBLE);
                deliveryStartText.setText(String.format(context.getString(BusinessResources.Strings.bbc_shop_list_delivery_start), beginMoney / 100f));
                PriceUtils.applyPriceStyle(deliveryStartText);
                deliveryFeeText.setText(String.format(context.getString(BusinessResources.Strings.bbc_shop_list_delivery), deliveryFee / 100f));
                PriceUtils.applyPriceStyle(deliveryFeeText);
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                deliveryLayout.setVisibility(View.GONE);
                addressText.setText(shop.getAddress());
            }
            // The distance text is always set, then hidden below when the shop has no coordinates.
            distanceText.setText(String.format(context.getString(BusinessResources.Strings.bbc_shop_list_distance), shop.getDistance()));

            Resources resources = ShopListAdapter.this.context.getResources();
            // A boolean resource decides whether the monthly sales count is shown at all.
            boolean hideMonthSales = resources.getBoolean(BusinessResources.Bools.mall_shop_hide_month_sales_volume);
            if (hideMonthSales) {
                sellText.setVisibility(View.GONE);
            } else {
                sellText.setVisibility(View.VISIBLE);
                sellText.setText(String.format(context.getString(BusinessResources.Strings.bbc_waimai_item_sell_count), shop.getMonthSalesVolume()));
            }

            // An openUp value of 1 shows the closed label; any other value hides it.
            if (shop.getOpenUp() == 1) {
                closedText.setVisibility(View.VISIBLE);
            } else {
                closedText.setVisibility(View.GONE);
            }
            // Latitude and longitude both exactly 0 are treated as "no location". This is the same
            // test used for the address block below.
            if (shop.getLatitude() == 0 && shop.getLongitude() == 0) {
                distanceText.setVisibility(View.GONE);
            } else {
                distanceText.setVisibility(View.VISIBLE);
            }

            // The address block and its map tap need both the addressDisplay flag and a location.
            // In the other branch the listener is cleared, so a recycled row cannot open a
            // previous shop's map.
            boolean show = resources.getBoolean(BusinessResources.Bools.addressDisplay);
            if (show && !(shop.getLatitude() == 0 && shop.getLongitude() == 0)) {
                addressContainer.setVisibility(View.VISIBLE);
                locationArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map screen receives the name, address, coordinates and a flag
                        // telling it to show the address.
                        Intent intent = new Intent(ShopListAdapter.this.context, StoreMapActivity.class);
                        intent.putExtra("intent_key_name", shop.getName());
                        intent.putExtra("intent_key_address", shop.getAddress());
                        intent.putExtra("intent_key_latitude", shop.getLatitude());
                        intent.putExtra("intent_key_longitude", shop.getLongitude());
                        intent.putExtra("intent_key_show_address", true);
                        ShopListAdapter.this.context.startActivity(intent);
                    }
                });
            } else {
                addressContainer.setVisibility(View.GONE);
                locationArea.setOnClickListener(null);
            }

        }

    }


    /**
     * Holder for shops that pass the tag test. It binds the base fields, then one row each for
     * vouchers, reduction vouchers and special-offer promotions.
     */
    public class PromotionShopViewHolder extends ShopViewHolder {

        private LinearLayout saleLayout;
        private TextView saleText;
        private LinearLayout voucherLayout;
        private TextView voucherText;
        private LinearLayout fullMinusLayout;
        private TextView fullMinusText;

        public PromotionShopViewHolder(View itemView) {
            super(itemView);

            saleLayout = (LinearLayout) itemView.findViewById(BusinessResources.Ids.ll_sale);
            saleText = (TextView) itemView.findViewById(BusinessResources.Ids.tv_sale_info);
            voucherLayout = (LinearLayout) itemView.findViewById(BusinessResources.Ids.ll_voucher);
            voucherText = (TextView) itemView.findViewById(BusinessResources.Ids.tv_voucher_info);
            fullMinusLayout = (LinearLayout) itemView.findViewById(BusinessResources.Ids.ll_full_minus);
            fullMinusText = (TextView) itemView.findViewById(BusinessResources.Ids.tv_full_minus_info);
            // 使用软件绘制, 不启用硬件加速
            itemView.findViewById(BusinessResources.Ids.line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        public void bind(BusinessShop shop, Context context) {
            // Base fields are bound first, so the offer rows only add to them.
            super.bind(shop, context);
            // 代金券
            List<Voucher> vouchers = shop.getVoucher();
            if (vouchers != null && !vouchers.isEmpty()) {
                voucherLayout.setVisibility(View.VISIBLE);
                // Each voucher's formatted text is appended, with every ".00" removed; a price of
                // "10.00" becomes "10". The substring below then drops the last character of the
                // joined text.
                String tmp = "";
                for (Voucher v : vouchers) {
                    tmp += (String.format(context.getString(BusinessResources.Strings.bbc_shop_list_voucher),
                            PriceUtils.formatPrice(v.getFaceValue()))).replaceAll("\\.00", "");
                }
                voucherText.setText(tmp.substring(0, tmp.length() - 1));
            } else {
                voucherLayout.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so a recycled holder keeps nothing from a
                // previous shop.
                voucherText.setText("");
            }

            // 满减优惠券
            List<Voucher> jianVouchers = shop.getJianVoucher();
            if (jianVouchers != null && !jianVouchers.isEmpty()) {
                saleLayout.setVisibility(View.VISIBLE);
                String tmp = "";
                for (Voucher v : jianVouchers) {
                    // Reduction vouchers use the reduction format, with the threshold amount first
                    // and the face value second.
                    tmp += String.format(context.getString(BusinessResources.Strings.bbc_shop_list_voucher_jian),
                            PriceUtils.formatPrice(v.getManJianMoney()), PriceUtils.formatPrice(v.getFaceValue())).replaceAll("\\.00", "");
                }
                saleText.setText(tmp.substring(0, tmp.length() - 1));
            } else {
                saleLayout.setVisibility(View.GONE);
                saleText.setText("");
            }

            // 满减优惠
            List<SpecialOfferEntity> specialOfferEntities = shop.getSpecialOfferEntities();
            // This is the same test as in getItemViewType, and only the first special offer's
            // promotions are listed.
            if (specialOfferEntities != null && !specialOfferEntities.isEmpty()
                    && specialOfferEntities.get(0).getInfo() != null && !specialOfferEntities.get(0).getInfo().isEmpty()) {
                fullMinusLayout.setVisibility(View.VISIBLE);
                List<Promotion> promotions = specialOfferEntities.get(0).getInfo();
                String tmp = "";
                for (Promotion promotion : promotions) {
                    // Each promotion uses the same reduction format as the reduction vouchers,
                    // with the condition amount first and the preferential amount second.
                    tmp += String.format(context.getString(BusinessResources.Strings.bbc_shop_list_voucher_jian),
                            PriceUtils.formatPrice(promotion.getConditionsAmount()),
                            PriceUtils.formatPrice(promotion.getPreferential())).replaceAll("\\.00", "");
                }

                fullMinusText.setText(tmp.substring(0, tmp.length() - 1));
            } else {
                fullMinusLayout.setVisibility(View.GONE);
                fullMinusText.setText("");
            }
        }
    }


    /**
     * Static helper that delegates to DisplayUtils.dpToPx. The constructor uses it to compute
     * itemWidth.
     */
    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

}
