/*
 * Shows a list of addresses in a RecyclerView. Each row reads the zone address plus the street,
 * with a pin icon, and the row whose id matches the selection id given at construction is
 * highlighted. Creating a holder captures the context and builds a tinted copy of the pin icon,
 * which binding then reuses for the selected row. Tapping any row hands its Address to the
 * optional listener.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.models.Address;

import java.util.List;

public class AddressAdapter2 extends RecyclerView.Adapter<AddressAdapter2.AddressViewHolder>{

    private List<Address> addresses;
    /**
     * Compared with each Address id during binding; nothing in the adapter changes it after
     * construction.
     */
    private String selectedId;
    /**
     * Built in onCreateViewHolder, which RecyclerView always calls before binding a holder, so
     * onBindViewHolder can rely on it and on context being set.
     */
    private Drawable locateIcon;
    private Context context;
    private OnAddressSelectedListener listener;

    public AddressAdapter2(List<Address> addresses, String selectedId, OnAddressSelectedListener listener) {
        this.addresses = addresses;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        locateIcon = context.getResources().getDrawable(R.mipmap.ic_self_locate);
        // Mutating keeps the colour filter on this drawable's own state, so the plain
        // ic_self_locate icon used for unselected rows stays untinted.
        locateIcon.mutate();
        locateIcon.setColorFilter(context.getResources().getColor(R.color.text_color_high_light), PorterDuff.Mode.SRC_ATOP);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.mbusiness_item_popup_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        final Address address = addresses.get(position);
        holder.addressText.setText(address.getZoneAddress() + " " + address.getStreet());
        // getId() is dereferenced, so every Address needs a non-null id; a null selectedId simply
        // leaves every row unselected.
        if(address.getId().equals(selectedId)){
            holder.pinImage.setImageDrawable(locateIcon);
            holder.addressText.setTextColor(context.getResources().getColor(R.color.text_color_high_light));
        }else {
            holder.addressText.setTextColor(context.getResources().getColor(R.color.r_color_major));
            holder.pinImage.setImageResource(R.mipmap.ic_self_locate);
        }
        // Replaced on every bind so a recycled row reports the address it now shows, not the one
        // it was bound to before.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onAddressSelected(address);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }


    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView pinImage;
        TextView addressText;

        public AddressViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            pinImage = (ImageView) itemView.findViewById(R.id.popup_map_pin);
            addressText = (TextView) itemView.findViewById(R.id.address);
        }
    }
    public interface OnAddressSelectedListener{
        void onAddressSelected(Address selectedAddress);
    }
}
