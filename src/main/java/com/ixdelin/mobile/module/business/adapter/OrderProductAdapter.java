/*
 * Shows each item of one order as a recycler row with its cover, title, quantity, cash or points
 * price, delivery state, remark, custom fields and group-buy or verification info. When the
 * order's presell type is 0, the constructor asks the business API for the products' custom field
 * definitions. The callback turns them into read-only order attributes, keyed by product id joined
 * with the item's custom attribute key, and fills them with values parsed from each item's saved
 * JSON. It then refreshes the list, and bindCustomFields draws that map through one reused
 * CustomFieldHelper per key. Rows open the product, add it to the cart, or start the remark screen
 * for a result with request code 8.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.OrderRemarkInputActivity;
import com.ixdelin.mobile.module.business.api.BusinessApiClient;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.util.ProductOpener;
import com.ixdelin.mobile.module.business.util.SpanUtils;
import com.ixdelin.mobile.module.common.activities.ProductCheckDetailActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.utils.CustomFieldHelper;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.ProductCustomAttr;
import com.ixdelin.mobile.module.common.models.ProductCustomData;
import com.ixdelin.mobile.module.common.models.ProductOrderCustomAttr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.ProductViewHolder> {

    /**
     * Used to inflate rows, read resources and start screens; the remark button casts it to
     * Activity, so it must be one whenever that button is shown.
     */
    private Context context;
    private Order order;
    /**
     * The list returned by the order, used as is; getItemCount calls size() on it, so the order
     * must supply a non-null list.
     */
    private List<Item> items;
    private boolean remarkEnabled;//允许商品备注
    /**
     * Keys are the product id concatenated with the item's custom attribute key, e.g. product 12
     * with key "red" gives "12red". Stays null until the custom data request succeeds with a
     * non-empty list, and bindCustomFields shows nothing while it is null.
     */
    private HashMap<String, List<ProductOrderCustomAttr>> customAttrMap;
    /**
     * Filled lazily by bindCustomFields with one helper per key of customAttrMap; it is created in
     * the same callback as that map, so both are null or both are set.
     */
    private HashMap<String, CustomFieldHelper> customFieldViewers;

    /**
     * Adapter position captured when a remark button is tapped, so the row that the result of
     * request 8 belongs to can be found.
     */
    private int clickedPosition;//点击了哪个商品的备注

    public OrderProductAdapter(Context context, Order order) {
        this.context = context;
        this.items = order.getItems();
        this.order = order;

        // For any other presell type no request is made, customAttrMap stays null and rows show no
        // custom fields.
        if (order.getPresellType() == 0) { //非预售商品信息需要单独加载自定义字段数据
            loadCustomData();
        }
    }

    /**
     * Collects the product ids of the non-null items, keeping duplicates, and starts one
     * asynchronous request for all of them; an empty or null list, or a list of only nulls, sends
     * nothing.
     */
    private void loadCustomData() {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<Long> productIdList = new ArrayList<>();
        for (Item item : items) {
            if (item != null) {
                productIdList.add(item.getProductId());
            }
        }
        //查询商品自定义字段数据
        if (productIdList.isEmpty()) {
            return;
        }
        // The result arrives later, so rows may first bind without custom fields; onFail does
        // nothing and leaves the maps null.
        BusinessApiClient.getInstance().getProductCustomData(productIdList, new ApiCallbacks.Callback<List<ProductCustomData>>() {
            @Override
            public void onSuccess(List<ProductCustomData> data) {
                if (data != null && data.size() > 0) {
                    // Both maps are rebuilt on each success, so earlier helpers are dropped and
                    // recreated on the next bind.
                    customAttrMap = new HashMap<>();
                    customFieldViewers = new HashMap<>();
                    for (Item item : items) {
                        ProductCustomData customData = findCustomData(data, item.getProductId());
                        if (customData != null) {
                            // Two items with the same product and the same attribute key share one
                            // key, so the later item's list replaces the earlier one.
                            customAttrMap.put(item.getProductId() + item.getCustomAttrKey(), convertAttributes(customData.getCustoms()));
                        }
                    }
                    // Values are filled in before the refresh so that the rebind already shows
                    // them.
                    applyCustomValues();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
            }
        });
    }

    //查询出商品的自定义数据
    private ProductCustomData findCustomData(List<ProductCustomData> data, long productId) {
        // Linear scan that returns the first entry with a matching product id, or null when the
        // response holds none.
        for (ProductCustomData d : data) {
            if (d.getProductId() == productId) {
                return d;
            }
        }
        return null;
    }

    //将 自定义字段ProductCustomAttr 转为 ProductOrderCustomAttr
    private List<ProductOrderCustomAttr> convertAttributes(List<ProductCustomAttr> customAttrs) {
        // Copies key, text, type, options and required from each definition. Both edit flags are
        // fixed to false and userVisible to 1, so the fields are only displayed and not edited.
        List<ProductOrderCustomAttr> orderCustomAttrsTemp = new ArrayList<>();
        for (ProductCustomAttr customAttr : customAttrs) {
            ProductOrderCustomAttr orderCustomAttr = new ProductOrderCustomAttr();
            orderCustomAttr.setKey(customAttr.getKey());
            orderCustomAttr.setAllowAdminEdit(false);
            orderCustomAttr.setAllowUserEdit(false);
            orderCustomAttr.setNotVisibleMemberLevels(null);
            orderCustomAttr.setText(customAttr.getText());
            orderCustomAttr.setType(customAttr.getType());
            orderCustomAttr.setUserVisible(1);
            orderCustomAttr.setOptions(customAttr.getOptions());
            orderCustomAttr.setRequired(customAttr.isRequired());
            orderCustomAttrsTemp.add(orderCustomAttr);
        }
        return orderCustomAttrsTemp;
    }

    //将订单中保存的自定义字段值 loadCustomData() 加载回的商品自定义字段中
    private void applyCustomValues() {
        // Nothing to fill when no definitions were loaded.
        if (customAttrMap == null || customAttrMap.size() <= 0) {
            return;
        }

        for (Item item : items) {
            if (item != null) {
                if (item.getProductCustom() == null || TextUtils.isEmpty(item.getProductCustom())) {
                    continue;
                }

                // Must be built the same way as in the success callback, or the lookup misses.
                String key = item.getProductId() + item.getCustomAttrKey();
                List<ProductOrderCustomAttr> customAttributes = customAttrMap.get(key);
                if (customAttributes == null || customAttributes.isEmpty()) {
                    continue;
                }

                HashMap<String, String> customMap;
                String productCustom = item.getProductCustom();
                try {
                    // The saved custom data is expected to be a JSON object of field key to
                    // string; if parsing fails or yields null, the item keeps empty fields.
                    customMap = new Gson().fromJson(productCustom,
                            new TypeToken<HashMap<String, String>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    customMap = null;
                }

                if (customMap == null) {
                    continue;
                }

                for (ProductOrderCustomAttr data : customAttributes) {
                    String value = customMap.get(data.getKey());
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    // A value written like a JSON array, e.g. ["a","b"], becomes the list [a, b];
                    // if that parse fails the raw text becomes a one-element list, and any other
                    // value such as "red" becomes ["red"].
                    if (value.startsWith("[") && value.endsWith("]")) {
                        try {
                            ArrayList<String> valuesAsList = new Gson().fromJson(value,
                                    new TypeToken<ArrayList<String>>() {
                                    }.getType());
                            data.setValue(valuesAsList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            data.setValue(Arrays.asList(value));
                        }
                    } else {
                        data.setValue(Arrays.asList(value));
                    }
                }
            }
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach, as RecyclerView adds the
        // view itself.
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_detail_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final Item item = items.get(position);
        String iconUrl = item.getCoverIcon();
        String title = item.getTitle();
        float count = 0;
        // A positive floating count wins over the integer count; zero or a negative value falls
        // back to getCount().
        if (item.getFloatingCount() > 0) {
            count = item.getFloatingCount();
        } else {
            count = item.getCount();
        }
        long price = item.getPrice();
        String attrInfo = item.getCustomAttrInfo();
        //判断是否是团购商品
        if (item.getGroupId() > 0) {
            holder.groupTagView.setVisibility(View.GONE);
        } else {
            holder.groupTagView.setVisibility(View.GONE);
        }

        //本地和云上处理
        ImageLoader.with(context).
                load(ImageUrlUtils.getSizedUrl(context,iconUrl,86,86)).
                placeholder(R.mipmap.def_item).
                centerCrop(true).
                into(holder.iconView);
        holder.titleView.setText(title);
        // Whole amounts print as "x" plus the integer, e.g. 3.0 gives "x3"; a fraction such as 2.5
        // goes through the resource format string instead.
        if ((Math.round(count)) == count) {
            holder.countView.setText("x" + String.valueOf((int) count));
        } else {
            holder.countView.setText(String.format(context.getString(R.string.activity_my_order_product_diff_count), count));
        }

        //整数目的情况下显示count否则显示具体值

        if (order.isIntegralShopFlag()) {
            // INVISIBLE keeps the cash price's space in the layout while the points view shows the
            // price that showIntegralPrice then styles.
            holder.priceView.setVisibility(View.INVISIBLE);
            holder.integralPriceView.setVisibility(View.VISIBLE);
            holder.integralPriceView.setText(String.format(context.getString(R.string.activity_my_order_product_price), PriceUtils.formatPrice(price)));
            PriceUtils.showIntegralPrice(holder.integralPriceView, R.color.r_color_major, order.isIntegralShopFlag(), item.getIntegralShopAmount(), price);
        } else {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.integralPriceView.setVisibility(View.GONE);
            holder.priceView.setText(String.format(context.getString(R.string.activity_my_order_product_price), PriceUtils.formatPrice(price)));
            PriceUtils.applyPriceStyle(holder.priceView);
        }
        holder.attrView.setText(attrInfo);
        if (TextUtils.isEmpty("")) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText("");
        }

        // 显示发货情况
        if (hasUndeliveredItems() && order.getOrderStatus() == 13) {
            // Labels show only when the order status is 13 and at least one item's delivery status
            // is not 1; for each row, 1 picks the delivered text, 2 the half-delivered text, and
            // anything else the not-delivered text.
            holder.deliverStatusView.setVisibility(View.VISIBLE);
            if (item.getDeliverStatus() == 1) {
                holder.deliverStatusView.setText(R.string.activity_reserve_order_state_delivered);
            } else if (item.getDeliverStatus() == 2) {
                holder.deliverStatusView.setText(R.string.activity_reserve_order_state_delivered_half);
            } else {
                holder.deliverStatusView.setText(R.string.activity_reserve_order_state_not_delivered);
            }
        } else {
            holder.deliverStatusView.setVisibility(View.GONE);
        }

        // 展示备注
        if (TextUtils.isEmpty(item.getRemark())) {
            holder.remarkText.setVisibility(View.GONE);
        } else {
            // The remark is appended to the localized prefix string.
            holder.remarkText.setText(context.getString(R.string.activity_common_remark1).concat(item.getRemark()));
            holder.remarkText.setVisibility(View.VISIBLE);
        }

        // Custom fields are cleared and rebuilt on every bind because row views are recycled.
        bindCustomFields(holder, position);

        // Product type 2 hides both the remark button and the cart icon; otherwise remarkEnabled
        // decides which of the two is shown.
        if (item.getProductType() == 2) {
            holder.remarkButton.setVisibility(View.GONE);
            holder.cartView.setVisibility(View.GONE);
        } else if (remarkEnabled) {
            holder.remarkButton.setVisibility(View.VISIBLE);
            holder.remarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position from bind time; the result handler is expected to read it
                    // through clickedPosition.
                    clickedPosition = position;
                    Intent intent = new Intent(context, OrderRemarkInputActivity.class);
                    intent.putExtra("intent_key_product_item", item);
                    intent.putExtra("intent_key_shop_flag", order.isIntegralShopFlag());
                    ((Activity) context).startActivityForResult(intent, 8);

                }
            });

            holder.cartView.setVisibility(View.GONE);
        } else {
            holder.remarkButton.setVisibility(View.GONE);
            holder.cartView.setVisibility(View.VISIBLE);
        }

        // Resets the bottom info views and the check listener first, because a recycled row may
        // still carry them from another item.
        holder.otherInfoLayout.setVisibility(View.GONE);
        holder.groupDetailView.setVisibility(View.GONE);
        holder.checkInfoView.setVisibility(View.GONE);
        holder.checkInfoView.setOnClickListener(null);
        // Group details appear for group-buy items unless the order status is 1, 6 or 7.
        if (item.getGroupId() > 0 && order.getOrderStatus() != 1 && order.getOrderStatus() != 6 && order.getOrderStatus() != 7) {
            holder.otherInfoLayout.setVisibility(View.VISIBLE);
            holder.groupDetailView.setVisibility(View.VISIBLE);
            holder.groupDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Implicit intent whose URI scheme is the app_id string resource, paired with
                    // a custom action and the group and product ids as extras.
                    intent.setData(Uri.parse(context.getString(R.string.app_id).concat("://module.business.group.detail")));
                    intent.setAction("ixdelin.action.goto");
                    intent.putExtra("group_id", item.getGroupId());
                    intent.putExtra("product_id", item.getProductId());
                    context.startActivity(intent);
                }
            });
        } else if (!context.getResources().getBoolean(R.bool.supplyChain) && item.getMaxConsumeNum() > 0 && (order.getOrderStatus() == 4 || order.getOrderStatus() == 5)) {
            // Verification info appears only when the supplyChain flag is false, the item has a
            // positive max consume count and the order status is 4 or 5.
            SpannableString ss;
            holder.otherInfoLayout.setVisibility(View.VISIBLE);
            holder.checkInfoView.setVisibility(View.VISIBLE);
            // The format gets the consume name, or a default name when it is empty, then the max
            // count and the remaining count.
            ss = new SpannableString(String.format(context.getString(R.string.order_check_info),
                    TextUtils.isEmpty(item.getConsumeName()) ? context.getString(R.string.product_default_check_info) : item.getConsumeName(), item.getMaxConsumeNum(), item.getMaxConsumeNum() - item.getConsumeNum()));
            // The counts are used as regex patterns to find their digits in the text. For max 5
            // and consumed 2, the first "5" is colored, then "3" is searched for from the end of
            // that match. When nothing is consumed, both numbers are 5 and the second search finds
            // the second "5".
            Matcher matcher = Pattern.compile(String.valueOf(item.getMaxConsumeNum())).matcher(ss);
            Matcher matcher2 = Pattern.compile(String.valueOf(item.getMaxConsumeNum() - item.getConsumeNum())).matcher(ss);
            int start = 0;
            int end = 0;
            if (matcher.find()) {
                start = matcher.start();
                end = matcher.end();
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (matcher2.find(end)) {
                start = matcher2.start();
                end = matcher2.end();
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.checkInfoView.setText(ss);

            // When every use is consumed, the arrow drawable and the click to the check detail
            // screen are removed.
            if (item.getMaxConsumeNum() == item.getConsumeNum()) {
                holder.checkInfoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.checkInfoView.setOnClickListener(null);
            } else {
                holder.checkInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProductCheckDetailActivity.class);
                        intent.putExtra("intent_key_order_id", order.getId());
                        intent.putExtra("intent_key_item_id", String.valueOf(item.getId()));
                        intent.putExtra("intent_key_is_mall", true);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the item id.
        return position;
    }

    /**
     * Clears and hides the container first, so a recycled row never keeps another item's fields,
     * then shows it only when a non-empty attribute list exists for the item's key.
     */
    private void bindCustomFields(ProductViewHolder holder, int position) {
        holder.customFieldLayout.removeAllViews();
        holder.customFieldLayout.setVisibility(View.GONE);
        if (customAttrMap == null || customAttrMap.isEmpty()) {
            return;
        }

        Item item = items.get(position);
        String key = item.getProductId() + item.getCustomAttrKey();
        if (customAttrMap.containsKey(key)) {
            List<ProductOrderCustomAttr> attrData = customAttrMap.get(key);
            if (attrData != null && attrData.size() > 0) {
                holder.customFieldLayout.setVisibility(View.VISIBLE);
                // One helper is created per key and reused on later binds, each time drawing into
                // whatever container the current holder has.
                if (!customFieldViewers.containsKey(key)) {
                    CustomFieldHelper viewer = new CustomFieldHelper(context);
                    viewer.bindFields(holder.customFieldLayout,
                            attrData,
                            1,
                            true,
                            true);
                    customFieldViewers.put(key, viewer);
                } else {
                    customFieldViewers.get(key).bindFields(
                            holder.customFieldLayout,
                            attrData,
                            1,
                            true,
                            true

                    );
                }
            }
        }
    }

    /**
     * True as soon as any item's delivery status is not 1, false for an empty list; it scans the
     * whole list on every row bind.
     */
    private boolean hasUndeliveredItems() {
        for (Item item : items) {
            if (item.getDeliverStatus() != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inner class, so its click listeners read the adapter's current items, order and context.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout productLayout;
        ImageView iconView;
        TextView titleView;
        TextView countView;
        TextView priceView;
        TextView integralPriceView;
        TextView labelView;
        TextView attrView;
        LinearLayout customFieldLayout;

        ImageView groupTagView;
        ImageView cartView;
        TextView remarkText;
        TextView remarkButton;
        View otherInfoLayout;
        TextView checkInfoView;
        TextView groupDetailView;
        TextView deliverStatusView;

        public ProductViewHolder(View view) {
            super(view);
            productLayout = (RelativeLayout) itemView.findViewById(R.id.rl_product);
            iconView = (ImageView) itemView.findViewById(R.id.item_order_product_icon);
            titleView = (TextView) itemView.findViewById(R.id.item_order_product_title);
            countView = (TextView) itemView.findViewById(R.id.item_order_product_no);
            priceView = (TextView) itemView.findViewById(R.id.item_order_product_price);
            integralPriceView = (TextView) itemView.findViewById(R.id.item_order_product_price_integral);
            labelView = (TextView) itemView.findViewById(R.id.product_label);
            attrView = (TextView) itemView.findViewById(R.id.item_order_product_attr);
            customFieldLayout = (LinearLayout) itemView.findViewById(R.id.ll_custom_field);

            groupTagView = (ImageView) itemView.findViewById(R.id.item_order_product_group_tag);
            cartView = (ImageView) itemView.findViewById(R.id.cart_image);
            remarkText = (TextView) itemView.findViewById(R.id.item_order_remark_txt);
            remarkButton = (TextView) itemView.findViewById(R.id.item_order_remark);
            otherInfoLayout = itemView.findViewById(R.id.order_other_info_layout);
            checkInfoView = (TextView) itemView.findViewById(R.id.item_order_check_info);
            groupDetailView = (TextView) itemView.findViewById(R.id.order_group_info_detail);
            deliverStatusView = (TextView) itemView.findViewById(R.id.item_order_product_deliver_status);

            // Reads getAdapterPosition at click time rather than bind time, so it follows list
            // changes; the try catches any failure from the lookup or from opening the product.
            productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ProductOpener.openProduct(context,String.valueOf(items.get(getAdapterPosition()).getProductId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            cartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adds the tapped item of this order to the cart; the listener only logs the
                    // context once the add finishes.
                    SpanUtils.addToCart(context, order, items.get(getAdapterPosition()), new SpanUtils.Listener() {
                        @Override
                        public void onAdded() {
                            LogUtils.log(String.valueOf(context));
                        }
                    });
                }
            });
        }
    }
}
