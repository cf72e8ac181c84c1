/*
 * Robolectric tests for the order confirmation screen and its OrderConfirmAdapter, run against a
 * local MallServer seeded from JSON with users, products, freight templates, vouchers, gift cards
 * and custom fields. open stores a session for user u1, then starts the screen with cart lines.
 * The screen posts a fee request, and the tests drive further changes (balance, points, address,
 * delivery mode, voucher, gift card, delivery time) that post more. Tests count those fee posts
 * and wait for the n-th with fees before reading rows, so each assertion sees the answer to the
 * change just made.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.DeliveryPointActivity;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import mallserver.MallServer;

import static com.ixdelin.mobile.module.business.Hosts.rowOf;
import static com.ixdelin.mobile.module.business.Hosts.serve;
import static com.ixdelin.mobile.module.business.Hosts.settle;
import static com.ixdelin.mobile.module.business.Hosts.text;
import static com.ixdelin.mobile.module.business.Hosts.toast;
import static com.ixdelin.mobile.module.business.Hosts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmAdapterTest {
    /**
     * Each test assigns it with serve, and tearDown stops it after the test.
     */
    private MallServer server;
    /**
     * Kept so the panic-buy test can check that this screen stays open while a second one closes.
     */
    private OrderConfirmActivity host;

    @After
    public void tearDown() {
        server.stop();
    }

    /** the confirmation screen as the cart opens it with these lines */
    private static OrderConfirmActivity confirm(String products) {
        // Single quotes are swapped for double ones so the compact test JSON parses with Gson.
        ArrayList<ProductData> lines = new Gson().fromJson(products.replace('\'', '"'), new TypeToken<ArrayList<ProductData>>() {
        }.getType());
        // setup drives the activity through create, start and resume, so the first fee request
        // that fees(1) waits for comes from here.
        return Robolectric.buildActivity(OrderConfirmActivity.class, new Intent().putExtra("intent_key_product_data_list", lines)).setup().get();
    }

    private RecyclerView open(String products) {
        // The session has to be written and reloaded before the screen is built, because
        // feeRequests only counts posts that carry userId=u1.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("sessionToken", "t").putString("userId", "u1").commit();
        UserManager.getInstance().reload();
        host = confirm(products);
        return (RecyclerView) host.findViewById(R.id.recycler_view);
    }

    private int feeRequests() {
        // Only fee posts for user u1 are counted, so a post made without the session's user never
        // advances fees.
        return (int) server.requests().stream().filter(r -> r.startsWith("POST /orders/fee?userId=u1")).count();
    }

    private String lastFeeRequest() {
        // Keeping the right operand in reduce yields the last matching request; get fails the test
        // if none was made.
        return server.requests().stream().filter(r -> r.startsWith("POST /orders/fee")).reduce((a, b) -> b).get();
    }

    /** waits for the n-th fee answer */
    private void fees(int n) throws InterruptedException {
        // Polls until exactly n fee posts exist, then settles before any row is read.
        await(() -> feeRequests() == n);
        settle();
    }

    /**
     * Two malls: m1 has Tea and a second line on freight template f1, while m2 has Books with no
     * template.
     */
    @Test
    public void groupsTheOrderByMallAndFreightAndShowsEachGroupsFees() throws Exception {
        // The seed holds 1000 points and a balance of 5000 for u1, a 300 discount from 2000 on
        // offer o1, and template f1 with a fee of 500 for mode 0 and a fee-free mode 5. It also
        // holds one voucher, one gift card worth 200, and a required custom field for product 1.
        server = serve("{'users':[{'id':'u1','integral':1000,'balance':5000}],'specialOffers':{'o1':[{'conditionsAmount':2000,'preferential':300}]},"
                + "'products':[{'id':'1','price':1000,'freightId':'f1'},{'id':'2','price':500,'freightId':'f1','additionalFee':100},{'id':'3','price':2000}],"
                + "'freights':[{'objectId':'f1','freightModes':[{'express':0,'fee':500},{'express':5,'alias':'自提点'}]}],"
                + "'vouchers':[{'objectId':'v1','faceValue':300,'manJianMoney':1000}],'giftCards':[{'id':7,'value':200}],"
                + "'productCustomData':[{'productId':1,'customs':[{'key':'n','text':'姓名','required':true}]}]}");
        RecyclerView list = open("[{'id':'1','mallId':'m1','mallTitle':'Tea','freightId':'f1','needPost':true,'count':2,'price':1000,'title':'Tea',"
                + "'specialOfferId':'o1','integralExchangePermit':true},{'id':'2','mallId':'m1','freightId':'f1','needPost':true,'count':1,'price':500},"
                + "{'id':'3','mallId':'m2','mallTitle':'Books','count':1,'price':2000}]");
        // The custom-field request covers all three products, and the first quote uses express
        // mode 0.
        fees(1);
        assertTrue(server.requests().contains("POST /products/customData [1,2,3]"));
        assertTrue(lastFeeRequest().contains("\"express\":0"));
        // Row 0 is the Tea product row, row 1 carries the m1 group's fees, and row 2 holds the
        // Books group's summary.
        View tea = rowOf(list, 0);
        assertEquals(View.GONE, tea.findViewById(R.id.mall_layout).getVisibility()); // the supply-chain app shows no mall heads
        assertEquals(View.GONE, tea.findViewById(R.id.extra_layout).getVisibility());
        // The required flag puts an asterisk before the field's label.
        assertEquals("*姓名", ((TextView) ((LinearLayout) ((LinearLayout) tea.findViewById(R.id.ll_custom_field)).getChildAt(0)).getChildAt(0)).getText().toString());
        View teaEnd = rowOf(list, 1);
        assertEquals(View.GONE, teaEnd.findViewById(R.id.mall_layout).getVisibility());
        // m1 works out as 2×1000 + 500 = 2500. Freight 500 and additional fee 100 are added, and
        // the discount takes off 300 because 2500 reaches 2000, giving 2800 (¥28.00). The counts 2
        // + 1 give 3 items.
        assertEquals("共3件商品 实付：￥28.00（含运费￥5.00）", text(teaEnd, R.id.product_detail_info));
        assertEquals("-¥3.00", text(teaEnd, R.id.manjian_value));
        assertEquals("¥1.00", text(teaEnd, R.id.addition_fee_price));
        assertEquals(View.GONE, teaEnd.findViewById(R.id.voucher_layout).getVisibility());
        // Before any card is picked, the single seeded gift card shows as a count of usable cards.
        assertEquals("1张可用", text(teaEnd, R.id.order_shopping_card_value));
        assertEquals(View.GONE, teaEnd.findViewById(R.id.integral_used).getVisibility());
        View books = rowOf(list, 2);
        assertEquals(View.GONE, books.findViewById(R.id.freight_layout).getVisibility());
        // Books has no freight template, so its freight row is hidden and its total is just its
        // price of 2000.
        assertEquals("共1件商品 实付：￥20.00（含运费￥0.00）", text(books, R.id.product_detail_info));

        // Turning on the balance posts request 2; the balance of 5000 covers all of ¥28.00.
        teaEnd.findViewById(R.id.balance_switch).performClick();
        fees(2);
        assertEquals("使用余额¥28.00", text(rowOf(list, 1), R.id.balance_used));
        // Points post request 3. At 100 points per yuan, the 1000 points are worth ¥10.00, and all
        // of them may be used on this order.
        rowOf(list, 1).findViewById(R.id.integral_switch).performClick();
        fees(3);
        assertEquals("使用1000积分", text(rowOf(list, 1), R.id.integral_used));
        assertEquals("共1000积分，100积分抵1元，本单可用1000积分", text(rowOf(list, 1), R.id.integral_rule));

        OrderConfirmAdapter adapter = (OrderConfirmAdapter) list.getAdapter();
        // Setting an address fetches template f1 and re-quotes, and the mode picker becomes
        // visible with express selected.
        adapter.setAddress(new Gson().fromJson("{'id':'a1','zoneCode':1}".replace('\'', '"'), Address.class));
        fees(4);
        assertTrue(server.requests().contains("GET /freights/f1"));
        assertEquals("快递", text(rowOf(list, 1), R.id.express_type));
        assertEquals(View.VISIBLE, rowOf(list, 1).findViewById(R.id.express_select).getVisibility());
        // The dialog lists the template's modes; item 1 is mode 5, and its alias becomes the shown
        // type.
        rowOf(list, 1).findViewById(R.id.freight_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        fees(5);
        assertTrue(lastFeeRequest().contains("\"express\":5"));
        assertEquals("自提点", text(rowOf(list, 1), R.id.express_type));
        rowOf(list, 1).findViewById(R.id.self_fetch_layout).performClick();
        // The pick-up point screen is started for a result with request code 30, carrying the
        // address id and the group's mall.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(30, started.requestCode);
        assertEquals(DeliveryPointActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("a1", started.intent.getStringExtra("address_id"));
        assertEquals("m1", started.intent.getStringExtra("mall_id"));

        // The second argument is the group position 0; the voucher id goes out in request 6.
        adapter.setVoucherId("v1", 0);
        fees(6);
        assertTrue(lastFeeRequest().contains("\"voucherId\":\"v1\""));

        rowOf(list, 1).findViewById(R.id.shopping_card_layout).performClick();
        AlertDialog cards = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the first card and confirming sends its id 7 as a list in request 7, and its
        // value of 200 shows as -¥2.00.
        cards.getListView().performItemClick(cards.getListView().getChildAt(0), 0, 0);
        cards.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        fees(7);
        assertTrue(lastFeeRequest().contains("\"giftCardIds\":[7]"));
        assertEquals("-¥2.00", text(rowOf(list, 1), R.id.order_shopping_card_value));
        // With balance, points, the card and the fee-free mode 5 all applied, both the paid total
        // and the freight read zero.
        assertEquals("共3件商品 实付：￥0.00（含运费￥0.00）", text(rowOf(list, 1), R.id.product_detail_info));
    }

    /**
     * Two delivery times set back to back are checked first. Then a second screen orders product
     * 2, which the seed gives no panicStock, and its fee answer ends the panic buy.
     */
    @Test
    public void feeRequestsRunOneAtATimeAndAnEndedPanicBuyClosesTheScreen() throws Exception {
        server = serve("{'products':[{'id':'1','price':1000,'panicStock':2},{'id':'2','price':1000}]}");
        RecyclerView list = open("[{'id':'1','mallId':'m1','count':2,'panic':true}]");
        OrderConfirmAdapter adapter = (OrderConfirmAdapter) list.getAdapter();
        fees(1);
        adapter.setDeliveryTime(1000, 2000);
        // The second call comes before the first answer. Once both settle, exactly requests 2 and
        // 3 exist and the last carries start time 3000, so the later time wins and nothing further
        // is sent.
        adapter.setDeliveryTime(3000, 4000);
        fees(3);
        settle();
        assertEquals(3, feeRequests());
        assertTrue(lastFeeRequest().contains("\"deliveryStartTime\":3000"));

        // The second screen shares the session and the server; only it is expected to finish.
        OrderConfirmActivity other = confirm("[{'id':'2','mallId':'m1','count':1,'panic':true}]");
        fees(4);
        assertEquals("抢购已结束", toast());
        assertTrue(other.isFinishing());
        assertTrue(!host.isFinishing());
    }

    /**
     * A new address triggers a fee request both for a line without a freight template and for one
     * whose template is not on the server.
     */
    @Test
    public void aNewAddressAsksForFeesWithoutAFreightTemplateAndWhenItCannotBeHad() throws Exception {
        server = serve("{'products':[{'id':'1','price':1000},{'id':'2','price':500}]}");
        RecyclerView list = open("[{'id':'1','mallId':'m1','count':1}]");
        fees(1);
        Address address = new Gson().fromJson("{'id':'a1','zoneCode':7}".replace('\'', '"'), Address.class);
        ((OrderConfirmAdapter) list.getAdapter()).setAddress(address);
        fees(2);
        // Zone code 7 of the new address goes out in the fee request.
        assertTrue(lastFeeRequest().contains("\"zoneCode\":7"));

        OrderConfirmActivity removed = confirm("[{'id':'2','mallId':'m1','freightId':'gone','count':1}]"); // a template since deleted
        fees(3);
        ((OrderConfirmAdapter) ((RecyclerView) removed.findViewById(R.id.recycler_view)).getAdapter()).setAddress(address);
        // The unknown template does not hold back the re-quote: request 4 is still made, carrying
        // zone 7.
        fees(4);
        assertEquals(4, feeRequests());
        assertTrue(lastFeeRequest().contains("\"zoneCode\":7"));
    }
}
