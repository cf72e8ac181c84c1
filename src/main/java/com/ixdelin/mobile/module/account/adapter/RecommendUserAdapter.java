/*
 * Binds RecommendUser entries to RecyclerView rows with an avatar, a nickname and one of two extra
 * lines chosen by the type field. With type 1 the row shows a money line whose amount part is
 * colored; any other type shows the level name instead. Views are reused, so each branch sets the
 * visibility of both the extra view and the level view. setType does not refresh the list itself.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.RecommendUser;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;

import java.util.List;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecommendUserAdapter.RecommendUserHolder> {

    private Context context;
    private List<RecommendUser> users;
    /**
     * Defaults to 0, which selects the level-name branch.
     */
    private int type;

    public RecommendUserAdapter(Context context, List<RecommendUser> users) {
        this.users = users;
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public RecommendUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_activity_view_recommend, null);
        return new RecommendUserHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendUserHolder holder, int position) {
        RecommendUser user = users.get(position);
        holder.nameText.setText(user.getNickName());
        // This local context shadows the field: the field is used for strings and colors, and the
        // view's context for image loading.
        Context context = holder.itemView.getContext();

        if (type == 1) {
            holder.extraText.setVisibility(View.VISIBLE);
            String text_turnover = this.context.getString(R.string.text_turnover);

            // The usable money is formatted by PriceUtils and inserted into the reserve-money
            // resource; then the currency is applied and the turnover label is put in front.
            String s = String.format(this.context.getString(R.string.activity_reserve_money), PriceUtils.formatPrice(user.getUsableMoney()));
            s = text_turnover.concat(PriceUtils.applyCurrency(this.context, s));
            SpannableString spannableString = new SpannableString(s);
            // The span starts where the label ends, so only the text after it is highlighted; a
            // 6-character label in a 16-character string colors indices 6 to 15.
            spannableString.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.text_color_high_light)), text_turnover.length(), s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.extraText.setText(spannableString);
            holder.levelText.setVisibility(View.GONE);

        } else {
            holder.levelText.setVisibility(View.VISIBLE);
            holder.levelText.setText(user.getLevelName());
            // The text is cleared as well as hidden, so a recycled type-1 row keeps no old amount.
            holder.extraText.setText("");
            holder.extraText.setVisibility(View.GONE);
        }

        // The avatar is requested at 46 by 46, with the default head image shown while loading and
        // on error.
        ImageLoader.with(context)
                .load(ImageUrlUtils.getSizedUrl(context, user.getIcon(), 46, 46))
                .cache(true)
                .error(R.drawable.ic_timeline_head)
                .placeholder(R.drawable.ic_timeline_head)
                .circle(true)
                .into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users == null ? 0 : users.size();
    }

    class RecommendUserHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameText;
        private TextView extraText;
        private TextView levelText;

        public RecommendUserHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            extraText = (TextView) view.findViewById(R.id.tv_extra);
            levelText = (TextView) view.findViewById(R.id.tv_id);
        }
    }
}
