/*
 * Checks three account-module adapters by building their rows inside a plain Robolectric activity
 * through the shared rows helper, then reading texts, visibilities and click results by view id.
 * MemberMenuAdapter is built twice over the same items, once with mode 2 and once with mode 1, and
 * the two modes inflate different row layouts. RecommendUserAdapter is rebound after each setType
 * call, because the type decides which of its two text views is shown. SaleServiceProgressAdapter
 * rows are checked for their labels and for which screen a tap starts, read back from the
 * activity's shadow.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.activities.AfterSaleProgressDetailActivity;
import com.ixdelin.mobile.module.account.activities.AfterSaleRefundProgressActivity;
import com.ixdelin.mobile.module.account.models.RecommendUser;
import com.ixdelin.mobile.module.account.models.SaleServiceProgress;
import com.ixdelin.mobile.module.common.models.MemberMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static com.ixdelin.mobile.module.account.AccountTestHost.list;
import static com.ixdelin.mobile.module.account.AccountTestHost.rows;
import static com.ixdelin.mobile.module.account.AccountTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuUserAndAfterSaleAdaptersTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own freshly
     * set-up activity and its own queue of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theMemberMenuShowsItsEntriesAsAListOrAGridAndRunsTheirTaps() {
        List<String> taps = new ArrayList<>();
        // The second item has an empty first string, its name only in the second, no icon URL and
        // both flags false; the assertions below show the title falls back to that second string
        // and that the icon, split and red point are then hidden.
        ArrayList<MemberMenuItem> items = new ArrayList<>(Arrays.asList(
                new MemberMenuItem("Orders", "", "/i/orders.png", true, true, v -> taps.add("orders")),
                new MemberMenuItem("", "Coupons", "", false, false, v -> taps.add("coupons"))));
        // Mode 2 inflates rows whose views use the member_menu_* ids; mode 1 below uses a layout
        // with a plain name view.
        List<View> menu = rows(activity, new MemberMenuAdapter(activity, 2, items));
        View orders = menu.get(0), coupons = menu.get(1);
        assertEquals("Orders", text(orders, R.id.member_menu_title));
        assertEquals("Coupons", text(coupons, R.id.member_menu_title));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.member_menu_icon).getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.member_menu_icon).getVisibility());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.member_menu_split).getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.member_menu_split).getVisibility());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.member_menu_red_point).getVisibility());
        // The red point of an item without the flag is INVISIBLE, not GONE, so it still takes its
        // space in the row.
        assertEquals(View.INVISIBLE, coupons.findViewById(R.id.member_menu_red_point).getVisibility());
        // Coupons is tapped here in list mode and orders is tapped later in grid mode, so the
        // recorded order "[coupons, orders]" proves that each row runs its own item's listener in
        // both modes.
        coupons.findViewById(R.id.member_menu_item).performClick();

        List<View> grid = rows(activity, new MemberMenuAdapter(activity, 1, items));
        assertEquals("Coupons", text(grid.get(1), R.id.name));
        // In grid mode the row view itself takes the click, rather than an inner member_menu_item
        // view.
        grid.get(0).performClick();
        assertEquals("[coupons, orders]", taps.toString());
    }

    @Test
    public void recommendedUsersShowTurnoverOrLevel() {
        // usableMoney is in cents: 1250 is shown as 12.50, divided by 100 with two decimals.
        List<RecommendUser> users = list(RecommendUser.class, "[{'nickName':'Amy','usableMoney':1250,'levelName':'Gold'}]");
        RecommendUserAdapter adapter = new RecommendUserAdapter(activity, users);
        // Type 1 puts the turnover in tv_extra and hides tv_id.
        adapter.setType(1);
        View amy = rows(activity, adapter).get(0);
        assertEquals("Amy", text(amy, R.id.tv_name));
        TextView extra = amy.findViewById(R.id.tv_extra);
        assertEquals("营业额：￥12.50", extra.getText().toString());
        // The colour span starts at index 4, just after the four-character label, so only the
        // amount is coloured.
        assertEquals(4, ((Spanned) extra.getText()).getSpanStart(((Spanned) extra.getText()).getSpans(0, extra.length(), ForegroundColorSpan.class)[0]));
        assertEquals(View.GONE, amy.findViewById(R.id.tv_id).getVisibility());

        // Rows are built again after setType, because the new type only takes effect when a row is
        // bound; type 0 shows the level name in tv_id and hides tv_extra.
        adapter.setType(0);
        amy = rows(activity, adapter).get(0);
        assertEquals("Gold", text(amy, R.id.tv_id));
        assertEquals(View.GONE, amy.findViewById(R.id.tv_extra).getVisibility());
    }

    @Test
    public void afterSaleRequestsShowTheirStateAndOpenRefundOrDetail() {
        // With the default zone set to UTC, createdAt 0 formats as the epoch's midnight, whatever
        // zone the machine uses.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The first request has a parentBillNum and two items; the second has only a billNum and a
        // productInfo. The assertions show the order number takes parentBillNum when present and
        // billNum otherwise, and the title comes from the first item or from productInfo.
        List<View> list = rows(activity, new SaleServiceProgressAdapter(list(SaleServiceProgress.class, "[{'applyNumber':'A1','billNum':'B1','parentBillNum':'P1','applyProgress':2,"
                + "'items':[{'title':'Tea'},{'title':'Cup'}],'itemId':-1,'createdAt':0},"
                + "{'applyNumber':'A2','billNum':'B2','applyProgress':4,'productInfo':{'title':'Pot'},'itemId':5,'createdAt':0}]")));
        View refund = list.get(0);
        assertEquals("售后单号：A1", text(refund, R.id.item_sale_no));
        assertEquals("订单号：P1", text(refund, R.id.item_order_no));
        assertEquals("审核未通过", text(refund, R.id.item_sale_state));
        // The count label shows the size of items (two here); it is hidden for the request that
        // has productInfo instead.
        assertEquals("共2件商品", text(refund, R.id.product_label));
        assertEquals("Tea", text(refund, R.id.item_sale_product_title));
        assertEquals("申请时间：1970-01-01 00:00:00", text(refund, R.id.item_sale_product_no));
        View detail = list.get(1);
        assertEquals("订单号：B2", text(detail, R.id.item_order_no));
        assertEquals("待审核", text(detail, R.id.item_sale_state));
        assertEquals(View.GONE, detail.findViewById(R.id.product_label).getVisibility());
        assertEquals("Pot", text(detail, R.id.item_sale_product_title));

        // The two rows differ both in itemId and in having items versus productInfo, and they open
        // different screens; the first passes the whole request, serialized under
        // "service_progress".
        refund.performClick();
        // getNextStartedActivity takes the intent off the queue, so the later call sees only the
        // intent started by the second tap.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AfterSaleRefundProgressActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("A1", ((SaleServiceProgress) started.getSerializableExtra("service_progress")).getApplyNumber());
        detail.performClick();
        assertEquals(AfterSaleProgressDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
