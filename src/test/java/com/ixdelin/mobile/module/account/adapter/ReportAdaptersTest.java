/*
 * Checks that four report adapters put a name, an income, an order or apply amount and a relative
 * time label into the same row ids, although their models use different field names. Amounts
 * arrive in cents and are shown with a currency sign and two decimals. Times within the last two
 * days are labelled as today or yesterday with hours and minutes, and older ones show month and
 * day. One test changes the default time zone, and every test restores it afterwards.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.app.Activity;
import android.view.View;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.CommunityOrderReport;
import com.ixdelin.mobile.module.account.models.MerchantIncomeReport;
import com.ixdelin.mobile.module.account.models.RegionOrderReport;
import com.ixdelin.mobile.module.account.models.ShoppingGuideOrderReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static com.ixdelin.mobile.module.account.AccountTestHost.activity;
import static com.ixdelin.mobile.module.account.AccountTestHost.list;
import static com.ixdelin.mobile.module.account.AccountTestHost.rows;
import static com.ixdelin.mobile.module.account.AccountTestHost.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportAdaptersTest {
    /**
     * Read when the test instance is constructed, before any test changes the zone, so restoreZone
     * puts back the machine's own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static void assertRow(View row, String name, String get, String price) {
        assertEquals(name, text(row, R.id.name));
        assertEquals(get, text(row, R.id.get));
        assertEquals(price, text(row, R.id.price));
    }

    @Test
    public void communityReportLabelsLocalTodayYesterdayAndOlderDays() {
        // Shanghai has a fixed offset with no daylight saving, so whole days and hours subtracted
        // below land exactly where expected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Today at 07:00 local time; seconds and milliseconds are left as they are, but the label
        // shows only hours and minutes.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 7);
        day.set(Calendar.MINUTE, 0);
        long today7 = day.getTimeInMillis();
        // Seven and a half hours before 07:00 is 23:30 of the previous day, so this row must be
        // labelled as yesterday.
        long yesterday2330 = today7 - 7 * 3600000L - 1800000L;
        // Three days earlier at the same 07:00, which is older than yesterday and so gets a
        // month-day label.
        long older = today7 - 3 * 86400000L;
        // The third report has no income, amount or icon, and only its time label is checked.
        List<CommunityOrderReport> reports = list(CommunityOrderReport.class, "[{'nickName':'Ann','income':1250,'billMoney':9900,'icon':'http://img/a.png','createdAt':" + today7
                + "},{'nickName':'Bo','income':5,'billMoney':100,'createdAt':" + yesterday2330 + "},{'nickName':'Cy','createdAt':" + older + "}]");

        List<View> rows = rows(activity(), new CommunityReportAdapter(activity(), reports));

        // 1250 cents gives 12.50 and 9900 gives 99.00; in the next row, 5 cents gives 0.05,
        // showing the zero padding.
        assertRow(rows.get(0), "Ann", "￥12.50", "订单金额：￥99.00");
        assertEquals("今天 07:00", text(rows.get(0), R.id.time));
        assertRow(rows.get(1), "Bo", "￥0.05", "订单金额：￥1.00");
        assertEquals("昨天 23:30", text(rows.get(1), R.id.time));
        // The expected month and day are formatted in the same default zone, so the check holds on
        // any run date.
        assertEquals(new SimpleDateFormat("MM-dd").format(older) + " 07:00", text(rows.get(2), R.id.time));
    }

    @Test
    public void regionGuideAndMerchantReportsShowTheirFields() {
        long now = System.currentTimeMillis();
        Activity activity = activity();
        // 24 hours before now always falls on the previous calendar day, so this label is used for
        // both rows created a day earlier.
        String yesterday = "昨天 " + new SimpleDateFormat("HH:mm").format(now - 86400000L);

        View region = rows(activity, new RegionOrderReportAdapter(activity, list(RegionOrderReport.class,
                "[{'nickName':'Dee','income':300,'billMoney':4500,'createdAt':" + now + "}]"))).get(0);
        assertRow(region, "Dee", "￥3.00", "订单金额：￥45.00");
        assertEquals("今天 " + new SimpleDateFormat("HH:mm").format(now), text(region, R.id.time));

        // The guide report keeps its name, income and amount in shopperNickname, balanceIncome and
        // realPrice, yet fills the same row ids.
        View guide = rows(activity, new ShoppingGuideOrderReportAdapter(activity, list(ShoppingGuideOrderReport.class,
                "[{'shopperNickname':'Eve','balanceIncome':120,'realPrice':2000,'createdAt':" + (now - 86400000L) + "}]"))).get(0);
        assertRow(guide, "Eve", "￥1.20", "订单金额：￥20.00");
        assertEquals(yesterday, text(guide, R.id.time));

        View merchant = rows(activity, new MerchantIncomeReportAdapter(activity, list(MerchantIncomeReport.class,
                "[{'mallName':'Tea House','recommendProfit':880,'applyAmount':10000,'createdAt':" + (now - 86400000L) + "}]"))).get(0);
        // The merchant row uses mallName, recommendProfit and applyAmount, with a different prefix
        // on its price line.
        assertRow(merchant, "Tea House", "￥8.80", "申请金额：￥100.00");
        assertEquals(yesterday, text(merchant, R.id.time));
    }
}
