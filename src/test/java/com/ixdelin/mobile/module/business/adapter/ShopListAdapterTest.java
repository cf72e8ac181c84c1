/*
 * Robolectric test of the shop list adapter, checking how each shop row shows its tag, score,
 * delivery terms or address, distance, sales, the waimai_shop_close view and promotions, and where
 * taps lead. Two shops cover the two shapes. Tea House has type 1, delivery and coordinates. Book
 * Shop has a tag and no delivery, and carries vouchers and offers.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.activities.StoreMapActivity;
import com.ixdelin.mobile.module.common.models.BusinessShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShopListAdapterTest {

    @Test
    public void shopsShowTagScoreDeliveryOrAddressAndPromotions() {
        AppCompatActivity activity = activity();
        // Money values are in cents, so beginMoney 2000 and distMoney 500 show as ¥20.00 and
        // ¥5.00.
        RecyclerView list = list(activity, new ShopListAdapter(ShopAdaptersTest.parse("["
                + "{'objectId':'s1','name':'Tea House','type':1,'score':4.5,'enableDist':true,'beginMoney':2000,'distMoney':500,"
                + "'distance':'1.2','latitude':30.5,'longitude':120.1,'monthSalesVolume':30,'openUp':1,'address':'1 Main St'},"
                + "{'objectId':'s2','name':'Book Shop','tags':['Books'],'address':'2 Side St',"
                + "'voucher':[{'faceValue':500},{'faceValue':1250}],'jianVoucher':[{'manJianMoney':10000,'faceValue':1500}],"
                + "'specialOfferEntities':[{'info':[{'conditionsAmount':20000,'preferential':3000}]}]}]", BusinessShop[].class), activity));

        // The count is one more than the two shops, and the shops are read from rows 1 and 2.
        assertEquals(3, list.getAdapter().getItemCount());
        View tea = row(list, 1);
        // type 1 puts the self-run label before the name, while Book Shop puts its tag there
        // instead.
        assertEquals(" 自营  Tea House", text(tea, R.id.title));
        assertEquals("4.5分", text(tea, R.id.business_shop_scope_txt));
        // With delivery enabled, the address row is hidden and the start and delivery fees are
        // shown.
        assertEquals(View.GONE, tea.findViewById(R.id.ll_address).getVisibility());
        assertEquals("起送 ¥20.00", text(tea, R.id.tv_delivery_start));
        assertEquals("配送 ¥5.00", text(tea, R.id.tv_delivery));
        assertEquals("1.2km", text(tea, R.id.tv_distance));
        assertEquals("月售30单", text(tea, R.id.business_shop_sell));
        // openUp 1 makes the waimai_shop_close view visible.
        assertEquals(View.VISIBLE, tea.findViewById(R.id.waimai_shop_close).getVisibility());
        // Tapping the location area opens the map with the shop's name and coordinates.
        tea.findViewById(R.id.business_location_area).performClick();
        Intent map = started();
        assertEquals(StoreMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Tea House", map.getStringExtra("intent_key_name"));
        assertEquals(30.5, map.getDoubleExtra("intent_key_latitude", 0), 0);
        assertEquals(120.1, map.getDoubleExtra("intent_key_longitude", 0), 0);

        View books = row(list, 2);
        assertEquals(" Books  Book Shop", text(books, R.id.title));
        assertEquals("2 Side St", text(books, R.id.tv_address));
        // Without delivery, the delivery row, distance, waimai_shop_close view and business
        // address are hidden, and the address line is shown instead.
        assertEquals(View.GONE, books.findViewById(R.id.ll_delivery).getVisibility());
        for (int id : new int[]{R.id.tv_distance, R.id.waimai_shop_close, R.id.business_shop_address}) {
            assertEquals(View.GONE, books.findViewById(id).getVisibility());
        }
        // Voucher face values are joined by commas, so 500 cents gives 5元券 and 1250 gives 12.50元券.
        // 10000 and 1500 give 满100减15, and 20000 and 3000 give 满200减30.
        assertEquals("5元券,12.50元券", text(books, R.id.tv_voucher_info));
        assertEquals("满100减15", text(books, R.id.tv_sale_info));
        assertEquals("满200减30", text(books, R.id.tv_full_minus_info));
        // A row without promotions is built without the voucher view at all, so the lookup returns
        // null.
        assertNull(tea.findViewById(R.id.ll_voucher));
        // Tapping the row opens the shop by its objectId.
        books.performClick();
        Intent shop = started();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s2", shop.getStringExtra("id"));
    }
}
