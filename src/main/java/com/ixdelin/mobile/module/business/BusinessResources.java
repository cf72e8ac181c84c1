package com.ixdelin.mobile.module.business;

/** the resources that the business files name through this class */
public class BusinessResources {

    public static class Layouts {
        public static final int mbusiness_item_express = R.layout.mbusiness_item_express;
        public static final int mbusiness_item_self_fetch_point = R.layout.mbusiness_item_self_fetch_point;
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
    }

    public static class Strings {
        public static final int activity_delivery_point_address = R.string.activity_delivery_point_address;
        public static final int activity_delivery_point_time = R.string.activity_delivery_point_time;
        public static final int bbc_main_page_mall_item_distance = R.string.bbc_main_page_mall_item_distance;
    }

    public static class Colors {
        public static final int text_color_high_light = R.color.text_color_high_light;
        public static final int r_color_major = R.color.r_color_major;
    }

    public static class Drawables {
        public static final int ic_pay_selected = R.mipmap.ic_pay_selected;
        public static final int ic_pay_normal = R.mipmap.ic_pay_normal;
    }

    public static class Markers {
        public static final int marker_highlight = R.drawable.marker_highlight;
        public static final int marker_normal = R.drawable.marker_normal;
    }
}
