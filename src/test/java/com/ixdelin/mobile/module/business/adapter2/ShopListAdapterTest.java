/*
 * Binds two shops parsed from JSON into the shop row layout and checks their text fields and the
 * visibility of the distance and shop-state views. It also checks that a click on a row's content
 * area reaches the item-child click listener with that row's position.
 */
package com.ixdelin.mobile.module.business.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.adapter.ShopAdaptersTest;
import com.ixdelin.mobile.module.common.models.BusinessShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopListAdapterTest {

    @Test
    public void shopRowsShowDistanceOnlyWithCoordinatesAndTheClosedState() {
        // The first shop has coordinates and openUp 1, and its distance gets a km suffix, so 1.5
        // shows as 1.5km. The second shop has neither coordinates nor openUp, and its distance is
        // "0".
        ShopListAdapter adapter = new ShopListAdapter(R.layout.mbusiness_item_shop, ShopAdaptersTest.parse(
                "[{'name':'Tea House','address':'1 Main St','distance':'1.5','latitude':30.1,'longitude':120.2,'openUp':1},"
                        + "{'name':'Book Shop','address':'2 Side St','distance':'0'}]", BusinessShop[].class));
        List<Integer> opened = new ArrayList<>();
        adapter.setOnItemChildClickListener((a, view, position) -> opened.add(position));
        RecyclerView list = list(activity(), adapter);

        View tea = row(list, 0);
        assertEquals("Tea House", text(tea, R.id.title));
        assertEquals("1 Main St", text(tea, R.id.tv_address));
        assertEquals("1.5km", text(tea, R.id.tv_distance));
        assertEquals(View.VISIBLE, tea.findViewById(R.id.tv_distance).getVisibility());
        assertEquals(View.VISIBLE, tea.findViewById(R.id.tv_shop_state).getVisibility());
        View books = row(list, 1);
        // Without coordinates, both views are INVISIBLE rather than GONE, so they keep their space
        // in the row.
        assertEquals(View.INVISIBLE, books.findViewById(R.id.tv_distance).getVisibility());
        assertEquals(View.INVISIBLE, books.findViewById(R.id.tv_shop_state).getVisibility());
        books.findViewById(R.id.content_area).performClick();
        // Only the content-area click was made, so the listener saw position 1 once.
        assertEquals("[1]", opened.toString());
    }
}
