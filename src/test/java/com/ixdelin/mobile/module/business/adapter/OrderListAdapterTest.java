/*
 * Robolectric tests for OrderListAdapter, the order list with an optional presale header,
 * per-status state text with up to three action buttons, leader and agent earnings, and a
 * rest-payment countdown. The orders helper builds the adapter from short order JSON, sets the
 * header and leader mode, and records each reported button action as "index:action". state reduces
 * a row to its state text and button labels, using "-" for hidden views. Tests compare those
 * strings, then click buttons and rows and check the recorded actions and started intents,
 * including dial intents that some buttons start without reporting an action.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.business.activities.PreSellOrderListActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListAdapterTest {
    private final AppCompatActivity activity = activity();
    /**
     * Actions the adapter reports, in click order, as order index and action code.
     */
    private final List<String> actions = new ArrayList<>();

    /** the list of these orders (JSON objects, items default to one tea), as a buyer, a leader ("leader") or with the presale header */
    private RecyclerView orders(String mode, String... orders) {
        StringBuilder json = new StringBuilder("[");
        for (String order : orders) {
            // A comma goes before every order but the first, since the builder starts with just
            // "[". Orders without the text 'items' get the default line of two Tea at 1250 spliced
            // in at their closing brace.
            json.append(json.length() > 1 ? "," : "").append(order.contains("'items'") ? order : order.replace("}", ",'items':[{'title':'Tea','price':1250,'count':2}]}"));
        }
        OrderListAdapter adapter = new OrderListAdapter(activity, json(json + "]", new TypeToken<List<Order>>() {}.getType()));
        // With the header on, it announces 2 presale orders and takes position 0, which moves
        // every order down one row.
        adapter.setHeader(mode.equals("header"), 2);
        if (mode.equals("leader")) {
            adapter.enableLeaderCheck();
        }
        // The listener gets the order's index in the data, not its row, so with the header
        // present, row 1 reports index 0.
        adapter.setActionListener((index, action) -> actions.add(index + ":" + action));
        return list(activity, adapter);
    }

    private static String shown(View row, int id) {
        // Hidden views read as "-", so each state string shows which buttons are missing as well
        // as the labels of the shown ones.
        return row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "-";
    }

    /** state text and the three buttons of the row */
    private static String state(View row) {
        return shown(row, R.id.item_order_state) + "|" + shown(row, R.id.order_btn_1) + "|" + shown(row, R.id.order_btn_2) + "|" + shown(row, R.id.order_btn_3);
    }

    @Test
    public void ordersShowHeaderStateProductsSummaryAndOpenTheOrderOrTheMall() {
        RecyclerView list = orders("header", "{'id':'o1','mallId':'m1','billNum':'B1','orderStatus':1,'payPrice':2500}");
        assertEquals("您有2个预售订单", text(row(list, 0), R.id.pre_sell_order_no));
        View order = row(list, 1);
        assertEquals("订单号：B1", text(order, R.id.item_order_no)); // the supply-chain app shows the number, not the mall
        // Status 1 puts cancel in button 1 and pay in button 3, and leaves button 2 hidden.
        assertEquals("待付款|取消订单|-|去付款", state(order));
        // Two items at count 2 and a payPrice of 2500 read as ¥25.00 with zero freight.
        assertEquals("共2件商品 合计：¥25.00（含运费¥0.00）", text(order, R.id.order_detail_info));
        assertEquals("¥12.50", text(((android.view.ViewGroup) order.findViewById(R.id.item_order_products)).getChildAt(0), R.id.item_order_product_price));
        order.findViewById(R.id.order_btn_3).performClick();
        order.findViewById(R.id.order_btn_1).performClick();
        // Button 3 (pay) reports action 1 and button 1 (cancel) reports action 2, recorded in
        // click order.
        assertEquals("[0:1, 0:2]", actions.toString());

        order.findViewById(R.id.item_order_products).performClick();
        // The detail is started for a result, and a buyer list sends check_by_leader as false.
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o1", detail.getStringExtra("id"));
        assertFalse(detail.getBooleanExtra("check_by_leader", true));
        order.findViewById(R.id.mall_title).performClick();
        assertEquals("m1", started().getStringExtra("id"));
        row(list, 0).performClick();
        assertEquals(PreSellOrderListActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void eachStatusShowsItsStateAndButtonsAndEachButtonItsAction() {
        // Each case gives the order JSON, the expected state string, and the expected summary, or
        // null to skip that check.
        String[][] cases = {
                {"{'orderStatus':1,'presellType':2,'depositPrice':500}", "待付定金|取消订单|-|付定金", "共2件商品 定金：¥5.00"},
                {"{'orderStatus':2,'express':3,'distInfo':{'mallPhone':'0571-1'}}", "等待配送员接单|-|联系商家|再次购买", null},
                {"{'orderStatus':17,'express':3,'distInfo':{'mallPhone':'0571-2'}}", "等待商家接单|取消订单|联系商家|再次购买", null},
                {"{'orderStatus':2,'shippingType':4}", "待到店自取|-|再次购买|-", null},
                {"{'orderStatus':3,'expressNum':'SF1'}", "待收货|查看物流|再次购买|确认收货", null},
                {"{'orderStatus':4,'buyerRemarks':'no sugar'}", "已完成|-|再次购买|评价", null},
                {"{'orderStatus':8}", "待成团|拼团详情|-|邀请好友", null},
                {"{'orderStatus':10,'distInfo':{'shipperPhone':'139'},'items':[{'count':1,'groupId':3}]}", "等待配送员取货|联系配送员|再次购买|拼团详情", null},
                {"{'orderStatus':6}", "已取消|-|-|重新拼团", null},
                {"{'orderStatus':14}", "待自提|-|-|再次购买", null},
                {"{'orderStatus':5,'items':[{'count':1,'productType':2}],'balanceFee':990}", "已完成|-|-|-", "共1件商品 实付：¥9.90"}};
        for (String[] c : cases) {
            View row = row(orders("", c[0]), 0);
            assertEquals(c[0], c[1], state(row));
            if (c[2] != null) {
                assertEquals(c[2], text(row, R.id.order_detail_info));
            }
            // Visible buttons are clicked from 1 to 3, so actions follow case order and then
            // button order.
            for (int button : new int[]{R.id.order_btn_1, R.id.order_btn_2, R.id.order_btn_3}) {
                if (row.findViewById(button).getVisibility() == View.VISIBLE) {
                    row.findViewById(button).performClick();
                }
            }
        }
        // Worked per case, the codes are 2,1 | 4 | 2,4 | 4 | 8,4,5 | 4,3 | 6,7 | 4,6 | 4 | 4 |
        // none. Buy-again and regroup both report 4, and contact buttons dial without reporting
        // anything.
        assertEquals("[0:2, 0:1, 0:4, 0:2, 0:4, 0:4, 0:8, 0:4, 0:5, 0:4, 0:3, 0:6, 0:7, 0:4, 0:6, 0:4, 0:4]", actions.toString());
        Intent dial = started(); // the latest first
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:139", dial.getDataString());
        assertEquals("tel:0571-2", started().getDataString());
        assertEquals("tel:0571-1", started().getDataString());
        View remark = row(orders("", "{'orderStatus':4,'buyerRemarks':'no sugar'}"), 0);
        assertEquals("no sugar", text(remark.findViewById(R.id.ll_buyer_remark), R.id.tv_remark_content));
    }

    @Test
    public void leadersAndRegionAgentsSeeTheirEarningsAndTheReceivedButton() {
        // Leader mode with three orders: a status 11 order out for delivery, a completed order
        // with leader income, and a region-agent order.
        RecyclerView list = orders("leader", "{'orderStatus':11,'express':3,'shippingType':2}", "{'orderStatus':4,'leaderIncome':320}",
                "{'orderStatus':4,'regionAgentOrder':true,'regionOrder':{'income':880},'realPrice':5000}");
        assertEquals("配送中|-|-|确认到货", state(row(list, 0)));
        // Confirm arrival reports action 9.
        row(list, 0).findViewById(R.id.order_btn_3).performClick();
        assertEquals("[0:9]", actions.toString());
        // A completed order shows no button area to a leader, only its income of 320 as ¥3.20.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btn_layout).getVisibility());
        assertEquals("¥3.20", text(row(list, 1), R.id.manager_earn_money));
        View agent = row(list, 2);
        assertEquals("区域收益：", text(agent, R.id.manager_earn_label));
        assertEquals("¥8.80", text(agent, R.id.manager_earn_money));
        // An agent row labels its income as regional, shows the income of 880 as ¥8.80, and shows
        // realPrice 5000 as the order amount ¥50.00.
        assertEquals("共2件商品 订单金额：¥50.00（含运费¥0.00）", text(agent, R.id.order_detail_info));
        agent.findViewById(R.id.item_order_products).performClick();
        agent.findViewById(R.id.mall_title).performClick();
        // Neither tap on the agent row starts an activity.
        assertNull(started());
    }

    @Test
    public void restPaymentOpensOnItsDayAndItsButtonClosesWhenTheCountdownEnds() {
        long now = System.currentTimeMillis(), hour = 3600 * 1000;
        // Rest payment opens three full days plus one minute from now; that extra minute is what
        // makes the label read 4 days.
        View later = row(orders("", "{'orderStatus':18,'presellType':2,'depositPayTime':1,'finalPaymentPrice':900,'items':[{'count':1,'presell':"
                + "{'finalPaymentStartAt':" + (now + 72 * hour + 60000) + ",'finalPaymentEndAt':" + (now + 96 * hour) + "}}]}"), 0);
        assertEquals("待付尾款|-|-|付尾款", state(later));
        assertEquals("共1件商品 尾款：¥9.00", text(later, R.id.order_detail_info));
        // Before its window opens, the pay button is shown but disabled and no countdown runs.
        assertFalse(later.findViewById(R.id.order_btn_3).isEnabled());
        assertEquals("4天后开始付尾款", text(later, R.id.timer_label));
        assertEquals(View.GONE, later.findViewById(R.id.timer_countdown).getVisibility());

        // Status 19 with a window from one hour ago to one hour ahead, so paying is allowed and
        // the countdown to the end shows.
        View open = row(orders("", "{'orderStatus':19,'items':[{'count':1,'presell':{'finalPaymentStartAt':" + (now - hour) + ",'finalPaymentEndAt':" + (now + hour) + "}}]}"), 0);
        Button pay = open.findViewById(R.id.order_btn_3);
        assertTrue(pay.isEnabled());
        assertEquals("距停止付尾款", text(open, R.id.timer_label));
        assertEquals(View.VISIBLE, open.findViewById(R.id.timer_countdown).getVisibility());
        // Idling the main looper for 61 minutes passes the window's end by one minute. The
        // countdown's end then disables the button and hides the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertFalse(pay.isEnabled());
        assertEquals(View.GONE, open.findViewById(R.id.rest_pay_timer).getVisibility());
    }

    @Test
    public void aRowThatWaitedForTheRestPaymentTakesTheButtonsOfItsNextOrder() {
        List<Order> data = json("[{'orderStatus':18,'items':[{'count':1}]}]", new TypeToken<List<Order>>() {}.getType());
        RecyclerView list = list(activity, new OrderListAdapter(activity, data));
        assertFalse(row(list, 0).findViewById(R.id.order_btn_3).isEnabled());
        data.set(0, json("{'orderStatus':3,'items':[{'count':1}]}", Order.class));
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        // Without expressNum, status 3 hides the tracking button that the status 3 case with
        // expressNum shows.
        assertEquals("待收货|-|再次购买|确认收货", state(row(list, 0)));
        assertTrue(row(list, 0).findViewById(R.id.order_btn_3).isEnabled());
    }
}
