/*
 * Shows a list of shops inside ShopPickerActivity and returns the tapped shop to that activity's
 * caller. Each row displays the shop's logo, name and address. A tap puts the shop's object id
 * under "mallId" and its name under "title" in a result intent, sets RESULT_OK and finishes the
 * activity.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.BusinessResources.Ids;
import com.ixdelin.mobile.module.business.BusinessResources.Layouts;
import com.ixdelin.mobile.module.common.activities.ShopPickerActivity;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.models.BusinessShop;

import java.util.List;

public class RelatedShopAdapter extends RecyclerView.Adapter<RelatedShopAdapter.ShopViewHolder> {
    private List<BusinessShop> shops;
    private ShopPickerActivity hostActivity;

    public RelatedShopAdapter(List<BusinessShop> shops, ShopPickerActivity activity) {
        this.shops = shops;
        this.hostActivity = activity;
    }

    /**
     * Not static, so its click handler can read the adapter's shops list and host activity.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {

        private ImageView logoView;
        private TextView nameView;
        private TextView addressView;

        public ShopViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(Ids.icon);
            nameView = (TextView) itemView.findViewById(Ids.title);
            addressView = (TextView) itemView.findViewById(Ids.tv_address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the shop used is the one the
                    // row currently shows, not the one it was created for.
                    BusinessShop shop = shops.get(getAdapterPosition());
                    Intent data = new Intent();
                    data.putExtra("mallId", shop.getObjectId());
                    data.putExtra("title", shop.getName());
                    hostActivity.setResult(Activity.RESULT_OK, data);
                    hostActivity.finish();
                }
            });
        }

        public void bindShop(BusinessShop shop, Context context) {
            // Requests the logo at 86 by 86 through ImageUrlUtils, shows def_item while loading
            // and on failure, and center-crops the image into the logo view.
            ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, shop.getLogo(), 86, 86))
                    .placeholder(com.ixdelin.mobile.module.common.CommonResources.Drawables.def_item).centerCrop(true).
                    error(com.ixdelin.mobile.module.common.CommonResources.Drawables.def_item).into(logoView);
            nameView.setText(shop.getName());
            addressView.setText(shop.getAddress());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so no holder is created or bound.
        if (shops != null && !shops.isEmpty()) {
            return shops.size();
        }
        return 0;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.mbusiness_activity_item_feed_relate_shop_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        // The host activity also serves as the context for image loading.
        holder.bindShop(shops.get(position), hostActivity);
    }
}
