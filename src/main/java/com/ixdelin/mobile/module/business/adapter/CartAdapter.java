/*
 * Shows a shopping cart as a RecyclerView in which each row is one mall, holding that mall's
 * products grouped by special offer, with an optional hot-area row after the last mall.
 * refreshGroups rebuilds the MallGroup and OfferGroup tree from the flat products list.
 * onBindViewHolder turns that tree into divider, promotion and product views, reusing product
 * views through a weak cache. Checkbox, count and dialog handlers change a ProductData, save it
 * through CartManager, recompute its offer group's total, tell the CartChangeListener and rebind
 * every row. calculatePreferential adds up each offer group's promotion discount for the checked
 * products.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.util.CartManager;
import com.ixdelin.mobile.module.business.util.HotAreaAdapter;
import com.ixdelin.mobile.module.business.util.PanicPeriodUtils;
import com.ixdelin.mobile.module.business.util.PromotionManager;
import com.ixdelin.mobile.module.business.util.PromotionViewFactory;
import com.ixdelin.mobile.module.business.util.WholesalePriceHelper;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.NumberInputDialog;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the minus and add buttons of every product view; those
 * buttons carry their ProductData as a view tag.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> implements View.OnClickListener {

    /**
     * Builds divider and promotion views and computes promotion discounts from an offer group's
     * checked total.
     */
    private PromotionViewFactory promotionHelper;
    /**
     * Read from a boolean resource; when true, the mall header of every mall row is hidden.
     */
    private boolean isSupplyChain = false;
    /**
     * The flat cart list shared with the caller; the groups hold the same ProductData objects, so
     * a change made through either one shows in both.
     */
    private ArrayList<ProductData> products;
    private Context context;
    private CartChangeListener changeListener;
    /**
     * Mutated tinted copy of the selected icon, used for both the mall checkboxes and the product
     * checkboxes.
     */
    private Drawable checkedDrawable;
    private ProductLongClickListener longClickListener;

    /**
     * When non-null, getItemCount adds one extra row after the malls, bound by hotAreaAdapter.
     */
    private ProductArea productArea;
    private HotAreaAdapter hotAreaAdapter;

    // Product item views, keyed by product id plus attribute content
    private HashMap<String, WeakReference<View>> viewCache = new HashMap<>();

    /**
     * One entry per distinct mall id, in the order in which each mall first appears in products.
     */
    private ArrayList<MallGroup> mallGroups;

    /**
     * products must be set before refreshGroups runs, because that method iterates it to build
     * mallGroups.
     */
    public CartAdapter(Context context, ArrayList<ProductData> products, CartChangeListener changeListener) {
        this.context = context;
        this.promotionHelper = new PromotionViewFactory(this.context);
        this.isSupplyChain = this.context.getResources().getBoolean(R.bool.supplyChain);
        this.products = products;
        refreshGroups();
        this.changeListener = changeListener;
        checkedDrawable = this.context.getResources().getDrawable(R.drawable.ic_pay_selected);
        // mutate() gives this drawable its own state, so the color filter below does not tint
        // other users of the same icon resource.
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(this.context.getResources().getColor(R.color.text_color_high_light), PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * Clears and refills mallGroups by mall id, then by offer id, keeping first-seen order. For
     * A(m1,""), B(m2,"x"), C(m1,"x"), D(m1,"") it gives m1 with offers "" holding A and D and "x"
     * holding C, followed by m2 with "x" holding B.
     */
    private void refreshGroups() {
        if (mallGroups == null) {
            mallGroups = new ArrayList<>();
        }
        mallGroups.clear();

        for (ProductData product : products) {

            // Normalize offerId
            if (product.getSpecialOfferId() == null) {
                // Null offer ids become "" here, before any lookup, so the String.equals
                // comparisons in findOfferGroup and findOfferGroupFor always have a non-null value
                // to match.
                product.setSpecialOfferId("");
            }

            // Find mall group
            MallGroup mallGroup = findMallGroup(product.getMallId());
            if (mallGroup == null) {
                mallGroup = new MallGroup();
                mallGroup.mallId = product.getMallId();
                mallGroup.mallTitle = product.getMallTitle();
                mallGroup.checked = false;
                mallGroup.offers = new ArrayList<>();
                mallGroup.offers.add(createOfferGroup(product));
                mallGroups.add(mallGroup);
            } else {
                // Find offer group
                OfferGroup offerGroup = findOfferGroup(mallGroup, product);
                if (offerGroup == null) {
                    mallGroup.offers.add(createOfferGroup(product));
                } else {
                    offerGroup.products.add(product);
                }
            }
        }
    }


    /**
     * Starts a group with one product and loads its promotions by offer id. totalPrice is computed
     * here from that single product only; products added to the group later are counted only when
     * updateOfferTotal runs again.
     */
    private OfferGroup createOfferGroup(ProductData product) {
        OfferGroup group = new OfferGroup();
        group.offerId = product.getSpecialOfferId();
        if (group.offerId == null) {
            group.offerId = "";
        }
        group.products = new ArrayList<>();
        group.products.add(product);
        group.promotions = PromotionManager.getInstance(context).getPromotions(product.getSpecialOfferId());
        updateOfferTotal(group);
        return group;
    }


    private OfferGroup findOfferGroup(MallGroup mallGroup, ProductData product) {
        for (OfferGroup group : mallGroup.offers) {
            if (group.offerId.equals(product.getSpecialOfferId())) {
                return group;
            }
        }
        return null;
    }


    /**
     * Searches all malls for the group matching both the product's mall id and its offer id.
     * Returns null if the product is in no group built by the last refreshGroups.
     */
    private OfferGroup findOfferGroupFor(ProductData product) {
        for (MallGroup mallGroup : mallGroups) {
            if (!mallGroup.mallId.equals(product.getMallId())) {
                continue;
            }
            for (OfferGroup group : mallGroup.offers) {
                if (group.offerId.equals(product.getSpecialOfferId())) {
                    return group;
                }
            }
        }
        return null;
    }


    private MallGroup findMallGroup(String mallId) {
        if (mallGroups == null || mallGroups.isEmpty()) {
            return null;
        }

        for (MallGroup mallGroup : mallGroups) {
            if (mallGroup.mallId.equals(mallId)) {
                return mallGroup;
            }
        }
        return null;
    }


    /**
     * Total number of products in a mall across all of its offer groups; used to decide whether
     * the mall checkbox shows as fully selected.
     */
    private int countProducts(MallGroup mallGroup) {
        int count = 0;
        for (OfferGroup group : mallGroup.offers) {
            count += group.products.size();
        }
        return count;
    }


    /**
     * Sums (price + additional fee) × count over checked products only. For example, a checked
     * item with price 1500, fee 200 and count 3 adds 5100, while unchecked items add nothing.
     */
    private void updateOfferTotal(OfferGroup offerGroup) {
        long totalPrice = 0;

        for (ProductData data : offerGroup.products) {
            if (data.isChecked()) {
                totalPrice += (data.getPrice() + data.getAdditionalFee()) * data.getCount();
            }
        }
        offerGroup.totalPrice = totalPrice;
    }


    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root;
        // Type 1 is a mall row. Any other type, which getItemViewType gives only for the hot-area
        // row, uses the hot-area layout.
        if (viewType == 1) {
            root = inflater.inflate(R.layout.mbusiness_item_product_cart_mall, parent, false);
        } else {
            root = inflater.inflate(R.layout.mbusiness_item_cart_hot_area, parent, false);
        }

        return new CartViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final CartViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {

            // Mall data
            final MallGroup mallGroup = mallGroups.get(position);
            holder.mallTitle.setText(mallGroup.mallTitle);

            // Count checked products
            int checkedCount = 0;
            long additionFee = 0;
            for (OfferGroup group : mallGroup.offers) {
                for (ProductData data : group.products) {
                    if (data.isChecked()) {
                        checkedCount++;
                        additionFee += data.getAdditionalFee()*data.getCount();
                    }
                }
            }
            // The mall shows as checked only when every one of its products is checked. One
            // unchecked product, including a presell product that the mall toggle always leaves
            // unchecked, makes it show as unchecked after the next rebind.
            boolean isChecked = checkedCount == countProducts(mallGroup);
            // The listener is removed before setChecked so that restoring the bound state does not
            // run the toggle handler below and rewrite every product.
            holder.mallCheckbox.setOnCheckedChangeListener(null);
            holder.mallCheckbox.setChecked(isChecked);
            if (isChecked) {
                holder.mallCheckbox.setButtonDrawable(checkedDrawable);
            } else {
                holder.mallCheckbox.setButtonDrawable(R.drawable.ic_pay_normal);
            }
            holder.mallCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        holder.mallCheckbox.setButtonDrawable(checkedDrawable);
                    } else {
                        holder.mallCheckbox.setButtonDrawable(R.drawable.ic_pay_normal);
                    }

                    // Applies the toggle to every product in the mall, but presell products are
                    // always set to unchecked. Each one is saved, synced into products and the
                    // group total is recomputed before the full rebind.
                    for (OfferGroup offerGroup : mallGroup.offers) {
                        for (ProductData data : offerGroup.products) {
                            if (data.isPresell()) {
                                data.setChecked(false);
                            } else {
                                data.setChecked(isChecked);
                            }
                            CartManager.getInstance(context).updateProduct(data);
                            replaceProductData(data);
                        }
                        updateOfferTotal(offerGroup);
                    }

                    notifyDataSetChanged();
                    if (changeListener != null) {
                        changeListener.onCartChanged();
                    }
                }
            });

            holder.mallTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopActivity.class);
                    intent.putExtra("id", mallGroup.mallId);
                    context.startActivity(intent);
                }
            });

            if (isSupplyChain) {
                holder.mallHead.setVisibility(View.GONE);
            } else {
                holder.mallHead.setVisibility(View.VISIBLE);
            }
            // The container is emptied on every bind because the holder may be recycled from
            // another mall; the offer sections are then rebuilt from scratch.
            holder.productContainer.removeAllViews();

            // Offers
            int index = 0;
            for (OfferGroup offerGroup : mallGroup.offers) {

                // Add divider
                if (index > 0) {
                    // 添加空行
                    LogUtils.log("addView EmptyView");
                    holder.productContainer.addView(promotionHelper.createDividerView());
                }

                // Add promotion rule
                if (!TextUtils.isEmpty(offerGroup.offerId)) {

                    // 添加Prmotion条目
                    LogUtils.log("addView PromotionView");
                    holder.productContainer.addView(promotionHelper.createPromotionView(offerGroup.promotions, offerGroup.totalPrice));
                }
                index++;

                // Add products
                for (ProductData data : offerGroup.products) {
                    // The cache key is the product id with the attribute text appended, so each
                    // attribute variant of the same product gets its own view. bindProductView
                    // builds the key the same way.
                    String productKey = data.getId();
                    if (!TextUtils.isEmpty(data.getAttrContent())) {
                        productKey = productKey.concat(data.getAttrContent());
                    }
                    // The weak reference may already have been cleared by the garbage collector,
                    // so both the entry and its referent are checked before reuse.
                    if (viewCache.get(productKey) != null && viewCache.get(productKey).get() != null) {

                        // 出现過当該条目則：
                        if (viewCache.get(productKey).get().getParent() != null) {

                            // Detach the cached view from its previous parent before reusing it
                            ((ViewGroup) viewCache.get(productKey).get().getParent()).removeView(viewCache.get(productKey).get());
                        }
                        holder.productContainer.addView(bindProductView(data, viewCache.get(productKey).get()));
                    } else {
                        holder.productContainer.addView(bindProductView(data, null));
                    }
                }
            }

            // Bind addition fee
            if (additionFee == 0) {
                holder.additionFeeArea.setVisibility(View.GONE);
            } else {
                holder.additionFeeArea.setVisibility(View.VISIBLE);
                holder.additionFeeName.setText(context.getString(R.string.business_addition_fee_txt));
                holder.additionFeePrice.setText(String.format(context.getString(R.string.product_price), PriceUtils.formatPrice(additionFee)));
                PriceUtils.applyPriceStyle(holder.additionFeePrice);
            }
        } else {
            // The empty-cart view in the hot-area row shows only when there are no mall groups at
            // all.
            if (mallGroups.size() == 0) {
                holder.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.emptyLayout.setVisibility(View.GONE);
            }
            if (hotAreaAdapter == null) {
                // Created on first use and then reused for every later bind of the hot-area row.
                hotAreaAdapter = new HotAreaAdapter(PriceUtils.dpToPx(context, 5));
            }
            hotAreaAdapter.bindArea(holder.hotArea, productArea, false);
        }
    }


    /**
     * Fills a product view from data, inflating a new one when root is null, and attaches the
     * click, check, long-click and count handlers. It then stores the view in viewCache under the
     * id-plus-attribute key and returns it for the caller to add to a container.
     */
    private View bindProductView(final ProductData data, View root) {
        if (root == null) {
            root = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_product_cart, null);
        }

        final CheckBox checkBox = (CheckBox) root.findViewById(R.id.checkbox);
        ImageView image = (ImageView) root.findViewById(R.id.product_image);
        TextView title = (TextView) root.findViewById(R.id.product_title);
        TextView tipTV = (TextView) root.findViewById(R.id.product_tip);
        TextView price = (TextView) root.findViewById(R.id.product_price);
        TextView priceOrigin = (TextView) root.findViewById(R.id.product_original_price);
        ImageButton minusBtn = (ImageButton) root.findViewById(R.id.minus_btn);
        TextView countText = (TextView) root.findViewById(R.id.product_count);
        TextView attrTv = (TextView) root.findViewById(R.id.product_attr);
        TextView tv_label = (TextView) root.findViewById(R.id.product_label);
        TextView tv_product_limit_buy = (TextView) root.findViewById(R.id.product_limit_buy);
        ImageButton addBtn = (ImageButton) root.findViewById(R.id.add_btn);
        final LinearLayout ll_buy_count = (LinearLayout) root.findViewById(R.id.buy_count_layout);

        // The limit text shows only when limit buying is on and the limit is positive; otherwise
        // it is cleared, because a reused view may still show another product's limit.
        if (data.isLimitBuy() && data.getLimitBuyNumber() > 0) {
            String buyLimit = String.format(context.getString(R.string.cart_limit_buy), data.getLimitBuyNumber());
            tv_product_limit_buy.setText(buyLimit);
            PriceUtils.applyUnit(tv_product_limit_buy, data.getUnit());
        } else {
            tv_product_limit_buy.setText("");
        }
        ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, data.getImageUrl(), 86, 86)).crossFade(true).placeholder(R.drawable.def_item).into(image);
        title.setText(data.getTitle());

        attrTv.setText(data.getAttrContent());
        if (data.isWholesaleEnable()) {
            // With wholesale pricing, the unit price depends on the current count and attribute
            // key, so it is recomputed on every bind after a count change.
            long wholesalePrice = WholesalePriceHelper.getWholesalePriceForCount(data.getWholesalePricesData(),
                    data.getCustomAttrKey(),
                    data.getCount());
            price.setText(String.format(context.getString(R.string.product_price), PriceUtils.formatPrice(wholesalePrice)));
        } else {
            price.setText(String.format(context.getString(R.string.product_price), PriceUtils.formatPrice(data.getPrice())));
            PriceUtils.showIntegralPrice(price, R.color.text_color_high_light, data.isIntegralShopFlag(), data.getIntegralShopAmount(), data.isIntegralShopFlag() ? data.getIntegralShopPrice() : data.getPrice());
        }

        // The tip color is set on every bind because a cached view is reused for later binds.
        tipTV.setTextColor(context.getResources().getColor(R.color.red));
        // For valid products the tip shows, in priority order: out of stock (stock control on and
        // zero stock), then the wholesale minimum when the count is below it, else nothing.
        // Invalid products always show the not-valid tip.
        if (data.isValid()) {
            countText.setText(String.valueOf(data.getCount()));
            if (data.getStockControl() == 1 && data.getStock() == 0) {
                tipTV.setText(R.string.product_no_stock);
                tipTV.setVisibility(View.VISIBLE);
            } else if (data.isWholesaleEnable()) {
                int minCount = findWholesaleMinCount(data.getWholesalePricesData().getWholesalePrices(), data.getCustomAttrKey());
                if (data.getCount() < minCount) {
                    tipTV.setText(String.format(context.getString(R.string.text_start_wholesale_min_count), minCount));
                    tipTV.setVisibility(View.VISIBLE);
                } else {
                    tipTV.setVisibility(View.GONE);
                }
            } else {
                tipTV.setVisibility(View.GONE);
            }
        } else {
            countText.setText(String.valueOf(data.getCount()));
            tipTV.setText(R.string.activity_cart_not_valid);
            tipTV.setVisibility(View.VISIBLE);
        }

        priceOrigin.setPaintFlags(priceOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        priceOrigin.setText(String.format(context.getString(R.string.activity_product_detail_unit_origin), PriceUtils.formatPrice(data.getOriginalPrice())));
        PriceUtils.applyPriceStyle(priceOrigin);
        {
            priceOrigin.setVisibility(View.GONE);
        }
        // The label background is picked by comparing the label text with known string resources;
        // a label matching none of them keeps whatever background the view already had.
        if (TextUtils.isEmpty(data.getLabel())) {
            tv_label.setVisibility(View.GONE);
        } else {
            tv_label.setVisibility(View.VISIBLE);
            tv_label.setText(data.getLabel());
            // 热卖
            if (TextUtils.equals(data.getLabel(), context.getResources().getString(R.string.product_subscript_hot))) {
                tv_label.setBackgroundColor(context.getResources().getColor(R.color.hot_sale));
            }
            // 抢购
            else if (TextUtils.equals(data.getLabel(), context.getResources().getString(R.string.product_subscript_panic))) {
                tv_label.setBackgroundColor(context.getResources().getColor(R.color.scare_buying));
            }
            // 推荐
            else if (TextUtils.equals(data.getLabel(), context.getResources().getString(R.string.product_subscript_recommend))) {
                tv_label.setBackgroundColor(context.getResources().getColor(R.color.recommend));
            }
            // 特价
            else if (TextUtils.equals(data.getLabel(), context.getResources().getString(R.string.product_subscript_special))) {
                tv_label.setBackgroundColor(context.getResources().getColor(R.color.special_offer));
            }
            // 备货
            else if (TextUtils.equals(data.getLabel(), context.getResources().getString(R.string.product_prepare_stock))) {
                tv_label.setBackgroundColor(context.getResources().getColor(R.color.prepare_stock));
            }
        }

        // Presell products get no checkbox icon, show a presell caption instead, and hide the
        // count controls, so they cannot be selected or re-counted from this view.
        if (data.isPresell()) {
            //             预售，不显示选择
            checkBox.setButtonDrawable(null);
            checkBox.setText(R.string.pre_sell_title);
            ll_buy_count.setVisibility(View.GONE);
        } else {
            checkBox.setText("");
            // The tags let the shared onClick find which product a minus or add press belongs to.
            checkBox.setTag(data);
            minusBtn.setTag(data);
            addBtn.setTag(data);
            // The old listener is removed before setChecked for the same reason as with the mall
            // checkbox: binding must not trigger a save.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(data.isChecked());

            if (data.isChecked()) {
                checkBox.setButtonDrawable(checkedDrawable);
            } else {
                checkBox.setButtonDrawable(R.drawable.ic_pay_normal);
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.setChecked(isChecked);
                    if (isChecked) {
                        checkBox.setButtonDrawable(checkedDrawable);
                    } else {
                        checkBox.setButtonDrawable(R.drawable.ic_pay_normal);
                    }
                    CartManager.getInstance(context).updateProduct(data);

                    replaceProductData(data);
                    // Looks the group up again from the current mallGroups, because a refresh may
                    // have replaced the group objects since this view was bound.
                    OfferGroup offerGroup = findOfferGroupFor(data);
                    updateOfferTotal(offerGroup);

                    notifyDataSetChanged();
                    if (changeListener != null) {
                        changeListener.onCartChanged();
                    }
                }
            });
            minusBtn.setOnClickListener(this);
            addBtn.setOnClickListener(this);
        }

        View.OnClickListener toProductDetailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens product details only for valid products; CLEAR_TOP removes activities
                // above an existing detail screen from the task.
                if (data.isValid()) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", data.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    LogUtils.showToast(context, R.string.pro_product_cart_toast_not_valid);
                }
            }
        };
        image.setOnClickListener(toProductDetailListener);
        title.setOnClickListener(toProductDetailListener);
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onProductLongClick(data);
                }
                // Returns true so the long press is always consumed, even when no long-click
                // listener is set.
                return true;
            }
        });
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts typed into the dialog go through setProductCount, so they pass the same
                // step, maximum, stock and limit checks as the add button.
                NumberInputDialog.show(context, data.getCount(), new NumberInputDialog.OnNumberInputListener() {
                    @Override
                    public void onNumberInput(int number) {
                        setProductCount(data, number);
                    }
                });
            }
        });

        String productKey = data.getId();
        if (!TextUtils.isEmpty(data.getAttrContent())) {
            productKey = productKey.concat(data.getAttrContent());
        }
        // Overwrites any earlier entry for the same key, so the cache always points at the most
        // recently bound view for that variant.
        viewCache.put(productKey, new WeakReference<>(root));
        return root;
    }


    /**
     * Uses the list for the attribute key when that key is non-empty and present, otherwise the
     * "default" list, and returns the start count of its first entry. When there is no list or it
     * is empty, the minimum is 1.
     */
    private int findWholesaleMinCount(Map<String, List<Product.WholesalePrices>> prices, String key) {
        List<Product.WholesalePrices> wholesaleList;
        if (!TextUtils.isEmpty(key) && prices.containsKey(key)) {
            wholesaleList = prices.get(key);
        } else {
            wholesaleList = prices.get("default");
        }

        if (wholesaleList != null && wholesaleList.size() > 0) {
            return wholesaleList.get(0).getStartWholesaleCount();
        }
        return 1;
    }


    public void setLongClickListener(ProductLongClickListener lc) {
        longClickListener = lc;
    }


    /**
     * Puts data at every index whose element equals it, so the list holds the same object that the
     * handler just changed. Equality here is whatever ProductData.equals defines.
     */
    private void replaceProductData(ProductData data) {

        // 替换Product数据
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).equals(data)) {
                products.set(i, data);
            }
        }
    }


    @Override
    public int getItemCount() {
        // The extra row exists only while a product area is set; setProductArea does not notify,
        // so callers must refresh afterwards for the count to change on screen.
        if (productArea != null) {
            return mallGroups.size() + 1;
        }
        return mallGroups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The hot-area row is always the position right after the last mall.
        if (productArea != null && position == mallGroups.size()) {
            return 2;
        }
        return 1;
    }


    @Override
    public void onClick(View v) {
        // Only the minus and add buttons are registered with this listener, and both carry a
        // ProductData tag set in bindProductView.
        ProductData data = (ProductData) v.getTag();
        if (v.getId() == R.id.minus_btn) {
            if (!data.isValid()) return;
            // Minimum and step are floored at 1, so a product with unset values steps by one and
            // never goes below one.
            int minNumber = data.getMinBuyNumber();
            int addNumber = data.getAddNumber();
            if (minNumber < 1) {
                minNumber = 1;
            }
            if (addNumber < 1) {
                addNumber = 1;
            }
            if (!data.isValid()) return;
            // Steps down by one increment and clamps to the minimum with a toast. With minimum 2
            // and step 3, a count of 5 becomes 2; at 2 the result would be -1, so a toast shows
            // and the count stays 2. This path skips the stock and limit checks in
            // setProductCount.
            int count = data.getCount() - addNumber;
            if (count < minNumber) {
                LogUtils.showToast(context, String.format(context.getString(R.string.product_mini_buy_toast), minNumber, addNumber));
                count = minNumber;
            }
            data.setCount(count);
            CartManager.getInstance(context).updateProduct(data);
            replaceProductData(data);

            OfferGroup offerGroup = findOfferGroupFor(data);
            updateOfferTotal(offerGroup);

            if (changeListener != null) {
                changeListener.onCartChanged();
            }
            notifyDataSetChanged();
        } else if (v.getId() == R.id.add_btn) {
            if (!data.isValid()) return;
            int count = data.getCount();
            int addNumber = data.getAddNumber();
            if (addNumber < 1) {
                addNumber = 1;
            }
            // Adding goes through setProductCount, so the increment is checked against the step,
            // the maximum, stock and limit buying.
            setProductCount(data, count + addNumber);
        }
    }

    /**
     * Accepts only counts of the form minimum + k × step. With minimum 2 and step 3, the counts 2,
     * 5 and 8 pass, while 6 fails because (6 − 2) % 3 = 1. The checks run in order (step, 9999
     * maximum, stock, limit buy); the first one that fails shows a toast and leaves the count
     * unchanged.
     */
    private void setProductCount(ProductData data, int count) {
        int minNumber = data.getMinBuyNumber();
        int addNumber = data.getAddNumber();
        if (minNumber < 1) {
            minNumber = 1;
        }
        if (addNumber < 1) {
            addNumber = 1;
        }
        if (count < minNumber || ((count - minNumber) % addNumber) != 0) {
            LogUtils.showToast(context, String.format(context.getString(R.string.product_mini_buy_toast), minNumber, addNumber));
        } else if (count > 9999) {
            String msg = context.getString(R.string.limit_buy_max);
            msg = PriceUtils.withUnit(context, msg, data.getUnit());
            LogUtils.showToast(context, msg);
        } else if (data.getStockControl() == 1 && data.getStock() < count) {
            LogUtils.showToast(context, R.string.activity_cart_no_more);
        } else if (data.isLimitBuy()
                && data.getLimitBuyNumber() > 0
                && count > data.getLimitBuyNumber()) {
            String toastLimitBuy = context.getString(R.string.toast_limit_buy);
            toastLimitBuy = String.format(toastLimitBuy, data.getLimitBuyNumber());
            toastLimitBuy = PriceUtils.withUnit(context, toastLimitBuy, data.getUnit());
            LogUtils.showToast(context, toastLimitBuy);
        } else {
            // On success the count is saved, synced into products and the group total is refreshed
            // before the listener and the rebind, so both see the new total.
            data.setCount(count);
            CartManager.getInstance(context).updateProduct(data);
            replaceProductData(data);

            OfferGroup offerGroup = findOfferGroupFor(data);
            updateOfferTotal(offerGroup);

            if (changeListener != null) {
                changeListener.onCartChanged();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the grouping from the current products list, so any additions or removals made
     * there by the caller become visible, then rebinds every row.
     */
    public void refresh() {
        refreshGroups();

        notifyDataSetChanged();
    }

    public void setProductArea(ProductArea productArea) {
        this.productArea = productArea;
    }

    /**
     * Recomputes each offer group's checked total before asking for its discount, so the result
     * reflects the current check states and counts. The long totals feed an int sum.
     */
    public int calculatePreferential() {

        int preferentialTotal = 0;
        for (MallGroup mallGroup: mallGroups) {
            for (OfferGroup offerGroup: mallGroup.offers) {
                updateOfferTotal(offerGroup);
                preferentialTotal += promotionHelper.calculatePreferential(offerGroup.promotions, offerGroup.totalPrice).getPreferential();
            }
        }
        LogUtils.log("getPreferential " + preferentialTotal);
        return preferentialTotal;
    }


    /**
     * One holder class serves both row types; views whose ids are missing from the inflated layout
     * come back null from findViewById, so only the fields for that row's type are usable.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {

        View mallHead;
        CheckBox mallCheckbox;
        TextView mallTitle;
        LinearLayout productContainer;
        View emptyLayout;
        View hotArea;
        View itemView;

        View additionFeeArea;
        TextView additionFeeName;
        TextView additionFeePrice;

        public CartViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            mallHead = itemView.findViewById(R.id.mall_head);
            mallCheckbox = (CheckBox) itemView.findViewById(R.id.mall_checkbox);
            mallTitle = (TextView) itemView.findViewById(R.id.mall_title);
            productContainer = (LinearLayout) itemView.findViewById(R.id.product_container);
            emptyLayout = itemView.findViewById(R.id.empty_layout);
            PanicPeriodUtils.setCartEmptyTip((TextView) itemView.findViewById(R.id.empty_text));
            hotArea = itemView.findViewById(R.id.hot_area);

            additionFeeArea = itemView.findViewById(R.id.addition_fee_area);
            additionFeeName = (TextView) itemView.findViewById(R.id.addition_fee_name);
            additionFeePrice = (TextView) itemView.findViewById(R.id.addition_fee_price);
        }
    }

    /**
     * A mall row's data: its id and title from the first product seen for that mall, plus its
     * offer groups in first-seen order.
     */
    public static class MallGroup {
        public String mallId;
        public String mallTitle;
        public boolean checked;
        public ArrayList<OfferGroup> offers;
    }

    /**
     * Products sharing a mall and a special-offer id ("" for none), the promotions loaded for that
     * id, and the last computed checked total used for promotion display and discounts.
     */
    public static class OfferGroup {
        public String offerId;
        public ArrayList<ProductData> products;
        public List<Promotion> promotions;
        public long totalPrice;
    }

    /**
     * Called with the product on a long press of its row.
     */
    public interface ProductLongClickListener {
        void onProductLongClick(ProductData productData);
    }

    /**
     * Called after any check or count change has been saved and the group totals recomputed.
     */
    public interface CartChangeListener {
        void onCartChanged();
    }

}
