/*
 * Shows a fixed list of sort options with exactly one selected. The options are built once in the
 * constructor: a default ordering, price ascending and descending, and, unless a resource flag
 * hides them, sales ascending and descending, for three or five rows. Tapping a row clears every
 * selection, marks that row, redraws the list and passes the option's sort expression and label to
 * the registered listener.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.BusinessResources;

import java.util.ArrayList;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

    private Context context;
    /**
     * List order is display order. Exactly one item is selected at any time, starting with the
     * first.
     */
    private ArrayList<SortItem> sortItems;
    private SortListener listener;

    public SortAdapter(Context context) {
        this.context = context;

        sortItems = new ArrayList<>();
        // Each value is a sort expression handed to the listener unchanged. This default one joins
        // several fields with commas, some prefixed with "-".
        sortItems.add(new SortItem(context.getString(BusinessResources.Strings.bbc_shop_sort_all), true, "-prior,priorNumber,priorOrder,-onlineTime"));
        sortItems.add(new SortItem(context.getString(BusinessResources.Strings.bbc_shop_sort_price_up), false, "+price"));
        sortItems.add(new SortItem(context.getString(BusinessResources.Strings.bbc_shop_sort_price_down), false, "-price"));
        Resources resources = context.getResources();
        // When hideProductSales is true, both sales options are left out, giving three rows
        // instead of five.
        boolean hideSalesSort = resources.getBoolean(BusinessResources.Bools.hideProductSales);
        if (!hideSalesSort) {
            sortItems.add(new SortItem(context.getString(BusinessResources.Strings.bbc_shop_sort_sale_up), false, "+saleCount"));
            sortItems.add(new SortItem(context.getString(BusinessResources.Strings.bbc_shop_sort_sale_down), false, "-saleCount"));
        }
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SortViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(BusinessResources.Layouts.mbusiness_item_head_sort, parent, false);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(SortViewHolder holder, int position) {
        final SortItem item = sortItems.get(position);
        // The selected row gets the control color and a visible check, and other rows are reset.
        // The reset matters because holders are recycled.
        if (item.isSelected()) {
            holder.nameText.setTextColor(context.getResources().getColor(BusinessResources.Colors.text_color_control));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(BusinessResources.Colors.normal_font_color));
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.nameText.setText(item.getName());
        // The listener captures this binding's item. The option list never changes after
        // construction, so a row and its item stay matched.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every item before selecting one keeps the selection single.
                // notifyDataSetChanged then rebinds all rows to redraw their colors and checks.
                for (SortItem sortItem : sortItems) {
                    sortItem.setSelected(false);
                }
                item.setSelected(true);
                notifyDataSetChanged();
                // Without a listener, the selection still changes on screen but nothing else is
                // notified.
                if (listener != null) {
                    listener.onSortChanged(item.getValue(), item.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortItems.size();
    }


    public static class SortViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view as the inherited itemView field, which it hides.
         */
        View itemView;
        TextView nameText;
        TextView checkIcon;

        public SortViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(BusinessResources.Ids.sort_name);
            checkIcon = (TextView) itemView.findViewById(BusinessResources.Ids.sort_yes);
        }
    }

    /**
     * Display label, selection state and sort expression for one option. Only the selection
     * changes after construction.
     */
    public static class SortItem {
        private String name;
        private boolean selected;
        private String value;

        public SortItem(String name, boolean selected, String value) {
            this.name = name;
            this.selected = selected;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The listener field is read on each tap, so a listener set or replaced later applies to the
     * next click.
     */
    public void setOnSortChangedListener(SortListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the sort expression first and the display label second.
     */
    public interface SortListener {
        void onSortChanged(String sort, String name);
    }

}
