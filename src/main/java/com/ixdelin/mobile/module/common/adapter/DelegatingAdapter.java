package com.ixdelin.mobile.module.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class DelegatingAdapter extends RecyclerView.Adapter {
    protected final RecyclerView.Adapter wrapped;

    public DelegatingAdapter(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
        wrapped.a(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void a(int positionStart, int itemCount) {
                DelegatingAdapter.this.a(positionStart, itemCount);
            }

            @Override
            public void b(int positionStart, int itemCount) {
                DelegatingAdapter.this.c(positionStart, itemCount);
            }

            @Override
            public void c(int positionStart, int itemCount) {
                DelegatingAdapter.this.d(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                DelegatingAdapter.this.b(fromPosition, toPosition);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        wrapped.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder) {
        wrapped.a(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return wrapped.onFailedToRecycleView(holder);
    }

    @Override
    public void c(RecyclerView.ViewHolder holder) {
        wrapped.c(holder);
    }

    @Override
    public void d(RecyclerView.ViewHolder holder) {
        wrapped.d(holder);
    }

    @Override
    public void a(RecyclerView.AdapterDataObserver observer) {
        wrapped.a(observer);
    }

    @Override
    public void b(RecyclerView.AdapterDataObserver observer) {
        wrapped.b(observer);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        wrapped.a(recyclerView);
    }

    @Override
    public void b(RecyclerView recyclerView) {
        wrapped.b(recyclerView);
    }

    public RecyclerView.Adapter getWrapped() {
        return wrapped;
    }
}
