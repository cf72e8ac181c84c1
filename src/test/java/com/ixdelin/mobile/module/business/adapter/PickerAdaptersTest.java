/*
 * Robolectric tests for the adapters behind the picking screens: delivery day and time slots,
 * pickup points, addresses, districts and terms. Each test builds model objects from inline JSON,
 * hangs the adapter on a real ListView or RecyclerView through the Hosts helpers, then reads the
 * bound rows' texts, colours and visibility and fires clicks. A chosen row is checked by text
 * colour: the highlight colour marks it and the major colour marks the rest. Clicks are checked
 * through the callback given to the adapter, through the activity's result, or through the Intent
 * that started() reports after the tap.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.GeoArea;
import com.ixdelin.mobile.module.business.models.TermsInfo;
import com.ixdelin.mobile.module.common.activities.StoreMapActivity;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.MallScopeBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerAdaptersTest {
    /**
     * JUnit makes a new instance of the class for each test, so every test gets its own activity
     * and none sees a result or finishing state left by another.
     */
    private final AppCompatActivity activity = activity();
    /**
     * These are the two colours for chosen and unchosen rows, read from the same resources the
     * adapters use, so the asserts never depend on their values.
     */
    private final int highlight = activity.getResources().getColor(R.color.text_color_high_light);
    private final int major = activity.getResources().getColor(R.color.r_color_major);

    @Test
    public void dayAndTimeColumnsShowTheSlotsWithTheSelectionMarked() {
        // The last argument preselects index 1, so the tomorrow row starts highlighted and the
        // today row starts in the major colour.
        DayAdapter days = new DayAdapter(activity, new ArrayList<>(Arrays.asList("今天", "明天")), 1);
        ListView dayList = list(activity, days);
        TextView tomorrow = (TextView) dayList.getChildAt(1);
        assertEquals("明天", tomorrow.getText().toString());
        assertEquals(highlight, tomorrow.getCurrentTextColor());
        assertEquals(major, ((TextView) dayList.getChildAt(0)).getCurrentTextColor());
        // A new selection only shows once the rows are bound again, so the list is laid out before
        // the colour is read a second time.
        days.setSelectedIndex(0);
        layout(dayList);
        assertEquals(highlight, ((TextView) dayList.getChildAt(0)).getCurrentTextColor());

        // One group of three slots: one with only a remark, one with a start time and a fee
        // remark, and one with a start and an end. Times are seconds of the day, so 36000 / 3600
        // gives 10:00 and 41400 gives 11.5 hours, shown as 11:30.
        ArrayList<List<MallScopeBase.TimeDuration>> groups = json("[[{'remark':'立即送出'},{'startTime':36000,'remark':'+2元'},"
                + "{'startTime':36000,'endTime':41400}]]", new TypeToken<ArrayList<List<MallScopeBase.TimeDuration>>>() {}.getType());
        ListView times = list(activity, new TimeAdapter(activity, groups, 0, 2));
        // A slot with no start time shows its remark in the time field and hides the fee. A slot
        // with a start time moves the remark into the fee field, in brackets.
        assertEquals("立即送出", text(times.getChildAt(0), R.id.time));
        assertEquals(View.GONE, times.getChildAt(0).findViewById(R.id.fee).getVisibility());
        assertEquals("10:00", text(times.getChildAt(1), R.id.time));
        assertEquals("(+2元)", text(times.getChildAt(1), R.id.fee));
        assertEquals("10:00 - 11:30", text(times.getChildAt(2), R.id.time));
        assertEquals(View.GONE, times.getChildAt(2).findViewById(R.id.fee).getVisibility());
        // Only the chosen slot's checkbox is tinted. Row 2, matching the constructor's last
        // argument, has a colour filter and row 1 has none.
        assertNotNull(((CheckBox) times.getChildAt(2).findViewById(R.id.checkbox)).getButtonDrawable().getColorFilter());
        assertNull(((CheckBox) times.getChildAt(1).findViewById(R.id.checkbox)).getButtonDrawable().getColorFilter());
    }

    @Test
    public void deliveryPointsShowNameAddressHoursDistanceAndOpenTheMap() {
        // p1 has coordinates and a distance and p2 has neither. The first address ends in _0,
        // which the shown address text drops.
        List<DeliveryPoint> points = json("[{'objectId':'p1','name':'North Gate','address':'1 Main St_0','serverTime':'9:00-18:00',"
                + "'latitude':30.5,'longitude':120.25,'distance':1.5},{'objectId':'p2','name':'South','address':'2 Side St'}]",
                new TypeToken<List<DeliveryPoint>>() {}.getType());
        List<DeliveryPoint> chosen = new ArrayList<>();
        // Row taps hand the point to chosen::add, so the list records the picks in order.
        DeliveryPointAdapter adapter = new DeliveryPointAdapter(points, chosen::add);
        adapter.setSelectedId("p1");
        RecyclerView list = list(activity, adapter);
        View north = row(list, 0), south = row(list, 1);
        assertEquals("North Gate", text(north, R.id.title));
        assertEquals(highlight, color(north, R.id.title));
        assertEquals("地址：1 Main St", text(north, R.id.address));
        assertEquals("营业时间：9:00-18:00", text(north, R.id.time));
        assertEquals("1.5km", text(north, R.id.distance));
        assertEquals(major, color(south, R.id.title));
        // Without a distance, the south row hides both its image and its distance.
        assertEquals(View.GONE, south.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, south.findViewById(R.id.distance).getVisibility());

        south.performClick();
        assertEquals("p2", chosen.get(0).getObjectId());
        // Tapping the distance area of a point without coordinates starts nothing, so started()
        // stays null. The same tap on the north point opens the map with its prefixed address, its
        // name and its longitude, and sets the no-guide flag.
        south.findViewById(R.id.distance_area).performClick();
        assertNull(started());
        north.findViewById(R.id.distance_area).performClick();
        Intent map = started();
        assertEquals(StoreMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("地址：1 Main St", map.getStringExtra("intent_key_address"));
        assertEquals("North Gate", map.getStringExtra("intent_key_name"));
        assertEquals(120.25, map.getDoubleExtra("intent_key_longitude", 0), 0);
        assertTrue(map.getBooleanExtra("intent_key_not_need_guide", false));
    }

    @Test
    public void addressPickersShowTheAddressesAndHandTheChosenOneBack() {
        // Wang's building already ends in a space, so his detail line is the building and the
        // street joined directly.
        List<Address> addresses = json("[{'id':'a1','name':'Li','tel':'138','zoneAddress':'Hangzhou','street':'West Rd 1'},"
                + "{'id':'a2','name':'Wang','tel':'139','zoneAddress':'Ningbo','building':'Tower 3 ','street':'East Rd 2'}]",
                new TypeToken<List<Address>>() {}.getType());
        List<Address> chosen = new ArrayList<>();
        // The second argument marks a2 as current, so Wang's address line is highlighted and Li's
        // is not. The popup row joins zone and street with a space.
        RecyclerView popup = list(activity, new AddressAdapter2(addresses, "a2", chosen::add));
        assertEquals("Hangzhou West Rd 1", text(row(popup, 0), R.id.address));
        assertEquals(major, color(row(popup, 0), R.id.address));
        assertEquals(highlight, color(row(popup, 1), R.id.address));
        row(popup, 0).performClick();
        assertEquals("a1", chosen.get(0).getId());

        RecyclerView list = list(activity, new AddressAdapter(activity, addresses));
        assertEquals("West Rd 1", text(row(list, 0), R.id.address_detail));
        assertEquals("Wang", text(row(list, 1), R.id.name));
        assertEquals("139", text(row(list, 1), R.id.tel));
        assertEquals("Tower 3 East Rd 2", text(row(list, 1), R.id.address_detail));
        // Tapping a row of the full list ends the picker: the result is OK, the Intent carries the
        // tapped Address under "address", and the activity is finishing.
        row(list, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("a2", ((Address) shadowOf(activity).getResultIntent().getSerializableExtra("address")).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void districtsShowALetterHeaderWhereTheLetterChanges() {
        // The last area's first letter is a digit, which covers the case where the header shows #
        // instead of a letter.
        List<GeoArea> areas = json("[{'name':'Anshan','firstLetter':'a'},{'name':'Anyang','firstLetter':'a'},"
                + "{'name':'Beijing','firstLetter':'b'},{'name':'1st','firstLetter':'1'}]", new TypeToken<List<GeoArea>>() {}.getType());
        DistrictAdapter adapter = new DistrictAdapter(activity, areas);
        ListView list = list(activity, adapter);
        // A header shows the upper-cased first letter, and only on the first row with that letter.
        // Anyang shares a with Anshan, so its header is hidden.
        assertEquals("A", text(list.getChildAt(0), R.id.district_catalog));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.district_catalog).getVisibility());
        assertEquals("Anyang", text(list.getChildAt(1), R.id.district_name));
        assertEquals("B", text(list.getChildAt(2), R.id.district_catalog));
        assertEquals("#", text(list.getChildAt(3), R.id.district_catalog));
        // getPositionForSection maps a letter to the first row that carries it, which for B is
        // Beijing at position 2.
        assertEquals(2, adapter.getPositionForSection('B'));
    }

    @Test
    public void termsShowTitleAndText() {
        // A single terms row, whose title and text fill its two text views.
        List<TermsInfo> terms = json("[{'title':'7-day returns','text':'Return within 7 days'}]", new TypeToken<List<TermsInfo>>() {}.getType());
        View row = row(list(activity, new TermsAdapter(activity, terms)), 0);
        assertEquals("7-day returns", text(row, R.id.service_title));
        assertEquals("Return within 7 days", text(row, R.id.subtitle));
    }
}
