/*
 * Robolectric tests for the pre-pay card, card history, region, shopping card, point detail and
 * titled pager adapters. setUp sets the default zone to UTC, so createdAt values in milliseconds
 * from the epoch format to fixed clock times, and it builds the host activity through
 * AccountTestHost. Rows are bound with rows. Taps are checked through the positions pushed into
 * clicks, the result an activity sets, or the colour filter on a status icon.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.PointDetail;
import com.ixdelin.mobile.module.account.models.PrePayCardChargeInfo;
import com.ixdelin.mobile.module.account.models.PrePayCardInfo;
import com.ixdelin.mobile.module.account.models.RegionArea;
import com.ixdelin.mobile.module.common.activities.ShopPickerActivity;
import com.ixdelin.mobile.module.common.models.ShoppingCardUseRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static com.ixdelin.mobile.module.account.AccountTestHost.activity;
import static com.ixdelin.mobile.module.account.AccountTestHost.list;
import static com.ixdelin.mobile.module.account.AccountTestHost.rows;
import static com.ixdelin.mobile.module.account.AccountTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardAndPointAdaptersTest {
    private Activity activity;
    /**
     * Collects the positions that item-click listeners report; JUnit builds a new instance for
     * each test, so the list starts empty every time.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        activity = activity();
    }

    @Test
    public void aTappedPrePayCardIsSelectedTintedAndReported() {
        PrePayCardAdapter adapter = new PrePayCardAdapter(list(PrePayCardInfo.class, "[{'name':'Gold'},{'name':'Silver'}]"));
        adapter.setOnItemClickListener(clicks::add);
        List<View> cards = rows(activity, adapter);
        assertEquals("Silver", text(cards.get(1), R.id.tv_content));
        // Before any tap, the status icon of an unselected card carries no colour filter.
        assertNull(((ImageView) cards.get(1).findViewById(R.id.iv_status)).getDrawable().getColorFilter());

        cards.get(1).performClick();
        // The rows are fetched again after the click, so the assertions see the views as bound
        // after the selection changed.
        cards = rows(activity, adapter);
        assertEquals(1, adapter.getSelectedPosition());
        assertEquals("[1]", clicks.toString());
        // Only the tapped card is tinted; the other card's icon stays without a filter.
        assertNotNull(((ImageView) cards.get(1).findViewById(R.id.iv_status)).getDrawable().getColorFilter());
        assertNull(((ImageView) cards.get(0).findViewById(R.id.iv_status)).getDrawable().getColorFilter());
    }

    @Test
    public void prePayCardHistoryShowsSignedAmountsAndReportsTaps() {
        // changeType 1 is expected with a plus sign and the highlight colour, and changeType 2
        // with a minus sign; prices are in cents.
        PrePayCardHistoryAdapter adapter = new PrePayCardHistoryAdapter(list(PrePayCardChargeInfo.class, "[{'createdAt':0,'changeReason':'Top-up','changeType':1,'changePrice':12345},"
                + "{'createdAt':3723000,'changeReason':'Order','changeType':2,'changePrice':500}]"));
        adapter.setOnItemClickListener(clicks::add);
        List<View> history = rows(activity, adapter);
        View topUp = history.get(0);
        assertEquals("Top-up", text(topUp, R.id.tv_type));
        assertEquals("1970-01-01 00:00:00", text(topUp, R.id.tv_time));
        // 12345 cents gives "+ 123.45", with a space after the sign.
        assertEquals("+ 123.45", text(topUp, R.id.tv_price));
        assertEquals(activity.getResources().getColor(R.color.text_color_high_light), ((TextView) topUp.findViewById(R.id.tv_price)).getCurrentTextColor());
        assertEquals("- 5.00", text(history.get(1), R.id.tv_price));
        // 3723000 ms is 3723 seconds, which is one hour, two minutes and three seconds past the
        // epoch, so the time reads "01:02:03" in UTC.
        assertEquals("1970-01-01 01:02:03", text(history.get(1), R.id.tv_time));
        history.get(1).performClick();
        assertEquals("[1]", clicks.toString());
    }

    @Test
    public void aTappedZoneIsAnsweredToTheShopPicker() {
        // A real ShopPickerActivity hosts the adapter, because a tap is expected to set that
        // activity's result.
        ShopPickerActivity picker = Robolectric.buildActivity(ShopPickerActivity.class).setup().get();
        List<View> zones = rows(picker, new RegionAreaAdapter(picker, list(RegionArea.class, "[{'zoneCode':'z1','zoneName':'North'},{'zoneCode':'z2','zoneName':'South'}]")));
        assertEquals("South", text(zones.get(1), R.id.tv));
        zones.get(1).performClick();
        // The tap sets RESULT_OK with the zone's code and name, and finishes the picker.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("z2", result.getStringExtra("zoneCode"));
        assertEquals("South", result.getStringExtra("zoneName"));
    }

    @Test
    public void shoppingCardRecordsAddForRefundsAndDeductForOrders() {
        // Both records start from 1000 cents and change by 250; only their order type differs.
        List<View> records = rows(activity, new ShoppingCardUseRecordAdapter(activity, list(ShoppingCardUseRecord.class, "[{'billNum':'B1','orderType':6,'beforeFee':1000,'changeFee':250,'createdAt':0},"
                + "{'billNum':'B2','orderType':1,'beforeFee':1000,'changeFee':250,'createdAt':0}]")));
        View refund = records.get(0);
        assertEquals("订单号：B1", text(refund, R.id.item_title));
        assertEquals("1970-01-01 00:00:00", text(refund, R.id.item_time));
        assertEquals("+2.50", text(refund, R.id.item_event));
        // orderType 6 adds the change: 1000 + 250 = 1250 cents, shown as "余额：12.50".
        assertEquals("余额：12.50", text(refund, R.id.item_balance));
        assertEquals("-2.50", text(records.get(1), R.id.item_event));
        // orderType 1 deducts it: 1000 - 250 = 750 cents, shown as "余额：7.50".
        assertEquals("余额：7.50", text(records.get(1), R.id.item_balance));
    }

    @Test
    public void pointDetailsShowSignInTitlesAndTheAppsNameForPoints() {
        List<View> points = rows(activity, new PointDetailAdapter(activity, list(PointDetail.class, "[{'changeType':1,'integralType':'01','currentNum':3,'integral':10,'createdAt':0},"
                + "{'changeType':1,'integralType':'01','currentNum':1,'integral':5,'createdAt':0},"
                + "{'changeType':2,'integralType':'02','changeReason':'积分兑换','integralDescription':'用积分换券','integral':30,'createdAt':0},"
                + "{'changeType':2,'integralType':'03','integral':1,'createdAt':0}]")));
        View signed = points.get(0);
        // A sign-in record with currentNum 3 names the streak length; with currentNum 1 the title
        // is the plain "每日签到".
        assertEquals("连续签到3天", text(signed, R.id.item_point_detail_title));
        assertEquals("+10", text(signed, R.id.item_point_detail_event));
        assertEquals("1970-01-01 00:00:00", text(signed, R.id.item_point_detail_time));
        assertEquals(View.GONE, signed.findViewById(R.id.item_point_detail_desc).getVisibility());
        assertEquals("每日签到", text(points.get(1), R.id.item_point_detail_title));
        View exchange = points.get(2);
        // Both the reason and the description are expected with 积分 replaced by 金币.
        assertEquals("金币兑换", text(exchange, R.id.item_point_detail_title));
        assertEquals("用金币换券", text(exchange, R.id.item_point_detail_desc));
        // changeType 2 subtracts, so integral 30 shows as "-30" in the normal font colour.
        assertEquals("-30", text(exchange, R.id.item_point_detail_event));
        assertEquals(activity.getResources().getColor(R.color.normal_font_color), ((TextView) exchange.findViewById(R.id.item_point_detail_event)).getCurrentTextColor());
        // integralType '03' gets no title, so the field is empty.
        assertEquals("", text(points.get(3), R.id.item_point_detail_title));
    }

    @Test
    public void titledPagesShowTheirFragmentsAndTitles() {
        // The cast requires activity() to return a FragmentActivity, whose support fragment
        // manager the pager adapter takes.
        FragmentActivity host = (FragmentActivity) activity;
        TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(host.getSupportFragmentManager());
        Fragment first = new Fragment();
        adapter.addFragment(first, "Income");
        adapter.addFragment(new Fragment(), "Spending");
        ViewPager pager = new ViewPager(host);
        // The pager gets an id and is attached to the activity before it is measured, so that page
        // fragments can be added into it.
        pager.setId(R.id.view_pager);
        pager.setAdapter(adapter);
        host.setContentView(pager);
        // ViewPager fills its pages during measure, so this call is what adds the first fragment
        // checked below.
        pager.measure(0, 0);
        assertEquals(2, adapter.getCount());
        assertEquals("Spending", adapter.getPageTitle(1));
        assertTrue(first.isAdded());
    }
}
