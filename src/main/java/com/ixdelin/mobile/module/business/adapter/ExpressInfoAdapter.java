/*
 * Lists the tracking steps of a shipment as a vertical timeline, one row per ExpressItem, showing
 * its time and status text. Each row's view type comes from TimelineView.computeViewType, using
 * the position and the item count. That type is applied to the holder's TimelineView once, when
 * the holder is created. Row 0 gets the highlight marker and a highlighted status color; every
 * other row gets the normal marker.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.BusinessResources.Colors;
import com.ixdelin.mobile.module.business.BusinessResources.Ids;
import com.ixdelin.mobile.module.business.BusinessResources.Layouts;
import com.ixdelin.mobile.module.business.BusinessResources.Markers;
import com.ixdelin.mobile.module.business.models.ExpressInfo;
import com.ixdelin.mobile.module.business.widget.TimelineView;

import java.util.List;

public class ExpressInfoAdapter extends RecyclerView.Adapter<ExpressInfoAdapter.ExpressViewHolder> {
    private List<ExpressInfo.ExpressItem> expressItems;
    private Context context;

    public static class ExpressViewHolder extends RecyclerView.ViewHolder {

        private TimelineView expressIcon;
        private TextView timeView;
        private TextView statusView;

        /**
         * viewType is applied here rather than on bind. RecyclerView reuses a holder only for rows
         * of the same view type, so the applied type stays correct after recycling.
         */
        public ExpressViewHolder(View itemView, int viewType) {
            super(itemView);
            expressIcon = (TimelineView) itemView.findViewById(Ids.express_icon);
            expressIcon.applyViewType(viewType);
            timeView = (TextView) itemView.findViewById(Ids.express_time);
            statusView = (TextView) itemView.findViewById(Ids.express_status);
        }
    }

    public ExpressInfoAdapter(List<ExpressInfo.ExpressItem> expressItems, Context context) {
        this.expressItems = expressItems;
        this.context = context;
    }

    @Override
    public ExpressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.mbusiness_item_express, parent, false);
        final ExpressViewHolder viewHolder = new ExpressViewHolder(view, viewType);
        // Stores the holder on its item view so that code holding only the view can reach the
        // holder.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Passes both the position and the item count to computeViewType. onCreateViewHolder
        // receives the returned value as viewType.
        return TimelineView.computeViewType(position, getItemCount());
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(ExpressViewHolder holder, int position) {

        ExpressInfo.ExpressItem itemDetail = expressItems.get(position);

        // Only row 0 gets the highlight text color and the highlight marker.
        if (position == 0) {
            holder.statusView.setTextColor(context.getResources().getColor(Colors.text_color_high_light));
            holder.expressIcon.setMarker(context.getResources().getDrawable(Markers.marker_highlight));
        } else {
            holder.expressIcon.setMarker(context.getResources().getDrawable(Markers.marker_normal));
        }

        holder.statusView.setText(itemDetail.getContext());
        holder.timeView.setText(itemDetail.getTime());
    }

    @Override
    public int getItemCount() {
        return expressItems.size();
    }
}
