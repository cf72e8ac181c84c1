/*
 * Lists strings for picking an area and marks the row at selectedIndex with a highlight text
 * colour and a visible select icon, while other rows get the normal colour and no icon. Rows are
 * recycled through a holder kept in the view tag. setItems swaps both the list and the selection
 * at once before redrawing.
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

public class AreaSelectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;
    private int selectedIndex;

    public AreaSelectAdapter(Context context, ArrayList<String> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    /**
     * The list and the index are replaced together so the index always refers to the new list; for
     * example, a three-item list with index 1 marks its second row.
     */
    public void setItems(ArrayList<String> items, int selectedIndex) {
        this.items = items;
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
        AreaViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mcommon_item_select_area, parent, false);
            holder = new AreaViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select);

            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }

        // Both branches below set colour and icon visibility, since a recycled row keeps the state
        // of the item it last showed.
        holder.titleView.setText(items.get(position));

        if (selectedIndex == position) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_high_light));
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.r_color_major));
            holder.selectIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    class AreaViewHolder {
        TextView titleView;
        ImageView selectIcon;
    }
}
