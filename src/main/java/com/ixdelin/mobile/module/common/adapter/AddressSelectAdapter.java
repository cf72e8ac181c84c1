/*
 * Shows a list of LocationAddress entries in a RecyclerView, each row with a name and a detail
 * line, and turns a tap into the screen's result. Rows are inflated in onCreateViewHolder and
 * filled in onBindViewHolder. Each holder attaches its own click listener that puts the tapped
 * address into a result Intent and finishes the hosting activity, so that activity is expected to
 * have been started for a result.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.LocationAddress;

import java.util.List;

public class AddressSelectAdapter extends RecyclerView.Adapter<AddressSelectAdapter.AddressViewHolder> {

    private Activity activity;
    /**
     * Held by reference, so changes the caller makes to this list are what the adapter reads on
     * its next bind or click.
     */
    private List<LocationAddress> addresses;

    public AddressSelectAdapter(Activity activity, List<LocationAddress> addresses) {
        this.activity = activity;
        this.addresses = addresses;
    }

    @Override
    public AddressSelectAdapter.AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(
                R.layout.mcommon_item_select_address, parent, false);

        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddressSelectAdapter.AddressViewHolder holder, final int position) {
        LocationAddress address = addresses.get(position);
        holder.addressName.setText(address.getName());
        holder.addressDetail.setText(address.getDetail());
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView addressName;
        TextView addressDetail;

        public AddressViewHolder(View convertView) {
            super(convertView);

            addressName = (TextView) convertView.findViewById(R.id.address_name);
            addressDetail = (TextView) convertView.findViewById(R.id.address_detail);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current index, so the lookup follows the
                    // list even if items have moved since the row was bound.
                    LocationAddress address = addresses.get(getAdapterPosition());

                    Intent intent = new Intent();
                    // Stored under the key "address"; putExtra accepts the object as a Parcelable
                    // or Serializable, and the caller reads it back from the result Intent.
                    intent.putExtra("address", address);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }
}
