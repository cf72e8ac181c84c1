/*
 * A banner with one nested target object for each kind: category, product, custom URL and shop.
 * The caller reads getMallBannerType to pick which object to use. Nothing here checks that the
 * matching object is present, so it may be null. Only the image URL has a setter.
 */
package com.ixdelin.mobile.module.common.models;

/** A banner of the mall's home or category page, and what a tap on it opens (by mallBannerType) */
public class NewBanner {
    private String bannerImageUrl;
    private String bannerName;
    private int mallBannerType;
    /**
     * Category, Custom and Shop are nested static classes; Product is a separate type.
     */
    private Category category;
    private Product product;
    private Custom custom;
    private Shop shop;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    /**
     * The only setter, so the image URL is the one field that can change after the banner is
     * filled.
     */
    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getBannerName() {
        return bannerName;
    }

    /** 1 category, 2 product, 3 custom url, 4 shop */
    public int getMallBannerType() {
        return mallBannerType;
    }

    public Category getCategory() {
        return category;
    }

    public Product getProduct() {
        return product;
    }

    public Custom getCustom() {
        return custom;
    }

    public Shop getShop() {
        return shop;
    }

    public static class Category {
        private String id;
        private int jump;

        public String getId() {
            return id;
        }

        public int getJump() {
            return jump;
        }
    }

    public static class Custom {
        private String urlStr;

        /**
         * Returned as stored; this class does not check or parse the URL text.
         */
        public String getUrlStr() {
            return urlStr;
        }
    }

    public static class Shop {
        private String id;

        public String getId() {
            return id;
        }
    }
}
