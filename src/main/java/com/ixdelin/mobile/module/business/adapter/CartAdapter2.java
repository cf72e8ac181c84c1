/*
 * Turns a flat list of cart products into sections and shows one RecyclerView row per section,
 * plus an extra hot-area row at the end when a product area is set. rebuildGroups groups
 * productList into mallGroups by mall id plus freight id, and inside each section by special offer
 * id. Binding a section recomputes its totals, discounts and start-delivery check, then inflates
 * one view per product into the row's container. The check, quantity and count-dialog handlers
 * change each ProductData in place, save it through CartManager, recompute the affected
 * PromotionGroup total, redraw everything and notify the OnCartChangedListener. Checkout checks
 * purchase limits and wholesale minimums, and offers two separate orders when checked integral
 * items and normal items are mixed.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.BusinessResources;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.util.CartManager;
import com.ixdelin.mobile.module.business.util.HotAreaAdapter;
import com.ixdelin.mobile.module.business.util.PanicPeriodUtils;
import com.ixdelin.mobile.module.business.util.PromotionViewFactory;
import com.ixdelin.mobile.module.business.util.PromotionManager;
import com.ixdelin.mobile.module.business.util.WholesalePriceHelper;
import com.ixdelin.mobile.module.common.utils.ActivityUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.NumberInputDialog;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购物车列表适配器
 */
public class CartAdapter2 extends RecyclerView.Adapter<CartAdapter2.CartViewHolder> implements View.OnClickListener {
    /**
     * Used for resources, inflation, starting activities, toasts and the CartManager and
     * PromotionManager singletons.
     */
    private Context context;
    /**
     * Read from a boolean resource in the constructor; when true, each section's mall header is
     * hidden during binding.
     */
    private boolean supplyChain = false; //供应链功能
    /**
     * The caller's list, held by reference: rebuildGroups reads it and replaceProduct writes into
     * it, so changes made outside need refresh() to be regrouped.
     */
    private ArrayList<ProductData> productList;
    private PromotionViewFactory promotionViewFactory;
    /**
     * Derived from productList by rebuildGroups; one entry per distinct mall id plus freight id
     * key, in the order in which each key first appears.
     */
    private ArrayList<MallGroup> mallGroups;
    private OnCartChangedListener cartChangedListener; //购物车物品有变化的回调
    /**
     * Looked up by product id while binding; on a hit, the stored view is added to the container
     * instead of building a new one.
     */
    private HashMap<String, View> viewCache = new HashMap<>();
    /**
     * A tinted copy of the selected icon, shared by every checked section and product checkbox.
     */
    private Drawable checkedDrawable;
    private HotAreaAdapter hotAreaAdapter;
    /**
     * When non-null, getItemCount adds one trailing row of view type 2 after all sections.
     */
    private ProductArea productArea;
    private OnItemLongClickListener longClickListener;

    /**
     * Groups are built at once, so list must be non-null and its products must have the mall and
     * freight ids used as group keys.
     */
    public CartAdapter2(Context context, ArrayList<ProductData> list, OnCartChangedListener cartChangedListener) {
        this.context = context;
        promotionViewFactory = new PromotionViewFactory(context);
        supplyChain = this.context.getResources().getBoolean(BusinessResources.Bools.supplyChain);
        productList = list;
        rebuildGroups();
        this.cartChangedListener = cartChangedListener;
        checkedDrawable = this.context.getResources().getDrawable(BusinessResources.Drawables.ic_pay_selected);
        // mutate() gives this drawable its own state, so the color filter below does not tint
        // other drawables loaded from the same resource.
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(
                this.context.getResources().getColor(BusinessResources.Colors.text_color_high_light),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Rebuilds mallGroups from scratch on each call. Example: A (mall m1, freight f1, no offer), B
     * (m1, f1, offer s2) and C (m1, f2) give section "m1f1" with groups "" [A] and "s2" [B], then
     * section "m1f2" with [C].
     */
    private void rebuildGroups() {
        if (mallGroups == null)
            mallGroups = new ArrayList<>();
        mallGroups.clear();
        for (ProductData product : productList) {
            // A null offer id is set to the empty string on the product itself, so later equals()
            // calls on specialOfferId always have a non-null receiver, and products without an
            // offer share one group.
            if (product.getSpecialOfferId() == null) {
                product.setSpecialOfferId("");
            }
            // The key is the mall id joined with the freight id; findGroupByProduct and
            // findMallGroup build the same key, so all three must change together.
            MallGroup group = findMallGroup(product.getMallId() + product.getFreightId());
            if (group == null) {
                group = new MallGroup();
                group.mallId = product.getMallId();
                group.mallTitle = product.getMallTitle();
                group.checked = false;
                group.freightId = product.getFreightId();
                group.promotionGroups = new ArrayList<>();
                PromotionGroup pGroup = createPromotionGroup(product);
                group.promotionGroups.add(pGroup);
                // Scope data comes only from the product that creates the section; products added
                // to it later do not change hasScope, distMoney or beginMoney.
                if (product.getMallScope() != null) {
                    group.hasScope = true;
                    group.distMoney = product.getMallScope().getDistMoney();
                    group.beginMoney = product.getMallScope().getBeginMoney();
                }
                mallGroups.add(group);
            } else {
                PromotionGroup pGroup = findPromotionGroup(group, product);
                if (pGroup == null) {
                    pGroup = createPromotionGroup(product);
                    group.promotionGroups.add(pGroup);
                } else {
                    pGroup.products.add(product);
                }
            }
        }
    }

    /**
     * The total is computed as the group is created, so a new group's promotion banner already
     * reflects the checked state of its first product.
     */
    private PromotionGroup createPromotionGroup(ProductData product) {
        PromotionGroup pGroup = new PromotionGroup();
        pGroup.specialOfferId = product.getSpecialOfferId();
        if (pGroup.specialOfferId == null) {
            pGroup.specialOfferId = "";
        }
        pGroup.products = new ArrayList<>();
        pGroup.products.add(product);
        // Promotions are looked up by the product's offer id; for the empty id, the result is
        // whatever PromotionManager returns for "".
        pGroup.promotions = PromotionManager.getInstance(context).getPromotions(product.getSpecialOfferId()); //特惠列表
        updatePromotionTotal(pGroup);
        return pGroup;
    }

    private PromotionGroup findPromotionGroup(MallGroup freightGroup, ProductData product) {
        Iterator<PromotionGroup> iterator = freightGroup.promotionGroups.iterator();
        while (iterator.hasNext()) {
            PromotionGroup pGroup = iterator.next();
            if (pGroup.specialOfferId.equals(product.getSpecialOfferId())) {
                return pGroup;
            }
        }
        return null;
    }

    /**
     * Finds the group that now holds the product, by matching mall plus freight key and then offer
     * id; returns null when nothing matches.
     */
    private PromotionGroup findGroupByProduct(ProductData product) {
        Iterator<MallGroup> mGroups = mallGroups.iterator();
        while (mGroups.hasNext()) {
            MallGroup group = mGroups.next();
            if (!(group.mallId + group.freightId).equals(product.getMallId() + product.getFreightId()))
                continue;
            Iterator<PromotionGroup> pGroups = group.promotionGroups.iterator();
            while (pGroups.hasNext()) {
                PromotionGroup pGroup = pGroups.next();
                if (pGroup.specialOfferId.equals(product.getSpecialOfferId())) {
                    return pGroup;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for an empty or missing list, so the first product always starts a new section.
     */
    private MallGroup findMallGroup(String id) {
        if (mallGroups == null || mallGroups.isEmpty())
            return null;

        Iterator<MallGroup> iterator = mallGroups.iterator();
        while (iterator.hasNext()) {
            MallGroup mallGroup = iterator.next();
            if ((mallGroup.mallId + mallGroup.freightId).equals(id))
                return mallGroup;
        }
        return null;
    }

    /**
     * Counts product entries, not quantities; onBindViewHolder compares this with the number of
     * checked entries to set the section checkbox.
     */
    private int countItems(MallGroup mGroup) {
        int count = 0;
        Iterator<PromotionGroup> iterator = mGroup.promotionGroups.iterator();
        while (iterator.hasNext()) {
            PromotionGroup pGroup = iterator.next();
            count += pGroup.products.size();
        }
        return count;
    }

    /**
     * Sums (price + additional fee) × count over checked products only; for example, price 1000,
     * fee 200, count 3 gives 3600. It uses getPrice for every product, not the wholesale or
     * integral price used in the section total.
     */
    private void updatePromotionTotal(PromotionGroup promotionGroup) {
        long total = 0;
        for (ProductData product : promotionGroup.products) {
            if (product.isChecked()) {
                total += ((product.getPrice() + product.getAdditionalFee()) * product.getCount());
            }
        }
        promotionGroup.total = total;
    }

    @Override
    public int getItemCount() {
        // Sections first, then one hot-area row when productArea is set.
        if (productArea != null) {
            return mallGroups.size() + 1;
        } else {
            return mallGroups.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The hot-area row is the index just past the last section, so it exists only when
        // productArea is non-null.
        if (productArea != null && position == mallGroups.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any view type other than 1 uses the hot-area layout.
        switch (viewType) {
            case 1:
                itemView = inflater.inflate(BusinessResources.Layouts.mbusiness_item_product_cart_deliver, viewGroup, false);
                break;
            default:
                itemView = inflater.inflate(BusinessResources.Layouts.mbusiness_item_cart_hot_area, viewGroup, false);
                break;
        }
        return new CartViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CartViewHolder holder, int i) {
        // Type 1 binds a section from mallGroups; type 2 binds the trailing hot-area row.
        switch (getItemViewType(i)) {
            case 1:
                final MallGroup group = mallGroups.get(i);
                holder.mallTitle.setText(group.mallTitle);
                if (group.hasScope) {
                    holder.startDeliverFee.setText(String.format(context.getString(BusinessResources.Strings.bbc_cart_adapter_start_deliver_fee), PriceUtils.formatPrice(group.beginMoney)));
                } else {
                    // Sections without a scope show a start-delivery fee of zero.
                    holder.startDeliverFee.setText(String.format(context.getString(BusinessResources.Strings.bbc_cart_adapter_start_deliver_fee), 0.0f));
                }
                PriceUtils.applyPriceStyle(holder.startDeliverFee);
                // Walks every checked product. Integral items use the integral shop price and add
                // integral amount × count. Wholesale items use the tier unit price for their
                // count, without the additional fee. Others add (price + fee) × count. Example:
                // two checked normal items at 500 × 2 and 300 × 1 give 1300.
                int total = 0;
                int count = 0;
                long additionTotal = 0;
                boolean hasIntegral = false;
                int integralAmount = 0;
                Iterator<PromotionGroup> iterator = group.promotionGroups.iterator();
                while (iterator.hasNext()) {
                    PromotionGroup promotionGroup = iterator.next();
                    Iterator<ProductData> pIterator = promotionGroup.products.iterator();
                    while (pIterator.hasNext()) {
                        ProductData product = pIterator.next();
                        if (product.isChecked()) {
                            count++;
                            // Additional fees are also summed separately here, only to decide
                            // whether the addition-fee row is shown and what it displays.
                            additionTotal += product.getAdditionalFee() * product.getCount();
                            long mPrice = product.getPrice();
                            //处理积分价格
                            if (product.isIntegralShopFlag()) {
                                mPrice = product.getIntegralShopPrice();
                                integralAmount += (product.getIntegralShopAmount() * product.getCount());
                                hasIntegral = true;
                            }

                            // The wholesale branch replaces mPrice completely, so an integral item
                            // that is also wholesale is priced by its tier but still adds its
                            // integral amount.
                            if (product.isWholesaleEnable()) {
                                long unitPrice = WholesalePriceHelper.getWholesalePriceForCount(
                                        product.getWholesalePricesData(), product.getCustomAttrKey(), product.getCount());
                                total += (unitPrice * product.getCount());
                            } else {
                                total += ((mPrice + product.getAdditionalFee()) * product.getCount());
                            }
                        }
                    }
                }
                // The displayed amount is the section total minus the discounts of every promotion
                // group; getPreferentialTotal also refreshes each group's total as a side effect.
                holder.deliverTotalPay.setText(String.format(context.getString(BusinessResources.Strings.product_price), PriceUtils.formatPrice(total - getPreferentialTotal(group))));
                PriceUtils.showIntegralPrice(holder.deliverTotalPay, BusinessResources.Colors.text_color_high_light, hasIntegral, integralAmount, total - getPreferentialTotal(group));

                final boolean allUnchecked = count == 0;
                // Sections without a scope can always check out. Sections with one need total ≥
                // beginMoney, unless any checked item is integral. Example: beginMoney 5000, total
                // 3200 blocks checkout with leftFeight 1800.
                boolean canCheckout = !group.hasScope;
                int leftFeight = 0;
                if (group.hasScope) {
                    canCheckout = total >= group.beginMoney || hasIntegral;
                    leftFeight = group.beginMoney - total;
                }
                // The anonymous listener below can only capture final locals, so the values
                // computed for this bind are copied here.
                final boolean finalCanCheckout = canCheckout;
                final int finalLeftFeight = leftFeight;
                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Order of checks: nothing checked, then the start-delivery minimum, then
                        // guest login, then purchase limits, then the integral/normal split, and
                        // last the wholesale minimums.
                        if (allUnchecked) {
                            //没有选中
                            LogUtils.showToast(context, BusinessResources.Strings.bbc_cart_adapter_no_check);
                            return;
                        }
                        if (finalCanCheckout) {
                            if (UserManager.getInstance().isGuest(context)) {
                                ActivityUtils.startLogin(context);
                            } else {
                                if (checkLimitBuy(group)) { //检查是否超出限购
                                    // splitNormalAndIntegral also fills normalItems and
                                    // integralItems, which both the dialog and the direct checkout
                                    // below read.
                                    if (splitNormalAndIntegral(group)) {
                                        showSeparatePayDialog(group); //普通商品和积分商品分开结算
                                    } else {
                                        //检查批发
                                        boolean check = true;
                                        // The first checked, valid wholesale product below its
                                        // start count shows a toast and stops checkout; check =
                                        // false also makes the outer loop break.
                                        int wholesaleMinCount;
                                        for (PromotionGroup promotionGroup : group.promotionGroups) {
                                            if (!check) break;
                                            Iterator<ProductData> pIterator = promotionGroup.products.iterator();
                                            while (pIterator.hasNext()) {
                                                ProductData productData = pIterator.next();
                                                if (productData.isValid() && productData.isChecked() && productData.isWholesaleEnable()) {
                                                    wholesaleMinCount = WholesalePriceHelper.getStartWholesaleCount(productData.getWholesalePricesData(), productData.getCustomAttrKey());
                                                    if (productData.getCount() < wholesaleMinCount) {
                                                        LogUtils.showToast(context,
                                                                String.format(context.getString(BusinessResources.Strings.text_wholesale_less_min_count), productData.getTitle()));
                                                        check = false;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (check) {
                                            Intent intent = new Intent(context, OrderConfirmActivity.class);
                                            intent.putExtra("mall_id", group.mallId);
                                            intent.putExtra("freight_id", group.freightId);
                                            // Some product is checked here and the lists are not
                                            // both non-empty, so exactly one of them is non-empty
                                            // and is the one sent.
                                            intent.putExtra("intent_key_product_data_list", normalItems.isEmpty() ? integralItems : normalItems);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        } else {
                            // The formatted amount may contain a half-width or a full-width yen
                            // sign; whichever is found is replaced by the money_unit string before
                            // the toast.
                            String leftCheckoutFeight = String.format(context.getString(BusinessResources.Strings.bbc_cart_adapter_little_than_deliver), PriceUtils.formatPrice(finalLeftFeight));
                            String targetReplace;
                            if (leftCheckoutFeight.contains("¥")) targetReplace = "¥";
                            else targetReplace = "￥";
                            leftCheckoutFeight = leftCheckoutFeight.replace(targetReplace, context.getResources().getString(BusinessResources.Strings.money_unit));
                            LogUtils.showToast(context, leftCheckoutFeight);
                        }
                    }
                });
                // The section box is checked only when every product entry in it is checked.
                boolean allChecked = count == countItems(group);
                // The listener is removed before setChecked, so restoring state on rebind does not
                // fire the old handler and re-check every product.
                holder.mallCheckbox.setOnCheckedChangeListener(null);
                holder.mallCheckbox.setChecked(allChecked);
                if (allChecked) {
                    holder.mallCheckbox.setButtonDrawable(checkedDrawable);
                } else {
                    holder.mallCheckbox.setButtonDrawable(BusinessResources.Drawables.ic_pay_normal);
                }
                holder.mallCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        if (checked) {
                            holder.mallCheckbox.setButtonDrawable(checkedDrawable);
                        } else {
                            holder.mallCheckbox.setButtonDrawable(BusinessResources.Drawables.ic_pay_normal);
                        }
                        // Toggling the section box sets every product in it to the same state,
                        // saves each one, and recomputes each promotion group's total before the
                        // full redraw.
                        Iterator<PromotionGroup> iterator = group.promotionGroups.iterator();
                        while (iterator.hasNext()) {
                            PromotionGroup promotionGroup = iterator.next();
                            Iterator<ProductData> pIterator = promotionGroup.products.iterator();
                            while (pIterator.hasNext()) {
                                ProductData product = pIterator.next();
                                product.setChecked(checked);
                                CartManager.getInstance(context).updateProduct(product);
                                replaceProduct(product);
                            }
                            updatePromotionTotal(promotionGroup);
                        }
                        notifyDataSetChanged();
                        if (cartChangedListener != null) {
                            cartChangedListener.onCartChanged();
                        }
                    }
                });
                holder.mallTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShopActivity.class);
                        intent.putExtra("id", group.mallId);
                        context.startActivity(intent);
                    }
                });
                if (supplyChain) {
                    holder.mallHead.setVisibility(View.GONE);
                } else {
                    holder.mallHead.setVisibility(View.VISIBLE);
                }
                // The container is rebuilt on every bind: a divider before each group after the
                // first, a promotion banner only for a non-empty offer id, the product views, and
                // a closing divider after the last group when there are two or more. Three groups
                // give g0, divider, g1, divider, g2, divider; one group gives no divider.
                holder.productContainer.removeAllViews();
                int position = 0;
                Iterator<PromotionGroup> pGroups = group.promotionGroups.iterator();
                while (pGroups.hasNext()) {
                    PromotionGroup pGroup = pGroups.next();
                    if (position > 0) {
                        LogUtils.log("addView EmptyView");
                        holder.productContainer.addView(promotionViewFactory.createDividerView());
                    }
                    if (!TextUtils.isEmpty(pGroup.specialOfferId)) {
                        LogUtils.log("addView PromotionView");
                        holder.productContainer.addView(promotionViewFactory.createPromotionView(pGroup.promotions, pGroup.total));
                    }
                    Iterator<ProductData> pIterator = pGroup.products.iterator();
                    while (pIterator.hasNext()) {
                        ProductData pItem = pIterator.next();
                        if (viewCache.get(pItem.getId()) != null) {
                            holder.productContainer.addView(viewCache.get(pItem.getId()));
                        } else {
                            // Passing null makes buildProductView inflate a new product view.
                            holder.productContainer.addView(buildProductView(pItem, null));
                        }
                    }
                    if (position > 0 && position == group.promotionGroups.size() - 1) {
                        LogUtils.log("addView EmptyView");
                        holder.productContainer.addView(promotionViewFactory.createDividerView());
                    }
                    position++;
                }

                // The addition-fee row appears only when some checked item has a non-zero fee.
                if (additionTotal == 0) {
                    holder.additionFeeArea.setVisibility(View.GONE);
                } else {
                    holder.additionFeeArea.setVisibility(View.VISIBLE);
                    holder.additionFeeName.setText(context.getString(BusinessResources.Strings.business_addition_fee_txt));
                    holder.additionFeePrice.setText(String.format(context.getString(BusinessResources.Strings.product_price), PriceUtils.formatPrice(additionTotal)));
                    PriceUtils.applyPriceStyle(holder.additionFeePrice);
                }
                break;
            case 2:
                // The hot-area row also holds the empty-cart view, shown only when there are no
                // sections.
                if (mallGroups.size() == 0) {
                    holder.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.emptyLayout.setVisibility(View.GONE);
                }
                // The HotAreaAdapter is created once, with a 5dp span, and reused on later binds.
                if (hotAreaAdapter == null) {
                    int spanSize = PriceUtils.dpToPx(context, 5);
                    hotAreaAdapter = new HotAreaAdapter(spanSize);
                }
                hotAreaAdapter.bindArea(holder.hotAreaLayout, productArea, false);
                break;
        }

    }

    /**
     * Adds up counts per product id across the whole section, because one product can appear as
     * several cart entries. Example: limit 5 with entries of 3 and 4 gives 7 > 5, so a toast is
     * shown and the method returns false at the first id over its limit.
     */
    private boolean checkLimitBuy(MallGroup group) {
        HashMap<String, Integer> listForLimit = new HashMap<>();
        Iterator<PromotionGroup> iterator = group.promotionGroups.iterator();
        while (iterator.hasNext()) {
            PromotionGroup pGroup = iterator.next();
            Iterator<ProductData> pIterator = pGroup.products.iterator();
            while (pIterator.hasNext()) {
                ProductData product = pIterator.next();
                if (product.isChecked() && product.isLimitBuy()) {
                    String productId = product.getId();
                    int cacheCount = 0;
                    if (listForLimit.get(productId) != null)
                        cacheCount = listForLimit.get(productId);
                    cacheCount += product.getCount();
                    listForLimit.put(productId, cacheCount);
                    if (listForLimit.get(productId) > product.getLimitBuyNumber()) {
                        String hint = String.format(context.getString(BusinessResources.Strings.bbc_toast_limit_buy), product.getTitle(),
                                product.getLimitBuyNumber());
                        String finalStr = PriceUtils.withUnit(context, hint, product.getUnit());
                        LogUtils.showToast(context, finalStr);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * State shared by splitNormalAndIntegral, the pay click and bindSeparatePayItem; each split
     * call resets it, so it always describes the last section split.
     */
    private ArrayList<ProductData> normalItems;
    private int normalCount;
    private long normalTotal;
    private ArrayList<ProductData> integralItems;
    private int integralCount;
    private long integralTotal;
    private long integralAmount;

    /**
     * Splits the section's checked products into integral and normal lists with counts and totals.
     * It returns true only when both kinds are present. normalTotal is price × count without fees
     * or wholesale tiers; integralTotal uses the integral shop price.
     */
    private boolean splitNormalAndIntegral(MallGroup group) {
        normalCount = 0;
        normalTotal = 0;
        integralCount = 0;
        integralTotal = 0;
        integralAmount = 0;
        normalItems = new ArrayList<>();
        integralItems = new ArrayList<>();
        boolean hasNormal = false;
        boolean hasIntegral = false;
        Iterator<PromotionGroup> iterator = group.promotionGroups.iterator();
        while (iterator.hasNext()) {
            PromotionGroup pGroup = iterator.next();
            Iterator<ProductData> pIterator = pGroup.products.iterator();
            while (pIterator.hasNext()) {
                ProductData product = pIterator.next();
                if (product.isChecked()) {
                    if (product.isIntegralShopFlag()) {
                        hasIntegral = true;
                        integralItems.add(product);
                        integralCount += product.getCount();
                        integralTotal += product.getIntegralShopPrice() * product.getCount();
                        integralAmount += product.getIntegralShopAmount() * product.getCount();
                    } else {
                        hasNormal = true;
                        normalItems.add(product);
                        normalCount += product.getCount();
                        normalTotal += product.getPrice() * product.getCount();
                    }
                }
            }
        }
        return hasIntegral && hasNormal;
    }

    /**
     * The bottom sheet shows the normal half and the integral half, and each button starts its own
     * order confirmation with only that half's products.
     */
    private void showSeparatePayDialog(MallGroup group) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View layout = LayoutInflater.from(context).inflate(BusinessResources.Layouts.mbusiness_dialog_separate_pay, null);
        bindSeparatePayItem(group, layout.findViewById(BusinessResources.Ids.normal_item), true);
        bindSeparatePayItem(group, layout.findViewById(BusinessResources.Ids.integral_item), false);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * normal selects which half of the split fields is shown; the lists are read when the button
     * is clicked, so a later split would change what is sent.
     */
    private void bindSeparatePayItem(final MallGroup group, View layout, boolean normal) {
        TextView title = (TextView) layout.findViewById(BusinessResources.Ids.title);
        TextView count = (TextView) layout.findViewById(BusinessResources.Ids.count);
        TextView price = (TextView) layout.findViewById(BusinessResources.Ids.price);
        Button btn = (Button) layout.findViewById(BusinessResources.Ids.btn);
        if (normal) {
            title.setText(BusinessResources.Strings.cart_separate_pay_title_normal);
            count.setText(String.format(context.getString(BusinessResources.Strings.cart_separate_pay_count), normalCount));
            price.setText(String.format(context.getString(BusinessResources.Strings.activity_my_order_total), PriceUtils.formatPrice(normalTotal)));
            PriceUtils.applyPriceStyle(price);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderConfirmActivity.class);
                    intent.putExtra("mall_id", group.mallId);
                    intent.putExtra("freight_id", group.freightId);
                    intent.putExtra("intent_key_product_data_list", normalItems);
                    context.startActivity(intent);
                }
            });
        } else {
            title.setText(BusinessResources.Strings.cart_separate_pay_title_integral);
            count.setText(String.format(context.getString(BusinessResources.Strings.cart_separate_pay_count), integralCount));
            price.setText(String.format(context.getString(BusinessResources.Strings.activity_my_order_total), PriceUtils.formatPrice(integralTotal)));
            // integralAmount is held as a long but cast to int for display.
            PriceUtils.showIntegralPrice(price, BusinessResources.Colors.text_color_high_light, true, (int) integralAmount, integralTotal);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderConfirmActivity.class);
                    intent.putExtra("mall_id", group.mallId);
                    intent.putExtra("freight_id", group.freightId);
                    intent.putExtra("intent_key_product_data_list", integralItems);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Inflates a new view when v is null, without a parent, then binds it. All listeners capture
     * this product, so the view is tied to that one object.
     */
    private View buildProductView(final ProductData product, View v) {
        if (v == null) {
            v = LayoutInflater.from(context).inflate(BusinessResources.Layouts.mbusiness_item_product_cart, null);
        }
        final CheckBox checkbox = (CheckBox) v.findViewById(BusinessResources.Ids.checkbox);
        ImageView icon = (ImageView) v.findViewById(BusinessResources.Ids.product_image);
        TextView title = (TextView) v.findViewById(BusinessResources.Ids.product_title);
        TextView tipView = (TextView) v.findViewById(BusinessResources.Ids.product_tip);
        TextView price = (TextView) v.findViewById(BusinessResources.Ids.product_price);
        TextView originPrice = (TextView) v.findViewById(BusinessResources.Ids.product_original_price);
        ImageButton minusBtn = (ImageButton) v.findViewById(BusinessResources.Ids.minus_btn);
        TextView count = (TextView) v.findViewById(BusinessResources.Ids.product_count);
        TextView attr = (TextView) v.findViewById(BusinessResources.Ids.product_attr);
        TextView labelTextView = (TextView) v.findViewById(BusinessResources.Ids.product_label);
        TextView limitBuyText = (TextView) v.findViewById(BusinessResources.Ids.product_limit_buy);
        ImageButton addBtn = (ImageButton) v.findViewById(BusinessResources.Ids.add_btn);

        // The limit hint shows only for limited products with a positive limit; otherwise the text
        // is cleared.
        if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
            String text = String.format(context.getString(BusinessResources.Strings.cart_limit_buy), product.getLimitBuyNumber());
            limitBuyText.setText(text);
            PriceUtils.applyUnit(limitBuyText, product.getUnit());
        } else {
            limitBuyText.setText("");
        }

        // The image URL asks for an 86 × 86 size.
        ImageLoader.with(context)
                .load(ImageUrlUtils.getSizedUrl(context, product.getImageUrl(), 86, 86))
                .centerCrop(true)
                .placeholder(BusinessResources.Drawables.def_item)
                .into(icon);
        title.setText(product.getTitle());

        attr.setText(product.getAttrContent());

        // Wholesale items show the tier unit price for their current count with no integral
        // display; other items go through showIntegralPrice, using the integral price when
        // flagged.
        if (product.isWholesaleEnable()) {
            long productPrice = WholesalePriceHelper.getWholesalePriceForCount(product.getWholesalePricesData(), product.getCustomAttrKey(), product.getCount());
            price.setText(String.format(context.getString(BusinessResources.Strings.product_price), PriceUtils.formatPrice(productPrice)));
        } else {
            price.setText(String.format(context.getString(BusinessResources.Strings.product_price), PriceUtils.formatPrice(product.getPrice())));
            PriceUtils.showIntegralPrice(price, BusinessResources.Colors.text_color_high_light, product.isIntegralShopFlag(), product.getIntegralShopAmount(), (product.isIntegralShopFlag() ? product.getIntegralShopPrice() : product.getPrice()));
        }

        tipView.setTextColor(context.getResources().getColor(BusinessResources.Colors.red));
        // For valid items, the tip shows out of stock when stock is enforced (stockControl 1) and
        // zero; otherwise it shows the wholesale start count only while the count is below it.
        // Invalid items get the not-valid text.
        if (product.isValid()) {
            count.setText(String.valueOf(product.getCount()));
            if (product.getStockControl() == 1 && product.getStock() == 0) {
                tipView.setText(BusinessResources.Strings.product_no_stock);
            } else {
                if (product.isWholesaleEnable()) {
                    Map<String, List<Product.WholesalePrices>> wholesalePrices = product.getWholesalePricesData().getWholesalePrices();
                    int wholesaleMinCount = getWholesaleMinCount(wholesalePrices, product.getCustomAttrKey());
                    if (product.getCount() < wholesaleMinCount) {
                        tipView.setText(String.format(context.getString(BusinessResources.Strings.text_start_wholesale_min_count), wholesaleMinCount));
                        tipView.setVisibility(View.VISIBLE);
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                } else {
                    tipView.setVisibility(View.GONE);
                }
            }
        } else {
            count.setText(String.valueOf(product.getCount()));
            tipView.setText(BusinessResources.Strings.activity_cart_not_valid);
        }
        // The original price gets a strikethrough and is formatted, but it stays hidden.
        originPrice.setPaintFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //添加删除线
        originPrice.setText(String.format(context.getString(BusinessResources.Strings.activity_product_detail_unit_origin), PriceUtils.formatPrice(product.getOriginalPrice())));
        PriceUtils.applyPriceStyle(originPrice);
        originPrice.setVisibility(View.GONE);

        if (TextUtils.isEmpty(product.getLabel())) {
            labelTextView.setVisibility(View.GONE);
        } else {
            labelTextView.setVisibility(View.VISIBLE);
            labelTextView.setText(product.getLabel());
            // The label color is chosen by comparing its text with the localized label strings; a
            // label matching none of them keeps the layout's background.
            if (TextUtils.equals(product.getLabel(), context.getResources().getString(BusinessResources.Strings.product_subscript_hot))) {
                labelTextView.setBackgroundColor(context.getResources().getColor(BusinessResources.Colors.hot_sale));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(BusinessResources.Strings.product_subscript_panic))) {
                labelTextView.setBackgroundColor(context.getResources().getColor(BusinessResources.Colors.scare_buying));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(BusinessResources.Strings.product_subscript_recommend))) {
                labelTextView.setBackgroundColor(context.getResources().getColor(BusinessResources.Colors.recommend));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(BusinessResources.Strings.product_subscript_special))) {
                labelTextView.setBackgroundColor(context.getResources().getColor(BusinessResources.Colors.special_offer));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(BusinessResources.Strings.product_prepare_stock))) {
                labelTextView.setBackgroundColor(context.getResources().getColor(BusinessResources.Colors.prepare_stock));
            }
        }


        // The tags let the shared onClick(View) find the product behind the minus and add buttons.
        checkbox.setTag(product);
        minusBtn.setTag(product);
        addBtn.setTag(product);

        // The listener is removed before setChecked, so restoring state does not fire the old
        // handler.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(product.isChecked());
        if (product.isChecked()) {
            checkbox.setButtonDrawable(checkedDrawable);
        } else {
            checkbox.setButtonDrawable(BusinessResources.Drawables.ic_pay_normal);
        }
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Changes the shared product, saves it, recomputes the group total that holds it,
                // then redraws every row, so section totals and the section checkbox update too.
                product.setChecked(checked);
                if (checked) {
                    checkbox.setButtonDrawable(checkedDrawable);
                } else {
                    checkbox.setButtonDrawable(BusinessResources.Drawables.ic_pay_normal);
                }
                CartManager.getInstance(context).updateProduct(product);
                replaceProduct(product);
                updatePromotionTotal(findGroupByProduct(product));
                notifyDataSetChanged();
                if (cartChangedListener != null)
                    cartChangedListener.onCartChanged();
            }
        });
        // Both buttons go to the adapter's own onClick, which tells them apart by view id.
        minusBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product.isValid()) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", product.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    LogUtils.showToast(context, BusinessResources.Strings.pro_product_cart_toast_not_valid);
                }
            }
        };
        icon.setOnClickListener(onClickListener);
        title.setOnClickListener(onClickListener);
        // Returns true even with no listener set, so a long press is always consumed.
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(product);
                }
                return true;
            }
        });

        // Tapping the count opens a number dialog; the value entered goes through changeCount,
        // with the same checks as the add button.
        count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumberInputDialog.show(context, product.getCount(), new NumberInputDialog.OnNumberInputListener() {
                    @Override
                    public void onNumberInput(int count) {
                        changeCount(product, count);
                    }
                });
            }
        });
        return v;
    }

    /**
     * 获取批发商品的起批量
     */
    private int getWholesaleMinCount(Map<String, List<Product.WholesalePrices>> wholesalePrices, String customAttrKey) {
        // Uses the price list for the custom attribute key when present, otherwise the "default"
        // list. It returns the first tier's start count, or 1 when there is no list or it is
        // empty.
        List<Product.WholesalePrices> prices = null;
        if (!TextUtils.isEmpty(customAttrKey) && wholesalePrices.containsKey(customAttrKey)) {
            prices = wholesalePrices.get(customAttrKey);
        } else {
            prices = wholesalePrices.get("default");
        }
        if (prices != null && prices.size() > 0) {
            return prices.get(0).getStartWholesaleCount();
        }
        return 1;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Sets every element equal to product to this instance, so the caller's list holds the object
     * that was just changed.
     */
    private void replaceProduct(ProductData product) {
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).equals(product)) {
                productList.set(i, product);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the minus and add buttons use this listener, and their tag is set to their
        // ProductData.
        final ProductData product = (ProductData) view.getTag();
        if (view.getId() == BusinessResources.Ids.minus_btn) {
            int min = product.getMinBuyNumber(); //最少购买数
            int step = product.getAddNumber(); //购买步进数
            // Minimum and step values below 1 are treated as 1.
            if (min < 1) min = 1;
            if (step < 1) step = 1;
            if (!product.isValid())
                return;

            // Decreases by one step but never below the minimum. Example: min 2, step 3, count 4
            // gives 4 − 3 = 1 < 2, so the count becomes 2 and a toast explains it. Stock and limit
            // checks are not applied when decreasing.
            if (product.getCount() - step >= min) {
                product.setCount(product.getCount() - step);
            } else {
                product.setCount(min);
                LogUtils.showToast(context, String.format(context.getString(BusinessResources.Strings.product_mini_buy_toast), min, step));
            }
            //update
            CartManager.getInstance(context).updateProduct(product);
            replaceProduct(product);
            if (cartChangedListener != null)
                cartChangedListener.onCartChanged();
            updatePromotionTotal(findGroupByProduct(product));
            notifyDataSetChanged();
        } else if (view.getId() == BusinessResources.Ids.add_btn) {
            if (!product.isValid())
                return;
            int step = product.getAddNumber(); //购买步进数
            if (step < 1) step = 1;
            // Increasing goes through changeCount, so stock, limit and the 9999 cap apply.
            changeCount(product, product.getCount() + step);
        }
    }

    /**
     * Accepts toCount only if it is at least min and lies on the step grid from min. With min 2
     * and step 3, the values 2, 5 and 8 pass while 6 shows the minimum-buy toast. Then the 9999
     * cap, stock and purchase limit are checked in that order, and each shows a toast and leaves
     * the count unchanged on failure.
     */
    private void changeCount(ProductData product, int toCount) {
        int min = product.getMinBuyNumber(); //最少购买数
        int step = product.getAddNumber(); //购买步进数
        if (min < 1) min = 1;
        if (step < 1) step = 1;

        if (toCount >= min && (toCount - min) % step == 0) {
            if (toCount > 9999) {
                String hint = context.getString(BusinessResources.Strings.limit_buy_max);
                String finalStr = PriceUtils.withUnit(context, hint, product.getUnit());
                LogUtils.showToast(context, finalStr);
                return;
            }
            // Stock is enforced only when stockControl is 1.
            if (product.getStockControl() == 1) {
                if (toCount > product.getStock()) {
                    LogUtils.showToast(context, BusinessResources.Strings.activity_cart_no_more);
                    return;
                }
            }
            // A limited product with a non-positive limit number is not capped here.
            if (product.isLimitBuy()) {
                if (product.getLimitBuyNumber() > 0) {
                    if (toCount > product.getLimitBuyNumber()) {
                        String numStr = String.format(context.getString(BusinessResources.Strings.toast_limit_buy), product.getLimitBuyNumber());
                        String finalStr = PriceUtils.withUnit(context, numStr, product.getUnit());
                        LogUtils.showToast(context, finalStr);
                        return;
                    }
                }
            }
            // Only after all checks pass is the product changed, saved, written back to the list,
            // and its group total recomputed before the redraw.
            product.setCount(toCount);
            //update
            CartManager.getInstance(context).updateProduct(product);
            replaceProduct(product);
            updatePromotionTotal(findGroupByProduct(product));
            notifyDataSetChanged();
            if (cartChangedListener != null)
                cartChangedListener.onCartChanged();
        } else {
            LogUtils.showToast(context, String.format(context.getString(BusinessResources.Strings.product_mini_buy_toast), min, step));
        }
    }

    /**
     * Called after any check or quantity change so the host can update views outside the list.
     */
    public interface OnCartChangedListener {
        void onCartChanged();
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(ProductData product);
    }

    /**
     * Regroups from productList, which may have changed outside, then redraws every row.
     */
    public void refresh() {
        rebuildGroups();
        notifyDataSetChanged();
    }

    /**
     * Only stores the area; the hot-area row appears or disappears on the next notify, such as
     * refresh().
     */
    public void setProductArea(ProductArea area) {
        productArea = area;
    }

    /**
     * Recomputes each group's total first, then sums the discount that PromotionViewFactory
     * calculates from that group's promotions and total.
     */
    private int getPreferentialTotal(MallGroup mallGroup) {
        int total = 0;
        Iterator<PromotionGroup> iterator = mallGroup.promotionGroups.iterator();
        while (iterator.hasNext()) {
            PromotionGroup promotionGroup = iterator.next();
            updatePromotionTotal(promotionGroup);
            total += promotionViewFactory.calculatePreferential(promotionGroup.promotions, promotionGroup.total).getPreferential();
        }
        LogUtils.log("getPreferential " + total);
        return total;
    }

    /**
     * One holder serves both layouts; fields with no matching view in the inflated layout are null
     * from findViewById.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        View mallHead;
        CheckBox mallCheckbox;
        TextView mallTitle;
        TextView startDeliverFee;
        TextView deliverTotalPay;
        Button payButton;
        LinearLayout productContainer;
        View emptyLayout;
        View hotAreaLayout;
        View additionFeeArea;
        TextView additionFeeName;
        TextView additionFeePrice;

        public CartViewHolder(View view) {
            super(view);
            itemRoot = view;
            mallHead = view.findViewById(BusinessResources.Ids.mall_head);
            mallCheckbox = (CheckBox) view.findViewById(BusinessResources.Ids.mall_checkbox);
            mallTitle = (TextView) view.findViewById(BusinessResources.Ids.mall_title);
            startDeliverFee = (TextView) view.findViewById(BusinessResources.Ids.start_deliver_fee);
            deliverTotalPay = (TextView) view.findViewById(BusinessResources.Ids.deliver_total_pay);
            payButton = (Button) view.findViewById(BusinessResources.Ids.pay_btn);
            productContainer = (LinearLayout) view.findViewById(BusinessResources.Ids.product_container);
            emptyLayout = view.findViewById(BusinessResources.Ids.empty_layout);
            TextView emptyText = (TextView) view.findViewById(BusinessResources.Ids.empty_text);
            PanicPeriodUtils.setCartEmptyTip(emptyText);
            hotAreaLayout = view.findViewById(BusinessResources.Ids.hot_area);
            additionFeeArea = view.findViewById(BusinessResources.Ids.addition_fee_area);
            additionFeeName = (TextView) view.findViewById(BusinessResources.Ids.addition_fee_name);
            additionFeePrice = (TextView) view.findViewById(BusinessResources.Ids.addition_fee_price);
        }
    }

    /**
     * One cart section; beginMoney and distMoney come from the mall scope of the product that
     * created it and are meaningful only when hasScope is true.
     */
    public static class MallGroup {
        public ArrayList<PromotionGroup> promotionGroups;
        public String mallId;
        public String mallTitle;
        public boolean checked;
        public int beginMoney;
        public int distMoney;
        public String freightId;
        public boolean hasScope;
    }

    /**
     * Products in one section that share a special offer id; total is the checked-item sum kept by
     * updatePromotionTotal and used to work out the promotion discount.
     */
    public static class PromotionGroup {
        public String specialOfferId;
        public List<Promotion> promotions;
        public ArrayList<ProductData> products;
        public long total;
    }
}
