/*
 * Shows member menu entries in a RecyclerView, either as a grid or as a list, chosen once by the
 * style passed to the constructor. The same style is checked in onCreateViewHolder to pick the
 * layout and in the holder to pick view ids and the clickable view. onBindViewHolder checks it
 * again to decide what to fill. Grid cells show a title and an icon. List rows can also hide the
 * icon, show a divider and show a red dot. A click runs the listener stored on the menu item at
 * the holder's current position.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.models.MemberMenuItem;

import java.util.ArrayList;

public class MemberMenuAdapter extends RecyclerView.Adapter<MemberMenuAdapter.MemberMenuViewHolder> {

    private Context context;
    // 1 shows the menu as a grid, anything else as a list
    private int menuStyle;
    private ArrayList<MemberMenuItem> items;
    /**
     * Read once from an integer resource, where 1 means icons are allowed; it only affects list
     * rows.
     */
    private boolean showIcon;

    public MemberMenuAdapter(Context context, int menuStyle, ArrayList<MemberMenuItem> items) {
        this.context = context;
        this.menuStyle = menuStyle;
        this.items = items;
        showIcon = this.context.getResources().getInteger(R.integer.member_menu_icon_available) == 1;
    }

    @Override
    public MemberMenuAdapter.MemberMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (menuStyle == 1) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_view_item_menu_grid_view, parent, false);
            return new MemberMenuViewHolder(itemView);
        } else {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_item_member_menu, parent, false);
            return new MemberMenuViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(MemberMenuAdapter.MemberMenuViewHolder holder, int position) {
        final MemberMenuItem item = items.get(position);
        // Falls back to getOname when the name is null or empty.
        holder.titleView.setText(TextUtils.isEmpty(item.getName()) ? item.getOname() : item.getName());
        if (menuStyle == 1) {
            // Grid cells always load the icon, checking neither the resource flag nor an empty
            // icon path.
            ImageLoader.create()
                    .load(ImageUrlUtils.getFullUrl(item.getIcon()))
                    .fit(true)
                    .into(holder.iconView);
        } else {
            // The icon is hidden when icons are disabled or the item has no icon path. Visibility
            // is set on every bind because holders are reused across items.
            if (!showIcon || TextUtils.isEmpty(item.getIcon())) {
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                ImageLoader.create()
                        .load(ImageUrlUtils.getFullUrl(item.getIcon()))
                        .fit(true)
                        .into(holder.iconView);
            }
            if (item.isSplit()) {
                holder.splitView.setVisibility(View.VISIBLE);
            } else {
                holder.splitView.setVisibility(View.GONE);
            }
            if (item.isShowRed()) {
                holder.redPointView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike the GONE used for the divider, keeps the dot's space in the
                // layout, so rows with and without a dot take the same room.
                holder.redPointView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty.
        return items == null ? 0 : items.size();
    }

    public class MemberMenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public View menuItemView;
        public View splitView;
        public View redPointView;

        /**
         * In grid style the whole cell is clickable. In list style only the view with the menu
         * item id is clickable, and menuItemView, splitView and redPointView are looked up only
         * there, staying null in grid holders.
         */
        public MemberMenuViewHolder(View view) {
            super(view);
            if (menuStyle == 1) {
                iconView = (ImageView) view.findViewById(R.id.icon);
                titleView = (TextView) view.findViewById(R.id.name);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        items.get(getAdapterPosition()).getListener().onClick(v);
                    }
                });
            } else {
                iconView = (ImageView) view.findViewById(R.id.member_menu_icon);
                titleView = (TextView) view.findViewById(R.id.member_menu_title);
                menuItemView = view.findViewById(R.id.member_menu_item);
                splitView = view.findViewById(R.id.member_menu_split);
                redPointView = view.findViewById(R.id.member_menu_red_point);
                menuItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        items.get(getAdapterPosition()).getListener().onClick(v);
                    }
                });
            }
        }
    }
}
