/*
 * Shows a filterable list of reviews in a RecyclerView. Position 0 is a header of filter chips
 * built from per-score counts, and each later position binds comments.get(position - 1).
 * setTagCounts stores the counts, rebuilds the tag list and refreshes the list. Until that map is
 * non-empty, getItemCount returns 0 and nothing shows, not even the header. One AutoNextLineLayout
 * is created lazily and reused as the header view, and its chips are rebuilt from tags each time
 * the header is bound. Tapping a chip records its index in selectedTag, restyles the chips and
 * passes the tag's score value to the OnTagSelectListener.
 */
package com.ixdelin.mobile.module.business.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.BusinessResources;
import com.ixdelin.mobile.module.common.CommonResources;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.adapter.CircleImageAdapter;
import com.ixdelin.mobile.module.common.utils.DiscountFormatter;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Reviews shown below the header; null is treated like an empty list by getItemCount.
     */
    private List<Comment> comments;
    /**
     * Index into tags of the highlighted chip, not a score value; 0 is the "all" chip because
     * buildTags always inserts it first.
     */
    private int selectedTag = 0;
    private OnTagSelectListener tagListener;

    public interface OnTagSelectListener {
        void onTagSelected(int type);
    }

    /**
     * Returns the sum of the good, normal and bad counts, leaving pictures out:
     * {"3":4,"2":10,"1":2,"0":1} returns 13. An empty map still yields an "all" chip, but
     * getItemCount then returns 0.
     */
    public int setTagCounts(HashMap<String, Integer> tagCounts) {
        this.tagCounts = tagCounts;
        int allCount = buildTags();
        this.notifyDataSetChanged();
        return allCount;
    }

    /**
     * Counts per score type, keyed by the score as a decimal string from "0" to "3"; a key that is
     * absent or zero produces no chip.
     */
    private HashMap<String, Integer> tagCounts;
    public void setTagListener(OnTagSelectListener tagListener) {
        this.tagListener = tagListener;
    }

    /**
     * Only replaces the reference; the rows change at the next notify on this adapter.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * The single header view, created on first use and reused afterwards; buildTagLayout replaces
     * its children in place.
     */
    private AutoNextLineLayout tagContainer;

    private void refreshTagStyles() {
        // Relies on child i of the container being the chip for tags.get(i), which holds because
        // buildTagLayout adds one TextView per tag in list order; only colors and backgrounds
        // change here, labels stay.
        int count = tagContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) tagContainer.getChildAt(i);
            if (selectedTag == i) {
                tv.setTextColor(context.getResources().getColor(CommonResources.Colors.white));
                tv.setBackgroundResource(CommonResources.Drawables.bg_comment_selected_tag);
            } else {
                tv.setTextColor(context.getResources().getColor(CommonResources.Colors.r_color_major));
                tv.setBackgroundResource(CommonResources.Drawables.bg_search_tag);
            }
        }
    }

    // Keys are score types: 3 = with pictures, 2 = good, 1 = normal, 0 = bad.
    // The "all" tag (value 100) sums good, normal and bad only.
    private int buildTags() {
        // Starting empty keeps repeated calls from duplicating chips.
        this.tags.clear();
        int allCount = 0;
        // The picture chip is listed but its count is not added to allCount.
        if (tagCounts.containsKey(String.valueOf(3)) && tagCounts.get(String.valueOf(3)) > 0) {
            FilterTag picTag = new FilterTag();
            picTag.label = context.getString(BusinessResources.Strings.text_pic);
            picTag.count = tagCounts.get(String.valueOf(3));
            picTag.value = 3;
            tags.add(picTag);
        }
        if (tagCounts.containsKey(String.valueOf(2)) && tagCounts.get(String.valueOf(2)) > 0) {
            FilterTag tag = new FilterTag();
            tag.label = context.getString(BusinessResources.Strings.text_good);
            tag.count = tagCounts.get(String.valueOf(2));
            tag.value = 2;
            allCount += tagCounts.get(String.valueOf(2));
            tags.add(tag);
        }
        if (tagCounts.containsKey(String.valueOf(1)) && tagCounts.get(String.valueOf(1)) > 0) {
            FilterTag tag = new FilterTag();
            tag.label = context.getString(BusinessResources.Strings.text_normal);
            tag.count = tagCounts.get(String.valueOf(1));
            tag.value = 1;
            allCount += tagCounts.get(String.valueOf(1));
            tags.add(tag);
        }
        if (tagCounts.containsKey(String.valueOf(0)) && tagCounts.get(String.valueOf(0)) > 0) {
            FilterTag tag = new FilterTag();
            tag.label = context.getString(BusinessResources.Strings.text_bad);
            tag.count = tagCounts.get(String.valueOf(0));
            tag.value = 0;
            allCount += tagCounts.get(String.valueOf(0));
            tags.add(tag);
        }
        FilterTag allTag = new FilterTag();
        allTag.label = context.getString(BusinessResources.Strings.text_all);
        allTag.count = allCount;
        allTag.value = 100;
        // Inserted at index 0 after the others, so the order is all, pictures, good, normal, bad;
        // with {"2":5,"0":1} the chips read all 6, good 5, bad 1. The all chip is added even when
        // every count is zero.
        tags.add(0, allTag);
        return allCount;
    }

    private View buildTagLayout() {
        // The first call creates and configures the container; later calls keep the same instance,
        // which the header holder already wraps, and only replace its chips.
        if (tagContainer == null) {
            tagContainer = new AutoNextLineLayout(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagContainer.setLayoutParams(lp);
            // 10dp in pixels serves as the padding and as the gap between chips in both
            // directions.
            int padding = DisplayUtils.dpToPx(context, 10);
            tagContainer.setPadding(padding, padding, padding, padding);
            tagContainer.setHorizontalSpace(padding);
            tagContainer.setVertivalSpace(padding);
            for (int i = 0; i < tags.size(); i++) {
                final FilterTag tag = tags.get(i);
                // Copied into a final local so each click listener keeps its own index.
                final int position = i;
                TextView tv = new TextView(context);
                tv.setText(tag.label + " " + tag.count);
                tv.setTextSize(14);
                if (selectedTag == i) {
                    tv.setTextColor(context.getResources().getColor(CommonResources.Colors.white));
                    tv.setBackgroundResource(CommonResources.Drawables.bg_comment_selected_tag);
                } else {
                    tv.setTextColor(context.getResources().getColor(CommonResources.Colors.r_color_major));
                    tv.setBackgroundResource(CommonResources.Drawables.bg_search_tag);
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the index for styling but reports the score value: with a picture
                        // chip present, tapping the second chip sets selectedTag to 1 and passes
                        // 3.
                        selectedTag = position;
                        refreshTagStyles();
                        if (tagListener != null) tagListener.onTagSelected(tag.value);
                    }
                });
                tagContainer.addView(tv);
            }
        } else {
            // Clearing first stops chips from piling up each time the header is rebound.
            tagContainer.removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagContainer.setLayoutParams(lp);
            int padding = DisplayUtils.dpToPx(context, 10);
            tagContainer.setPadding(padding, padding, padding, padding);
            tagContainer.setHorizontalSpace(padding);
            tagContainer.setVertivalSpace(padding);
            for (int i = 0; i < tags.size(); i++) {
                final FilterTag tag = tags.get(i);
                final int position = i;
                TextView tv = new TextView(context);
                tv.setText(tag.label + " " + tag.count);
                tv.setTextSize(14);
                if (selectedTag == i) {
                    tv.setTextColor(context.getResources().getColor(CommonResources.Colors.white));
                    tv.setBackgroundResource(CommonResources.Drawables.bg_comment_selected_tag);
                } else {
                    tv.setTextColor(context.getResources().getColor(CommonResources.Colors.r_color_major));
                    tv.setBackgroundResource(CommonResources.Drawables.bg_search_tag);
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTag = position;
                        refreshTagStyles();
                        if (tagListener != null) tagListener.onTagSelected(tag.value);

                    }
                });
                tagContainer.addView(tv);
            }
        }
        return tagContainer;
    }

    /**
     * One filter chip: the label, the number shown after it, and the score type sent to the
     * listener (100 for all).
     */
    class FilterTag {
        public String label;
        public int count;
        public int value;
    }

    /**
     * Chip data in display order, filled by buildTags; refreshTagStyles needs its size to match
     * the container's children.
     */
    private List<FilterTag> tags = new ArrayList<>();

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    // Position 0 holds the tag filter header, the rest are reviews.
    public ReviewViewHolder createReviewViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the shared container; its review fields are never read, because
        // bindReview returns at position 0.
        if (viewType == 0) {
            return new ReviewViewHolder(buildTagLayout());
        }
        // Inflating with the parent and false gives the row the RecyclerView's layout params
        // without attaching it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(BusinessResources.Layouts.mbusiness_item_review, parent, false);
        return new ReviewViewHolder(itemView);
    }

    /**
     * Looks up the review widgets once per row, so binding does not repeat findViewById.
     */
    static class ReviewViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private TextView userNameView, contentView, timeView, attrView, businessReplyView;
        private NoScrollGridView picsView;

        public ReviewViewHolder(View view) {
            super(view);
            ratingBar = (RatingBar) view.findViewById(BusinessResources.Ids.rating);
            userNameView = (TextView) view.findViewById(BusinessResources.Ids.username);
            contentView = (TextView) view.findViewById(BusinessResources.Ids.content);
            timeView = (TextView) view.findViewById(BusinessResources.Ids.review_time);
            attrView = (TextView) view.findViewById(BusinessResources.Ids.custom_attr);
            picsView = (NoScrollGridView) view.findViewById(BusinessResources.Ids.item_comment_pics);
            businessReplyView = (TextView) view.findViewById(BusinessResources.Ids.tv_business_comment);
        }
    }

    public void bindReview(ReviewViewHolder holder, int position) {
        if (position == 0) {
            // Rebinding the header rebuilds the chips from the current tags, so counts passed to
            // setTagCounts appear.
            buildTagLayout();
            return;
        }
        // Offset by one because the header takes position 0.
        final Comment comment = comments.get(position - 1);
        holder.ratingBar.setRating(comment.getScore());
        if (comment.isAnonymous())
            holder.userNameView.setText(DiscountFormatter.maskName(comment.getUserName()));
        else
            holder.userNameView.setText(comment.getUserName());

        holder.contentView.setText(comment.getContent());
        // getCreatedAt is read as milliseconds since the epoch and formatted in the device's
        // default time zone and locale.
        Date date = new Date(comment.getCreatedAt());
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.timeView.setText(dateFormatter.format(date));
        // Each optional widget is shown or hidden in both branches because holders are recycled
        // and would otherwise keep the previous review's state.
        if (TextUtils.isEmpty(comment.getProCustomAttrInfo())) {
            holder.attrView.setVisibility(View.GONE);
        } else {
            holder.attrView.setVisibility(View.VISIBLE);
            holder.attrView.setText(comment.getProCustomAttrInfo());
        }
        if (comment.getPics() == null || comment.getPics().size() == 0) {
            holder.picsView.setVisibility(View.GONE);
        } else {
            holder.picsView.setVisibility(View.VISIBLE);
            // A new image adapter per bind so the grid shows this comment's pictures.
            holder.picsView.setAdapter(new CircleImageAdapter(context, comment.getPics()));
            holder.picsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the tapped picture's index in the grid, not the row; the
                    // viewer receives the whole comment plus that index.
                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                    intent.putExtra("comment", comment);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        }
        if (TextUtils.isEmpty(comment.getBusinessReply())) {
            holder.businessReplyView.setVisibility(View.GONE);
        } else {
            holder.businessReplyView.setVisibility(View.VISIBLE);
            // The reply is inserted into a format string loaded from resources.
            holder.businessReplyView.setText(String.format(context.getString(BusinessResources.Strings.text_business_reply), comment.getBusinessReply()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReviewViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReview((ReviewViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Without tag counts nothing is shown; with counts but no comments only the header row
        // appears.
        if (tagCounts == null || tagCounts.isEmpty()) return 0;
        if (comments == null || comments.isEmpty()) return 1;
        else return (1 + comments.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 makes createReviewViewHolder build the header; every other position gets a review
        // row.
        if (position == 0) return 0;
        else return 1;
    }
}
