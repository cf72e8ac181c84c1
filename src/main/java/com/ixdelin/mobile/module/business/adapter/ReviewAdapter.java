/*
 * Shows one row per comment: the rating, a name masked for anonymous comments, the text, the
 * formatted time, an optional custom attribute, an optional picture grid that opens a slide
 * viewer, and an optional business reply. Every optional part is shown or hidden on each bind, so
 * recycled rows never carry over content from an earlier comment.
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
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

    private Context context;
    private List<Comment> comments;

    public ReviewAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public ReviewAdapter.ReviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches the
        // row itself.
        return new ReviewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mbusiness_item_review, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ReviewAdapter.ReviewViewHolder reviewViewHolder, int i) {
        // The adapter position is the list index; there are no header or footer rows.
        Comment comment = comments.get(i);
        reviewViewHolder.ratingBar.setRating(comment.getScore());
        if (comment.isAnonymous()) {
            // Anonymous comments show the name as returned by DiscountFormatter.maskName.
            reviewViewHolder.username.setText(DiscountFormatter.maskName(comment.getUserName()));
        } else {
            reviewViewHolder.username.setText(comment.getUserName());
        }
        reviewViewHolder.content.setText(comment.getContent());
        // getCreatedAt is read as epoch milliseconds. A new formatter is made on every bind and
        // uses the device's default locale and time zone.
        Date date = new Date(comment.getCreatedAt());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(date);
        reviewViewHolder.reviewTime.setText(time);

        // Set to GONE when the attribute text is null or empty, so the row takes up no space for
        // it.
        if (TextUtils.isEmpty(comment.getProCustomAttrInfo())) {
            reviewViewHolder.customAttr.setVisibility(View.GONE);
        } else {
            reviewViewHolder.customAttr.setVisibility(View.VISIBLE);
            reviewViewHolder.customAttr.setText(comment.getProCustomAttrInfo());
        }

        // The grid appears only for a non-null, non-empty picture list. Each bind gives it a new
        // CircleImageAdapter for this comment's pictures.
        if (comment.getPics() != null && comment.getPics().size() != 0) {
            reviewViewHolder.picsGrid.setVisibility(View.VISIBLE);
            CircleImageAdapter adapter = new CircleImageAdapter(context, comment.getPics());
            reviewViewHolder.picsGrid.setAdapter(adapter);
            reviewViewHolder.picsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the whole comment and the tapped picture's index, so the viewer can
                    // open at that picture.
                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                    intent.putExtra("comment", comment);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        } else {
            reviewViewHolder.picsGrid.setVisibility(View.GONE);
        }
        // The reply is shown through the text_business_reply format string when present, and
        // hidden otherwise.
        if (TextUtils.isEmpty(comment.getBusinessReply())) {
            reviewViewHolder.businessReply.setVisibility(View.GONE);
        } else {
            reviewViewHolder.businessReply.setVisibility(View.VISIBLE);
            reviewViewHolder.businessReply.setText(String.format(context.getString(R.string.text_business_reply), comment.getBusinessReply()));
        }

    }

    @Override
    public int getItemCount() {
        // Requires a non-null comment list; the count is exactly its size.
        return comments.size();
    }

    /**
     * Caches the item layout's views once per holder so binds avoid repeated lookups.
     */
    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private TextView username;
        private TextView content;
        private TextView reviewTime;
        private TextView customAttr;
        private NoScrollGridView picsGrid;
        private TextView businessReply;

        public ReviewViewHolder(View view) {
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
}
