package com.ixdelin.mobile.module.business;

/** The business module's resources, by kind */
public class BusinessResources {

    public static class Strings {
        public static final int activity_main_nav_bcart = R.string.activity_main_nav_bcart;
        public static final int activity_main_tab_bcart = R.string.activity_main_tab_bcart;
        public static final int activity_cart_empty_tip = R.string.activity_cart_empty_tip;
        public static final int panic_period_tomorrow_begin = R.string.panic_period_tomorrow_begin;
        public static final int pro_product_adapter_will_start = R.string.pro_product_adapter_will_start;
        public static final int panic_period_happening = R.string.panic_period_happening;
        public static final int panic_period_over = R.string.panic_period_over;
    }
}
