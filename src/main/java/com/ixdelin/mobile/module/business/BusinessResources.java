package com.ixdelin.mobile.module.business;

/** the resources that the business files name through this class */
public class BusinessResources {

    public static class Layouts {
        public static final int mbusiness_item_express = R.layout.mbusiness_item_express;
        public static final int mbusiness_item_self_fetch_point = R.layout.mbusiness_item_self_fetch_point;
        public static final int mbusiness_item_head_sort = R.layout.mbusiness_item_head_sort;
        public static final int mbusiness_item_product_big_one = R.layout.mbusiness_item_product_big_one;
        public static final int mbusiness_item_product_small_one = R.layout.mbusiness_item_product_small_one;
        public static final int mbusiness_item_product_two = R.layout.mbusiness_item_product_two;
        public static final int mbusiness_item_detail_get_voucher = R.layout.mbusiness_item_detail_get_voucher;
        public static final int item_toast_voucher_getted = R.layout.item_toast_voucher_getted;
        public static final int mbusiness_item_product_chapter_header = R.layout.mbusiness_item_product_chapter_header;
        public static final int mbusiness_item_product_chapter_item = R.layout.mbusiness_item_product_chapter_item;
        public static final int mbusiness_item_product_chapter_footer = R.layout.mbusiness_item_product_chapter_footer;
        public static final int mbusiness_item_product_chapter_inner_item = R.layout.mbusiness_item_product_chapter_inner_item;
        public static final int mbusiness_fragment_music_list = R.layout.mbusiness_fragment_music_list;
        public static final int mbusiness_view_empty = R.layout.mbusiness_view_empty;
        public static final int mbusiness_fragment_knowledge_product_info_detail = R.layout.mbusiness_fragment_knowledge_product_info_detail;
        public static final int mbusiness_activity_item_feed_relate_shop_list = R.layout.mbusiness_activity_item_feed_relate_shop_list;
        public static final int mbusiness_item_review = R.layout.mbusiness_item_review;
        public static final int mbusiness_activity_item_shop_list_head = R.layout.mbusiness_activity_item_shop_list_head;
        public static final int mbusiness_activity_item_shop_list = R.layout.mbusiness_activity_item_shop_list;
        public static final int mbusiness_activity_item_shop_list_tag = R.layout.mbusiness_activity_item_shop_list_tag;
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
        public static final int card_view = R.id.card_view;
        public static final int sort_name = R.id.sort_name;
        public static final int sort_yes = R.id.sort_yes;
        public static final int voucher_left_layout = R.id.voucher_left_layout;
        public static final int voucher_value = R.id.voucher_value;
        public static final int voucher_status = R.id.voucher_status;
        public static final int voucher_title = R.id.voucher_title;
        public static final int voucher_desc = R.id.voucher_desc;
        public static final int voucher_expire = R.id.voucher_expire;
        public static final int voucher_btn = R.id.voucher_btn;
        public static final int voucher_label = R.id.voucher_label;
        public static final int iv_voucher_received = R.id.iv_voucher_received;
        public static final int review_title = R.id.review_title;
        public static final int chapter_title = R.id.chapter_title;
        public static final int chapter_inner_tag = R.id.chapter_inner_tag;
        public static final int inner_chapter = R.id.inner_chapter;
        public static final int chapter_info = R.id.chapter_info;
        public static final int read_count = R.id.read_count;
        public static final int read_time = R.id.read_time;
        public static final int play = R.id.play;
        public static final int trying_read = R.id.trying_read;
        public static final int chapter_more = R.id.chapter_more;
        public static final int chapter_more_img = R.id.chapter_more_img;
        public static final int progress_bar = R.id.progress_bar;
        public static final int chapter_inner_no = R.id.chapter_inner_no;
        public static final int chapter_inner_title = R.id.chapter_inner_title;
        public static final int layout_chapter_inner_item = R.id.layout_chapter_inner_item;
        public static final int iv_btn_dismiss = R.id.iv_btn_dismiss;
        public static final int recycler_music = R.id.recycler_music;
        public static final int view_pager = R.id.view_pager;
        public static final int indicator = R.id.indicator;
        public static final int sub_title = R.id.sub_title;
        public static final int desc_content = R.id.desc_content;
        public static final int show_detail = R.id.show_detail;
        public static final int product_chapter_recycler_view = R.id.product_chapter_recycler_view;
        public static final int product_comment_recycler_view = R.id.product_comment_recycler_view;
        public static final int real_content = R.id.real_content;
        public static final int icon = R.id.icon;
        public static final int tv_address = R.id.tv_address;
        public static final int tv_distance = R.id.tv_distance;
        public static final int tv_shop_state = R.id.tv_shop_state;
        public static final int content_area = R.id.content_area;
        public static final int rating = R.id.rating;
        public static final int username = R.id.username;
        public static final int content = R.id.content;
        public static final int review_time = R.id.review_time;
        public static final int custom_attr = R.id.custom_attr;
        public static final int item_comment_pics = R.id.item_comment_pics;
        public static final int tv_business_comment = R.id.tv_business_comment;
        public static final int business_shop_tag = R.id.business_shop_tag;
        public static final int business_shop_scope = R.id.business_shop_scope;
        public static final int business_shop_scope_txt = R.id.business_shop_scope_txt;
        public static final int business_shop_sell = R.id.business_shop_sell;
        public static final int ll_address = R.id.ll_address;
        public static final int ll_delivery = R.id.ll_delivery;
        public static final int tv_delivery = R.id.tv_delivery;
        public static final int tv_delivery_start = R.id.tv_delivery_start;
        public static final int waimai_shop_close = R.id.waimai_shop_close;
        public static final int business_shop_address = R.id.business_shop_address;
        public static final int business_location_area = R.id.business_location_area;
        public static final int ll_sale = R.id.ll_sale;
        public static final int tv_sale_info = R.id.tv_sale_info;
        public static final int ll_voucher = R.id.ll_voucher;
        public static final int tv_voucher_info = R.id.tv_voucher_info;
        public static final int ll_full_minus = R.id.ll_full_minus;
        public static final int tv_full_minus_info = R.id.tv_full_minus_info;
        public static final int line = R.id.line;
    }

    public static class Strings {
        public static final int activity_delivery_point_address = R.string.activity_delivery_point_address;
        public static final int activity_delivery_point_time = R.string.activity_delivery_point_time;
        public static final int bbc_main_page_mall_item_distance = R.string.bbc_main_page_mall_item_distance;
        public static final int bbc_shop_sort_all = R.string.bbc_shop_sort_all;
        public static final int bbc_shop_sort_price_up = R.string.bbc_shop_sort_price_up;
        public static final int bbc_shop_sort_price_down = R.string.bbc_shop_sort_price_down;
        public static final int bbc_shop_sort_sale_up = R.string.bbc_shop_sort_sale_up;
        public static final int bbc_shop_sort_sale_down = R.string.bbc_shop_sort_sale_down;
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
        public static final int default_chapter_title_alias = R.string.default_chapter_title_alias;
        public static final int default_chapter_title_alias_custom = R.string.default_chapter_title_alias_custom;
        public static final int default_chapter_zhang_alias = R.string.default_chapter_zhang_alias;
        public static final int panic_list_more = R.string.panic_list_more;
        public static final int collapse_text = R.string.collapse_text;
        public static final int try_listen = R.string.try_listen;
        public static final int try_see = R.string.try_see;
        public static final int try_read = R.string.try_read;
        public static final int not_buy_toast = R.string.not_buy_toast;
        public static final int see_all_detail_desc_activity_title = R.string.see_all_detail_desc_activity_title;
        public static final int text_all = R.string.text_all;
        public static final int text_pic = R.string.text_pic;
        public static final int text_good = R.string.text_good;
        public static final int text_normal = R.string.text_normal;
        public static final int text_bad = R.string.text_bad;
        public static final int text_business_reply = R.string.text_business_reply;
        public static final int bbc_shop_list_distance = R.string.bbc_shop_list_distance;
        public static final int bbc_rate_format = R.string.bbc_rate_format;
        public static final int pro_mall_type_self = R.string.pro_mall_type_self;
        public static final int pro_mall_type_attend = R.string.pro_mall_type_attend;
        public static final int bbc_shop_list_delivery_start = R.string.bbc_shop_list_delivery_start;
        public static final int bbc_shop_list_delivery = R.string.bbc_shop_list_delivery;
        public static final int bbc_waimai_item_sell_count = R.string.bbc_waimai_item_sell_count;
        public static final int bbc_shop_list_voucher = R.string.bbc_shop_list_voucher;
        public static final int bbc_shop_list_voucher_jian = R.string.bbc_shop_list_voucher_jian;
    }

    public static class Colors {
        public static final int text_color_high_light = R.color.text_color_high_light;
        public static final int r_color_major = R.color.r_color_major;
        public static final int normal_font_color = R.color.normal_font_color;
        public static final int text_color_control = R.color.text_color_control;
        public static final int voucher_color_yellow = R.color.voucher_color_yellow;
        public static final int voucher_color_red = R.color.voucher_color_red;
        public static final int white = R.color.white;
    }

    public static class Drawables {
        public static final int ic_pay_selected = R.mipmap.ic_pay_selected;
        public static final int ic_pay_normal = R.mipmap.ic_pay_normal;
        public static final int bg_voucher_yellow = R.drawable.bg_voucher_yellow;
        public static final int bg_voucher_red = R.drawable.bg_voucher_red;
        public static final int ic_list_down = R.drawable.ic_list_down;
        public static final int ic_list_top = R.drawable.ic_list_top;
    }

    public static class Markers {
        public static final int marker_highlight = R.drawable.marker_highlight;
        public static final int marker_normal = R.drawable.marker_normal;
    }

    public static class Bools {
        public static final int hideProductSales = R.bool.hideProductSales;
        public static final int mall_shop_hide_month_sales_volume = R.bool.mall_shop_hide_month_sales_volume;
        public static final int addressDisplay = R.bool.addressDisplay;
    }

    public static class Integers {
        public static final int business_product_is_show_comment = R.integer.business_product_is_show_comment;
    }
}
