package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A product of the mall; prices in cents */
public class Product implements Serializable {
    private String id;
    private boolean multiSpec;
    private boolean panicSwitch;
    private int promotionType;
    private WholesalePricesData wholesalePricesData;
    private String title;
    private String imageUrl;
    private long price;
    private long originalPrice;
    private int saleCount;
    private int headIndex;
    private String intro;
    private String description;
    /** the product's detail page: an address or html */
    private String detail;
    private String widePic;
    /** the addresses of the product's videos */
    private List<String> videos;

    public String getId() {
        return id;
    }

    public boolean isMultiSpec() {
        return multiSpec;
    }

    public boolean isPanicSwitch() {
        return panicSwitch;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public WholesalePricesData getWholesalePricesData() {
        return wholesalePricesData;
    }

    /** wholesale tiers by custom attribute key ("default" for all) */
    public static class WholesalePricesData implements Serializable {
        private Map<String, List<WholesalePrices>> wholesalePrices;

        public Map<String, List<WholesalePrices>> getWholesalePrices() {
            return wholesalePrices;
        }
    }

    /** one wholesale tier: from this count on, this unit price (cents) */
    public static class WholesalePrices implements Serializable {
        private int startWholesaleCount;
        private long wholesalePrice;

        public int getStartWholesaleCount() {
            return startWholesaleCount;
        }

        public long getWholesalePrice() {
            return wholesalePrice;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getPrice() {
        return price;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public int getSaleCount() {
        return saleCount;
    }

    /** the index of the product's secondary category in its list's section headers */
    public int getHeadIndex() {
        return headIndex;
    }

    public String getIntro() {
        return intro;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getWidePic() {
        return widePic;
    }

    public List<String> getVideos() {
        return videos;
    }
}
