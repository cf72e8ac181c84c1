/*
 * Renders addresses with name, phone and street. The user's default address gets a small
 * highlighted label, and in selection mode a check icon marks the selected one. Rows come only
 * from addresses; otherAddresses is read only by isEmpty, so the list counts as non-empty when
 * only that second list has items. Each row's edit icon opens the address editor for a result. The
 * default id is read from UserManager at construction and again on every notifyDataSetChanged.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.activities.AddAddressActivity;
import com.ixdelin.mobile.module.common.utils.HighlightSpan;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.models.Address;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private List<Address> addresses;
    /**
     * Never rendered; consulted only by isEmpty.
     */
    private List<Address> otherAddresses;
    private Context context;
    private String defaultAddressId;
    /**
     * When false the check icon is GONE. When true, unselected rows keep it INVISIBLE so its space
     * stays and row text lines up.
     */
    private boolean showSelection;
    private boolean showSaveAndUse;
    private String selectedId;

    public AddressAdapter(Context context, List<Address> addresses, List<Address> otherAddresses, boolean showSelection, String selectedId) {
        this.context = context;
        this.addresses = addresses;
        this.otherAddresses = otherAddresses;
        defaultAddressId = UserManager.getInstance().getDefaultAddressId(context);
        this.showSelection = showSelection;
        this.selectedId = selectedId;
    }

    @Override
    public void notifyDataSetChanged() {
        defaultAddressId = UserManager.getInstance().getDefaultAddressId(context);
        super.notifyDataSetChanged();
    }

    /**
     * Read when an edit icon is clicked, not when rows are bound, so a change takes effect on the
     * next click.
     */
    public void setShowSaveAndUse(boolean showSaveAndUse) {
        this.showSaveAndUse = showSaveAndUse;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEmpty() {
        return addresses.isEmpty() && otherAddresses.isEmpty();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        AddressViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.mcommon_item_address, viewGroup, false);
            holder = new AddressViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.name = (TextView) convertView.findViewById(R.id.address_name);
            holder.tel = (TextView) convertView.findViewById(R.id.address_tel);
            holder.street = (TextView) convertView.findViewById(R.id.address_street);
            holder.edit = (ImageView) convertView.findViewById(R.id.address_edit);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        Address address = addresses.get(position);
        holder.name.setText(address.getName());
        holder.tel.setText(address.getTel());
        // Plain street text is set on every bind, so a recycled row that showed the default label
        // is reset when it binds a non-default address.
        holder.street.setText(address.getDetailAddress());

        // getId must not be null, or equals throws. The label is skipped entirely when the
        // current_location_address boolean resource is true.
        if (address.getId().equals(defaultAddressId) &&
                !context.getResources().getBoolean(R.bool.current_location_address)) {
            StringBuilder text = new StringBuilder();
            text.append(" ").append(context.getString(R.string.activity_address_default))
                    .append("   ").append(holder.street.getText().toString());
            SpannableString builder = new SpannableString(text);
            // The span end is one past the first space after index 0; e.g. for " Default   Main
            // St" that space is at 8, giving 9, so the leading space and the label get the
            // highlight, the white text and the 10dp size.
            int length = text.toString().indexOf(" ", 1) + 1;
            //设置颜色
            builder.setSpan(new HighlightSpan(context, R.color.text_color_high_light),
                    0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体大小
            builder.setSpan(new AbsoluteSizeSpan(10, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.street.setText(builder);
        }

        // A new listener is attached on each bind, so it always captures this row's current
        // position.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to Activity to start for a result, so this adapter needs an
                // Activity context; the editor's result comes back to that Activity.
                Intent intent = new Intent(context, AddAddressActivity.class);
                intent.putExtra("intent_address_key", addresses.get(position));
                intent.putExtra("INTENT_KEY_SHOW_SAVE_AND_USE", showSaveAndUse);
                ((Activity) context).startActivityForResult(intent, 11);
            }
        });

        if (showSelection) {
            // A null or empty selectedId selects no row.
            if (!TextUtils.isEmpty(selectedId) && selectedId.equals(address.getId())) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class AddressViewHolder {
        ImageView icon;
        TextView name;
        TextView tel;
        TextView street;
        ImageView edit;
    }
}
