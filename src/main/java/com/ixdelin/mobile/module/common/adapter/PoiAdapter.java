/*
 * Shows nearby map points of interest as address choices. A tap converts the chosen point into an
 * Address and returns it as the activity result. The first row is marked as the current location,
 * and points without an area code are removed before display.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.Address;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiViewHolder> {

    private List<PoiItem> pois;
    private Activity activity;

    /**
     * A non-null list is kept by reference, so the filtering below also removes entries from the
     * caller's list.
     */
    public PoiAdapter(Activity activity, List<PoiItem> pois) {
        this.activity = activity;
        if (pois != null) {
            this.pois = pois;
        } else {
            this.pois = new ArrayList<>();
        }
        // Drop POIs that have no area code
        for (int i = 0; i < this.pois.size(); i++) {
            // Stepping i back after a removal stops the element that slides into index i from
            // being skipped.
            if (TextUtils.isEmpty(this.pois.get(i).getAdCode())) {
                this.pois.remove(i);
                i--;
            }
        }
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.mcommon_item_address_poi, parent, false);
        return new PoiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position) {
        PoiItem poi = pois.get(position);
        // Views are recycled, so rows other than the first must hide the current-location label
        // explicitly.
        if (position == 0) {
            holder.currentText.setVisibility(View.VISIBLE);
        } else {
            holder.currentText.setVisibility(View.GONE);
        }

        holder.nameText.setText(poi.getTitle());
        String adress = "" + poi.getProvinceName();
        String city;
        // The city is left out when it equals the province. For example, province "A" and city "A"
        // give "A" + district + snippet rather than repeating the name.
        if (adress.equals(poi.getCityName())) {
            city = "";
        } else {
            city = poi.getCityName();
        }
        adress = adress + city + poi.getAdName() + poi.getSnippet();
        holder.detailText.setText(adress);
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    public class PoiViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView currentText;
        TextView nameText;
        TextView detailText;

        public PoiViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            currentText = (TextView) itemView.findViewById(R.id.address_current);
            nameText = (TextView) itemView.findViewById(R.id.address_name);
            detailText = (TextView) itemView.findViewById(R.id.address_detail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result holds both raw POI fields and the text shown in the row: the
                    // title becomes the building and the joined address line becomes the street.
                    PoiItem poi = pois.get(getAdapterPosition());

                    Address address = new Address();
                    address.setProvinceName(poi.getProvinceName());
                    address.setCityName(poi.getCityName());
                    address.setDirectionName(poi.getAdName());
                    address.setSnippet(poi.getSnippet());
                    address.setBuilding(nameText.getText().toString());
                    address.setStreet(detailText.getText().toString());
                    if (!TextUtils.isEmpty(poi.getAdCode())) {
                        // The area code is parsed as an integer, and a non-numeric code would make
                        // Integer.valueOf throw.
                        address.setZoneCode(Integer.valueOf(poi.getAdCode()));
                    }
                    if (poi.getLatLonPoint() != null) {
                        address.setLatitude(poi.getLatLonPoint().getLatitude());
                        address.setLongitude(poi.getLatLonPoint().getLongitude());
                    }
                    Intent data = new Intent();
                    data.putExtra("address", address);
                    // Finishing hands the Address, under the "address" key, back to the activity
                    // that started this one for a result.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
        }
    }
}
