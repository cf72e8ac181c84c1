/*
 * Adds a single footer row to the reviews list of ReviewAdapter and can cap the number of reviews
 * shown. Three setters change the limit, the known total or the failure flag. Each redraws the
 * list because getItemCount and getItemViewType are derived from all three. Review rows go to the
 * parent, while the footer is a TextView built and filled here.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.models.Comment;

import java.util.List;

/** A product's reviews as ReviewAdapter shows them, at most the display limit, then one row: the total count once known, or the failed load */
public class CommentAdapter extends ReviewAdapter {
    /**
     * Review rows report type 0, so any type other than 1 is handed to the parent.
     */
    private static final int TYPE_FOOTER = 1;

    /**
     * MAX_VALUE means no limit until setDisplayLimit sets one.
     */
    private int displayLimit = Integer.MAX_VALUE;
    /**
     * -1 means the count is not known yet; any value of 0 or more turns the footer on.
     */
    private int totalCount = -1;
    private boolean loadFailed;

    public CommentAdapter(List<Comment> comments, String productId, int type, Context context) {
        super(context, comments);
    }

    public void setDisplayLimit(int displayLimit) {
        this.displayLimit = displayLimit;
        // The row count depends on this value, so the whole list is redrawn after each change.
        notifyDataSetChanged();
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    public void onLoadFailed() {
        loadFailed = true;
        notifyDataSetChanged();
    }

    private int shownCount() {
        return Math.min(displayLimit, super.getItemCount());
    }

    @Override
    public int getItemCount() {
        // With 12 reviews and a limit of 3, a known total gives 3 + 1 = 4 rows. With the count
        // still -1 and no failure, there are just 3.
        return shownCount() + (loadFailed || totalCount >= 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Once the footer is on, it sits at index shownCount(), right after the last review shown.
        return position < shownCount() ? 0 : TYPE_FOOTER;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return super.onCreateViewHolder(viewGroup, viewType);
        }
        // The footer is a plain centred TextView wrapped in the parent's holder type, because the
        // adapter binds only ReviewViewHolder.
        TextView footer = new TextView(viewGroup.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        return new ReviewViewHolder(footer);
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        // A failure takes precedence over a known count when both are set, so the footer then
        // shows the load-failed text.
        if (getItemViewType(position) != TYPE_FOOTER) {
            super.onBindViewHolder(holder, position);
        } else if (loadFailed) {
            ((TextView) holder.itemView).setText(R.string.product_comment_load_failed);
        } else {
            ((TextView) holder.itemView).setText(String.format(holder.itemView.getContext().getString(R.string.product_comment_total), totalCount));
        }
    }
}
