package com.ixdelin.mobile.module.common;

/** the resources that the files name through this class */
public class CommonResources {

    public static class Layouts {
        public static final int mcommon_item_district = R.layout.mcommon_item_district;
    }

    public static class Ids {
        public static final int district_catalog = R.id.district_catalog;
        public static final int district_name = R.id.district_name;
    }

    public static class Colors {
        public static final int voucher_color_red = R.color.voucher_color_red;
    }
}
