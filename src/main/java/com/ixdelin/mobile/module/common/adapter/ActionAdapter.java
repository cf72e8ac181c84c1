/*
 * Feeds an adapter view two fixed action entries, each an icon paired with the label at the same
 * index, and reuses inflated rows through a view holder.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;

public class ActionAdapter extends BaseAdapter {

    private Context context;
    private String[] labels;
    private int[] iconIds;

    public ActionAdapter(Context context) {
        this.context = context;
        // The count comes from iconIds, so the string array action_txt needs at least two entries;
        // otherwise getView fails on the missing label.
        iconIds = new int[]{R.mipmap.ic_im_photograph, R.mipmap.ic_im_picture};
        labels = context.getResources().getStringArray(R.array.action_txt);
    }

    @Override
    public int getCount() {
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the icon resource id boxed as an Integer, not the label.
        return iconIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mcommon_item_emoji_action, parent, false);
            holder = new ActionViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.label = (TextView) convertView.findViewById(R.id.text);
            // The holder is kept in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ActionViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(iconIds[position]);
        holder.label.setText(labels[position]);

        return convertView;
    }

    static class ActionViewHolder {
        ImageView icon;
        TextView label;
    }
}
