/*
 * Tests the bank card, rank, member level and point purchase adapters on the host activity from
 * AccountTestHost. Some tests first store user values through UserManager; the adapters read these
 * to mark levels or to add points. Taps are checked through a listener list or through the intent
 * started for a result.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.BankCardInfo;
import com.ixdelin.mobile.module.account.models.BuyPoint;
import com.ixdelin.mobile.module.account.models.IntegralRank;
import com.ixdelin.mobile.module.account.models.MemberLevel;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static com.ixdelin.mobile.module.account.AccountTestHost.activity;
import static com.ixdelin.mobile.module.account.AccountTestHost.list;
import static com.ixdelin.mobile.module.account.AccountTestHost.rows;
import static com.ixdelin.mobile.module.account.AccountTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberAdaptersTest {

    @Test
    public void bankCardsShowTheLastFourDigits() {
        Activity activity = activity();
        List<View> rows = rows(activity, new BankCardAdapter(activity, list(BankCardInfo.class,
                "[{'bankName':'ICBC','bankcard':'6222021234567890','name':'Li Lei'},{'bankName':'BOC','bankcard':'123','name':'Han'}]")));

        assertEquals("ICBC", text(rows.get(0), R.id.item_my_card_bank_name));
        // The last four digits of '6222021234567890' are "7890"; a three-digit card number is
        // shown whole rather than failing.
        assertEquals("尾号7890", text(rows.get(0), R.id.item_my_card_no));
        assertEquals("Li Lei", text(rows.get(0), R.id.item_my_card_name));
        assertEquals("尾号123", text(rows.get(1), R.id.item_my_card_no));
    }

    @Test
    public void integralRankShowsPlaceNameAndPoints() {
        Activity activity = activity();
        List<View> rows = rows(activity, new IntegralRankAdapter(activity, list(IntegralRank.class,
                "[{'nickName':'Ann','integral':900},{'nickName':'Bo','integral':850}]")));

        // The rank column counts from one: the row at position 1 shows "2".
        assertEquals("2", text(rows.get(1), R.id.tv_index));
        assertEquals("Bo", text(rows.get(1), R.id.tv_name));
        assertEquals("850", text(rows.get(1), R.id.tv_integral));
    }

    @Test
    public void onlyLevelsAboveTheUsersCanBeBought() {
        Activity activity = activity();
        // The user's level id 1 matches Silver's id, so Silver is expected to be shown as not
        // buyable.
        UserManager.getInstance().setValue(activity, "level.id", 1);
        MemberLevelAdapter adapter = new MemberLevelAdapter(list(MemberLevel.class, "[{'id':1,'name':'Silver','amount':1000,'expireTime':2592000000},"
                + "{'id':2,'name':'Gold','amount':5000,'expireTime':-1}]"), activity);
        final List<Integer> clicked = new ArrayList<>();
        adapter.setListener(clicked::add);
        // updateCurrentLevel runs before the rows are bound, so the rows are drawn against level
        // 1.
        adapter.updateCurrentLevel();
        List<View> rows = rows(activity, adapter);

        // expireTime 2592000000 ms is 30 × 86400000, giving "30天 / "; Gold's expireTime of -1
        // hides the range.
        assertEquals("30天 / ", text(rows.get(0), R.id.tv_range));
        assertEquals("￥10.00", text(rows.get(0), R.id.tv_price));
        int gray = activity.getResources().getColor(R.color.text_color_gray);
        // The user's own level draws its buy text in gray, and the higher level uses the highlight
        // colour.
        assertEquals(gray, ((TextView) rows.get(0).findViewById(R.id.tv_buy)).getCurrentTextColor());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_range).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.text_color_high_light), ((TextView) rows.get(1).findViewById(R.id.tv_buy)).getCurrentTextColor());
        rows.get(0).findViewById(R.id.tv_buy).performClick();
        rows.get(1).findViewById(R.id.tv_buy).performClick();
        // Both buy buttons are tapped but only Gold reports; the value 1 is its position, not its
        // id of 2.
        assertEquals(1, clicked.size());
        assertEquals(1, (int) clicked.get(0));
    }

    @Test
    public void buyingPointsOpensPaymentAndAddsThePointsAfterwards() {
        Activity activity = activity();
        UserManager.getInstance().setIntegral(activity, "100"); // as paying for an article with points leaves it
        BuyPointAdapter adapter = new BuyPointAdapter(activity, list(BuyPoint.class,
                "[{'objectId':'p1','title':'100 points','price':1000,'integral':100},{'objectId':'p2','title':'500 points','price':4500,'integral':500}]"));
        View row = rows(activity, adapter).get(1);

        assertEquals("500 points", text(row, R.id.item_buy_point_no));
        assertEquals("￥45.00", text(row, R.id.item_buy_point_price));
        row.findViewById(R.id.item_buy_point_price).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = started.intent;
        // Tapping the price starts PayActivity for a result, with request code 18 and payType 13.
        assertEquals(18, started.requestCode);
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(13, intent.getIntExtra("payType", 0));
        // The price is passed in cents as a long, 4500, not as the "￥45.00" shown in the row.
        assertEquals(4500L, intent.getLongExtra("order_price", 0));
        assertEquals("500 points", intent.getStringExtra("order_subject"));
        assertEquals("p2", intent.getStringExtra("objectId"));
        // Only the bill number's length, 36 characters, is checked.
        assertEquals(36, intent.getStringExtra("bilNum").length());

        // addIntegral adds the chosen item's 500 to the stored 100, giving 600 stored as a Long,
        // and finishes the activity.
        adapter.addIntegral();
        assertEquals(600L, UserManager.getInstance().getValue(activity, "integral"));
        assertTrue(activity.isFinishing());
    }
}
