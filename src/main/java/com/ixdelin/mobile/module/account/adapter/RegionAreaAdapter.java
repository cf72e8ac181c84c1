/*
 * Lists RegionArea zones for a ShopPickerActivity and turns a tap into that activity's result.
 * Each row shows a zone name. A tap puts the zone's code and name into an Intent, sets RESULT_OK
 * and finishes the activity, so whoever started it receives the choice in its result callback.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.RegionArea;
import com.ixdelin.mobile.module.common.activities.ShopPickerActivity;

import java.util.List;

public class RegionAreaAdapter extends RecyclerView.Adapter<RegionAreaAdapter.RegionAreaHolder> {

    private List<RegionArea> regionAreas;
    /**
     * The activity supplies the context for inflating rows and is the one finished when a zone is
     * picked.
     */
    private ShopPickerActivity activity;

    public RegionAreaAdapter(ShopPickerActivity activity, List<RegionArea> regionAreas) {
        this.regionAreas = regionAreas;
        this.activity = activity;
    }

    @Override
    public RegionAreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.morder_view_region_area_item, null);
        return new RegionAreaHolder(view);
    }

    @Override
    public void onBindViewHolder(RegionAreaHolder holder, int position) {
        RegionArea area = regionAreas.get(position);
        holder.zoneText.setText(area.getZoneName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return regionAreas == null ? 0 : regionAreas.size();
    }

    public class RegionAreaHolder extends RecyclerView.ViewHolder {

        TextView zoneText;

        public RegionAreaHolder(View itemView) {
            super(itemView);
            zoneText = (TextView) itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The area is looked up by the holder's position at tap time, not by the
                    // position it was bound with.
                    RegionArea area = regionAreas.get(getAdapterPosition());
                    Intent intent = new Intent();
                    // The result carries two extras, zoneCode and zoneName, and the receiving
                    // screen reads them by these keys.
                    intent.putExtra("zoneCode", area.getZoneCode());
                    intent.putExtra("zoneName", area.getZoneName());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }
}
