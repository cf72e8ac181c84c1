package com.ixdelin.mobile.module.business;

/** the resources that the business files name through this class */
public class BusinessResources {

    public static class Layouts {
        public static final int mbusiness_item_express = R.layout.mbusiness_item_express;
        public static final int mbusiness_item_self_fetch_point = R.layout.mbusiness_item_self_fetch_point;
        public static final int mbusiness_item_detail_get_voucher = R.layout.mbusiness_item_detail_get_voucher;
        public static final int item_toast_voucher_getted = R.layout.item_toast_voucher_getted;
    }

    public static class Ids {
        public static final int express_icon = R.id.express_icon;
        public static final int express_time = R.id.express_time;
        public static final int express_status = R.id.express_status;
        public static final int promotion_checkbox = R.id.promotion_checkbox;
        public static final int image = R.id.image;
        public static final int distance_area = R.id.distance_area;
        public static final int distance = R.id.distance;
        public static final int title = R.id.title;
        public static final int address = R.id.address;
        public static final int time = R.id.time;
        public static final int voucher_left_layout = R.id.voucher_left_layout;
        public static final int voucher_value = R.id.voucher_value;
        public static final int voucher_status = R.id.voucher_status;
        public static final int voucher_title = R.id.voucher_title;
        public static final int voucher_desc = R.id.voucher_desc;
        public static final int voucher_expire = R.id.voucher_expire;
        public static final int voucher_btn = R.id.voucher_btn;
        public static final int voucher_label = R.id.voucher_label;
        public static final int iv_voucher_received = R.id.iv_voucher_received;
    }

    public static class Strings {
        public static final int activity_delivery_point_address = R.string.activity_delivery_point_address;
        public static final int activity_delivery_point_time = R.string.activity_delivery_point_time;
        public static final int bbc_main_page_mall_item_distance = R.string.bbc_main_page_mall_item_distance;
        public static final int pro_activity_order_voucher_value = R.string.pro_activity_order_voucher_value;
        public static final int bbc_voucher_item_reach_money = R.string.bbc_voucher_item_reach_money;
        public static final int pro_activity_detail_voucher_item_goto_use = R.string.pro_activity_detail_voucher_item_goto_use;
        public static final int pro_activity_detail_voucher_item_click_fetch = R.string.pro_activity_detail_voucher_item_click_fetch;
        public static final int pro_activity_detail_voucher_item_fetched = R.string.pro_activity_detail_voucher_item_fetched;
        public static final int text_voucher_get_by_day_range = R.string.text_voucher_get_by_day_range;
        public static final int voucher_label_plat = R.string.voucher_label_plat;
        public static final int voucher_label_store = R.string.voucher_label_store;
        public static final int text_voucher_all_shop_product_use = R.string.text_voucher_all_shop_product_use;
        public static final int text_voucher_part_shop_use = R.string.text_voucher_part_shop_use;
        public static final int pro_activity_voucher_item_use_range_all = R.string.pro_activity_voucher_item_use_range_all;
        public static final int pro_activity_voucher_item_use_range_some = R.string.pro_activity_voucher_item_use_range_some;
        public static final int text_voucher_limit_shop_all_use = R.string.text_voucher_limit_shop_all_use;
        public static final int text_voucher_limit_shop_part_use = R.string.text_voucher_limit_shop_part_use;
        public static final int bbc_voucher_info_manjian = R.string.bbc_voucher_info_manjian;
        public static final int bbc_voucher_info_normal = R.string.bbc_voucher_info_normal;
        public static final int pro_activity_order_voucher_valid_time = R.string.pro_activity_order_voucher_valid_time;
    }

    public static class Colors {
        public static final int text_color_high_light = R.color.text_color_high_light;
        public static final int r_color_major = R.color.r_color_major;
        public static final int voucher_color_yellow = R.color.voucher_color_yellow;
        public static final int voucher_color_red = R.color.voucher_color_red;
    }

    public static class Drawables {
        public static final int ic_pay_selected = R.mipmap.ic_pay_selected;
        public static final int ic_pay_normal = R.mipmap.ic_pay_normal;
        public static final int bg_voucher_yellow = R.drawable.bg_voucher_yellow;
        public static final int bg_voucher_red = R.drawable.bg_voucher_red;
    }

    public static class Markers {
        public static final int marker_highlight = R.drawable.marker_highlight;
        public static final int marker_normal = R.drawable.marker_normal;
    }
}
