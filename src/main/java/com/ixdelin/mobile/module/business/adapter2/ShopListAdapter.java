/*
 * Binds each BusinessShop to a row of a BaseQuickAdapter list, filling logo, distance, address,
 * name and an open-state label; taps on the content area go to the adapter's child-click callback.
 */
package com.ixdelin.mobile.module.business.adapter2;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixdelin.mobile.module.business.BusinessResources;
import com.ixdelin.mobile.module.common.CommonResources;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.models.BusinessShop;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<BusinessShop, BaseViewHolder> {

    public ShopListAdapter(int layoutResId, List<BusinessShop> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BusinessShop item) {
        // Requests an 86x86 variant of the logo without caching; the default image shows while
        // loading and on failure.
        ImageLoader.with(mContext)
                .load(ImageUrlUtils.getSizedUrl(mContext, item.getLogo(), 86, 86))
                .placeholder(CommonResources.Drawables.def_item)
                .cache(false)
                .error(CommonResources.Drawables.def_item)
                .into((ImageView) holder.getView(BusinessResources.Ids.icon));
        // The distance text is set before the coordinate check, so a hidden label still holds a
        // formatted value.
        holder.setText(BusinessResources.Ids.tv_distance, String.format(mContext.getString(BusinessResources.Strings.bbc_shop_list_distance), item.getDistance()));
        // A shop without coordinates has no meaningful distance.
        if (item.getLatitude() == 0 && item.getLongitude() == 0) {
            holder.setVisible(BusinessResources.Ids.tv_distance, false);
        } else {
            holder.setVisible(BusinessResources.Ids.tv_distance, true);
        }
        holder.setText(BusinessResources.Ids.tv_address, item.getAddress());
        holder.setText(BusinessResources.Ids.title, item.getName());
        // Registers content_area so its taps reach the adapter's item-child click listener rather
        // than the row click.
        holder.addOnClickListener(BusinessResources.Ids.content_area);
        // The state label shows only when getOpenUp is exactly 1; both branches set visibility
        // because rows are recycled.
        if (item.getOpenUp() == 1) {
            holder.setVisible(BusinessResources.Ids.tv_shop_state, true);
        } else {
            holder.setVisible(BusinessResources.Ids.tv_shop_state, false);
        }
    }
}
