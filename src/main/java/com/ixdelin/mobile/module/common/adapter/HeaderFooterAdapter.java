/*
 * Extends the delegating adapter to put an optional header view before the wrapped adapter's items
 * and an optional footer view after them. Positions shift by one when a header is present, and
 * header and footer get their own view types and span the full width in grid and staggered grid
 * layouts. The layout manager is captured in onAttachedToRecyclerView, which must run before
 * onCreateViewHolder for the staggered grid case to be seen.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterAdapter extends DelegatingAdapter {

    private View headerView;
    private View footerView;
    /**
     * Captured on attach; null until then.
     */
    private RecyclerView.LayoutManager layoutManager;

    public HeaderFooterAdapter(RecyclerView.Adapter wrapped) {
        super(wrapped);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Notifying the wrapped adapter is enough, because the observer set up by the delegating
        // constructor repeats the change on this adapter.
        getWrapped().notifyDataSetChanged();
    }

    private void configureSpanSize(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = grid.getSpanSizeLookup();
            // The grid's existing lookup is kept and used for every ordinary row, so only the
            // header and footer positions change size.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeader = position == 0 && hasHeader();
                    boolean isFooter = position == getItemCount() - 1 && hasFooter();
                    // For example, with a span count of 3 the footer takes all 3 spans and so
                    // fills its own row.
                    return isFooter || isHeader ? grid.getSpanCount() : originalLookup.getSpanSize(position);
                }
            });
        }
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    private boolean hasFooter() {
        return footerView != null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        layoutManager = recyclerView.getLayoutManager();
        configureSpanSize(layoutManager);
    }

    @Override
    public int getItemCount() {
        // For example, 3 wrapped items plus a header and a footer give 5 positions: 0 is the
        // header, 1 to 3 are the items, 4 is the footer.
        return super.getItemCount() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    // -1 marks the header view type, -2 the footer view type
    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return -1;
        }
        if (hasFooter() && position == getItemCount() - 1) {
            return -2;
        }

        // With a header present, position 2 maps to wrapped position 1.
        return super.getItemViewType(hasHeader() ? position - 1 : position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;

        if (viewType == -1) {
            v = headerView;
        } else if (viewType == -2) {
            v = footerView;
        }

        // The header or footer view itself becomes the holder's view, so its layout params are
        // replaced here to fill the row width.
        if (v != null) {
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams sglp;
                if (lp != null) {
                    sglp = new StaggeredGridLayoutManager.LayoutParams(lp.width, lp.height);
                } else {
                    sglp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Full span makes the view cover every column of a staggered grid.
                sglp.setFullSpan(true);

                v.setLayoutParams(sglp);
            } else {
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            return new RecyclerView.ViewHolder(v) {
            };
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == -1 || getItemViewType(position) == -2) {
            // This case arises only with no header and an empty wrapped adapter, where the footer
            // is the sole item; it is then hidden.
            if (position == 0 && getItemViewType(position) == -2) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        } else {
            // Uses the same one-place shift as getItemViewType, so the wrapped adapter binds its
            // own index.
            super.onBindViewHolder(holder, hasHeader() ? position - 1 : position);
        }
    }
}
