/*
 * Binds a RecyclerView of integral rankings, one row per entry in the list it is given. Each row
 * shows a rank number, the nickname, the integral value and an avatar loaded at 42 by 42. The rank
 * number comes only from the row's position, so the order of the list decides the rank shown.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.IntegralRank;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;

import java.util.List;

public class IntegralRankAdapter extends RecyclerView.Adapter<IntegralRankAdapter.IntegralRankViewHolder> {
    private Context context;
    private List<IntegralRank> ranks;

    public IntegralRankAdapter(Context context, List<IntegralRank> ranks) {
        this.ranks = ranks;
        this.context = context;
    }

    @Override
    public IntegralRankAdapter.IntegralRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_item_integral_ranking, parent, false);
        return new IntegralRankViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IntegralRankViewHolder holder, int position) {
        final IntegralRank rank = ranks.get(position);
        // Rank numbers start at one: the item at position 0 is labeled "1" and the item at
        // position 9 is labeled "10".
        holder.indexView.setText(String.valueOf(position + 1));
        holder.nameView.setText(rank.getNickName());
        holder.integralView.setText(String.valueOf(rank.getIntegral()));
        // The placeholder shows while the avatar loads; no error image is set here.
        ImageLoader.create()
                .load(ImageUrlUtils.getSizedUrl(context, rank.getIcon(), 42, 42))
                .fit(true)
                .placeholder(R.mipmap.ic_timeline_head)
                .into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    public class IntegralRankViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView indexView, nameView, integralView;

        /**
         * Looks up the avatar and the three text views once per holder, so binding only sets
         * values.
         */
        public IntegralRankViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv);
            indexView = itemView.findViewById(R.id.tv_index);
            nameView = itemView.findViewById(R.id.tv_name);
            integralView = itemView.findViewById(R.id.tv_integral);
        }

    }


}
