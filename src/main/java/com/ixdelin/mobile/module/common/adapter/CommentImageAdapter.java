/*
 * Shows the images attached to a comment being written. Each path is loaded into send_comment_src,
 * and send_comment_del is registered as a child click, so taps on it reach the adapter's
 * item-child-click listener.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdelin.mobile.module.common.R;

import java.util.List;

public class CommentImageAdapter extends  BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Static, so every instance shares one options object with a placeholder, center crop and no
     * animation.
     */
    private final static RequestOptions glideOptions = new RequestOptions()
            .placeholder(R.mipmap.def_item_details)
            .centerCrop()
            .dontAnimate();
    public CommentImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.send_comment_del);
        // The item path is loaded exactly as given, with no URL expansion.
        Glide.with(mContext)
                .load(item)
                .apply(glideOptions)
                .into((ImageView) helper.getView(R.id.send_comment_src));

    }
}
