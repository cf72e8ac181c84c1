/*
 * Lists addresses as picker rows; tapping a row returns that Address to the calling activity under
 * the extra key "address" with RESULT_OK and finishes the activity, so the adapter must be given
 * the activity that was started for a result.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.models.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private List<Address> addresses;
    private Activity activity;

    public AddressAdapter(Activity activity, List<Address> addresses) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount and binding never see null; a non-null
        // list is kept by reference, so later changes to it appear after a notify call.
        if (addresses == null) {
            this.addresses = new ArrayList<>();
        } else {
            this.addresses = addresses;
        }
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.mbusiness_item_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        final Address address = addresses.get(position);
        holder.nameView.setText(address.getName());
        holder.telView.setText(address.getTel());
        // Building and street are joined with no separator; when building is null, only the street
        // is shown.
        holder.addressView.setText(address.getBuilding() == null ? address.getStreet() : address.getBuilding() + address.getStreet());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("address", address);
                // The result is set before finish so that the caller receives it in
                // onActivityResult.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameView;
        TextView telView;
        TextView addressView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.name);
            telView = (TextView) itemView.findViewById(R.id.tel);
            addressView = (TextView) itemView.findViewById(R.id.address_detail);

        }
    }
}
