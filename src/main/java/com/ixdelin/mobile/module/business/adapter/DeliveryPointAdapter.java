/*
 * Shows a list of delivery points in a RecyclerView, marking the point whose object id matches the
 * selected id with a tinted check icon and a highlighted title. onCreateViewHolder stores the
 * parent's context and builds the tinted icon, and onBindViewHolder then uses both for every row
 * it binds. Tapping a row passes its point to the registered listener. Tapping the distance area
 * opens StoreMapActivity for the point. A point at latitude 0 and longitude 0 is treated as having
 * no location, so its icon and distance are hidden and its map tap does nothing.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.BusinessResources.Colors;
import com.ixdelin.mobile.module.business.BusinessResources.Drawables;
import com.ixdelin.mobile.module.business.BusinessResources.Ids;
import com.ixdelin.mobile.module.business.BusinessResources.Layouts;
import com.ixdelin.mobile.module.business.BusinessResources.Strings;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.common.activities.StoreMapActivity;

import java.util.List;

public class DeliveryPointAdapter extends RecyclerView.Adapter<DeliveryPointAdapter.DeliveryPointViewHolder> {

    private List<DeliveryPoint> points;
    private Context context;
    private OnDeliveryPointClickListener listener;
    /**
     * Compared with each point's object id during binding. A null value leaves every row
     * unselected, because equals(null) is false.
     */
    private String selectedId;
    private Drawable selectedIcon;

    public DeliveryPointAdapter(List<DeliveryPoint> points, OnDeliveryPointClickListener listener) {
        this.points = points;
        this.listener = listener;
    }

    /**
     * Only rows bound after this call show the new selection, so the caller must refresh the
     * adapter before visible rows redraw.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public static class DeliveryPointViewHolder extends RecyclerView.ViewHolder {

        View container;

        ImageView checkBox;

        ImageView imageView;

        View distanceArea;

        TextView distanceView;

        TextView titleView;

        TextView addressView;

        TextView timeView;

        public DeliveryPointViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            checkBox = (ImageView) itemView.findViewById(Ids.promotion_checkbox);
            imageView = (ImageView) itemView.findViewById(Ids.image);
            distanceArea = itemView.findViewById(Ids.distance_area);
            distanceView = (TextView) itemView.findViewById(Ids.distance);
            titleView = (TextView) itemView.findViewById(Ids.title);
            addressView = (TextView) itemView.findViewById(Ids.address);
            timeView = (TextView) itemView.findViewById(Ids.time);
        }
    }

    @Override
    public DeliveryPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder and the click handlers, which need it for strings, colors and
        // starting the map screen. RecyclerView creates a holder before it binds one, so the field
        // is already set when binding runs.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(Layouts.mbusiness_item_self_fetch_point, parent, false);
        selectedIcon = context.getResources().getDrawable(Drawables.ic_pay_selected);
        // Drawables loaded from the same resource share state. Mutating first keeps the color
        // filter on this copy instead of on every ic_pay_selected drawable.
        selectedIcon.mutate();
        selectedIcon.setColorFilter(context.getResources().getColor(Colors.text_color_high_light), PorterDuff.Mode.SRC_ATOP);
        return new DeliveryPointViewHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final DeliveryPointViewHolder holder, int position) {
        final DeliveryPoint point = points.get(position);
        holder.titleView.setText(point.getName());
        // Every "_0" in the formatted text is removed. The result is also the address sent to the
        // map screen, which reads it back from addressView.
        String address = String.format(context.getString(Strings.activity_delivery_point_address), point.getAddress()).replace("_0", "");
        String time = String.format(context.getString(Strings.activity_delivery_point_time), point.getServerTime());
        holder.addressView.setText(address);
        holder.timeView.setText(time);
        // Both branches set the icon and the title color, so a recycled holder never keeps the
        // previous row's selected look.
        if (point.getObjectId().equals(selectedId)) {
            holder.checkBox.setImageDrawable(selectedIcon);
            holder.titleView.setTextColor(context.getResources().getColor(Colors.text_color_high_light));
        } else {
            holder.checkBox.setImageResource(Drawables.ic_pay_normal);
            holder.titleView.setTextColor(context.getResources().getColor(Colors.r_color_major));
        }

        // Listeners are set on each bind so they capture this row's point. A click made with no
        // listener registered is ignored.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPointClick(point);
                }
            }
        });

        holder.distanceArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same no-location test as the visibility code below: when both
                // coordinates are zero, no map is opened.
                if (point.getLatitude() == 0 && point.getLongitude() == 0) {
                    return;
                }
                Intent intent = new Intent(context, StoreMapActivity.class);
                intent.putExtra("intent_key_not_need_guide", true);
                intent.putExtra("intent_key_name", point.getName());
                intent.putExtra("intent_key_address", holder.addressView.getText().toString());
                intent.putExtra("intent_key_latitude", point.getLatitude());
                intent.putExtra("intent_key_longitude", point.getLongitude());
                context.startActivity(intent);
            }
        });

        if (point.getLatitude() == 0 && point.getLongitude() == 0) {
            holder.imageView.setVisibility(View.GONE);
            holder.distanceView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            // A distance of exactly 0 hides the distance text, while the location icon stays
            // visible.
            if (point.getDistance() != 0) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(String.format(context.getString(Strings.bbc_main_page_mall_item_distance),
                        point.getDistance()));
            } else {
                holder.distanceView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public interface OnDeliveryPointClickListener {
        void onPointClick(DeliveryPoint point);
    }
}
