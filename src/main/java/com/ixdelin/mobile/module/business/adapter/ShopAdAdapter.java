/*
 * Shows up to nine shops as ad cards in a RecyclerView. Each card holds an image set to a computed
 * height and opens ShopActivity with the shop's id when tapped. The context and the card height
 * are set in onCreateViewHolder, recomputed each time a holder is created, and read by every bind.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.utils.CardStyleUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.models.BusinessShop;

import java.util.List;

public class ShopAdAdapter extends RecyclerView.Adapter<ShopAdAdapter.ShopAdViewHolder> {

    private Context context;
    private List<BusinessShop> shops;
    private int adHeight;

    public ShopAdAdapter(List<BusinessShop> shops) {
        // Lists longer than nine are cut with subList, which stays backed by the caller's list;
        // shorter lists are used as they are.
        if (shops.size() > 9) {
            this.shops = shops.subList(0, 9);
        } else {
            this.shops = shops;
        }
    }

    @Override
    public ShopAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context must be an Activity, because it is cast to get the screen width.
        // Example: on a 1080 px screen where 8 dp is 24 px, (1080 - 96) / 3 = 328, then 328 * 64 /
        // 94 = 223 with integer division.
        context = parent.getContext();
        // three ads per row; height is 64/94 of each ad's width
        adHeight = (PriceUtils.getScreenWidth((Activity) context) - DisplayUtils.dpToPx(context, 4 * 2) * 4) / 3 * 64 / 94;
        View root = LayoutInflater.from(this.context).inflate(R.layout.mbusiness_item_area_mall_ad, parent, false);
        CardStyleUtils.applyCardStyle(root.findViewById(R.id.card_view));
        return new ShopAdViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ShopAdViewHolder holder, int position) {
        BusinessShop shop = shops.get(position);
        String adImage = shop.getMallAdsIcon();
        // A null or empty ad icon falls back to the shop's background image.
        String image = TextUtils.isEmpty(adImage) ? shop.getBackground() : adImage;
        holder.pic.getLayoutParams().height = adHeight;
        ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, image, 120, 0))
                .placeholder(R.drawable.bg_b2b2c_shop)
                .centerCrop(true).into(holder.pic);
        // The lambda captures this position's shop, so a recycled holder opens the shop it
        // currently shows.
        holder.container.setOnClickListener((v) -> {
            Intent intent = new Intent(context, ShopActivity.class);
            intent.putExtra("id", shop.getObjectId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    public static class ShopAdViewHolder extends RecyclerView.ViewHolder {

        View container;
        ImageView pic;

        public ShopAdViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            pic = (ImageView) itemView.findViewById(R.id.pic);
        }
    }
}
