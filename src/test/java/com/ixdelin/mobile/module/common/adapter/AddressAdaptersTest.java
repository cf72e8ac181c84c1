/*
 * Robolectric tests of the address adapters: AddressAdapter in a ListView, PoiAdapter and
 * TipAdapter in a RecyclerView, and AddressSelectAdapter wrapped in HeaderFooterAdapter on a
 * three-column grid. Each test lays the list out at phone size through TestHost, reads row texts
 * by view id, clicks rows or buttons, and checks the started screen, the activity's result or the
 * listener's argument.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.activities.AddAddressActivity;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.LocationAddress;
import com.ixdelin.mobile.module.common.utils.HighlightSpan;
import com.ixdelin.mobile.module.common.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.ixdelin.mobile.module.common.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressAdaptersTest {
    private final AppCompatActivity activity = activity();

    private static Address address(String json) {
        return new Gson().fromJson(json.replace('\'', '"'), Address.class);
    }

    @Test
    public void addressesShowTheDefaultBadgeAndTheSelectionAndOpenTheEditor() {
        // The default id is read from the "user" preferences through UserManager, which must
        // reload after the write for the adapter to see it.
        activity.getSharedPreferences("user", 0).edit().putString("defaultAddressId", "a2").commit();
        UserManager.getInstance().reload();
        List<Address> addresses = Arrays.asList(
                address("{'id':'a1','name':'Li','tel':'138','zoneAddress':'北京朝阳区','street':'1 Road'}"),
                address("{'id':'a2','name':'Wang','tel':'139','zoneAddress':'浙江杭州西湖区','building':'A座','street':'2 Road'}"));
        // The last argument, "a1", is the selected id: its row shows the selection icon, and other
        // rows hide it as INVISIBLE, not GONE.
        AddressAdapter adapter = new AddressAdapter(activity, addresses, Collections.<Address>emptyList(), true, "a1");
        adapter.setShowSaveAndUse(true);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        show(activity, list);

        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Li", text(first, R.id.address_name));
        assertEquals("138", text(first, R.id.address_tel));
        // The street line joins zoneAddress, then building when present, then street; this address
        // has no building.
        assertEquals("北京朝阳区1 Road", text(first, R.id.address_street));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.iv_selected).getVisibility());
        TextView street = second.findViewById(R.id.address_street);
        // Only the default address gets the badge prefix. Its HighlightSpan, found in the first
        // four characters, ends at 4, so it covers the leading space, the label and one space, not
        // the rest of the padding.
        assertEquals(" 默认   浙江杭州西湖区A座2 Road", street.getText().toString());
        HighlightSpan badge = ((Spanned) street.getText()).getSpans(0, 4, HighlightSpan.class)[0];
        assertEquals(4, ((Spanned) street.getText()).getSpanEnd(badge));

        // Edit opens AddAddressActivity for result 11, carrying the row's Address and the
        // save-and-use flag set above.
        second.findViewById(R.id.address_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        assertEquals(AddAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("a2", ((Address) started.intent.getSerializableExtra("intent_address_key")).getId());
        assertTrue(started.intent.getBooleanExtra("INTENT_KEY_SHOW_SAVE_AND_USE", false));
    }

    @Test
    public void aPlaceWithAnAreaCodeIsReturnedAsAnAddress() {
        // The place with no area code is dropped, so the adapter holds one row.
        PoiItem noCode = new PoiItem("p0", null, "Nowhere", "");
        PoiItem poi = new PoiItem("p1", new LatLonPoint(30.25, 120.16), "West Lake", "1 Hubin Rd");
        poi.setAdCode("330106");
        poi.setProvinceName("浙江省");
        poi.setCityName("杭州市");
        poi.setAdName("西湖区");
        RecyclerView list = recycler(activity, new PoiAdapter(activity, new ArrayList<>(Arrays.asList(noCode, poi))), null);

        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.address_current).getVisibility());
        assertEquals("West Lake", text(row, R.id.address_name));
        assertEquals("浙江省杭州市西湖区1 Hubin Rd", text(row, R.id.address_detail));

        // Tapping finishes the screen with RESULT_OK and an Address. Zone code 330106 is parsed
        // from the area code, the place title becomes the building, and the street is province,
        // city, area and snippet joined; longitude comes from the LatLonPoint.
        row.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address address = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals(330106, address.getZoneCode());
        assertEquals("West Lake", address.getBuilding());
        assertEquals("浙江省杭州市西湖区1 Hubin Rd", address.getStreet());
        assertEquals(120.16, address.getLongitude(), 0);
    }

    @Test
    public void aTipTapTellsTheListener() {
        // The row shows the tip's name and address, and a tap hands the same Tip instance to the
        // listener.
        Tip tip = new Tip();
        tip.setName("Library");
        tip.setAddress("9 Book St");
        final Tip[] tapped = new Tip[1];
        RecyclerView list = recycler(activity, new TipAdapter(activity, Arrays.asList(tip), t -> tapped[0] = t), null);

        assertEquals("Library", text(row(list, 0), R.id.address_name));
        assertEquals("9 Book St", text(row(list, 0), R.id.address_detail));
        row(list, 0).performClick();
        assertSame(tip, tapped[0]);
    }

    /** AddressSelectAdapter inside HeaderFooterAdapter: a full-width footer that is hidden while the list is empty */
    @Test
    public void locatedAddressesWithAFooterRowReturnTheTappedAddress() {
        // The list is shared with the wrapped adapter, so rows added later and notified on the
        // wrapped adapter reach the wrapper too, as the count below shows.
        List<LocationAddress> located = new ArrayList<>();
        AddressSelectAdapter wrapped = new AddressSelectAdapter(activity, located);
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(wrapped);
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        TextView footer = new TextView(activity);
        adapter.setFooterView(footer);
        adapter.setHasStableIds(true);
        RecyclerView list = recycler(activity, adapter, grid);
        assertTrue(adapter.hasStableIds());
        // While the list is empty, position 0 is the footer, and it is GONE.
        assertEquals(View.GONE, row(list, 0).getVisibility());

        located.add(new LocationAddress("Home", "1 Main St"));
        located.add(new LocationAddress("Office", "2 Work Rd"));
        wrapped.notifyDataSetChanged();
        layout(list);
        // Two addresses plus the footer make 3. The footer spans all 3 grid columns while each
        // address takes 1.
        assertEquals(3, adapter.getItemCount());
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(2));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertSame(footer, row(list, 2));
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("Office", text(row(list, 1), R.id.address_name));
        assertEquals("2 Work Rd", text(row(list, 1), R.id.address_detail));

        // Tapping the second address finishes the screen with that LocationAddress as the result.
        row(list, 1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Office", ((LocationAddress) shadowOf(activity).getResultIntent().getSerializableExtra("address")).getName());
    }
}
