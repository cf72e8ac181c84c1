/*
 * Shows image URLs as square thumbnails loaded with Glide, optionally capped at a maximum count.
 * Each path goes through ImageUrlUtils.getFullUrl before loading. One shared RequestOptions
 * supplies the placeholder, the error image, center crop and no animation.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.widget.SquareImageView;

import java.util.List;

public class CircleImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> imageUrls;
    /**
     * Zero means no cap; the two-argument constructor leaves it at zero.
     */
    private int maxCount = 0;

    /**
     * Placeholder and error use the same image, so a failed load looks the same as one still in
     * progress.
     */
    private final RequestOptions glideOptions = new RequestOptions()
            .placeholder(R.mipmap.def_item_details)
            .error(R.mipmap.def_item_details)
            .centerCrop()
            .dontAnimate();

    public CircleImageAdapter(Context context, List<String> imageUrls){
        this.context = context;
        this.imageUrls = imageUrls;
    }
    public CircleImageAdapter(Context context, List<String> imageUrls, int count){
        this.context = context;
        this.imageUrls = imageUrls;
        this.maxCount = count;
    }

    @Override
    public int getCount() {
        // With maxCount 0 every URL is shown; otherwise the smaller of list size and cap. For
        // example, 9 URLs with cap 3 give 3, and 2 URLs with cap 3 give 2.
        return maxCount == 0 ? imageUrls.size() : (imageUrls.size() > maxCount) ? maxCount : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.mcommon_item_circle_image, parent, false);
            holder = new ImageViewHolder();
            holder.image = (SquareImageView) convertView.findViewById(R.id.circle_image_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        if(getCount() == 1) {
            // Loading into the view target makes Glide cancel any earlier request on a recycled
            // view, so a reused row does not end up with the old image.
            Glide.with(context)
                    .load(ImageUrlUtils.getFullUrl(imageUrls.get(position)))
                    .apply(glideOptions)
                    .into(holder.image);
        }
        else{
            Glide.with(context)
                    .load(ImageUrlUtils.getFullUrl(imageUrls.get(position)))
                    .apply(glideOptions)
                    .into(holder.image);
        }
        return convertView;
    }

    static class ImageViewHolder {
        SquareImageView image;
    }
}
