/*
 * Feeds a list of order products in which each row lets the user give a star rating, type a
 * comment and attach pictures. All entered state lives in per-position arrays and lists, not in
 * the recycled row views. getView binds the product info, then wires the RatingBar, EditText and
 * picture grid to that position's slots, detaching old listeners first so a reused view cannot
 * write into another row's slot. setRowPics pushes picked pictures into a row's CommentPicAdapter,
 * and buildComments turns the collected ratings, texts and pictures into Comment objects.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 *
 */

public class CommentAdapter3 extends BaseAdapter {

    private Context context;
    private List<ProductData> products;
    private List<Comment> comments;
    /**
     * Star count per row, indexed like products; 0 means not yet rated and makes buildComments
     * return null.
     */
    private int[] ratings;
    /**
     * Typed comment text per row; stays null until that row's watcher first fires.
     */
    private String[] contents;
    private String billNum;

    private LruCache<String, Bitmap> imageCache;
    /**
     * One CommentPicAdapter per row, with index equal to row position, so a row's pictures survive
     * view recycling.
     */
    private List<CommentPicAdapter> picAdapters;
    /**
     * Text watchers by row position; each writes into contents at its captured position and
     * updates the counter of the holder it was created with.
     */
    private List<TextWatcher> watchers;

    /**
     * Last comment field that gained focus; losing focus does not clear it.
     */
    private View focusedView;

    public CommentAdapter3(Context context, List<ProductData> products, String billNum, LruCache<String, Bitmap> imageCache) {
        this.context = context;
        this.products = products;
        ratings = new int[products.size()];
        contents = new String[products.size()];
        this.billNum = billNum;
        this.imageCache = imageCache;
        picAdapters = new ArrayList<>();
        watchers = new ArrayList<>();
        // each row's pictures, which a picking result may fill before the row is shown
        for (int i = 0; i < products.size(); i++) {
            picAdapters.add(new CommentPicAdapter(context, imageCache, i));
        }
    }

    public View getFocusedView() {
        return focusedView;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LogUtils.log("getView position : " + position);
        final CommentViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).
                    inflate(R.layout.mbusiness_item_comment, parent, false);
            holder = new CommentViewHolder();

            holder.productIcon = (ImageView) convertView.findViewById(R.id.item_comment_product).findViewById(R.id.item_order_product_icon);
            holder.productTitle = (TextView) convertView.findViewById(R.id.item_comment_product).findViewById(R.id.item_order_product_title);
            holder.productAttr = (TextView) convertView.findViewById(R.id.item_comment_product).findViewById(R.id.item_order_product_attr);
            holder.productLabel = (TextView) convertView.findViewById(R.id.item_comment_product).findViewById(R.id.product_label);
            holder.productPrice = (TextView) convertView.findViewById(R.id.item_comment_product).findViewById(R.id.item_order_product_price);
            holder.productNo = (TextView) convertView.findViewById(R.id.item_comment_product).findViewById(R.id.item_order_product_no);

            holder.rating = (RatingBar) convertView.findViewById(R.id.item_comment_rate);
            holder.commentEdit = (EditText) convertView.findViewById(R.id.item_comment_edit);
            holder.editCount = (TextView) convertView.findViewById(R.id.item_comment_edit_count);
            holder.picGrid = (NoScrollGridView) convertView.findViewById(R.id.item_comment_pics);

            convertView.setTag(holder);
        } else holder = (CommentViewHolder) convertView.getTag();

        final ProductData data = products.get(position);

        ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, data.getImageUrl(), 86, 86)).
                centerCrop(true).placeholder(R.mipmap.def_item).into(holder.productIcon);
        holder.productTitle.setText(data.getTitle());
        holder.productNo.setText(String.format(context.getString(R.string.activity_my_order_product_no), data.getCount()));
        // The listener is detached before setRating so that restoring this row's stored value on a
        // recycled view does not fire the previous row's listener and overwrite that row's rating.
        holder.rating.setOnRatingBarChangeListener(null);
        holder.rating.setRating(ratings[position]);
        holder.rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                LogUtils.log("position / rating : " + position + " / " + rating);
                // Fractional ratings are truncated, e.g. 3.5 becomes 3.
                ratings[position] = (int) rating;
            }
        });
        holder.productLabel.setVisibility(View.GONE);
        // Type 2 rows hide attributes and quantity and show the price converted by PriceUtils with
        // two decimals plus the balance unit, e.g. a converted 12.5 shows as "12.50" followed by
        // the unit.
        if (data.getProductType() == 2) {
            holder.productAttr.setVisibility(View.GONE);
            holder.productPrice.setText(String.format("%1$.2f", PriceUtils.convertPrice(data.getPrice())).concat(context.getString(R.string.balance_unit)));
            holder.productNo.setVisibility(View.GONE);
        } else {
            holder.productNo.setVisibility(View.VISIBLE);
            holder.productAttr.setText(data.getAttrContent());
            holder.productPrice.setText(String.format(context.getString(R.string.activity_my_order_total), PriceUtils.formatPrice(data.getPrice())));

            // May replace the price text just set; when the integral-shop flag is on it uses the
            // integral price, otherwise the plain price.
            PriceUtils.showIntegralPrice(holder.productPrice, R.color.r_color_major,
                    data.isIntegralShopFlag(), data.getIntegralShopAmount(), data.isIntegralShopFlag() ?
                            data.getIntegralShopPrice() : data.getPrice());
        }


        TextWatcher watcher;

        // The watcher for this position is reused once the list has reached that length; otherwise
        // a new one is appended at the end of the list.
        if (watchers.size() > position) {
            watcher = watchers.get(position);
        } else {
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // do nothing
                }

                @Override
                public void afterTextChanged(Editable s) {
                    LogUtils.log("position / s : " + position + "  / " + s);

                    contents[position] = s.toString();
                    // Shows the length against 140, e.g. 23 characters gives "23/140"; no limit is
                    // applied to the text here.
                    holder.editCount.setText(s.toString().length() + "/140");
                }
            };
            watchers.add(watcher);
        }

        // Every known watcher is removed, not just this row's, because a recycled EditText may
        // still carry the watcher of whatever row it showed before; without this, setText below
        // would copy this row's text into that other row's slot.
        for (TextWatcher watcher1 : watchers) {
            holder.commentEdit.removeTextChangedListener(watcher1);
        }
        // Null content leaves the field empty.
        holder.commentEdit.setText(contents[position]);
        holder.commentEdit.addTextChangedListener(watcher);
        holder.commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus)
                    focusedView = view;
            }
        });


        CommentPicAdapter picAdapter;
        // Fallback for a position with no adapter yet; normally the constructor has already made
        // one per product.
        if (picAdapters.size() <= position) {

            picAdapter = new CommentPicAdapter(context, imageCache, position);
            picAdapters.add(picAdapter);
        } else {
            picAdapter = picAdapters.get(position);
        }
        holder.picGrid.setAdapter(picAdapter);

        return convertView;
    }

    /**
     * Reuses one list instance, cleared on each call, so a list returned earlier changes when this
     * is called again. Rows are handled in order and null is returned as soon as one has rating 0,
     * so a non-null result holds exactly one comment per product. Product ids and the user id must
     * parse as integers, or Integer.parseInt throws NumberFormatException.
     */
    public List<Comment> buildComments() {

        if (comments == null)
            comments = new ArrayList<>();

        comments.clear();
        for (int i = 0; i < products.size(); i++) {

            if (ratings[i] != 0) {

                Comment comment = new Comment();
                comment.setBillNum(billNum);
                comment.setScore(ratings[i]);
                // Unwritten text is sent as an empty string.
                comment.setContent(contents[i] == null ? "" : contents[i]);
                comment.setProductId(Integer.parseInt(products.get(i).getId()));
                String userId = UserManager.getInstance().getUserId(context);
                comment.setUserName(UserManager.getInstance().getUserName(context));
                comment.setMemId(Integer.parseInt(userId));
                // Attaches the row's current picture list from its grid adapter.
                comment.addPics(picAdapters.get(i).getPics());

                comments.add(comment);
            } else {
                return null;
            }
        }

        return comments;
    }

    /**
     * Replaces the row's pictures inside the list the grid adapter holds, then redraws that grid;
     * rowIndex must be below the product count.
     */
    public void setRowPics(int rowIndex, ArrayList<String> pics) {

        picAdapters.get(rowIndex).getPics().clear();
        picAdapters.get(rowIndex).getPics().addAll(pics);
        picAdapters.get(rowIndex).notifyDataSetChanged();
    }

    static
    class CommentViewHolder {
        ImageView productIcon;
        TextView productTitle;
        TextView productNo;
        TextView productAttr;
        TextView productPrice;
        TextView productLabel;

        RatingBar rating;
        EditText commentEdit;
        TextView editCount;

        NoScrollGridView picGrid;
    }
}
