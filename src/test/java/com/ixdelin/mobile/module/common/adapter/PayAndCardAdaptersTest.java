/*
 * Robolectric tests that render two adapters and read the results back from the views: a pay-type
 * list in a ListView and a shopping-card list in a RecyclerView. Test data is written as
 * single-quoted JSON, which the json helper turns into model lists. The pay test changes the
 * allowed ids and the selection one step after another on one adapter, so each assertion depends
 * on the steps before it. The card test shares one card list between the adapter and its
 * assertions, so clicks show up as selection flags on those same models.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.account.activities.ShoppingCardUsedListActivity;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.ShoppingCard;
import com.ixdelin.mobile.module.common.models.ThridPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixdelin.mobile.module.common.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayAndCardAdaptersTest {
    /**
     * JUnit builds a new test instance for every test, so each test gets its own activity.
     */
    private final AppCompatActivity activity = activity();

    /**
     * Every single quote becomes a double quote before parsing, so JSON can be written inside Java
     * strings without escapes.
     */
    private static <T> T json(String json, TypeToken<T> type) {
        return new Gson().fromJson(json.replace('\'', '"'), type.getType());
    }

    /**
     * A row counts as selected when the drawable of its pay_type_select icon carries a colour
     * filter.
     */
    private static boolean ticked(View row) {
        return ((ImageView) row.findViewById(R.id.pay_type_select)).getDrawable().getColorFilter() != null;
    }

    @Test
    public void payTypesFollowTheSettingsTheMallsIdsAndTheSelection() {
        // One third-party channel is added after the built-in types, and its key is prefixed with
        // thirdparty., as the check on item 3 shows.
        PayTypeAdapter adapter = new PayTypeAdapter(activity);
        adapter.addThirdPartyPays(json("[{'icon':'pay/yun.png','channelName':'云闪付','url':'http://pay/yun','channelKey':'yun'}]",
                new TypeToken<List<ThridPay>>() {}));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        show(activity, list);
        // Three built-in rows plus the added channel give four rows, and the channel comes last.
        assertEquals(4, list.getChildCount());
        assertEquals("支付宝", text(list.getChildAt(0), R.id.pay_type_text));
        assertEquals("PayPal", text(list.getChildAt(2), R.id.pay_type_text));
        assertEquals("云闪付", text(list.getChildAt(3), R.id.pay_type_text));
        assertEquals("thirdparty.yun", ((PayTypeAdapter.PayType) adapter.getItem(3)).key);
        // With no ids set, type 2 is selected by default and sits in row 0, so that row is ticked.
        assertTrue(ticked(list.getChildAt(0)));
        assertFalse(ticked(list.getChildAt(3)));
        assertEquals(2, adapter.getSelectedType());

        // Three ids are allowed but only two rows follow, so one of them produces no row, and the
        // third-party row is gone as well.
        adapter.setPayTypeIds(new ArrayList<>(Arrays.asList("3", "2", "5")));
        // The test notifies the adapter and lays the list out again before reading rows, so the
        // filtered set is what gets rendered.
        adapter.notifyDataSetChanged();
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("微信支付", text(list.getChildAt(0), R.id.pay_type_text));
        // The selected type 2 survives the filter and now sits in row 1.
        assertTrue(ticked(list.getChildAt(1)));
        assertEquals(2, adapter.getSelectedType());

        // selectPayType takes a row position, not a type: after the filter, position 0 holds type
        // 3.
        adapter.selectPayType(0);
        layout(list);
        assertTrue(ticked(list.getChildAt(0)));
        assertFalse(ticked(list.getChildAt(1)));
        assertEquals(3, adapter.getSelectedPayType().type);

        // An empty id list leaves no rows at all, whereas no id list at all shows every type.
        adapter.setPayTypeIds(new ArrayList<String>());
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void cardsShowTheirStatusSelectUpToTheLimitAndOpenTheirRecords() {
        List<ShoppingCard> cards = json("[{'id':'c1','feeValue':10000,'usableValue':5000,'expireAt':1798718400000,'useStatus':1},"
                + "{'id':'c2','usableValue':3000,'useStatus':1},{'id':'c3','useStatus':2,'reason':'已冻结'},"
                + "{'id':'c4','cardNum':'NO.4','useStatus':4},{'id':'c5','useStatus':5}]", new TypeToken<List<ShoppingCard>>() {});
        RecyclerView list = recycler(activity, new ShoppingCardAdapter(activity, cards, 5000), null);

        View usable = row(list, 0);
        // Money fields are in cents: feeValue 10000 shows as ¥100.00 and usableValue 5000 as
        // ¥50.00.
        assertEquals("面值 ¥100.00", text(usable, R.id.tv_face_value));
        assertEquals("有效期至 2026.12.31", text(usable, R.id.tv_time));
        TextView balance = usable.findViewById(R.id.tv_balance);
        assertEquals("余额 ¥50.00", balance.getText().toString());
        // 余额 ¥50.00 is nine characters long, so exactly one RelativeSizeSpan lies within the whole
        // balance text.
        assertEquals(1, ((Spanned) balance.getText()).getSpans(0, 9, RelativeSizeSpan.class).length);
        // A usable card shows the select mark and hides the usage-detail icon.
        assertEquals(View.VISIBLE, usable.findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, usable.findViewById(R.id.iv_use_detail).getVisibility());
        // Status 2 with a reason shows that reason in tv_extra and hides the select mark.
        assertEquals("已冻结", text(row(list, 2), R.id.tv_extra));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_select).getVisibility());
        // Status 4 shows the status icon, and status 5 draws its time in the hint colour.
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.iv_status).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.normal_hint_color),
                ((TextView) row(list, 4).findViewById(R.id.tv_time)).getCurrentTextColor());

        // Card c1 (usable 5000) is selected first, and a tap on c2 (usable 3000) then leaves c2
        // unselected. After c1 is tapped again and cleared, the same tap on c2 selects it. The
        // adapter was built with 5000.
        usable.findViewById(R.id.rl_card).performClick();
        row(list, 1).findViewById(R.id.rl_card).performClick();
        assertTrue(cards.get(0).isSelect());
        assertFalse(cards.get(1).isSelect());
        usable.findViewById(R.id.rl_card).performClick();
        row(list, 1).findViewById(R.id.rl_card).performClick();
        assertFalse(cards.get(0).isSelect());
        assertTrue(cards.get(1).isSelect());

        // The detail icon of card c4 starts the usage list and passes the card's id and cardNum as
        // extras.
        row(list, 3).findViewById(R.id.iv_use_detail).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingCardUsedListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c4", started.getStringExtra("cardId"));
        assertEquals("NO.4", started.getStringExtra("cardNo"));
    }
}
