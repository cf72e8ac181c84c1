package com.ixdelin.mobile.module.business.chapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdelin.mobile.module.business.BusinessResources.Ids;
import com.ixdelin.mobile.module.business.models.Chapter;

import java.util.List;

/** The chapters to pick from in the chapter picker: each row's title, the whole row taps */
public class ChapterAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {

    public ChapterAdapter(int layoutResId, List<Chapter> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        helper.setText(Ids.chapter_inner_title, item.getChapterTitle());
        helper.addOnClickListener(Ids.layout_chapter_inner_item);
    }
}
