package com.ixdelin.mobile.module.business;

/** The business module's resources under the names its files use */
public class BusinessResources {

    public static class Layouts {
        public static final int mbusiness_item_product_chapter_header = R.layout.mbusiness_item_product_chapter_header;
        public static final int mbusiness_item_product_chapter_item = R.layout.mbusiness_item_product_chapter_item;
        public static final int mbusiness_item_product_chapter_footer = R.layout.mbusiness_item_product_chapter_footer;
        public static final int mbusiness_item_product_chapter_inner_item = R.layout.mbusiness_item_product_chapter_inner_item;
        public static final int mbusiness_fragment_music_list = R.layout.mbusiness_fragment_music_list;
        public static final int mbusiness_view_empty = R.layout.mbusiness_view_empty;
    }

    public static class Ids {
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
    }

    public static class Strings {
        public static final int default_chapter_title_alias = R.string.default_chapter_title_alias;
        public static final int default_chapter_title_alias_custom = R.string.default_chapter_title_alias_custom;
        public static final int default_chapter_zhang_alias = R.string.default_chapter_zhang_alias;
        public static final int panic_list_more = R.string.panic_list_more;
        public static final int collapse_text = R.string.collapse_text;
        public static final int try_listen = R.string.try_listen;
        public static final int try_see = R.string.try_see;
        public static final int try_read = R.string.try_read;
        public static final int not_buy_toast = R.string.not_buy_toast;
    }

    public static class Drawables {
        public static final int ic_list_down = R.drawable.ic_list_down;
        public static final int ic_list_top = R.drawable.ic_list_top;
    }
}
