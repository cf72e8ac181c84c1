/*
 * Lists day labels as plain text rows and highlights the one at selectedIndex with a white
 * background and highlight text color. setSelectedIndex redraws at once, while selectSilently only
 * records the index, so the change shows on the next redraw.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;

import java.util.ArrayList;

public class DayAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> days;
    /**
     * Row drawn as selected; an index outside the list highlights nothing.
     */
    private int selectedIndex;

    public DayAdapter(Context context, ArrayList<String> days, int selectedIndex) {
        this.context = context;
        this.days = days;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void selectSilently(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DayViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.mbusiness_item_time_select_day_list, parent, false);
            holder = new DayViewHolder();

            // The root of the inflated layout is itself the TextView.
            holder.dayText = (TextView) convertView;
            convertView.setTag(holder);
        } else holder = (DayViewHolder) convertView.getTag();

        holder.dayText.setText(days.get(position));
        if (selectedIndex == position) {
            holder.dayText.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.dayText.setTextColor(context.getResources().getColor(R.color.text_color_high_light));
        } else {
            // Unselected rows are reset explicitly because recycled views keep the colors of their
            // last row.
            holder.dayText.setBackgroundColor(context.getResources().getColor(R.color.bg_main));
            holder.dayText.setTextColor(context.getResources().getColor(R.color.r_color_major));
        }
        return convertView;
    }

    class DayViewHolder {
        TextView dayText;
    }
}
