/*
 * Robolectric tests for two order adapters: OrderSplitAdapter, which lays out each parcel of an
 * order with its express details and products, and OrderAdapter, which lists simple orders with a
 * state, products and a price summary. Each test parses order JSON with the json helper into the
 * model type given by a TypeToken and binds it to a list hosted in the shared activity. It then
 * reads the bound row views by id, clicks them and checks the started Intent. Prices arrive as
 * integer cents and are expected as yuan with two decimals.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.models.OrderSplit;
import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OrderAdaptersTest {
    /**
     * JUnit creates a new test instance per test method, so each test gets its own host activity
     * and no rows carry over.
     */
    private final AppCompatActivity activity = activity();

    /**
     * One split with two lines: a priced, counted, remarked Tea and a gift Cup in group 3. The
     * test then taps the parcel and the Tea line.
     */
    @Test
    public void parcelsShowTheirExpressAndProductsAndOpenTrackingOrTheProduct() {
        List<OrderSplit> splits = json("[{'id':31,'expressCompanyCode':'sf','expressNum':'SF100','items':[{'productId':5,'title':'Tea','price':1250,"
                + "'count':2,'customAttrInfo':'500g','splitRemark':'fragile'},{'productId':6,'title':'Cup','gift':true,'groupId':3}]}]",
                new TypeToken<List<OrderSplit>>() {}.getType());
        // The second argument is the order id; it comes back below as the order_id extra of the
        // tracking screen.
        RecyclerView list = list(activity, new OrderSplitAdapter(splits, "o1"));
        View parcel = row(list, 0);
        // Parcels are numbered from 1, so the split at index 0 gets label number 1.
        assertEquals("包裹1", text(parcel, R.id.package_name));
        // The company is shown by name for the code sf, while the express number is shown as
        // given.
        assertEquals("快递公司： 顺丰速运", text(parcel, R.id.package_express_company));
        assertEquals("快递单号： SF100", text(parcel, R.id.package_express_code));
        ViewGroup products = parcel.findViewById(R.id.package_products);
        View tea = products.getChildAt(0), cup = products.getChildAt(1);
        assertEquals("Tea", text(tea, R.id.item_order_product_title));
        // A price of 1250 cents is shown as ¥12.50.
        assertEquals("¥12.50", text(tea, R.id.item_order_product_price));
        assertEquals("x2", text(tea, R.id.item_order_product_no));
        assertEquals("500g", text(tea, R.id.item_order_product_attr));
        assertEquals("备注：fragile", text(tea, R.id.tv_remark_content));
        assertEquals(View.GONE, tea.findViewById(R.id.item_order_product_group_tag).getVisibility());
        // A gift line shows the gift label in place of a price and hides its count and remark row.
        // Its group tag shows because it has a groupId.
        assertEquals("赠品", text(cup, R.id.item_order_product_price));
        assertEquals(View.GONE, cup.findViewById(R.id.item_order_product_no).getVisibility());
        assertEquals(View.GONE, cup.findViewById(R.id.ll_remark).getVisibility());
        assertEquals(View.VISIBLE, cup.findViewById(R.id.item_order_product_group_tag).getVisibility());

        // Each tracking extra traces back to the split: id from expressNum, package_id from the
        // split id 31 as text, type from expressCompanyCode, and title from the parcel label.
        parcel.findViewById(R.id.package_layout).performClick();
        Intent tracking = started();
        assertEquals(ExpressWebActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals("SF100", tracking.getStringExtra("id"));
        assertEquals("o1", tracking.getStringExtra("order_id"));
        assertEquals("31", tracking.getStringExtra("package_id"));
        assertEquals("sf", tracking.getStringExtra("type"));
        assertEquals("包裹1", tracking.getStringExtra("title"));
        assertTrue(tracking.getBooleanExtra("is_mall", false));
        // A product line opens its product page, with productId 5 passed as the string "5".
        tea.performClick();
        Intent product = started();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("5", product.getStringExtra("id"));

        splits.get(0).getItems().clear(); // a parcel without products keeps none of the one shown before
        list.getAdapter().notifyDataSetChanged();
        // The same Tea and Cup view objects are checked after the rebind, so the adapter keeps old
        // product views and hides them rather than removing them.
        layout(list);
        assertEquals(View.GONE, tea.getVisibility());
        assertEquals(View.GONE, cup.getVisibility());
    }

    @Test
    public void simpleOrdersShowMallStateProductsAndSummaryAndOpenTheOrder() {
        // The deprecated Date constructor counts years from 1900 and months from zero, and uses
        // the local time zone, so the formatted order time matches wherever the test runs.
        List<Order> orders = json("[{'id':'o1','billNum':'B1','orderStatus':2,'express':3,'payPrice':1550,'freightFee':500,"
                + "'createdAt':" + new java.util.Date(126, 11, 1, 9, 30).getTime() + ",'items':[{'title':'Tea','price':1250,'count':2},"
                + "{'title':'Cup','price':300,'count':1,'groupId':5}]},{'orderStatus':1,'items':[]},{'orderStatus':3,'items':[]},"
                + "{'orderStatus':4,'items':[]},{'orderStatus':7,'items':[]},{'orderStatus':11,'items':[]}]", new TypeToken<List<Order>>() {}.getType());
        ListView list = list(activity, new OrderAdapter(activity, orders));
        View order = list.getChildAt(0);
        assertEquals("订单号：B1", text(order, R.id.item_order_no)); // the supply-chain app shows the number, not the mall
        assertEquals(View.GONE, order.findViewById(R.id.mall_head).getVisibility());
        assertEquals("等待配送员接单", text(order, R.id.item_order_state));
        // The 3 items are the counts 2 + 1; payPrice 1550 and freightFee 500 read as ¥15.50 and
        // ¥5.00.
        assertEquals("共3件商品 实付：¥15.50（含配送费¥5.00）", text(order, R.id.order_detail_info));
        assertEquals("下单时间：2026-12-01 09:30:00", text(order, R.id.order_ts));
        ViewGroup products = order.findViewById(R.id.item_order_products);
        assertEquals("¥12.50", text(products.getChildAt(0), R.id.item_order_product_price));
        assertEquals("x2", text(products.getChildAt(0), R.id.item_order_product_no));
        assertEquals(View.GONE, products.getChildAt(0).findViewById(R.id.item_order_product_group_tag).getVisibility());
        assertEquals(View.VISIBLE, products.getChildAt(1).findViewById(R.id.item_order_product_group_tag).getVisibility());
        // These are the expected states of the orders with status 1, 3, 4, 7 and 11, which follow
        // the first order at child positions 1 to 5.
        String[] states = {"待付款", "已发货", "待评价", "已取消", "配送中"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], text(list.getChildAt(i + 1), R.id.item_order_state));
        }
        // Tapping the product strip of the row opens the order detail, passing the order id o1.
        products.performClick();
        Intent detail = started();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o1", detail.getStringExtra("id"));
    }
}
