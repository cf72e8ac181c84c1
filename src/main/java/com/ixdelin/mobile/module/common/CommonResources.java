/*
 * Each constant copies an id from the module's generated R class, grouped by resource kind into
 * nested classes. To refer to another resource this way, add a field here that takes its value
 * from the matching R entry. The constant names are kept identical to the R names.
 */
package com.ixdelin.mobile.module.common;

/** The common module's resources under the names its files use */
public class CommonResources {

    public static class Drawables {
        public static final int def_item = R.drawable.def_item;
        public static final int bg_comment_selected_tag = R.drawable.bg_comment_selected_tag;
        public static final int bg_search_tag = R.drawable.bg_search_tag;
    }

    public static class Colors {
        public static final int white = R.color.white;
        public static final int r_color_major = R.color.r_color_major;
        public static final int voucher_color_red = R.color.voucher_color_red;
    }

    public static class Layouts {
        public static final int mcommon_item_district = R.layout.mcommon_item_district;
    }

    public static class Ids {
        public static final int district_catalog = R.id.district_catalog;
        public static final int district_name = R.id.district_name;
    }
}
