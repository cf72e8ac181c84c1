/*
 * Lays out a category screen as one RecyclerView: head categories come first, then grid categories
 * split into sections by title rows. Positions after the head are counted as relative positions,
 * and sectionTitles is keyed by relative position, so a key marks a title row and every other
 * relative position is a grid cell. getItemViewType, onBindViewHolder and the span lookup all
 * apply this same key test, and the binder turns a relative position into a grid index by
 * subtracting the titles that come before it. Tapping any category cell opens ShopSelfListActivity
 * for that category.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ShopSelfListActivity;
import com.ixdelin.mobile.module.business.models.ShopCategory;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;

import java.util.ArrayList;

public class ShopSelfCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ShopCategory> headCategories;
    /**
     * Keys are positions counted from the end of the head categories, and values are the title
     * text shown at that row.
     */
    private SparseArray<String> sectionTitles;
    private ArrayList<ShopCategory> gridCategories;

    public ShopSelfCategoryAdapter(Context context
            , SparseArray<String> sectionTitles
            , ArrayList<ShopCategory> grid
            , ArrayList<ShopCategory> head) {
        this.context = context;
        this.headCategories = head;
        this.sectionTitles = sectionTitles;
        this.gridCategories = grid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_shop_self_category_title, parent, false);
            return new CategoryTitleHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.mbusiness_item_shop_self_category_grid, parent, false);
            return new CategoryGridHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Head rows give negative relative positions, which match no title key here, so they are
        // bound as grid cells.
        if (isSectionTitle(position - headCategories.size())) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopCategory category;
        if (position >= headCategories.size()) {     // title or grid
            if (isSectionTitle(position - headCategories.size())) {   // title
                CategoryTitleHolder h = (CategoryTitleHolder) holder;
                h.titleView.setText(sectionTitles.get(position - headCategories.size()));
                return;
            } else {     // grid
                // For example, with two head categories and titles at keys 0 and 4: relative
                // position 1 lies between keys 0 and 4, so one title precedes it and it maps to
                // grid index 0. Relative position 5 lies past the last key, so both titles are
                // subtracted and it maps to grid index 3.
                int keyPos = position - headCategories.size();
                for (int i = 0; i < sectionTitles.size(); i++) {
                    if (keyPos > sectionTitles.keyAt(sectionTitles.size() - 1)) {
                        keyPos -= sectionTitles.size();
                        break;
                    } else if (sectionTitles.keyAt(i) < keyPos && keyPos< sectionTitles.keyAt(i+1)) {
                        keyPos -= i+1;
                        break;
                    }
                }
                category = gridCategories.get(keyPos);
            }
        } else {    // head
            category = headCategories.get(position);
        }
        CategoryGridHolder h = (CategoryGridHolder) holder;
        h.titleView.setText(category.getName());
        Glide.with(context)
                .load(ImageUrlUtils.getSizedUrl(
                        context,
                        category.getIcon(),
                        40,
                        40
                ))
                .into(h.iconView);

        // The listener needs a final copy of the chosen category.
        final ShopCategory clickedCategory = category;
        h.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopSelfListActivity.class);
                intent.putExtra("title", clickedCategory.getName());
                intent.putExtra("id", clickedCategory.getObjectId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Each title takes a row of its own, so the count adds the sizes of all three collections.
        return headCategories.size() + sectionTitles.size() + gridCategories.size();
    }

    private boolean isSectionTitle(int position) {
        return sectionTitles.get(position) != null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Needs a GridLayoutManager. Title rows span the full width so each section starts on a
        // new line, while category cells take one column each.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isSectionTitle(position - headCategories.size())) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
    }

    class CategoryTitleHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public CategoryTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    class CategoryGridHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        View root;

        public CategoryGridHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            root = itemView;
        }
    }
}
