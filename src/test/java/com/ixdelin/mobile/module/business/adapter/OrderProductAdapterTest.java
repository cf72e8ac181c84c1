/*
 * Robolectric tests for OrderProductAdapter, which lists the lines of one order and fills each
 * line's custom fields from product definitions held by a local MallServer. open parses an order
 * and binds the adapter in the shared activity. The adapter posts the order's product ids to
 * /products/customData, so each test waits for that request before reading rows. fields flattens a
 * line's custom-field rows into "label=value;" pairs so a whole set can be compared as one string.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.business.Hosts;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.models.Order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mallserver.MallServer;

import static com.ixdelin.mobile.module.business.Hosts.rowOf;
import static com.ixdelin.mobile.module.business.Hosts.serve;
import static com.ixdelin.mobile.module.business.Hosts.list;
import static com.ixdelin.mobile.module.business.Hosts.text;
import static com.ixdelin.mobile.module.business.Hosts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderProductAdapterTest {
    private MallServer server;
    private final AppCompatActivity host = Hosts.activity();

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView open(String order) {
        // Quotes are swapped so the test JSON parses, and the adapter gets the same activity that
        // hosts the list.
        return list(host, new OrderProductAdapter(host, new Gson().fromJson(order.replace('\'', '"'), Order.class)));
    }

    private static String fields(View row) {
        LinearLayout fields = row.findViewById(R.id.ll_custom_field);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < fields.getChildCount(); i++) {
            // Each field row holds the label at child 0 and the value at child 1.
            LinearLayout field = (LinearLayout) fields.getChildAt(i);
            shown.append(((TextView) field.getChildAt(0)).getText()).append('=').append(((TextView) field.getChildAt(1)).getText()).append(';');
        }
        return shown.toString();
    }

    @Test
    public void showsTheLinesWithTheCustomValuesFilledOnTheOrder() throws Exception {
        // Definitions exist for product 11 with four fields and for product 99, which no order
        // line uses.
        server = serve("{'productCustomData':[{'productId':11,'customs':[{'key':'c','text':'颜色'},{'key':'s','text':'尺码'},{'key':'n','text':'备注'},{'key':'g','text':'赠言'}]},"
                + "{'productId':99,'customs':[{'key':'x','text':'X'}]}]}");
        // productCustom is itself a JSON string: c holds text, s holds a list written as text, n
        // is absent, and g only contains brackets.
        RecyclerView list = open("{'id':'o1','mallId':'m1','orderStatus':13,'items':["
                + "{'id':1,'productId':11,'title':'Tea','count':2,'price':1250,'customAttrKey':'k1','customAttrInfo':'红色','deliverStatus':1,'remark':'快点',"
                + "'productCustom':'{\\'c\\':\\'红\\',\\'s\\':\\'[\\\\\\'L\\\\\\',\\\\\\'XL\\\\\\']\\',\\'g\\':\\'[Gift] for [Mom]\\'}'},"
                + "{'id':2,'productId':12,'title':'Course','floatingCount':1.5,'price':990,'deliverStatus':2,'productType':2}]}");
        // Waits for the single customData post and for the first row to have field rows, because
        // the fields fill in after the post is answered.
        await(() -> server.requests().size() == 1 && fields(rowOf(list, 0)).length() > 0);

        // Only the ids of the order's own lines, 11 and 12, are posted, in line order.
        assertEquals("POST /products/customData [11,12]", server.requests().get(0));
        View tea = rowOf(list, 0);
        assertEquals("Tea", text(tea, R.id.item_order_product_title));
        assertEquals("x2", text(tea, R.id.item_order_product_no));
        assertEquals("¥12.50", text(tea, R.id.item_order_product_price));
        assertEquals("红色", text(tea, R.id.item_order_product_attr));
        assertEquals("已发货", text(tea, R.id.item_order_product_deliver_status));
        assertEquals("备注：快点", text(tea, R.id.item_order_remark_txt));
        // Values are matched to definitions by key. The list in s is joined with a full-width
        // comma, the missing n gives an empty value, and g's bracketed text is kept as it is.
        assertEquals("颜色=红;尺码=L，XL;备注=;赠言=[Gift] for [Mom];", fields(tea));
        assertEquals(View.VISIBLE, tea.findViewById(R.id.cart_image).getVisibility());
        assertEquals(View.GONE, tea.findViewById(R.id.item_order_remark).getVisibility());
        assertEquals(View.GONE, tea.findViewById(R.id.order_other_info_layout).getVisibility());

        View course = rowOf(list, 1);
        // A fractional floatingCount of 1.5 is shown with two decimals.
        assertEquals("x1.50", text(course, R.id.item_order_product_no));
        assertEquals("部分发货", text(course, R.id.item_order_product_deliver_status));
        assertEquals(View.GONE, course.findViewById(R.id.item_order_remark_txt).getVisibility());
        assertEquals(View.GONE, course.findViewById(R.id.ll_custom_field).getVisibility());
        // productType 2 hides the add-to-cart image and the custom fields, and with no remark the
        // remark text is hidden too.
        assertEquals(View.GONE, course.findViewById(R.id.cart_image).getVisibility());
    }

    @Test
    public void tapsOpenTheProductAddItToTheCartAndOpenTheGroupDetail() throws Exception {
        // Even with an empty seed, the adapter's customData post is still answered.
        server = serve("{}");
        RecyclerView list = open("{'id':'o2','mallId':'m1','orderStatus':4,'integralShopFlag':true,'items':["
                + "{'id':5,'productId':11,'title':'Tea','count':2,'price':1250,'integralShopAmount':100,'customAttrKey':'k1','maxConsumeNum':3,'consumeNum':2},"
                + "{'id':6,'productId':12,'title':'Cake','count':1,'price':0,'integralShopAmount':50,'groupId':7}]}");
        await(() -> server.requests().size() == 1);
        View tea = rowOf(list, 0);
        // In a points-shop order the cash price is set INVISIBLE, so it keeps its space while the
        // points price shows.
        assertEquals(View.INVISIBLE, tea.findViewById(R.id.item_order_product_price).getVisibility());
        // The line reads as 100 points plus 1250 (¥12.50); the line priced 0 shows its points
        // alone.
        assertEquals("100积分+￥12.50", text(tea, R.id.item_order_product_price_integral));
        assertEquals("50积分", text(rowOf(list, 1), R.id.item_order_product_price_integral));
        assertEquals(View.GONE, tea.findViewById(R.id.item_order_check_info).getVisibility()); // no redemption info in the supply-chain app

        tea.findViewById(R.id.rl_product).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("11", started.getStringExtra("id"));

        // Each tap adds the line's count of 2, so the cart ends with product 11 at count 4 under
        // mall m1.
        tea.findViewById(R.id.cart_image).performClick();
        tea.findViewById(R.id.cart_image).performClick();
        String cart = host.getSharedPreferences("cart", 0).getString("products", "");
        assertTrue(cart, cart.contains("\"id\":\"11\"") && cart.contains("\"count\":4") && cart.contains("\"mallId\":\"m1\""));

        // The group line opens its detail through an action and a URI rather than a class, with
        // group 7 and product 12 sent as long extras.
        rowOf(list, 1).findViewById(R.id.order_group_info_detail).performClick();
        started = shadowOf(host).getNextStartedActivity();
        assertEquals("ixdelin.action.goto", started.getAction());
        assertEquals("ixdelin://module.business.group.detail", started.getDataString());
        assertEquals(7L, started.getLongExtra("group_id", -1));
        assertEquals(12L, started.getLongExtra("product_id", -1));
    }
}
