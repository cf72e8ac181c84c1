/*
 * Backs the picture grid of one comment row: the given paths followed by one trailing add tile.
 * Thumbnails are decoded once at 60dp square into a cache shared with the other rows and reused
 * until a delete evicts them. Tapping a picture opens a slide viewer, tapping its delete badge
 * removes it, and tapping the add tile asks the hosting CommentActivity to pick pictures for this
 * row.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.CommentActivity;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.utils.BitmapUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CommentPicAdapter extends BaseAdapter {

    private Context context;
    /**
     * Picked picture paths or URIs; getPics hands out this same list, and callers change it in
     * place.
     */
    private ArrayList<String> pics;

    private LruCache<String, Bitmap> imageCache;
    /**
     * Position of the owning comment row, passed back when pictures are picked.
     */
    private int rowIndex;

    public CommentPicAdapter(Context context, LruCache<String, Bitmap> imageCache, int rowIndex) {
        this.context = context;
        pics = new ArrayList<>();
        this.imageCache = imageCache;
        this.rowIndex = rowIndex;
    }

    @Override
    public int getCount() {
        // One extra cell for the add tile, so an empty row still shows 1 cell.
        return pics.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (pics == null || pics.size() == position)
            return R.mipmap.ic_single_add;
        else
            return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final PicViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(this.context).
                    inflate(R.layout.mbusiness_item_comment_img, parent, false);
            holder = new PicViewHolder();
            holder.picView = (ImageView) convertView.findViewById(R.id.send_comment_src);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.send_comment_del);

            convertView.setTag(holder);
        } else holder = (PicViewHolder) convertView.getTag();


        // The cell at index pics.size() is the add tile; every other index is a picture.
        if (pics != null && pics.size() != position) {

            final String path = pics.get(position);
            if (imageCache.get(path) == null) {

                // Paths with this suffix are decoded straight from the file; anything else is read
                // as a content URI through MediaStore and then scaled.
                if (pics.get(position).endsWith(".ixdelin")) {
                    imageCache.put(path, BitmapUtils.decodeFile(new File(path).getAbsolutePath(),
                            DisplayUtils.dpToPx(context, 60), DisplayUtils.dpToPx(context, 60)));
                } else {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), Uri.parse(path));
                        imageCache.put(path, BitmapUtils.scaleBitmap(context, Uri.parse(path), bitmap, DisplayUtils.dpToPx(context, 60), DisplayUtils.dpToPx(context, 60)));
                    } catch (IOException e) {
                        // On a read failure nothing is cached, so the cell shows no bitmap.
                        e.printStackTrace();
                    }
                }

            }

            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                    // Sends the whole list and the tapped index so the viewer opens at this
                    // picture.
                    intent.putExtra("pics", pics);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });

            holder.picView.setImageBitmap(imageCache.get(pics.get(position)));
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured at bind time; notifyDataSetChanged below
                    // rebinds so the remaining cells get fresh indices.
                    pics.remove(position);

                    // The bitmap is recycled and evicted only when no other entry uses the same
                    // path, since the cache is keyed by path and shared across rows.
                    if (!pics.contains(path)) {
                        Bitmap cached = imageCache.get(path);
                        if (cached != null) {
                            cached.recycle();
                        }
                        imageCache.remove(path);
                    }

                    notifyDataSetChanged();
                }
            });
        } else {

            ImageLoader.with(context).load(R.mipmap.ic_single_add).into(holder.picView);
            holder.deleteView.setVisibility(View.GONE);
            // The adapter's context must be a CommentActivity, or the cast throws
            // ClassCastException on tap.
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CommentActivity) context).pickPictures(rowIndex, pics);
                }
            });
        }

        return convertView;
    }

    static
    class PicViewHolder {
        ImageView picView;
        ImageView deleteView;
    }
}
