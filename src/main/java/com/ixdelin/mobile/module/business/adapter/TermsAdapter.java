/*
 * Lists terms entries as title and subtitle rows in a RecyclerView. Each holder finds its text
 * views and tints its icon with the highlight color once at creation, so binding only sets the two
 * texts.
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
import com.ixdelin.mobile.module.business.models.TermsInfo;

import java.util.List;

public class TermsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TermsInfo> terms;

    public static class TermsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView subtitleView;

        public TermsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.service_title);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
            ImageView icon = (ImageView) itemView.findViewById(R.id.service_icon);
            Drawable drawable = icon.getDrawable();
            // mutate gives this view its own drawable state, so the color filter does not carry
            // over to other views using the same icon resource.
            drawable.mutate();
            // SRC_ATOP keeps the icon's shape and alpha and replaces its color.
            drawable.setColorFilter(itemView.getContext().getResources().getColor(R.color.text_color_high_light), PorterDuff.Mode.SRC_ATOP);
            icon.setImageDrawable(drawable);
        }
    }

    public TermsAdapter(Context context, List<TermsInfo> terms) {
        this.context = context;
        this.terms = terms;
    }

    public TermsViewHolder createHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.mbusiness_item_service_bottom_sheet, parent, false);
        TermsViewHolder holder = new TermsViewHolder(view);
        return holder;
    }

    public void bindHolder(TermsViewHolder holder, int position) {
        // position must be below terms.size(), which getItemCount reports.
        TermsInfo termsInfo = terms.get(position);
        holder.titleView.setText(termsInfo.getTitle());
        holder.subtitleView.setText(termsInfo.getText());
    }


    @Override
    public int getItemCount() {
        return terms.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TermsViewHolder) holder, position);
    }
}
