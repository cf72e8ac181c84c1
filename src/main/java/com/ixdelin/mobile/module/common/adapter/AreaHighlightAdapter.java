/*
 * Lists plain strings in a ListView-style widget and marks the row at selectedIndex with a white
 * background, while every other row is transparent. getView reuses recycled rows through a holder
 * stored in the view tag. setSelectedIndex moves the mark and redraws all rows.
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

import java.util.ArrayList;

public class AreaHighlightAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;
    /**
     * Position of the highlighted row; a value that matches no position, such as -1, leaves every
     * row transparent.
     */
    private int selectedIndex;

    public AreaHighlightAdapter(Context context, ArrayList<String> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaHighlightViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is cached in the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mcommon_item_select_area, parent, false);
            holder = new AreaHighlightViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select);

            convertView.setTag(holder);
        } else {
            holder = (AreaHighlightViewHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(position));
        // The shared item layout has a select icon, but this adapter always hides it and marks the
        // choice by background alone.
        holder.selectIcon.setVisibility(View.GONE);

        // Both branches set a colour because a recycled row may still carry the white background
        // of the row it showed before.
        if (selectedIndex == position) {
            holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{
            holder.titleView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

        return convertView;
    }

    class AreaHighlightViewHolder {
        TextView titleView;
        ImageView selectIcon;
    }
}
