/*
 * Checks BalanceDetailAdapter and CashierRecordAdapter by binding items built from JSON into rows
 * through AccountTestHost, then reading each row's title, time and amount text. Amounts are given
 * in cents and expected as yuan with two decimals, with the sign and colour set by the record's
 * use type.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.BalanceDetail;
import com.ixdelin.mobile.module.common.models.CashierCreateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.List;

import static com.ixdelin.mobile.module.account.AccountTestHost.activity;
import static com.ixdelin.mobile.module.account.AccountTestHost.list;
import static com.ixdelin.mobile.module.account.AccountTestHost.rows;
import static com.ixdelin.mobile.module.account.AccountTestHost.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BalanceDetailAdapterTest {

    /**
     * Compares the title and amount texts and the amount's colour, resolved from the colour
     * resource, so either a wrong sign or a wrong colour fails the row.
     */
    private static void assertRow(View row, String title, String event, int color) {
        assertEquals(title, text(row, R.id.item_point_detail_title));
        assertEquals(event, text(row, R.id.item_point_detail_event));
        assertEquals(row.getResources().getColor(color), ((TextView) row.findViewById(R.id.item_point_detail_event)).getCurrentTextColor());
    }

    @Test
    public void showsEachUseTypeWithItsSignAndColour() {
        Activity activity = activity();
        BalanceDetailAdapter adapter = new BalanceDetailAdapter(R.layout.maccount_item_points_detail);
        // Only the first item has createdAt; use types '01', '11', '38', '41' and '06' each map to
        // one expected title, sign and colour below.
        adapter.setNewData(list(BalanceDetail.class, "[{'useType':'01','useBalance':1234,'createdAt':1700000000000},"
                + "{'useType':'11','useBalance':500},{'useType':'38','useBalance':99},{'useType':'41','useBalance':100},{'useType':'06','useBalance':100}]"));

        List<View> rows = rows(activity, adapter);

        // 1234 cents divided by 100 gives "+12.34".
        assertRow(rows.get(0), "余额充值", "+12.34", R.color.text_color_high_light);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1700000000000L), text(rows.get(0), R.id.item_point_detail_time));
        assertRow(rows.get(1), "购物消费", "-5.00", R.color.normal_font_color);
        assertRow(rows.get(2), "导购退款", "-0.99", R.color.normal_font_color);
        assertRow(rows.get(3), "拼团积分奖励", "+1.00", R.color.text_color_high_light);
        // A type not in the other rows gets "未知类型", no sign and the highlight colour.
        assertRow(rows.get(4), "未知类型", "1.00", R.color.text_color_high_light);
    }

    @Test
    public void cashierRecordsShowThePayments() {
        Activity activity = activity();
        View row = rows(activity, new CashierRecordAdapter(activity, list(CashierCreateInfo.class,
                "[{'createdAt':1700000000000,'payPrice':2590}]"))).get(0);

        assertEquals("收银台付款", text(row, R.id.item_point_detail_title));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1700000000000L), text(row, R.id.item_point_detail_time));
        // 2590 cents shows as "25.90", with no sign.
        assertEquals("25.90", text(row, R.id.item_point_detail_event));
    }
}
