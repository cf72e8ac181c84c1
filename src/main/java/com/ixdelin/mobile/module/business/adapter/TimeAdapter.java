/*
 * Shows the time slots of one group, taken from a list of groups, with a checkbox icon marking the
 * slot at selectedTime. groupIndex picks the group used for the count, the items and the views.
 * setSelection changes both fields and redraws, while setGroupIndex and setSelectedTime change one
 * field and leave redrawing to the caller. Slot times are in seconds and are formatted as HH:mm.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.models.MallScopeBase;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<List<MallScopeBase.TimeDuration>> durationGroups;
    /**
     * Index into durationGroups; must be valid whenever the list is non-empty.
     */
    private int groupIndex;
    /**
     * Position within the current group that shows the checked icon; changing the group alone does
     * not reset it.
     */
    private int selectedTime;
    private Drawable checkedIcon;

    public TimeAdapter(Context context, ArrayList<List<MallScopeBase.TimeDuration>> durationGroups, int groupIndex, int selectedTime) {
        this.context = context;
        this.durationGroups = durationGroups;
        this.groupIndex = groupIndex;
        this.selectedTime = selectedTime;
        // The icon is mutated before tinting so the color filter does not change other drawables
        // loaded from the same resource.
        checkedIcon = context.getResources().getDrawable(R.mipmap.ic_pay_selected);
        checkedIcon.mutate();
        checkedIcon.setColorFilter(context.getResources().getColor(R.color.text_color_high_light), PorterDuff.Mode.SRC_ATOP);
    }

    public void setSelection(int groupIndex, int selectedTime) {
        this.groupIndex = groupIndex;
        this.selectedTime = selectedTime;
        notifyDataSetChanged();
    }


    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setSelectedTime(int selectedTime) {
        this.selectedTime = selectedTime;
    }


    @Override
    public int getCount() {
        // An empty group list yields 0 rows, so groupIndex is not read.
        if (durationGroups.size() <= 0) {
            return 0;
        } else {
            return durationGroups.get(groupIndex).size();
        }
    }

    @Override
    public Object getItem(int position) {
        return durationGroups.get(groupIndex).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final TimeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_time_select_time_list, parent, false);
            holder = new TimeViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.feeText = (TextView) convertView.findViewById(R.id.fee);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else holder = (TimeViewHolder) convertView.getTag();

        MallScopeBase.TimeDuration duration = durationGroups.get(groupIndex).get(position);
        // Both times 0 means a slot with no clock time, so only the remark is shown.
        if(duration.getStartTime() == 0 && duration.getEndTime() == 0){
            holder.timeText.setText(duration.getRemark());
            holder.feeText.setVisibility(View.GONE);
        } else if(duration.getStartTime() != 0 && duration.getEndTime() == 0){
            long startTime = duration.getStartTime();
            // Seconds are split into hours and minutes, e.g. 34200 gives 9 and 30, shown as
            // "09:30"; leftover seconds are dropped.
            long startHour = startTime / 3600;
            long startMin = startTime % 3600 / 60;

            // Values under 10 get a leading zero; hours of 100 or more show with more digits.
            String text = String.valueOf(startHour < 10 ? "0" + startHour : startHour).
                    concat(":").
                    concat(String.valueOf(startMin < 10 ? "0" + startMin : startMin));
            holder.timeText.setText(text);

            holder.feeText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(duration.getRemark())) {
                holder.feeText.setVisibility(View.VISIBLE);
                holder.feeText.setText("(".concat(duration.getRemark().concat(")")));
            } else {
                holder.feeText.setVisibility(View.GONE);
            }
        } else {
            // Reached whenever the end time is nonzero, including a start of 0, which shows as
            // "00:00"; e.g. 28800 to 43200 gives "08:00 - 12:00".
            long startTime = duration.getStartTime();
            long startHour = startTime / 3600;
            long startMin = startTime % 3600 / 60;
            long endTime = duration.getEndTime();
            long endHour = endTime / 3600;
            long endMin = endTime % 3600 / 60;

            String text = String.valueOf(startHour < 10 ? "0" + startHour : startHour).
                    concat(":").
                    concat(String.valueOf(startMin < 10 ? "0" + startMin : startMin)).
                    concat(" - ").
                    concat(String.valueOf(endHour < 10 ? "0" + endHour : endHour)).
                    concat(":").
                    concat(String.valueOf(endMin < 10 ? "0" + endMin : endMin));
            holder.timeText.setText(text);

            // A non-empty remark x is shown as "(x)"; otherwise the fee text is hidden.
            if (!TextUtils.isEmpty(duration.getRemark())) {
                holder.feeText.setVisibility(View.VISIBLE);
                holder.feeText.setText("(".concat(duration.getRemark().concat(")")));
            } else {
                holder.feeText.setVisibility(View.GONE);
            }
        }


        // Both branches set the icon because recycled views keep the previous one.
        if (selectedTime == position) {
            holder.checkBox.setButtonDrawable(checkedIcon);
        } else {
            holder.checkBox.setButtonDrawable(R.mipmap.ic_pay_normal);
        }

        return convertView;
    }

    class TimeViewHolder {
        TextView timeText;
        TextView feeText;
        CheckBox checkBox;
    }
}
