package com.ixdelin.mobile.module.business;

/** The business module's resources that the code names through this class */
public class BusinessResources {

    public static class Layouts {
        public static final int mbusiness_item_head_sort = R.layout.mbusiness_item_head_sort;
        public static final int mbusiness_item_product_big_one = R.layout.mbusiness_item_product_big_one;
        public static final int mbusiness_item_product_small_one = R.layout.mbusiness_item_product_small_one;
        public static final int mbusiness_item_product_two = R.layout.mbusiness_item_product_two;
    }

    public static class Ids {
        public static final int card_view = R.id.card_view;
        public static final int sort_name = R.id.sort_name;
        public static final int sort_yes = R.id.sort_yes;
    }

    public static class Strings {
        public static final int bbc_shop_sort_all = R.string.bbc_shop_sort_all;
        public static final int bbc_shop_sort_price_up = R.string.bbc_shop_sort_price_up;
        public static final int bbc_shop_sort_price_down = R.string.bbc_shop_sort_price_down;
        public static final int bbc_shop_sort_sale_up = R.string.bbc_shop_sort_sale_up;
        public static final int bbc_shop_sort_sale_down = R.string.bbc_shop_sort_sale_down;
    }

    public static class Colors {
        public static final int normal_font_color = R.color.normal_font_color;
        public static final int text_color_control = R.color.text_color_control;
    }

    public static class Bools {
        public static final int hideProductSales = R.bool.hideProductSales;
    }
}
