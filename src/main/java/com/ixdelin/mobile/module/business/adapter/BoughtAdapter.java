/*
 * Binds each MyBought record into one list row through BaseQuickAdapter's convert callback. It
 * sets two text fields, loads a cover image sized 62 by 62 with a placeholder, and shows or hides
 * a remark button by status. Both the button and the whole row are registered for clicks, so the
 * owning screen's child-click listener receives them.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.MyBought;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;

public class BoughtAdapter extends BaseQuickAdapter<MyBought, BaseViewHolder>  {

    public BoughtAdapter(int layoutResId){
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBought item) {

        helper.setText(R.id.tv_bought_declare, item.getLastChapterTitle());
        helper.setText(R.id.tv_bought_title,item.getTitle());
        ImageLoader.with(mContext).load(ImageUrlUtils.getSizedUrl(
                mContext, item.getCoverIcon(), 62, 62))
                .placeholder(R.drawable.def_item)
                .into((ImageView) helper.getView(R.id.iv_bought_cover));
        // Status 5 hides the remark button and every other status shows it, so a recycled row
        // never keeps a stale visibility.
        if (item.getStatus() == 5) {
            helper.setVisible(R.id.tv_goto_remark, false);
        } else {
            helper.setVisible(R.id.tv_goto_remark, true);
        }

        helper.addOnClickListener(R.id.tv_goto_remark);
        helper.addOnClickListener(R.id.layout_item_bought);

    }
}
