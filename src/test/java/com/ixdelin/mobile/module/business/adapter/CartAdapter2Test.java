/*
 * Tests CartAdapter2, which groups cart lines into one block for each pair of mall id and freight
 * id, each block with its own total and pay button. The first test walks the checks pay runs, in
 * the order the assertions show: a selection and the minimum order first, then login, then
 * wholesale and purchase limits. Pay then either starts the order confirmation directly or opens a
 * sheet to choose normal or points lines. The second test checks the count buttons against the
 * minimum and the purchase limit.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v7.app.AppCompatActivity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.account.activities.LoginActivity;
import com.ixdelin.mobile.module.business.Hosts;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.ixdelin.mobile.module.business.Hosts.rowOf;
import static com.ixdelin.mobile.module.business.Hosts.list;
import static com.ixdelin.mobile.module.business.Hosts.text;
import static com.ixdelin.mobile.module.business.Hosts.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartAdapter2Test {
    private final AppCompatActivity host = Hosts.activity();

    /**
     * Builds one line's JSON from "mall/freight": "m1/f2" gives mallId m1 and freightId f2. Every
     * line starts valid, checked and with count 1. A repeated count or checked in more replaces
     * the default, as the totals below show (Tea at count 2 gives ¥40.00).
     */
    private static String line(String mallFreight, String more) {
        return "{'mallId':'" + mallFreight.split("/")[0] + "','freightId':'" + mallFreight.split("/")[1] + "','valid':true,'checked':true,'count':1," + more + "}";
    }

    /**
     * Taps the block's pay button and returns the next started intent, or null when pay only
     * showed a toast or a dialog.
     */
    private Intent pay(RecyclerView list, int block) {
        rowOf(list, block).findViewById(R.id.pay_btn).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void eachMallAndFreightBlockTotalsItsLinesAndPaysOnlyWhenItsRulesHold() {
        String json = "[" + line("m1/f1", "'id':'1','mallTitle':'Tea','title':'Tea','price':2000,'count':2,'mallScope':{'beginMoney':5000}") + ","
                + line("m1/f1", "'id':'2','title':'Cup','price':1000,'checked':false") + ","
                + line("m1/f2", "'id':'3','title':'Gift','integralShopFlag':true,'integralShopPrice':500,'integralShopAmount':100,'mallScope':{}") + ","
                + line("m1/f2", "'id':'4','title':'Pen','price':300") + ","
                + line("m2/f3", "'id':'5','title':'Ink','price':300") + ","
                + line("m3/f4", "'id':'6','title':'Rice','price':300,'count':3,'mallScope':{},'wholesaleEnable':true,"
                + "'wholesalePricesData':{'wholesalePrices':{'default':[{'startWholesaleCount':10,'wholesalePrice':250}]}}") + ","
                + line("m4/f5", "'id':'7','title':'Mug','price':300,'count':2,'mallScope':{},'limitBuy':true,'limitBuyNumber':1") + ","
                + line("m5/f6", "'id':'8','title':'Hat','price':300,'mallScope':{},'checked':false") + "]";
        // Single quotes are swapped for double quotes so the compact JSON parses with Gson.
        ArrayList<ProductData> products = new Gson().fromJson(json.replace('\'', '"'), new TypeToken<ArrayList<ProductData>>() {
        }.getType());
        // Reloads the user before any token is stored, so pay treats the user as logged out until
        // the token is written below.
        UserManager.getInstance().reload();
        RecyclerView list = list(host, new CartAdapter2(host, products, null));

        // Six blocks: m1/f1, m1/f2, m2/f3, m3/f4, m4/f5 and m5/f6; mall m1 splits in two because
        // its lines use two freight ids.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("起送价¥50.00", text(rowOf(list, 0), R.id.start_deliver_fee));
        // Only checked lines count: Tea 2000 x 2 = 4000 cents is ¥40.00 and the unchecked Cup adds
        // nothing; beginMoney 5000 is the ¥50.00 minimum.
        assertEquals("¥40.00", text(rowOf(list, 0), R.id.deliver_total_pay));
        // The points line Gift gives 100 points plus 500 and Pen adds 300, so the money part is
        // 800, shown as ¥8.00.
        assertEquals("100积分+￥8.00", text(rowOf(list, 1), R.id.deliver_total_pay));
        // Block 0 falls short by 5000 - 4000 = 1000, ¥10.00; this check comes before login, since
        // no login screen starts.
        assertEquals(null, pay(list, 0));
        assertEquals("还差￥10.00起送", toast());
        assertEquals(LoginActivity.class.getName(), pay(list, 2).getComponent().getClassName());
        // Block 5 holds only the unchecked Hat, so pay asks for a selection even while logged out.
        assertEquals(null, pay(list, 5));
        assertEquals("请选择要结算的商品", toast());
        assertEquals(LoginActivity.class.getName(), pay(list, 3).getComponent().getClassName());

        host.getSharedPreferences("user", 0).edit().putString("sessionToken", "t").commit();
        UserManager.getInstance().reload();
        // Now logged in: Rice's count of 3 is below its wholesale start of 10, and Mug's count of
        // 2 is over its limit of 1.
        assertEquals(null, pay(list, 3));
        assertEquals("Rice未达到起批量", toast());
        assertEquals(null, pay(list, 4));
        assertEquals("Mug每人限购1件", toast());

        ((ViewGroup) rowOf(list, 0).findViewById(R.id.product_container)).getChildAt(1).findViewById(R.id.checkbox).performClick();
        // Checking Cup (child 1 of block 0) adds 1000, so 5000 meets the minimum and pay starts
        // the order confirmation with the block's mall id, freight id and both lines.
        assertEquals("¥50.00", text(rowOf(list, 0), R.id.deliver_total_pay));
        Intent started = pay(list, 0);
        assertEquals(OrderConfirmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m1", started.getStringExtra("mall_id"));
        assertEquals("f1", started.getStringExtra("freight_id"));
        assertEquals(2, ((ArrayList<?>) started.getSerializableExtra("intent_key_product_data_list")).size());

        // Block 1 mixes a points line with a normal one, so pay starts nothing and opens a sheet.
        // The normal item lists Pen alone at ¥3.00 and the points item lists Gift at 100 points
        // plus ¥5.00; choosing points passes only Gift on.
        assertEquals(null, pay(list, 1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View normal = sheet.findViewById(R.id.normal_item);
        View integral = sheet.findViewById(R.id.integral_item);
        assertEquals("普通商品 共1件 ¥3.00", text(normal, R.id.title) + " " + text(normal, R.id.count) + " " + text(normal, R.id.price));
        assertEquals("积分商品 100积分+￥5.00", text(integral, R.id.title) + " " + text(integral, R.id.price));
        integral.findViewById(R.id.btn).performClick();
        started = shadowOf(host).getNextStartedActivity();
        assertEquals("f2", started.getStringExtra("freight_id"));
        ArrayList<?> chosen = (ArrayList<?>) started.getSerializableExtra("intent_key_product_data_list");
        assertEquals("Gift", ((ProductData) chosen.get(0)).getTitle());
        assertEquals(1, chosen.size());
    }

    @Test
    public void countChangesKeepTheMinimumAndTheLimit() {
        ArrayList<ProductData> products = new Gson().fromJson(("[" + line("m1/f1", "'id':'1','title':'Tea','price':2000,'count':3,'minBuyNumber':2,"
                + "'limitBuy':true,'limitBuyNumber':3,'unit':'盒','mallScope':{}") + "," + line("m2/f2", "'id':'2','price':300,'specialOfferId':null") + "]").replace('\'', '"'), new TypeToken<ArrayList<ProductData>>() {
        }.getType());
        // Tea starts at 3, with a minimum of 2 and a limit of 3 in the unit 盒.
        RecyclerView list = list(host, new CartAdapter2(host, products, null));
        // The line view is looked up again after each tap, so reads and taps hit the view now
        // shown.
        View tea = ((ViewGroup) rowOf(list, 0).findViewById(R.id.product_container)).getChildAt(0);
        tea.findViewById(R.id.minus_btn).performClick();
        tea = ((ViewGroup) rowOf(list, 0).findViewById(R.id.product_container)).getChildAt(0);
        // The first minus takes 3 to 2; the second would go below the minimum of 2 and is refused
        // with a toast giving the minimum and a step of 1.
        tea.findViewById(R.id.minus_btn).performClick();
        assertEquals("最少购买2件，每次增减1件", toast());
        tea = ((ViewGroup) rowOf(list, 0).findViewById(R.id.product_container)).getChildAt(0);
        assertEquals("2", text(tea, R.id.product_count));
        tea.findViewById(R.id.add_btn).performClick();
        tea = ((ViewGroup) rowOf(list, 0).findViewById(R.id.product_container)).getChildAt(0);
        // The add takes 2 to 3; the next would pass the limit of 3 and is refused, leaving the
        // count at 3 in the list passed in.
        tea.findViewById(R.id.add_btn).performClick();
        assertEquals("每人限购3盒", toast());
        assertEquals(3, products.get(0).getCount());
        // 3 x 2000 = 6000 cents, ¥60.00.
        assertEquals("¥60.00", text(rowOf(list, 0), R.id.deliver_total_pay));
        ((ViewGroup) rowOf(list, 1).findViewById(R.id.product_container)).getChildAt(0).findViewById(R.id.checkbox).performClick();
        // Unchecking block 1's only line drops its total to ¥0.00.
        assertEquals("¥0.00", text(rowOf(list, 1), R.id.deliver_total_pay));
    }
}
