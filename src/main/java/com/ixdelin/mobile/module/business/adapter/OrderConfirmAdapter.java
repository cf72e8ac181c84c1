/*
 * Builds the order confirmation list, one row per product, and keeps the fee request for each
 * sub-order in step with the user's choices. The constructor splits products into groups keyed by
 * freight template and/or mall. Each group gets four things that share the same index: a fee
 * request, a list of freight modes, a slot in the server's item results, and its rows in
 * flatProducts. Address, voucher, delivery point, delivery time, gift card, switch and express
 * changes each edit the matching fee request and call requestOrderFee. That call sends every
 * request together and rebinds the list. The busy and pending flags keep at most one fee call in
 * flight and replay the latest state once that call ends.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.DeliveryPointActivity;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.business.activities.OrderVoucherListActivity;
import com.ixdelin.mobile.module.business.api.BusinessApiClient;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.OrderFee;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import com.ixdelin.mobile.module.business.util.GiftCardSelector;
import com.ixdelin.mobile.module.business.util.WholesalePriceHelper;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.Callback;
import com.ixdelin.mobile.module.common.utils.CustomFieldHelper;
import com.ixdelin.mobile.module.common.utils.FreightUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.Freight;
import com.ixdelin.mobile.module.common.models.FreightMode;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.MallScopeBase;
import com.ixdelin.mobile.module.common.models.ProductCustomAttr;
import com.ixdelin.mobile.module.common.models.ProductCustomData;
import com.ixdelin.mobile.module.common.models.ProductOrderCustomAttr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses a single view type: every row is a product, and a row also shows its group's header or
 * summary block when it starts or ends a group.
 */
public class OrderConfirmAdapter  extends RecyclerView.Adapter {
    /**
     * When true, products are grouped only by freight id, and mall titles and vouchers are hidden.
     */
    private boolean supplyChain = false;
    /**
     * Together with hiddenAddress, this switches on the community-purchase path: freight lookups
     * happen before the first fee call, and the address is hidden when every group ships by
     * express 5 or shipping type 2.
     */
    private boolean communityPurchase;
    private boolean hiddenAddress;
    /**
     * Set to true as soon as any product carries the integral shop flag, so it describes the whole
     * order, not a single group.
     */
    private boolean integralShop = false;
    private Context context;
    /**
     * Groups appear in the order their first product appeared in products; index i here lines up
     * with feeRequests, freightModeGroups, the item results of orderFee and giftCardSelections.
     */
    private List<List<ProductData>> mallGroups;
    private ArrayList<ProductData> products;
    private List<ReqOrderFee> feeRequests;
    private OrderFee orderFee;
    private Address address;
    private String userId;
    /**
     * Selectable freight modes per group; the chooser dialog and the express label in
     * bindOrderSummary read from the list at the group's index.
     */
    private List<List<FreightMode>> freightModeGroups;
    /**
     * All groups laid end to end in group order; adapter positions index into this list, which is
     * why findMallIndex can map a position back to its group by counting.
     */
    private List<ProductData> flatProducts;
    private OrderFeeListener feeListener;
    /**
     * Map from group index to chosen gift card ids; countAvailableGiftCards reads it to keep a
     * card from being offered to two groups.
     */
    private Map<Integer, ArrayList<Long>> giftCardSelections;
    /**
     * Key is the product id followed directly by its custom attribute key, so two specs of the
     * same product get separate entries; stays null until custom data arrives.
     */
    private HashMap<String, List<ProductOrderCustomAttr>> customAttrMap;
    /**
     * Filled only in community-purchase mode with a hidden address; when it holds one id per
     * group, its index matches the group index.
     */
    private List<String> freightIds;
    /**
     * Counts callbacks from loadMallFreights, whether they succeed or fail, so the fee call fires
     * once after the last one.
     */
    private int mallFreightResponseCount;
    /**
     * This counter and the next belong to setAddress's template refetch; the fee call fires when
     * they become equal.
     */
    private int addressResponseCount;
    private int addressRequestCount;
    /**
     * True while a getOrderFee call is in flight; it is cleared in both callbacks.
     */
    private boolean feeRequesting;
    /**
     * Records that a change arrived while a call was in flight, so only one follow-up call runs,
     * carrying the newest state.
     */
    private boolean feeRequestPending;
    /**
     * One helper per custom attribute key, created on the first bind and reused on later binds of
     * that key.
     */
    private HashMap<String, CustomFieldHelper> customFieldViews;

    /**
     * Builds the groups and one request per group, then starts the first network round: either a
     * freight lookup or a direct fee call, plus the custom data load.
     */
    public OrderConfirmAdapter(Context context, ArrayList<ProductData> products) {
        this.context = context;
        supplyChain = context.getResources().getBoolean(R.bool.supplyChain);//是否是版本供应链版本
        communityPurchase = context.getResources().getBoolean(R.bool.bbc_community_purchase_model);
        hiddenAddress = context.getResources().getBoolean(R.bool.bbc_hidden_address);
        // A blank user id is replaced by "0" so the fee call still has an id for guests; the
        // sections that need a real login ask UserManager again instead of using this field.
        userId = UserManager.getInstance().getUserId(context);
        if (TextUtils.isEmpty(userId)) {
             userId ="0";
        }

        this.products = products;
        feeRequests = new ArrayList<>();
        mallGroups = new ArrayList<>();
        freightModeGroups = new ArrayList<>();
        flatProducts = new ArrayList<>();
        freightIds = new ArrayList<>();

        orderFee = new OrderFee();
        giftCardSelections = new ConcurrentHashMap<>();

        List<OrderFee.ItemsResult> itemsResults = new ArrayList<>();

        // A LinkedHashMap keeps the groups in the order of their first product, which fixes the
        // group indexes used everywhere else.
        LinkedHashMap<String, ArrayList<ProductData>> groups = new LinkedHashMap<>();

        for (ProductData product : this.products) {

            if (product.isIntegralShopFlag()) {//判断是否为积分订单
                integralShop = true;
            }
            // In supply-chain mode the key is the bare freight id, so products from different
            // malls that share a template land in one group.
            if (supplyChain) {//供应链根据productData中的freightId来区分该商品设置的运费类型
                ArrayList<ProductData> productDataArrayList = groups.get(product.getFreightId());
                if (productDataArrayList == null) {
                    productDataArrayList = new ArrayList<>();
                    productDataArrayList.add(product);
                    groups.put(product.getFreightId(), productDataArrayList);
                } else {
                    productDataArrayList.add(product);
                }
            } else {
                // Example keys: mall "m1" with template "f2" and postType 0 becomes "m1_f2"; the
                // same mall with no template, or with postType 2, becomes plain "m1". A key
                // therefore holds "_" only when a template applies.
                if (!TextUtils.isEmpty(product.getFreightId()) && product.getPostType() != 2) {//如果设置了运费模板,且非第三方
                    ArrayList<ProductData> productDataArrayList = groups.get(product.getMallId() + "_" + product.getFreightId());
                    if (productDataArrayList == null) {
                        productDataArrayList = new ArrayList<>();
                        productDataArrayList.add(product);
                        groups.put(product.getMallId() + "_" + product.getFreightId(), productDataArrayList);
                    } else {
                        productDataArrayList.add(product);
                    }
                } else {
                    ArrayList<ProductData> productDataArrayList = groups.get(product.getMallId());
                    if (productDataArrayList == null) {
                        productDataArrayList = new ArrayList<>();
                        productDataArrayList.add(product);
                        groups.put(product.getMallId(), productDataArrayList);
                    } else {
                        productDataArrayList.add(product);
                    }
                }
            }
        }
        // Keys without "_" get a single mode with express -10. Template keys start with an empty
        // list, which applyFreight fills once the template is fetched.
        Set<String> mallIds = groups.keySet();
        for (String id : mallIds) {
            mallGroups.add(groups.get(id));
            List<FreightMode> freightModes = new ArrayList<>();
            if (TextUtils.isEmpty(id) || !id.contains("_")) {
                FreightMode freightMode = new FreightMode();
                freightMode.setExpress(-10);
                freightMode.setAlias(FreightUtils.getAlias(context, -10));
                freightModes.add(freightMode);
            }
            freightModeGroups.add(freightModes);
        }

        // Builds one fee request per group with the balance and integral switches off and the
        // voucher and delivery point empty.
        for (List<ProductData> productDatas : mallGroups) {
            ReqOrderFee feeRequest = new ReqOrderFee();

            feeRequest.setBalanceSwitch(false);
            feeRequest.setIntegralSwitch(false);
            feeRequest.setVoucherId("");
            feeRequest.setDeliveryPointName("");
            feeRequest.setDeliveryPointId("");

            // The zone code starts at 0 here; setAddress later writes the real zone, address id
            // and coordinates into every request.
            feeRequest.setZoneCode(0);
            if (address != null) {
                feeRequest.setZoneCode(address.getZoneCode());
                feeRequest.setAddressId(address.getId());
            }

            ArrayList<ReqOrderFee.Item> itemList = new ArrayList<>();
            boolean isPostType = false;
            // The express value is overwritten for each product, so the last product in the group
            // decides between -10 (no template) and 0 (template). Example: [no template, template]
            // ends as 0.
            for (ProductData product : productDatas) {
                if (TextUtils.isEmpty(product.getFreightId())) {
                    feeRequest.setExpress(-10);
                } else {
                    feeRequest.setExpress(0);
                }

                // A third-party product sets express 3, which wins over the template choice for
                // that product.
                if (product.getPostType() == 2) {//第三方
                    feeRequest.setExpress(3);
                }

                if (product.isNeedPost()) {
                    isPostType = true;
                }

                ReqOrderFee.Item item = new ReqOrderFee.Item();
                item.setCount(product.getCount());
                item.setCustomAttrKey(product.getCustomAttrKey());
                // Integer.valueOf throws NumberFormatException for a product id that is not
                // numeric.
                item.setProductId(Integer.valueOf(product.getId()));
                item.setPanic(product.isPanic());
                item.setGroupId(product.getGroupId());
                item.setSpecialOfferId(product.getSpecialOfferId());
                item.setSpecialOfferType(product.getSpecialOfferType());
                // For a presale product, the presale type is copied to the item and also to the
                // group's request; the last presale product in the group sets the request-level
                // value.
                if (product.getPresell() != null) {//预售
                    item.setPresellType(product.getPresell().getPresellType());
                    item.setPresellId(product.getPresell().getId());
                    feeRequest.setPresellType(product.getPresell().getPresellType());
                }

                itemList.add(item);

                flatProducts.add(product);
            }

            // If no product in the group needs posting, express becomes -2; requestOrderFee sends
            // values below -1 as 0.
            if (!isPostType) {
                feeRequest.setExpress(-2);
            }

            feeRequest.setItems(itemList);
            feeRequest.setIntegralShopFlag(integralShop);

            feeRequests.add(feeRequest);

            // Adds an empty result per group so bindOrderSummary can index
            // orderFee.getItemsResult() by group before the first response arrives.
            OrderFee.ItemsResult itemsResult = new OrderFee.ItemsResult();
            itemsResults.add(itemsResult);
        }

        orderFee.setItemsResult(itemsResults);

        // Only in community-purchase mode with a hidden address, a group adds its first product's
        // freight id when that id is set or the product is third-party. A third-party group with
        // no template therefore adds an empty id.
        for (int i = 0; i < mallGroups.size(); i++) {
            //社区团购，支持提货点
            if (communityPurchase && hiddenAddress){
                if (mallGroups.get(i).size() > 0){
                    String freightId = mallGroups.get(i).get(0).getFreightId();
                    if (!TextUtils.isEmpty(freightId) || mallGroups.get(i).get(0).getPostType() == 2) {
                        freightIds.add(freightId);
                    }
                }
            }
        }
        // The freight lookup runs only when every group added an id. Otherwise fees are requested
        // at once with the constructor's express values. With no products, both sizes are 0, so
        // loadMallFreights runs with nothing to fetch and no fee call is made.
        if (freightIds.size()==mallGroups.size()){
            loadMallFreights();
        }else {
            requestOrderFee();
        }

        // Runs alongside the fee or freight calls; its result only fills the custom-field maps and
        // rebinds.
        loadProductCustomData();
    }

    /**
     * Returns null until a non-empty custom data response has arrived.
     */
    public HashMap<String, CustomFieldHelper> getCustomFieldViews() {
        return customFieldViews;
    }

    //加载订单定制字段信息并显示
    private void loadProductCustomData() {

        // Also returns early for a list that is empty, so the maps stay null.
        if (products == null || products.isEmpty()) {
            return;
        }

        List<Long> ids = new ArrayList<>();
        for (ProductData productData : products) {
            if (productData != null) {
                // Null entries are skipped here, but the success callback below parses every
                // product's id again without that check.
                ids.add(Long.parseLong(productData.getId()));
            }
        }

        BusinessApiClient.getInstance().getProductCustomData(ids, new Callback<List<ProductCustomData>>() {
            @Override
            public void onSuccess(List<ProductCustomData> productCustomDataList) {
                if (productCustomDataList != null && productCustomDataList.size() > 0) {
                    customAttrMap = new HashMap<>();
                    customFieldViews = new HashMap<>();
                    for (ProductData productData: products) {
                        ProductCustomData productCustomData = findCustomData(productCustomDataList, Long.parseLong(productData.getId()));
                        if (productCustomData != null) {
                            // Products with no matching custom data get no entry, and
                            // bindCustomFields hides the field container for them.
                            customAttrMap.put(productData.getId() + productData.getCustomAttrKey(), convertCustomAttrs(productCustomData.getCustoms()));
                        }
                    }
                    // A full rebind is needed because any row may now gain custom fields.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                LogUtils.handleError(context, throwable);
            }
        });
    }

    /**
     * Linear search that returns the first entry whose product id matches, or null when none does.
     */
    private ProductCustomData findCustomData(List<ProductCustomData> customDataList, long id) {
        for (ProductCustomData productCustomData : customDataList) {
            if (productCustomData.getProductId() == id) {
                return productCustomData;
            }
        }
        return null;
    }

    /**
     * Copies each product attribute into an order attribute that neither the admin nor the user
     * may edit, that is shown to the user, and that has no member-level restriction. The key,
     * text, type, options and required flag come from the source.
     */
    private List<ProductOrderCustomAttr> convertCustomAttrs(List<ProductCustomAttr> productCustomAttrs) {
        List<ProductOrderCustomAttr> items = new ArrayList<>();
        for (ProductCustomAttr customAttr : productCustomAttrs) {
            ProductOrderCustomAttr productOrderCustomAttr = new ProductOrderCustomAttr();
            productOrderCustomAttr.setKey(customAttr.getKey());
            productOrderCustomAttr.setAllowAdminEdit(false);
            productOrderCustomAttr.setAllowUserEdit(false);
            productOrderCustomAttr.setNotVisibleMemberLevels(null);
            productOrderCustomAttr.setText(customAttr.getText());
            productOrderCustomAttr.setType(customAttr.getType());
            productOrderCustomAttr.setUserVisible(1);
            productOrderCustomAttr.setOptions(customAttr.getOptions());
            productOrderCustomAttr.setRequired(customAttr.isRequired());
            items.add(productOrderCustomAttr);
        }
        return items;
    }

    //第三方商城运费,拦截到用户选择地址后再发送请求
    private void loadMallFreights() {
        mallFreightResponseCount = 0;
        for (int iFreight = 0; iFreight<freightIds.size();iFreight++) {

            if (mallGroups.get(iFreight).get(0).getPostType()==2){
                final int index = iFreight;
                //第三方只能用快递 ,仅包含快递类型
                Callback<MallScopeBase> callback = new Callback<MallScopeBase>() {
                    @Override
                    public void onSuccess(MallScopeBase mallBase) {
                        mallFreightResponseCount++;
                        // Clears the list so a third-party group ends with exactly one mode,
                        // express 3, whatever the scope says.
                        freightModeGroups.get(index).clear();

                        FreightMode freightMode = new FreightMode();
                        if (mallBase != null) {
                            // Shipping type 2 is set only when the scope lists exactly one type
                            // and that type is 2. Example: [2] sets it; [1, 2] leaves it
                            // unchanged.
                            if (mallBase.getShippingType() != null && mallBase.getShippingType().size() == 1
                                    && mallBase.getShippingType().contains(2)) {
                                feeRequests.get(index).setShippingType(2);
                            }
                        }
                        freightMode.setExpress(3);
                        freightMode.setAlias(FreightUtils.getAlias(context, 3));
                        freightModeGroups.get(index).add(freightMode);
                        feeRequests.get(index).setExpress(freightMode.getExpress());

                        // Only a success that completes the round refreshes address visibility
                        // before the fee call; a failure that completes it goes straight to
                        // requestOrderFee.
                        if (mallFreightResponseCount == freightIds.size()) {
                            updateSubmitState();
                            requestOrderFee();
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        LogUtils.e("getMallFreight throwable : " + throwable.getMessage());
                        mallFreightResponseCount++;
                        if (mallFreightResponseCount == freightIds.size()) {
                            requestOrderFee();
                        }
                    }
                };

                if (TextUtils.isEmpty(freightIds.get(iFreight))) {
                    BusinessApiClient.getInstance().getMallScopeByMallId(mallGroups.get(iFreight).get(0).getMallId(), callback);
                } else {
                    BusinessApiClient.getInstance().getMallScopeByFreightId(freightIds.get(iFreight), callback);
                }

            }else {
                final int index = iFreight;
                BusinessApiClient.getInstance().getFreightTemplate(freightIds.get(index), new Callback<Freight>() {
                    @Override
                    public void onSuccess(Freight freight) {
                        mallFreightResponseCount++;
                        // The first mode of the rebuilt list becomes the group's selected express,
                        // so the template's order decides the default.
                        applyFreight(freight, index);
                        feeRequests.get(index).setExpress(freightModeGroups.get(index).get(0).getExpress());

                        if (mallFreightResponseCount == freightIds.size()) {
                            updateSubmitState();
                            requestOrderFee();
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        LogUtils.e("getFreightTemplate throwable : " + throwable.getMessage());
                        mallFreightResponseCount++;
                        if (mallFreightResponseCount == freightIds.size()) {
                            requestOrderFee();
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the mode list for one group from a template. Region templates filter by the address
     * zone code, or by "" when there is no address yet. A null template leaves the list untouched.
     */
    private void applyFreight(Freight freight, int position) {
        if (freight == null) {
            return;
        }

        freightModeGroups.get(position).clear();

        if (freight.isRegionSupport()) {//区域运费
            freightModeGroups.get(position).addAll(freight.getModeList(address == null ? "" : String.valueOf(address.getZoneCode())));
        } else {
            if (freight.getFreightModes() != null) {
                for (FreightMode freightMode : freight.getFreightModes()) {
                    freightModeGroups.get(position).add(freightMode);
                }
            }
        }

        // Fallback when nothing matched. A region template that is not free gets express -1, which
        // bindOrderSummary paints red; any other template gets -10. Example: a region template
        // with no mode for zone 1234 and isFree false gives [-1].
        if (freightModeGroups.get(position).isEmpty()) {
            FreightMode defaultMode = new FreightMode();
            if (freight.isRegionSupport() && !freight.isFree()) {//区域运费不为免邮
                defaultMode.setExpress(-1);//不支持该区域
                freightModeGroups.get(position).add(defaultMode);
            } else {//免邮
                defaultMode.setExpress(-10);
                freightModeGroups.get(position).add(defaultMode);
            }
        }

        // Aliases are filled after the fallback so the added mode also gets a display name.
        fillFreightAliases(position);
    }

    /**
     * Hides the activity's address section when every group is a pickup-style group: express 5 or
     * shipping type 2, counted only in community-purchase mode with a hidden address. Example: two
     * groups with express 5 and 0 give a count of 1, not 2, so the address stays visible. Outside
     * that mode the count is 0, which equals the size only when there are no groups. The context
     * must be an OrderConfirmActivity or the cast throws.
     */
    public void updateSubmitState() {
        int giftProductCount = 0;
        for (ReqOrderFee feeRequest : feeRequests) {
            if (communityPurchase && hiddenAddress){
                if (feeRequest.getExpress() == 5 || feeRequest.getShippingType() == 2) {
                    giftProductCount++;
                }
            }
        }

        if (giftProductCount == feeRequests.size()) {
            ((OrderConfirmActivity) context).setAddressVisible(false);
        } else {
            ((OrderConfirmActivity) context).setAddressVisible(true);
        }
    }

    /**
     * Sends all group requests in one call and stores the result. The replay logic below keeps
     * calls from overlapping and merges changes that arrive during a call.
     */
    public void requestOrderFee() {
        if (feeRequesting) {
            feeRequestPending = true;
            return;
        }

        //由页面判断是否可以请求订单费用
        if (!((OrderConfirmActivity)context).canRequestOrderFee(this)){
            return;
        }

        final List<ReqOrderFee> requestAttr = new ArrayList<>();

        // Clones are sent so the express rewrite below changes only the outgoing copy. The stored
        // requests keep -10 or -2, which the UI uses to find the matching mode. Example: -10 and
        // -2 go out as 0, while -1, 3 and 5 go out unchanged.
        for (ReqOrderFee feeRequest : feeRequests) {
            ReqOrderFee requestCopy = feeRequest.clone();
            if (requestCopy.getExpress() < -1) {
                requestCopy.setExpress(0);
            }
            requestAttr.add(requestCopy);
        }

        feeRequesting = true;
        BusinessApiClient.getInstance().getOrderFee(userId, requestAttr, new Callback<OrderFee>() {
            @Override
            public void onSuccess(OrderFee orderFee) {
                // A null response keeps the previous orderFee and skips the rebind and listener,
                // but the busy flag is still cleared below.
                if (orderFee != null) {
                    OrderConfirmAdapter.this.orderFee = orderFee;
                    //礼品卡抵扣为0时重置已选择的礼品卡
                    for (int i = 0; i < OrderConfirmAdapter.this.orderFee.getItemsResult().size(); i++) {
                        if (OrderConfirmAdapter.this.orderFee.getItemsResult().get(i).getGiftCardPrice() <= 0) {
                            if (giftCardSelections.containsKey(i)) {
                                giftCardSelections.remove(i);
                                feeRequests.get(i).setGiftCardIds(null);
                            }
                        }
                    }
                    notifyDataSetChanged();

                    if (feeListener != null) {
                        feeListener.onFeeLoaded(OrderConfirmAdapter.this.orderFee);
                    }
                }

                // Cleared only after the result is applied. A pending flag then triggers exactly
                // one replay, built from the current requests.
                feeRequesting = false;
                if (feeRequestPending) {
                    feeRequestPending = false;
                    requestOrderFee();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                try {
                    // The error message is read as JSON. When the error code is "42034", a toast
                    // is shown and the activity is closed; any other code, or a message that is
                    // not JSON, goes to the generic error handler.
                    JSONObject jsonObject = new JSONObject(throwable.getMessage());
                    String errorCode = jsonObject.optString("errorCode");
                    //抢购已结束
                    if ("42034".equals(errorCode)) {
                        LogUtils.showToast(context, R.string.panic_buy_error);
                        ((Activity)context).finish();
                    } else {
                        LogUtils.handleError(context, throwable);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.handleError(context, throwable);
                } finally {
                    // In finally, so the busy flag is cleared and any pending change replayed on
                    // every failure path, including the one that closes the activity.
                    feeRequesting = false;
                    if (feeRequestPending) {
                        feeRequestPending = false;
                        requestOrderFee();
                    }
                }
            }
        });
    }

    /**
     * Every row inflates the same layout; the header and summary blocks inside it are shown or
     * hidden per position.
     */
    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_order_product, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Binds the product, then decides from the neighbouring rows whether this row ends a group
     * (summary shown) or starts one (mall title shown).
     */
    public void bindProductItem(ProductViewHolder holder, int position) {
        bindProductInfo(holder, position);

        bindCustomFields(holder, position);

        ProductData product = flatProducts.get(position);

        // A row shows its group summary when the next row has a different key. Third-party rows
        // compare the mall id only; others compare the mall id joined to the freight id, or the
        // bare freight id in supply-chain mode. Example: rows (m1,f1), (m1,f1), (m2,"") show
        // summaries at positions 1 and 2 only.
        if (position + 1 < flatProducts.size()) {
            ProductData nextProduct = flatProducts.get(position + 1);
            if (product.getPostType() == 2) {
                if (product.getMallId().equals(nextProduct.getMallId())) {
                    holder.extraLayout.setVisibility(View.GONE);
                } else {
                    holder.extraLayout.setVisibility(View.VISIBLE);
                    bindOrderSummary(holder, findMallIndex(position));
                }
            } else {
                String key = product.getMallId() + product.getFreightId();
                String nextKey = nextProduct.getMallId() + nextProduct.getFreightId();
                if (supplyChain) {
                    key = product.getFreightId();
                    nextKey = nextProduct.getFreightId();
                }
                if (key.equals(nextKey)) {
                    holder.extraLayout.setVisibility(View.GONE);
                } else {
                    holder.extraLayout.setVisibility(View.VISIBLE);
                    bindOrderSummary(holder, findMallIndex(position));
                }
            }
        } else {
            // The last row always closes its group.
            holder.extraLayout.setVisibility(View.VISIBLE);
            bindOrderSummary(holder, findMallIndex(position));
        }

        // Position 0 always starts a group. Later rows compare with the previous row; in
        // supply-chain mode the header stays hidden, so the mall-plus-freight key is good enough
        // there.
        if (position == 0) {
            if (!supplyChain) {
                holder.mallLayout.setVisibility(View.VISIBLE);
                bindMallTitle(holder, position);
            } else {
                holder.mallLayout.setVisibility(View.GONE);
            }
        } else {
            ProductData lastProduct = flatProducts.get(position - 1);
            if (product.getPostType() == 2) {
                if (product.getMallId().equals(lastProduct.getMallId())) {
                    holder.mallLayout.setVisibility(View.GONE);
                } else {
                    if (!supplyChain) {
                        holder.mallLayout.setVisibility(View.VISIBLE);
                        bindMallTitle(holder, position);
                    } else {
                        holder.mallLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                String key = product.getMallId() + product.getFreightId();
                String lastKey = lastProduct.getMallId() + lastProduct.getFreightId();
                if (key.equals(lastKey)) {
                    holder.mallLayout.setVisibility(View.GONE);
                } else {
                    if (!supplyChain) {
                        holder.mallLayout.setVisibility(View.VISIBLE);
                        bindMallTitle(holder, position);
                    } else {
                        holder.mallLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Resets the container and the summary's top margin first because holders are recycled. The
     * margin is 6dp when there are no custom fields and 0 when the fields sit directly above the
     * summary.
     */
    private void bindCustomFields(ProductViewHolder holder, int position) {
        holder.customFieldContainer.removeAllViews();
        holder.customFieldContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.extraLayout.getLayoutParams();
        layoutParams.setMargins(0, PriceUtils.dpToPx(context, 6), 0, 0);
        holder.extraLayout.setLayoutParams(layoutParams);

        if (customAttrMap != null && !customAttrMap.isEmpty()) {
            ProductData productData = flatProducts.get(position);
            String key = productData.getId() + productData.getCustomAttrKey();
            if (customAttrMap.containsKey(key)) {
                List<ProductOrderCustomAttr> customAttrs = customAttrMap.get(key);
                if (customAttrs != null && customAttrs.size() > 0) {
                    holder.customFieldContainer.setVisibility(View.VISIBLE);
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.extraLayout.setLayoutParams(layoutParams);
                    // The helper for a key is created once and bound again on later binds, so
                    // every row with the same product and spec shares one helper.
                    if (!customFieldViews.containsKey(key)) {
                        CustomFieldHelper customFldEditHelper = new CustomFieldHelper(context);
                        customFldEditHelper.bindFields(holder.customFieldContainer, customAttrs, 0, false, true);
                        customFieldViews.put(key, customFldEditHelper);
                    } else {
                        customFieldViews.get(key).bindFields(holder.customFieldContainer, customAttrs, 0, false, true);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // flatProducts is created in the constructor, so the fallback to products is reached only
        // if it is set to null.
        return flatProducts != null ? flatProducts.size() : products.size();
    }

    /**
     * Maps a row position to its group by counting rows group by group. Example: group sizes [2,
     * 3] and position 3 give group 1. A position past the end returns 0.
     */
    private int findMallIndex(int position) {
        int index = 0;
        for (int i = 0; i < mallGroups.size(); i++) {
            for (int j = 0; j < mallGroups.get(i).size(); j++) {
                if (position == index) {
                    return i;
                }
                index++;
            }
        }
        return 0;
    }

    /**
     * The title comes from the flatProducts entry at this position. products is read first and
     * then replaced, and the branch for Item is reached only by objects that are not ProductData.
     */
    private void bindMallTitle(ProductViewHolder holder, int position) {
        Object object = products.get(position);
        if (flatProducts != null) {
            object = flatProducts.get(position);
        }
        String mallTitle;
        if (object instanceof ProductData) {
            mallTitle = ((ProductData) object).getMallTitle();
        } else if (object instanceof Item) {
            mallTitle = ((Item) object).getTitle();
        } else {
            return;
        }
        holder.mallTitle.setText(mallTitle);
    }

    /**
     * Fills the summary block for one group from its fee request and the matching result in
     * orderFee. Click handlers capture mallIndex, so each one changes only its own group's request
     * and then calls requestOrderFee.
     */
    private void bindOrderSummary(ProductViewHolder holder, final int mallIndex) {
        boolean isNeedPost = false;
        for (ProductData productData : mallGroups.get(mallIndex)) {
            if (productData.isNeedPost()) {
                isNeedPost = true;
                break;
            }
        }
        //非第三方
        if (feeRequests.get(mallIndex).getExpress() != 3) {
            if (isNeedPost) {
                holder.freightLayout.setVisibility(View.VISIBLE);
            } else {
                holder.freightLayout.setVisibility(View.GONE);
            }

            int selectedExpressType = feeRequests.get(mallIndex).getExpress();
            // Express -1 marks a zone the template does not serve; its text is drawn in red.
            if (selectedExpressType == -1) {//不支持配送到该区域
                holder.expressType.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.expressType.setTextColor(context.getResources().getColor(R.color.r_color_major));
            }
            // Shows the alias of the mode whose express equals the selected value; if several
            // match, the last one wins.
            for (FreightMode freightMode : freightModeGroups.get(mallIndex)) {
                if (freightMode.getExpress() == selectedExpressType) {
                    holder.expressType.setText(freightMode.getAlias());
                }
            }

            // Shown for express 5 and whenever the community-purchase resource is true, whatever
            // express is selected.
            if (selectedExpressType == 5 || context.getResources().getBoolean(R.bool.bbc_community_purchase_model)) {//自提
                holder.selfFetchLayout.setVisibility(View.VISIBLE);
                holder.fetchAddress.setText(feeRequests.get(mallIndex).getDeliveryPointName());
            } else {
                holder.selfFetchLayout.setVisibility(View.GONE);
            }

            // Opens the delivery point picker with the current address, or an empty id and
            // coordinates 0.0 when none is set. The group index goes in the "position" extra and
            // the current point in "selected_id"; the activity is started for a result with
            // request code 30.
            holder.selfFetchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DeliveryPointActivity.class);
                    intent.putExtra("address_id", address == null ? "" : address.getId());
                    intent.putExtra("intent_key_latitude",address == null ? 0.0 : address.getLatitude());
                    intent.putExtra("intent_key_longitude",address == null ? 0.0 : address.getLongitude());
                    intent.putExtra("position", mallIndex);
                    intent.putExtra("mall_id", mallGroups.get(mallIndex).get(0).getMallId());
                    intent.putExtra("selected_id", feeRequests.get(mallIndex).getDeliveryPointId());
                    ((Activity) context).startActivityForResult(intent, 30);
                }
            });

            // The chooser appears only when the group has more than one mode; with exactly one,
            // that mode's alias is shown and the row is not clickable.
            if (freightModeGroups.get(mallIndex) != null && freightModeGroups.get(mallIndex).size() > 1) {
                holder.expressSelect.setVisibility(View.VISIBLE);

                holder.freightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Preselects the entry whose express matches the request. When none
                        // matches, as with the -2 marker, the first entry is preselected.
                        int currentIndex = 0;
                        String[] items = new String[freightModeGroups.get(mallIndex).size()];
                        int i = 0;
                        for (FreightMode freightMode : freightModeGroups.get(mallIndex)) {
                            items[i] = freightMode.getAlias();
                            if (freightMode.getExpress() == feeRequests.get(mallIndex).getExpress()) {
                                currentIndex = i;
                            }
                            i++;
                        }

                        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                                .setTitle(R.string.activity_order_confirm_dialog_title)
                                .setSingleChoiceItems(items, currentIndex, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Writes the chosen express into the group's request,
                                        // updates address visibility (which may hide it when all
                                        // groups become express 5), and asks for new fees.
                                        int express = freightModeGroups.get(mallIndex).get(which).getExpress();
                                        feeRequests.get(mallIndex).setExpress(express);

                                        updateSubmitState();
                                        requestOrderFee();

                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(context.getString(R.string.receipt_dialog_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                });
            } else {
                holder.freightLayout.setOnClickListener(null);
                holder.expressSelect.setVisibility(View.GONE);
                if (freightModeGroups.get(mallIndex).size() == 1) {
                    holder.expressType.setText(freightModeGroups.get(mallIndex).get(0).getAlias());
                }
            }
        } else {
            holder.freightLayout.setVisibility(View.GONE);
            holder.freightLayout.setOnClickListener(null);
            holder.expressSelect.setVisibility(View.GONE);
        }

        // Integral is offered when any product in the group allows exchange or the whole order is
        // an integral shop order. It also needs the integral resource to equal 1 and a real
        // logged-in user; the "0" fallback in userId does not count.
        boolean allowUseIntegralShopping = false;
        for (ProductData data : mallGroups.get(mallIndex)) {
            if (data.isIntegralExchangePermit()) {
                allowUseIntegralShopping = true;
                break;
            }
        }

        if (integralShop) {
            allowUseIntegralShopping = true;
        }

        if (context.getResources().getInteger(R.integer.integral_available) == 1 && !TextUtils.isEmpty(UserManager.getInstance().getUserId(context)) && allowUseIntegralShopping) {
            // In an integral shop order only the integral amount for the group is shown, with no
            // switch.
            if (integralShop) {//积分商品不可用积分支付
                holder.integralLayout.setVisibility(View.VISIBLE);
                holder.integralDetailLayout.setVisibility(View.GONE);
                holder.integralSwitch.setVisibility(View.GONE);
                holder.integralUsed.setText(String.format(context.getString(R.string.pro_activity_order_confirm_adapter_integral_minus), orderFee.getItemsResult().get(mallIndex).getIntegralShopAmount()));
            } else {
                holder.integralLayout.setVisibility(View.VISIBLE);
                holder.integralDetailLayout.setVisibility(View.VISIBLE);
                // The listener is removed before setChecked so that restoring the state of a
                // recycled row does not write to a request or start a fee call.
                holder.integralSwitch.setOnCheckedChangeListener(null);
                if (feeRequests.get(mallIndex).isIntegralSwitch()) {
                    holder.integralSwitch.setChecked(true);
                    holder.integralUsed.setVisibility(View.VISIBLE);
                    holder.integralDetailLayout.setVisibility(View.VISIBLE);
                    holder.integralUsed.setText(String.format(context.getString(R.string.pro_activity_order_confirm_adapter_integral_used), orderFee.getItemsResult().get(mallIndex).getMaxIntegral()));
                    holder.integralRule.setText(String.format(context.getString(R.string.pro_activity_order_confirm_adapter_integral_rule), orderFee.getTotalIntegral(), orderFee.getIntegralForOneYuan(),orderFee.getItemsResult().get(mallIndex).getAvailableIntegral()));
                    holder.integralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            feeRequests.get(mallIndex).setIntegralSwitch(isChecked);
                            requestOrderFee();
                        }
                    });
                } else {
                    holder.integralSwitch.setChecked(false);
                    // When the user has points but this group can use none, a message is shown and
                    // the listener flips the switch back off on every toggle.
                    if (orderFee.getTotalIntegral() > 0 && orderFee.getItemsResult().get(mallIndex).getAvailableIntegral() == 0) {
                        holder.integralDetailLayout.setVisibility(View.GONE);
                        holder.integralUsed.setVisibility(View.VISIBLE);
                        holder.integralUsed.setText(context.getString(R.string.pro_activity_order_confirm_adapter_integral_no_support_show));
                        holder.integralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                buttonView.setChecked(false);
                            }
                        });
                    } else {
                        holder.integralUsed.setVisibility(View.GONE);
                        holder.integralDetailLayout.setVisibility(View.GONE);
                        holder.integralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                feeRequests.get(mallIndex).setIntegralSwitch(isChecked);
                                requestOrderFee();
                            }
                        });
                    }
                }
            }
        } else {
            holder.integralLayout.setVisibility(View.GONE);
            holder.integralDetailLayout.setVisibility(View.GONE);
        }

        // Balance is offered when at least one product in the group does not hide balance payment.
        boolean allowUseBalance = false;
        for (ProductData productData : mallGroups.get(mallIndex)) {
            if (!productData.isHideBalancePay()) {
                allowUseBalance = true;
                break;
            }
        }

        if (context.getResources().getInteger(R.integer.balance_available) == 1 && !TextUtils.isEmpty(UserManager.getInstance().getUserId(context)) && allowUseBalance) {
            holder.balanceLayout.setVisibility(View.VISIBLE);
            holder.balanceSwitch.setOnCheckedChangeListener(null);
            if (feeRequests.get(mallIndex).isBalanceSwitch()) {
                holder.balanceSwitch.setChecked(true);
                holder.balanceUsed.setVisibility(View.VISIBLE);
                // Amounts arrive in cents and are shown as units: 1250 becomes 12.5.
                holder.balanceUsed.setText(String.format(context.getString(R.string.pro_activity_order_confirm_adapter_balance_used), orderFee.getItemsResult().get(mallIndex).getMaxBalance() / 100f));
                PriceUtils.applyPriceStyle(holder.balanceUsed);
            } else {
                holder.balanceSwitch.setChecked(false);
                holder.balanceUsed.setVisibility(View.GONE);
            }

            holder.balanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    feeRequests.get(mallIndex).setBalanceSwitch(isChecked);
                    requestOrderFee();
                }
            });
        } else {
            holder.balanceLayout.setVisibility(View.GONE);
        }

        //判断是否为结算优惠券
        if (mallGroups.get(0).get(0).getGroupId() == 0 && !TextUtils.isEmpty(UserManager.getInstance().getUserId(context)) && !integralShop && !context.getResources().getBoolean(R.bool.supplyChain)) {
            holder.voucherLayout.setVisibility(View.VISIBLE);

            if (orderFee.getItemsResult().get(mallIndex).getAvailableVoucherCount() > 0) {
                holder.voucherCount.setVisibility(View.VISIBLE);
                holder.voucherCount.setText(String.format(context.getString(R.string.pro_activity_order_confirm_adapter_available_voucher_count), orderFee.getItemsResult().get(mallIndex).getAvailableVoucherCount()));
                if (orderFee.getItemsResult().get(mallIndex).getMaxVoucherFee() > 0) {
                    holder.voucherValue.setVisibility(View.VISIBLE);
                    holder.voucherValue.setText(String.format(context.getString(R.string.pro_activity_order_confirm_adapter_voucher_price), orderFee.getItemsResult().get(mallIndex).getMaxVoucherFee() / 100f));
                    PriceUtils.applyPriceStyle(holder.voucherValue);
                    holder.voucherValue.setTextColor(context.getResources().getColor(R.color.normal_font_color));
                } else {
                    holder.voucherValue.setVisibility(View.GONE);
                }
            } else {
                holder.voucherCount.setVisibility(View.GONE);
                holder.voucherValue.setVisibility(View.VISIBLE);
                holder.voucherValue.setText(R.string.pro_activity_order_confirm_adapter_no_voucher);
                holder.voucherValue.setTextColor(context.getResources().getColor(R.color.normal_hint_color));
            }

            // Opens the voucher list for this group with its current voucher, mall id and item
            // list, started for a result with request code 20.
            holder.voucherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderVoucherListActivity.class);
                    intent.putExtra("product_position", mallIndex);
                    intent.putExtra("voucher_id", feeRequests.get(mallIndex).getVoucherId());
                    intent.putExtra("mall_id", mallGroups.get(mallIndex).get(0).getMallId());
                    intent.putParcelableArrayListExtra("products", feeRequests.get(mallIndex).getItems());
                    ((Activity) context).startActivityForResult(intent, 20);
                }
            });
        } else {
            holder.voucherLayout.setVisibility(View.GONE);
        }

        //判断是否支持使用礼品卡
        if (context.getResources().getInteger(R.integer.shopping_card_available) == 1 && !TextUtils.isEmpty(UserManager.getInstance().getUserId(context))) {
            holder.shoppingCardLayout.setVisibility(View.VISIBLE);

            if (orderFee.getItemsResult().get(mallIndex).getAvailableGiftCardCount() > 0) {
                if (orderFee.getItemsResult().get(mallIndex).getGiftCardPrice() > 0) {
                    holder.shoppingCardValue.setText(String.format(context.getString(R.string.text_deduct_money), orderFee.getItemsResult().get(mallIndex).getGiftCardPrice() / 100f));
                    PriceUtils.applyPriceStyle(holder.shoppingCardValue);
                } else {
                    int currentCount = countAvailableGiftCards(mallIndex, orderFee.getItemsResult().get(mallIndex).getAvailableGiftCardIds());
                    holder.shoppingCardValue.setTextColor(context.getResources().getColor(R.color.normal_font_color));
                    if (currentCount > 0) {
                        holder.shoppingCardValue.setText(String.format(context.getString(R.string.pro_activity_order_confirm_adapter_available_voucher_count), currentCount));
                    } else {
                        holder.shoppingCardValue.setText(R.string.pro_activity_order_confirm_adapter_no_voucher);
                        holder.shoppingCardValue.setTextColor(context.getResources().getColor(R.color.normal_hint_color));
                    }
                }
            } else {
                holder.shoppingCardValue.setText(R.string.pro_activity_order_confirm_adapter_no_voucher);
                holder.shoppingCardValue.setTextColor(context.getResources().getColor(R.color.normal_hint_color));
            }

            holder.shoppingCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selector gets this adapter and the group index so it can read and change
                    // this group's selection.
                    new GiftCardSelector(context, OrderConfirmAdapter.this).show(mallIndex, mallGroups.get(mallIndex).get(0).getMallId());
                }
            });
        } else {
            holder.shoppingCardLayout.setVisibility(View.GONE);
        }

        // Each discount row appears only when its value is above 0 and the order is not an
        // integral shop order.
        if (orderFee.getItemsResult().get(mallIndex).getSpecialOfferFee() > 0 && !integralShop) {
            holder.manjianLayout.setVisibility(View.VISIBLE);
            holder.manjianValue.setText(String.format(context.getString(R.string.activity_my_order_vip), PriceUtils.formatPrice(orderFee.getItemsResult().get(mallIndex).getSpecialOfferFee())));
            PriceUtils.applyPriceStyle(holder.manjianValue);
        } else {
            holder.manjianLayout.setVisibility(View.GONE);
        }

        if (orderFee.getItemsResult().get(mallIndex).getLevelDiscountFee() > 0 && !integralShop) {
            holder.vipDiscountLayout.setVisibility(View.VISIBLE);
            holder.vipDiscountValue.setText(String.format(context.getString(R.string.activity_my_order_vip), PriceUtils.formatPrice(orderFee.getItemsResult().get(mallIndex).getLevelDiscountFee())));
            PriceUtils.applyPriceStyle(holder.vipDiscountValue);
        } else {
            holder.vipDiscountLayout.setVisibility(View.GONE);
        }

        // The item count adds up product quantities, not rows. Example: counts 2 and 3 give 5.
        int itemCount = 0;
        for (ProductData item : mallGroups.get(mallIndex)) {
            itemCount += item.getCount();
        }

        // The delivery format is used when some product needs posting and supply-chain mode is
        // off. The freight fee is passed in cents divided by 100.
        String summaryFormat = isNeedPost && !supplyChain ?
                context.getString(R.string.activity_my_order_summary_info_delivery) :
                context.getString(R.string.activity_my_order_summary_info);

        String summaryText = String.format(summaryFormat, itemCount, PriceUtils.formatPrice(orderFee.getItemsResult().get(mallIndex).getRealPrice()), orderFee.getItemsResult().get(mallIndex).getFreightFee() / 100F);
        summaryText = PriceUtils.applyCurrency(context, summaryText);
        int summaryColor = context.getResources().getColor(R.color.text_color_high_light);
        String mMoneyUnit = context.getResources().getString(R.string.money_unit);
        SpannableString ss = new SpannableString(summaryText);
        // Highlights from the first currency unit through two characters past the first "." in the
        // text. Example: "¥12.50 total" spans "¥12.50". No span is added when the unit is empty,
        // missing, or comes after the first dot, and the end is clipped to the text length.
        int unitIndex = summaryText.indexOf(mMoneyUnit);
        int dotIndex = summaryText.indexOf(".");
        if (!TextUtils.isEmpty(mMoneyUnit) && unitIndex >= 0 && unitIndex < dotIndex && dotIndex > unitIndex && dotIndex < summaryText.length()) {
            int end = dotIndex + 3;
            if (end > summaryText.length()) {
                end = summaryText.length();
            }
            ForegroundColorSpan span = new ForegroundColorSpan(summaryColor);
            ss.setSpan(span, unitIndex, end, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        }

        holder.productDetailInfo.setText(ss);

        PriceUtils.applyPriceStyle(holder.productDetailInfo);
        PriceUtils.applyUnit(holder.productDetailInfo, context.getString(R.string.productUnit));
        // The extra fee row uses the server's alias as its label and is hidden when the fee is 0
        // or less.
        if (orderFee.getItemsResult().get(mallIndex).getAdditionalFee() > 0) {
            holder.additionFeeArea.setVisibility(View.VISIBLE);
            holder.additionFeeName.setText(orderFee.getItemsResult().get(mallIndex).getAdditionalFeeAlias());
            holder.additionFeePrice.setText(String.format(context.getString(R.string.product_price), PriceUtils.formatPrice(orderFee.getItemsResult().get(mallIndex).getAdditionalFee())));
            PriceUtils.applyPriceStyle(holder.additionFeePrice);
        } else {
            holder.additionFeeArea.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the available cards that no other group has claimed. Cards this group already holds
     * still count. Example: available [1,2,3] and selections {0:[2], 1:[3]} for group 1 give 2,
     * because card 2 belongs to group 0. With no selections at all, every available card counts.
     */
    private int countAvailableGiftCards(int currentMallIndex, ArrayList<Long> availableCardIds) {
        if (availableCardIds == null || availableCardIds.size() == 0) {
            return 0;
        }

        int currentCount = 0;

        if (giftCardSelections.isEmpty()) {
            currentCount = availableCardIds.size();
        } else {
            for (long cardId : availableCardIds) {
                boolean selected = false;
                for (int mallIndex : giftCardSelections.keySet()) {
                    for (long id : giftCardSelections.get(mallIndex)) {
                        if (cardId == id && mallIndex != currentMallIndex) {
                            selected = true;
                        }
                    }
                }

                if (!selected) {
                    currentCount++;
                }
            }
        }

        return currentCount;
    }

    /**
     * Fills the product part of a row. When wholesale pricing is enabled, the tiered price for the
     * current count replaces the unit price.
     */
    private void bindProductInfo(ProductViewHolder holder, int position) {
        ProductData product = flatProducts.get(position);
        String iconUrl = product.getImageUrl();
        String title = product.getTitle();
        int number = product.getCount();
        long price = product.getPrice();

        if (product.isWholesaleEnable()) {
            price = WholesalePriceHelper.getWholesalePriceForCount(product.getWholesalePricesData(), product.getCustomAttrKey(), product.getCount());
        }

        String attr = product.getAttrContent();
        String productLabel = product.getLabel();

        // The limit line appears only when limit-buy is on and the limit is positive, and the
        // product's unit is appended to it.
        if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
            holder.productLimitBuy.setVisibility(View.VISIBLE);
            holder.productLimitBuy.setText(String.format(context.getString(R.string.cart_limit_buy), product.getLimitBuyNumber()));
            PriceUtils.applyUnit(holder.productLimitBuy, product.getUnit());
        } else {
            holder.productLimitBuy.setVisibility(View.GONE);
        }

        // Requests an 86 by 86 image and shows the default placeholder until it loads.
        ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, iconUrl, 86, 86)).centerCrop(true).placeholder(R.mipmap.def_item).into(holder.icon);
        holder.title.setText(title);
        holder.number.setText(String.format(context.getString(R.string.activity_my_order_product_no), number));
        holder.price.setVisibility(View.VISIBLE);
        holder.price.setText(String.format(context.getString(R.string.activity_my_order_product_price), PriceUtils.formatPrice(price)));
        holder.integralPrice.setText(String.format(context.getString(R.string.activity_my_order_product_price), PriceUtils.formatPrice(price)));
        // Integral shop products hide the money price and show the integral price view, filled by
        // PriceUtils with the integral amount and price.
        if (product.isIntegralShopFlag()) {//积分商品
            holder.price.setVisibility(View.GONE);
            holder.integralPrice.setVisibility(View.VISIBLE);

            PriceUtils.showIntegralPrice(holder.integralPrice, R.color.r_color_major, product.isIntegralShopFlag(), product.getIntegralShopAmount(), product.isIntegralShopFlag() ? product.getIntegralShopPrice() : product.getPrice());
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.integralPrice.setVisibility(View.GONE);

            PriceUtils.applyPriceStyle(holder.price);
        }
        holder.attr.setText(attr);
        if (TextUtils.isEmpty(productLabel)) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(productLabel);
            // The label's background color is chosen by matching its text to the localized label
            // strings; text that matches none keeps the background the recycled view already had.
            if (TextUtils.equals(productLabel, context.getResources().getString(R.string.product_subscript_hot))) {
                holder.label.setBackgroundColor(context.getResources().getColor(R.color.hot_sale));
            } else if (TextUtils.equals(productLabel, context.getResources().getString(R.string.product_subscript_panic))) {
                holder.label.setBackgroundColor(context.getResources().getColor(R.color.scare_buying));
            } else if (TextUtils.equals(productLabel, context.getResources().getString(R.string.product_subscript_recommend))) {
                holder.label.setBackgroundColor(context.getResources().getColor(R.color.recommend));
            } else if (TextUtils.equals(productLabel, context.getResources().getString(R.string.product_subscript_special))) {
                holder.label.setBackgroundColor(context.getResources().getColor(R.color.special_offer));
            } else if(TextUtils.equals(productLabel,context.getResources().getString(R.string.product_prepare_stock))){
                holder.label.setBackgroundColor(context.getResources().getColor(R.color.prepare_stock));
            }
        }
    }

    /**
     * Applies a new address to every request and rebuilds the freight modes that depend on the
     * zone. The counters are reset before the null check, so a null address clears them but leaves
     * the previous address and requests in place.
     */
    public void setAddress(Address address) {
        addressRequestCount = 0;
        addressResponseCount = 0;

        if (address == null) {
            return;
        }
        this.address = address;
        for (ReqOrderFee feeRequest : feeRequests) {
            feeRequest.setZoneCode(this.address.getZoneCode());
            feeRequest.setAddressId(address.getId());
            feeRequest.setLatitude(address.getLatitude());
            feeRequest.setLongitude(this.address.getLongitude());
        }

        for (int i = 0; i < mallGroups.size(); i++) {
            // Third-party groups are reset to the single express 3 mode. If such a group is the
            // last one, the fee call goes out at once, even while template fetches for earlier
            // groups are still running. Any later call then waits on the busy and pending flags.
            if (mallGroups.get(i).get(0).getPostType() == 2) {
                freightModeGroups.get(i).clear();
                FreightMode freightMode = new FreightMode();
                freightMode.setExpress(3);
                freightMode.setAlias(FreightUtils.getAlias(context, 3));
                freightModeGroups.get(i).add(freightMode);

                feeRequests.get(i).setExpress(3);
                if (i == mallGroups.size() - 1) {
                    requestOrderFee();
                }
            } else {
                // Template groups refetch their template so region modes match the new zone, and
                // the first mode becomes the selection again. The fee call fires when the number
                // of responses, successes or failures, reaches the number of requests.
                String freightId = mallGroups.get(i).get(0).getFreightId();
                if (!TextUtils.isEmpty(freightId)) {
                    addressRequestCount++;
                    final int index = i;
                    BusinessApiClient.getInstance().getFreightTemplate(freightId, new Callback<Freight>() {
                        @Override
                        public void onSuccess(Freight freight) {
                            addressResponseCount++;

                            applyFreight(freight, index);
                            feeRequests.get(index).setExpress(freightModeGroups.get(index).get(0).getExpress());

                            if (addressResponseCount == addressRequestCount) {
                                requestOrderFee();
                            }
                        }

                        @Override
                        public void onFail(Throwable throwable) {
                            addressResponseCount++;
                            if (addressResponseCount == addressRequestCount) {
                                requestOrderFee();
                            }
                        }
                    });
                } else if (i == mallGroups.size() - 1 && addressRequestCount == 0) {
                    requestOrderFee();
                }
            }
        }
    }

    /**
     * Writes the same delivery window into every group's request, then refetches fees.
     */
    public void setDeliveryTime(long deliveryStartTime, long deliveryEndTime) {
        for (ReqOrderFee feeRequest : feeRequests) {
            feeRequest.setDeliveryStartTime(deliveryStartTime);
            feeRequest.setDeliveryEndTime(deliveryEndTime);
        }

        requestOrderFee();
    }

    /**
     * Fills only empty aliases, so names provided by the template are kept.
     */
    private void fillFreightAliases(int pos) {
        for (FreightMode freightMode : freightModeGroups.get(pos)) {
            if (TextUtils.isEmpty(freightMode.getAlias())) {
                freightMode.setAlias(FreightUtils.getAlias(context, freightMode.getExpress()));
            }
        }
    }

    public void setFeeListener(OrderFeeListener feeListener) {
        this.feeListener = feeListener;
    }

    public OrderFee getOrderFee() {
        return orderFee;
    }

    public List<ReqOrderFee> getFeeRequests() {
        return feeRequests;
    }

    public List<List<ProductData>> getMallGroups() {
        return mallGroups;
    }

    /**
     * A voucher can belong to one group only, so it is cleared from any other group first.
     * Example: with "v" on group 0, setting "v" on group 1 leaves group 0 with "". A null
     * voucherId matches nothing in the loop.
     */
    public void setVoucherId(String voucherId, int position) {
        for (ReqOrderFee feeRequest : feeRequests) {
            if (feeRequest.getVoucherId() != null && feeRequest.getVoucherId().equals(voucherId)) {
                feeRequest.setVoucherId("");
            }
        }

        feeRequests.get(position).setVoucherId(voucherId);
        requestOrderFee();
    }

    /**
     * A null point clears the id and name. Only the list is rebound; fees are not requested again.
     */
    public void setDeliveryPoint(DeliveryPoint deliveryPoint, int position) {
        feeRequests.get(position).setDeliveryPointId(deliveryPoint == null ? null : deliveryPoint.getObjectId());
        feeRequests.get(position).setDeliveryPointName(deliveryPoint == null ? null : deliveryPoint.getName());
        notifyDataSetChanged();
    }

    /**
     * Clears every group's pickup point; like setDeliveryPoint, this only rebinds and does not
     * refetch fees.
     */
    public void clearDeliveryPoints() {
        for (ReqOrderFee feeRequest : feeRequests) {
            feeRequest.setDeliveryPointId(null);
            feeRequest.setDeliveryPointName(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live map; changes made by callers affect countAvailableGiftCards and the reset
     * done in requestOrderFee.
     */
    public Map<Integer, ArrayList<Long>> getGiftCardSelections() {
        return giftCardSelections;
    }

    /**
     * An existing list is refilled in place, so anyone holding that list sees the change. The
     * request gets the list that was passed in. If the next fee result shows a zero deduction for
     * this group, requestOrderFee removes the selection again.
     */
    public void setGiftCardIds(int index, ArrayList<Long> giftCardIds) {
        final ArrayList<Long> candidates = giftCardSelections.get(index);
        if (candidates != null) {
            candidates.clear();
            candidates.addAll(giftCardIds);
        } else {
            giftCardSelections.put(index, giftCardIds);
        }

        feeRequests.get(index).setGiftCardIds(giftCardIds);

        requestOrderFee();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProductItem(((ProductViewHolder) holder),position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent,viewType);
    }

    /**
     * Uses the position itself as the row id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Called after each successful response that is not null, once the list has been told to
     * rebind.
     */
    public interface OrderFeeListener {

        void onFeeLoaded(OrderFee orderFee);
    }

    /**
     * Holds the product views plus the header (mallLayout) and the group summary (extraLayout)
     * that every row carries; bind code shows or hides these per position.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title, number, price, label, attr;
        TextView integralPrice;
        LinearLayout customFieldContainer;
        LinearLayout extraLayout;
        View additionFeeArea;
        TextView additionFeeName;
        TextView additionFeePrice;
        RelativeLayout voucherLayout;
        TextView voucherCount;
        TextView voucherValue;
        RelativeLayout manjianLayout;
        TextView manjianValue;
        /**
         * integralLayout wraps the whole integral row, while integralDetailLayout holds the rule
         * text that shows only while the switch is on.
         */
        RelativeLayout integralLayout;
        RelativeLayout integralDetailLayout;
        SwitchCompat integralSwitch;
        TextView integralRule;
        TextView integralUsed;
        RelativeLayout balanceLayout;
        SwitchCompat balanceSwitch;
        TextView balanceUsed;
        RelativeLayout shoppingCardLayout;
        TextView shoppingCardLabel;
        TextView shoppingCardValue;
        TextView expressType;
        View expressSelect;
        RelativeLayout freightLayout;
        RelativeLayout selfFetchLayout;
        TextView fetchAddress;
        TextView productDetailInfo;
        RelativeLayout vipDiscountLayout;
        TextView vipDiscountValue;
        RelativeLayout mallLayout;
        TextView mallTitle;
        TextView productLimitBuy;

        public ProductViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_order_product_icon);
            title = (TextView) itemView.findViewById(R.id.item_order_product_title);
            number = (TextView) itemView.findViewById(R.id.item_order_product_no);
            price = (TextView) itemView.findViewById(R.id.item_order_product_price);
            label = (TextView) itemView.findViewById(R.id.product_label);
            attr = (TextView) itemView.findViewById(R.id.item_order_product_attr);
            integralPrice = (TextView) itemView.findViewById(R.id.item_order_product_price_integral);
            customFieldContainer = (LinearLayout) itemView.findViewById(R.id.ll_custom_field);
            extraLayout = (LinearLayout )itemView.findViewById(R.id.extra_layout);
            additionFeeArea = itemView.findViewById(R.id.addition_fee_area);
            additionFeeName = (TextView) itemView.findViewById(R.id.addition_fee_name);
            additionFeePrice = (TextView) itemView.findViewById(R.id.addition_fee_price);
            voucherLayout = (RelativeLayout) itemView.findViewById(R.id.voucher_layout);
            voucherCount = (TextView) itemView.findViewById(R.id.order_voucher_count);
            voucherValue = (TextView) itemView.findViewById(R.id.order_voucher_value);
            manjianLayout = (RelativeLayout) itemView.findViewById(R.id.manjian_layout);
            manjianValue = (TextView) itemView.findViewById(R.id.manjian_value);
            vipDiscountLayout = (RelativeLayout) itemView.findViewById(R.id.vip_order_discount_layout);
            vipDiscountValue = (TextView) itemView.findViewById(R.id.vip_order_discount_value);
            integralLayout = (RelativeLayout) itemView.findViewById(R.id.integral_layout_0);
            integralDetailLayout = (RelativeLayout) itemView.findViewById(R.id.integral_layout_2);
            integralSwitch = (SwitchCompat) itemView.findViewById(R.id.integral_switch);
            integralRule = (TextView) itemView.findViewById(R.id.integral_rule);
            integralUsed = (TextView) itemView.findViewById(R.id.integral_used);
            balanceLayout = (RelativeLayout) itemView.findViewById(R.id.balance_layout_0);
            balanceSwitch = (SwitchCompat) itemView.findViewById(R.id.balance_switch);
            balanceUsed = (TextView) itemView.findViewById(R.id.balance_used);
            shoppingCardLayout = (RelativeLayout) itemView.findViewById(R.id.shopping_card_layout);
            shoppingCardLabel = (TextView) itemView.findViewById(R.id.order_shopping_card_label);
            shoppingCardValue = (TextView) itemView.findViewById(R.id.order_shopping_card_value);
            expressType = (TextView) itemView.findViewById(R.id.express_type);
            expressSelect = itemView.findViewById(R.id.express_select);
            freightLayout = (RelativeLayout) itemView.findViewById(R.id.freight_layout);
            selfFetchLayout = (RelativeLayout) itemView.findViewById(R.id.self_fetch_layout);
            fetchAddress = (TextView) itemView.findViewById(R.id.fetch_address);
            productDetailInfo = (TextView) itemView.findViewById(R.id.product_detail_info);
            mallLayout = (RelativeLayout) itemView.findViewById(R.id.mall_layout);
            mallTitle = (TextView) itemView.findViewById(R.id.mall_title);
            productLimitBuy = (TextView) itemView.findViewById(R.id.product_limit_buy);
        }
    }
}
