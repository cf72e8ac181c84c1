package com.ixdelin.mobile.module.business.adapter;

import android.widget.ImageView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.MyBought;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;

public class BoughtAdapter extends com.b.a.a.a.a_2<MyBought,com.b.a.a.a.b_2>  {

    public BoughtAdapter(int layoutResId){
        super(layoutResId);
    }

    @Override
    protected void a(com.b.a.a.a.b_2 helper, MyBought item) {

        helper.a(R.id.tv_bought_declare, item.getLastChapterTitle());
        helper.a(R.id.tv_bought_title,item.getTitle());
        ImageLoader.with(b).load(ImageUrlUtils.getThumbnailUrl(
                b, item.getCoverIcon(), 62, 62))
                .placeholder(R.drawable.def_item)
                .into((ImageView) helper.d(R.id.iv_bought_cover));
        if (item.getStatus() == 5) {
            helper.b(R.id.tv_goto_remark, false);
        } else {
            helper.b(R.id.tv_goto_remark, true);
        }

        helper.c(R.id.tv_goto_remark);
        helper.c(R.id.layout_item_bought);

    }
}
