package com.ixdelin.mobile.module.common.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixdelin.mobile.module.common.R;

import java.util.List;

public class CommentImageAdapter extends  com.b.a.a.a.a_2<String, com.b.a.a.a.b_2> {

    private final static RequestOptions glideOptions = new RequestOptions()
            .c(R.mipmap.def_item_details)
            .f()
            .j();
    public CommentImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(com.b.a.a.a.b_2 helper, String item) {
        helper.c(R.id.send_comment_del);
        Glide.b(b)
                .a(item)
                .a(glideOptions)
                .a((ImageView) helper.d(R.id.send_comment_src));

    }
}
