/*
 * A serializable cart line: a product, its chosen spec (customAttrKey and its shown text), the
 * count, and the prices and purchase limits needed to show and check it. fromOrderItem builds a
 * checked, valid line from an earlier order line, copying only the product, spec, count and price.
 * equals and hashCode compare the product id and spec key only, so a list's indexOf finds the same
 * product and spec whatever its count or check state. CartManager's addProduct and updateProduct
 * rely on this to merge or replace lines.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.PreSell;
import com.ixdelin.mobile.module.common.models.Product;

import java.io.Serializable;

/** One line of the saved cart: a product with its chosen spec and count */
public class ProductData implements Serializable {
    private String id;
    private String title;
    private String imageUrl;
    private String attrContent;
    private String customAttrKey;
    private String mallId;
    private String mallTitle;
    private String freightId;
    /**
     * Starts as "" rather than null, so a line built by fromOrderItem carries an empty offer id.
     */
    private String specialOfferId = "";
    private int specialOfferType;
    private String unit;
    private String label;
    private boolean checked;
    private boolean valid;
    private int count;
    /** 2 = a balance top-up, priced in the balance unit */
    private int productType;
    private long price;
    private long originalPrice;
    private long additionalFee;
    private int minBuyNumber;
    private int addNumber;
    private int stockControl;
    private int stock;
    private boolean limitBuy;
    private int limitBuyNumber;
    private boolean wholesaleEnable;
    /**
     * Java serialization of a line also writes wholesalePricesData, presell and mallScope, so any
     * of these objects that is set must itself be serializable.
     */
    private Product.WholesalePricesData wholesalePricesData;
    private boolean integralShopFlag;
    private int integralShopAmount;
    private long integralShopPrice;
    private MallScope mallScope;
    private int postType;
    private boolean needPost;
    private boolean panic;
    private long groupId;
    private PreSell presell;
    private boolean integralExchangePermit;
    private boolean hideBalancePay;

    /** a cart line for an order line bought again: same product, spec, count and price, checked */
    public static ProductData fromOrderItem(Item item, String mallId) {
        ProductData product = new ProductData();
        // The order item's product id is turned into a string so it compares with the string ids
        // of the other cart lines.
        product.id = String.valueOf(item.getProductId());
        product.title = item.getTitle();
        product.imageUrl = item.getCoverIcon();
        product.customAttrKey = item.getCustomAttrKey();
        product.attrContent = item.getCustomAttrInfo();
        product.count = item.getCount();
        product.price = item.getPrice();
        product.mallId = mallId;
        // Fields not copied here keep their defaults: originalPrice 0, stock 0, limitBuy false and
        // presell null, so isPresell() is false.
        product.checked = true;
        product.valid = true;
        return product;
    }

    /** a cart line is the same line when product and spec are the same */
    @Override
    public boolean equals(Object o) {
        // A null argument also fails instanceof, so equals(null) returns false.
        if (!(o instanceof ProductData)) {
            return false;
        }
        ProductData other = (ProductData) o;
        // String.valueOf turns a null id or key into "null", so two lines that both lack a spec
        // key compare equal without a NullPointerException. For example, id "12" with key "a" and
        // id "12" with key "b" are different lines, while count, price and checked are never
        // compared.
        return String.valueOf(id).equals(String.valueOf(other.id)) && String.valueOf(customAttrKey).equals(String.valueOf(other.customAttrKey));
    }

    @Override
    public int hashCode() {
        // Concatenation renders null the same way String.valueOf does, so equal lines build the
        // same text (such as "12/a") and get the same hash.
        return (id + "/" + customAttrKey).hashCode();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAttrContent() {
        return attrContent;
    }

    public String getCustomAttrKey() {
        return customAttrKey;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallTitle() {
        return mallTitle;
    }

    public String getFreightId() {
        return freightId;
    }

    public String getSpecialOfferId() {
        return specialOfferId;
    }

    public void setSpecialOfferId(String specialOfferId) {
        this.specialOfferId = specialOfferId;
    }

    public int getSpecialOfferType() {
        return specialOfferType;
    }

    public String getUnit() {
        return unit;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * A line counts as presale exactly when a presale object is attached.
     */
    public boolean isPresell() {
        return presell != null;
    }

    public int getProductType() {
        return productType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getPrice() {
        return price;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public long getAdditionalFee() {
        return additionalFee;
    }

    public int getMinBuyNumber() {
        return minBuyNumber;
    }

    public int getAddNumber() {
        return addNumber;
    }

    public int getStockControl() {
        return stockControl;
    }

    public int getStock() {
        return stock;
    }

    public boolean isLimitBuy() {
        return limitBuy;
    }

    public int getLimitBuyNumber() {
        return limitBuyNumber;
    }

    public boolean isWholesaleEnable() {
        return wholesaleEnable;
    }

    public Product.WholesalePricesData getWholesalePricesData() {
        return wholesalePricesData;
    }

    public boolean isIntegralShopFlag() {
        return integralShopFlag;
    }

    public int getIntegralShopAmount() {
        return integralShopAmount;
    }

    public long getIntegralShopPrice() {
        return integralShopPrice;
    }

    public MallScope getMallScope() {
        return mallScope;
    }

    public int getPostType() {
        return postType;
    }

    public boolean isNeedPost() {
        return needPost;
    }

    public boolean isPanic() {
        return panic;
    }

    public long getGroupId() {
        return groupId;
    }

    /** the presale this product is sold in, null when none */
    public PreSell getPresell() {
        return presell;
    }

    public boolean isIntegralExchangePermit() {
        return integralExchangePermit;
    }

    public boolean isHideBalancePay() {
        return hideBalancePay;
    }

    /** the mall's delivery terms for this product: minimum order and delivery fee (cents) */
    public static class MallScope implements Serializable {
        private int beginMoney;
        private int distMoney;

        public int getBeginMoney() {
            return beginMoney;
        }

        public int getDistMoney() {
            return distMoney;
        }
    }
}
