/*
 * Shows a list of comments whose first row is a wrapping strip of filter tags, with one tag per
 * count category that has a nonzero count plus an "all" tag. updateTags stores the count map and
 * rebuilds the tag list. A single strip view is created once and refilled from that list whenever
 * row 0 is created or bound. Tapping a tag stores its index, recolors the strip in place and
 * passes the tag's type to the listener. Comment rows are offset by one because row 0 is the
 * strip, and no rows appear until a non-empty count map has been supplied.
 */
package com.ixdelin.mobile.module.business.adapter;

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

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.adapter.CircleImageAdapter;
import com.ixdelin.mobile.module.common.utils.DiscountFormatter;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CommentAdapter2 extends RecyclerView.Adapter<CommentAdapter2.CommentViewHolder> {

    /**
     * Rebuilt by buildTags. A tag's index here matches the index of its TextView in tagLayout, and
     * selectedTag relies on that match.
     */
    private final List<CommentTag> tags = new ArrayList<>();
    /**
     * Keys are type numbers written as strings ("0" to "3"). The field stays null until updateTags
     * is called, and getItemCount returns 0 while it is null or empty.
     */
    private HashMap<String, Integer> tagCounts;
    /**
     * An index into tags, not a tag type. Index 0 is always the "all" tag because buildTags
     * inserts that tag first.
     */
    private int selectedTag = 0;
    private Context context;
    private List<Comment> comments;
    private OnTagSelectedListener tagListener;
    /**
     * Built lazily by getTagLayout, then kept and reused as the row 0 view.
     */
    private AutoNextLineLayout tagLayout;

    public CommentAdapter2(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * Returns the sum of the good, normal and bad counts, which is also the "all" tag's count.
     * Notifying the adapter makes row 0 rebind, and that refills the strip with the new counts.
     */
    public int updateTags(HashMap<String, Integer> tagCounts){
        this.tagCounts = tagCounts;
        int total = buildTags();
        notifyDataSetChanged();
        return total;
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener){
        this.tagListener = listener;
    }

    /**
     * Recolors the existing tag views without rebuilding them. It assumes tagLayout already exists
     * and its children are in the same order as tags. Its only caller is a tag's click handler, so
     * the strip has already been built.
     */
    private void highlightSelectedTag(){
        int childCount = tagLayout.getChildCount();
        for (int index = 0; index < childCount; index ++){
            TextView tagView = (TextView) tagLayout.getChildAt(index);
            if (selectedTag == index) {
                tagView.setTextColor(context.getResources().getColor(com.ixdelin.mobile.module.common.R.color.white));
                tagView.setBackgroundResource(com.ixdelin.mobile.module.common.R.drawable.bg_comment_selected_tag);
            } else {
                tagView.setTextColor(context.getResources().getColor(com.ixdelin.mobile.module.common.R.color.r_color_major));
                tagView.setBackgroundResource(com.ixdelin.mobile.module.common.R.drawable.bg_search_tag);
            }
        }
    }

    // The picture tag is not counted in the total of the "all" tag.
    private int buildTags(){
        // Clearing first makes repeated updateTags calls replace the tags rather than add to them.
        tags.clear();
        int total = 0;
        // Each category is added only when its key exists and its count is above 0, in the order
        // picture (3), good (2), normal (1), bad (0). For example, counts
        // {"3":4,"2":10,"1":2,"0":0} give the tags [all 12, pic 4, good 10, normal 2]. The bad tag
        // is dropped and the picture count stays out of the total.
        if (tagCounts.containsKey(String.valueOf(3)) &&
                tagCounts.get(String.valueOf(3)) > 0){
            CommentTag tag = new CommentTag();
            tag.label = context.getString(R.string.text_pic);
            tag.count = tagCounts.get(String.valueOf(3));
            tag.type = 3;
            tags.add(tag);
        }
        if (tagCounts.containsKey(String.valueOf(2)) &&
                tagCounts.get(String.valueOf(2)) > 0){
            CommentTag tag = new CommentTag();
            tag.label = context.getString(R.string.text_good);
            tag.count = tagCounts.get(String.valueOf(2));
            tag.type = 2;
            total += tagCounts.get(String.valueOf(2));
            tags.add(tag);
        }

        if (tagCounts.containsKey(String.valueOf(1)) &&
                tagCounts.get(String.valueOf(1)) > 0){
            CommentTag tag = new CommentTag();
            tag.label = context.getString(R.string.text_normal);
            tag.count = tagCounts.get(String.valueOf(1));
            tag.type = 1;
            total += tagCounts.get(String.valueOf(1));
            tags.add(tag);
        }

        if (tagCounts.containsKey(String.valueOf(0)) &&
                tagCounts.get(String.valueOf(0)) > 0){
            CommentTag tag = new CommentTag();
            tag.label = context.getString(R.string.text_bad);
            tag.count = tagCounts.get(String.valueOf(0));
            tag.type = 0;
            total += tagCounts.get(String.valueOf(0));
            tags.add(tag);
        }

        // The "all" tag is added even when total is 0. It is inserted at index 0 after the others,
        // so it always leads the strip and is selected by default.
        CommentTag tag = new CommentTag();
        tag.label = context.getString(R.string.text_all);
        tag.count = total;
        tag.type = 100;
        tags.add(0, tag);

        return total;

    }

    /**
     * Creates the strip once, at full width with 10dp padding and 10dp gaps in both directions.
     * Every call then removes all children and creates one TextView per tag, so labels, counts and
     * highlight reflect the current tags and selectedTag. The same instance is returned each time.
     */
    private View getTagLayout() {
        if (tagLayout == null){
            tagLayout = new AutoNextLineLayout(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            tagLayout.setLayoutParams(params);
            int padding = DisplayUtils.dpToPx(context, 10);
            tagLayout.setPadding(padding, padding, padding, padding);
            tagLayout.setHorizontalSpace(padding);
            tagLayout.setVertivalSpace(padding);
        }
        tagLayout.removeAllViews();
        for (int tagIndex = 0; tagIndex < tags.size(); tagIndex ++){
            final CommentTag tag = tags.get(tagIndex);
            TextView tagView = new TextView(context);
            // Shown as the label, a space and the count, for example "all 12".
            tagView.setText(tag.label + " " + tag.count);
            tagView.setTextSize(14);
            // Copied to a final local so each click listener keeps its own tag position.
            final int index = tagIndex;
            if (selectedTag == index) {
                tagView.setTextColor(context.getResources().getColor(com.ixdelin.mobile.module.common.R.color.white));
                tagView.setBackgroundResource(com.ixdelin.mobile.module.common.R.drawable.bg_comment_selected_tag);
            } else {
                tagView.setTextColor(context.getResources().getColor(com.ixdelin.mobile.module.common.R.color.r_color_major));
                tagView.setBackgroundResource(com.ixdelin.mobile.module.common.R.drawable.bg_search_tag);
            }
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes and the strip is recolored directly, without notifying
                    // the adapter. The listener gets the tag's type (100 for "all"), not its
                    // index.
                    selectedTag = index;
                    highlightSelectedTag();
                    if (tagListener != null)
                        tagListener.onTagSelected(tag.type);
                }
            });
            tagLayout.addView(tagView);
        }

        return tagLayout;
    }

    @Override
    public CommentAdapter2.CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 0 occurs only at position 0 and wraps the shared strip. Every other position
        // inflates the review item layout.
        if (i == 0)
            return new CommentViewHolder(getTagLayout());
        else
            return new CommentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mbusiness_item_review, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CommentAdapter2.CommentViewHolder reviewViewHolder, int i) {
        if (i == 0) {
            // Row 0 binds nothing in its holder; it only refills the shared strip so new counts
            // and the current highlight show.
            getTagLayout(); // the tags with their latest counts
            return;
        }
        // Adapter positions are one ahead of the list, so position 1 shows comments.get(0).
        --i;
        Comment comment = comments.get(i);
        reviewViewHolder.ratingBar.setRating(comment.getScore());
        if (comment.isAnonymous()) {
            // Anonymous comments show the name as returned by DiscountFormatter.maskName instead
            // of the raw user name.
            reviewViewHolder.username.setText(DiscountFormatter.maskName(comment.getUserName()));
        } else {
            reviewViewHolder.username.setText(comment.getUserName());
        }
        reviewViewHolder.content.setText(comment.getContent());
        // Date reads getCreatedAt as epoch milliseconds. A new formatter is made on every bind and
        // uses the device's default locale and time zone.
        Date date = new Date(comment.getCreatedAt());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(date);
        reviewViewHolder.reviewTime.setText(time);

        // Hidden when the attribute text is null or empty. Setting visibility in both branches
        // keeps a recycled row from showing the previous comment's attribute.
        if (TextUtils.isEmpty(comment.getProCustomAttrInfo())) {
            reviewViewHolder.customAttr.setVisibility(View.GONE);
        } else {
            reviewViewHolder.customAttr.setVisibility(View.VISIBLE);
            reviewViewHolder.customAttr.setText(comment.getProCustomAttrInfo());
        }

        // The grid is shown only when the picture list is non-null and non-empty. Otherwise it is
        // set to GONE so a recycled row does not keep another comment's pictures.
        if (comment.getPics() != null && comment.getPics().size() != 0) {
            reviewViewHolder.picsGrid.setVisibility(View.VISIBLE);
            CircleImageAdapter adapter = new CircleImageAdapter(context, comment.getPics());
            reviewViewHolder.picsGrid.setAdapter(adapter);
            // Opens the image slide viewer with the whole comment and the tapped picture's index
            // as extras.
            reviewViewHolder.picsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                    intent.putExtra("comment", comment);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        } else {
            reviewViewHolder.picsGrid.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(comment.getBusinessReply())) {
            reviewViewHolder.businessReply.setVisibility(View.GONE);
        } else {
            reviewViewHolder.businessReply.setVisibility(View.VISIBLE);
            // The reply is inserted into the text_business_reply format string.
            reviewViewHolder.businessReply.setText(String.format(context.getString(R.string.text_business_reply), comment.getBusinessReply()));
        }
    }

    @Override
    public int getItemCount() {
        // No rows until counts exist. After that there is one strip row plus one row per comment;
        // for example, 5 comments give 6 rows, and a null or empty comment list gives just the
        // strip.
        if (tagCounts == null || tagCounts.isEmpty()) return 0;
        if (comments != null && !comments.isEmpty())
            return 1 + comments.size();
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 0 (the strip); every other position gets type 1.
        return position == 0 ? 0 : 1;
    }

    /**
     * Looks up the review item's views. For the strip row these fields are never read, because row
     * 0 never binds them.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private TextView username;
        private TextView content;
        private TextView reviewTime;
        private TextView customAttr;
        private NoScrollGridView picsGrid;
        private TextView businessReply;

        public CommentViewHolder(View view) {
            super(view);
            ratingBar = (RatingBar) view.findViewById(R.id.rating);
            username = (TextView) view.findViewById(R.id.username);
            content = (TextView) view.findViewById(R.id.content);
            reviewTime = (TextView) view.findViewById(R.id.review_time);
            customAttr = (TextView) view.findViewById(R.id.custom_attr);
            picsGrid = (NoScrollGridView) view.findViewById(R.id.item_comment_pics);
            businessReply = (TextView) view.findViewById(R.id.tv_business_comment);
        }
    }

    /**
     * The label and count form the chip text, and type is what the listener receives on tap.
     */
    class CommentTag{
        public String label;
        public int count;
        public int type;
    }

    /**
     * Gets the tapped tag's type: 3, 2, 1 or 0 for tags built from those count keys, and 100 for
     * the "all" tag.
     */
    public interface OnTagSelectedListener{
        public void onTagSelected(int type);
    }
}
