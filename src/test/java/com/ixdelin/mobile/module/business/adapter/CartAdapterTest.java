/*
 * Tests CartAdapter, which shows cart lines grouped by mall and follows the mall rows with a
 * hot-area row. Each line shows its offer tips, price, and stock and validity notes. The cart
 * helper stores the same JSON under the cart preferences the adapter saves to, so saved() shows
 * whether each change was written back. The first test reads what is bound. The second drives the
 * count buttons, typed counts, check boxes and clicks while counting calls to the change callback,
 * then replaces a line and calls refresh.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.Hosts;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ProductData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.ixdelin.mobile.module.business.Hosts.inputNumber;
import static com.ixdelin.mobile.module.business.Hosts.json;
import static com.ixdelin.mobile.module.business.Hosts.rowOf;
import static com.ixdelin.mobile.module.business.Hosts.list;
import static com.ixdelin.mobile.module.business.Hosts.text;
import static com.ixdelin.mobile.module.business.Hosts.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartAdapterTest {
    private final AppCompatActivity host = Hosts.activity();
    /**
     * Increased by the change callback given to the adapter in the second test.
     */
    private int changes;
    /**
     * The line handed to the long-click listener.
     */
    private ProductData pressed;

    /** the cart lines, also saved as the app's cart */
    private ArrayList<ProductData> cart(String json) {
        // Seeds the saved cart with the same lines, so a later save replaces this value and
        // saved() reads it back.
        host.getSharedPreferences("cart", 0).edit().putString("products", json.replace('\'', '"')).commit();
        return new Gson().fromJson(json.replace('\'', '"'), new TypeToken<ArrayList<ProductData>>() {
        }.getType());
    }

    private static View line(RecyclerView list, int mall, int child) {
        return ((ViewGroup) rowOf(list, mall).findViewById(R.id.product_container)).getChildAt(child);
    }

    private String saved() {
        return host.getSharedPreferences("cart", 0).getString("products", "");
    }

    @Test
    public void showsTheCartByMallAndOfferWithTipsSavingsAndTheHotArea() {
        // Offer o1 takes 200 off once 1500 is reached.
        host.getSharedPreferences("special_offers", 0).edit().putString("o1", "[{\"conditionsAmount\":1500,\"preferential\":200}]").commit();
        CartAdapter adapter = new CartAdapter(host, cart("[{'id':'1','mallId':'m1','mallTitle':'Tea House','specialOfferId':'o1','title':'Tea','attrContent':'红色','price':1000,'count':2,"
                + "'checked':true,'valid':true,'label':'热卖','limitBuy':true,'limitBuyNumber':5,'unit':'盒'},"
                + "{'id':'2','mallId':'m1','specialOfferId':'o1','title':'Rice','price':1000,'count':3,'valid':true,'wholesaleEnable':true,"
                + "'wholesalePricesData':{'wholesalePrices':{'default':[{'startWholesaleCount':10,'wholesalePrice':800}]}}},"
                + "{'id':'3','mallId':'m1','title':'Pre','valid':true,'presell':{'id':9}},"
                + "{'id':'4','mallId':'m2','mallTitle':'Books','title':'Pen','price':300,'count':1,'checked':true,'valid':true,'stockControl':1,'additionalFee':100},"
                + "{'id':'5','mallId':'m2','title':'Old','count':1,'checked':true}]"), null);
        adapter.setProductArea(new Gson().fromJson("{'title':'热门推荐','images':['a','b']}".replace('\'', '"'), ProductArea.class));
        RecyclerView list = list(host, adapter);

        // Two mall rows, m1 and m2, plus the hot-area row.
        assertEquals(3, adapter.getItemCount());
        View tea = rowOf(list, 0);
        assertEquals("Tea House", text(tea, R.id.mall_title));
        // Unchecked because not every line in m1 is checked: Rice and Pre have no checked flag.
        assertFalse(((CheckBox) tea.findViewById(R.id.mall_checkbox)).isChecked());
        assertEquals(View.GONE, tea.findViewById(R.id.addition_fee_area).getVisibility());
        // Five children, with the offer tip at 0, Tea at 1, Rice at 2 and Pre at 4.
        assertEquals(5, ((ViewGroup) tea.findViewById(R.id.product_container)).getChildCount());
        // Only the checked Tea counts toward the offer: 1000 x 2 = 2000 reaches 1500, so the tip
        // shows 15.00 reached and 2.00 taken off.
        assertEquals("已满15.00元，已减2.00元", ((TextView) line(list, 0, 0)).getText().toString());
        assertEquals("限购5盒", text(line(list, 0, 1), R.id.product_limit_buy));
        assertEquals("¥10.00", text(line(list, 0, 1), R.id.product_price));
        assertEquals(View.VISIBLE, line(list, 0, 1).findViewById(R.id.product_label).getVisibility());
        // Rice shows the wholesale price 800 (¥8.00) rather than 1000, with the wholesale start of
        // 10 as its tip.
        assertEquals("¥8.00", text(line(list, 0, 2), R.id.product_price));
        assertEquals("10件起批", text(line(list, 0, 2), R.id.product_tip));
        // The presell line shows a presell label as its check box text and hides the count
        // controls.
        assertEquals("预售商品", text(line(list, 0, 4), R.id.checkbox));
        assertEquals(View.GONE, line(list, 0, 4).findViewById(R.id.buy_count_layout).getVisibility());

        View books = rowOf(list, 1);
        // Checked because both m2 lines are checked, the invalid Old included.
        assertTrue(((CheckBox) books.findViewById(R.id.mall_checkbox)).isChecked());
        // Pen's additionalFee of 100 shows as ¥1.00.
        assertEquals("¥1.00", text(books, R.id.addition_fee_price));
        // Pen is stock-controlled with no stock given, so it is flagged as short of stock; Old has
        // no valid flag, so it is flagged as no longer valid.
        assertEquals("库存不足", text(line(list, 1, 0), R.id.product_tip));
        assertEquals("商品已失效", text(line(list, 1, 1), R.id.product_tip));
        // The discount from offer o1, 200, the same amount the tip shows.
        assertEquals(200, adapter.calculatePreferential());

        View hot = rowOf(list, 2);
        // The hot area has content, so the empty layout stays hidden and one view is added for
        // each image.
        assertEquals(View.GONE, hot.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("热门推荐", text(hot, R.id.hot_area_title));
        assertEquals(2, ((ViewGroup) hot.findViewById(R.id.hot_area_images)).getChildCount());
    }

    @Test
    public void countsChangeByStepWithinMinimumStockAndLimitAndEveryChangeIsSaved() {
        // Tea has count 4, minimum 2, step 2, stock 8 and limit 6; Gone has no valid flag.
        ArrayList<ProductData> products = cart("[{'id':'1','mallId':'m1','mallTitle':'Tea House','title':'Tea','price':1000,'count':4,'checked':true,'valid':true,"
                + "'minBuyNumber':2,'addNumber':2,'stockControl':1,'stock':8,'limitBuy':true,'limitBuyNumber':6,'unit':'盒'},"
                + "{'id':'2','mallId':'m1','title':'Gone','count':1}]");
        CartAdapter adapter = new CartAdapter(host, products, () -> changes++);
        adapter.setLongClickListener(data -> pressed = data);
        RecyclerView list = list(host, adapter);

        // 4 minus the step of 2 gives 2, which is saved at once; a further minus would go below 2
        // and is refused.
        line(list, 0, 0).findViewById(R.id.minus_btn).performClick();
        assertEquals("2", text(line(list, 0, 0), R.id.product_count));
        assertTrue(saved().contains("\"count\":2"));
        line(list, 0, 0).findViewById(R.id.minus_btn).performClick();
        assertEquals("最少购买2件，每次增减2件", toast());
        // Two adds step 2 to 4 to 6; a third would pass the limit of 6.
        line(list, 0, 0).findViewById(R.id.add_btn).performClick();
        line(list, 0, 0).findViewById(R.id.add_btn).performClick();
        assertEquals("6", text(line(list, 0, 0), R.id.product_count));
        line(list, 0, 0).findViewById(R.id.add_btn).performClick();
        assertEquals("每人限购6盒", toast());
        // Typed counts: 5 is refused with the minimum-and-step toast, 10 exceeds the stock of 8,
        // and 10000 exceeds the cap of 9999. The 11-digit value is past the int range, and after
        // all four entries the count is still 6.
        line(list, 0, 0).findViewById(R.id.product_count).performClick();
        inputNumber("5");
        assertEquals("最少购买2件，每次增减2件", toast());
        line(list, 0, 0).findViewById(R.id.product_count).performClick();
        inputNumber("10");
        assertEquals("库存不足，不能再加了", toast());
        line(list, 0, 0).findViewById(R.id.product_count).performClick();
        inputNumber("10000");
        assertEquals("最多购买9999盒", toast());
        line(list, 0, 0).findViewById(R.id.product_count).performClick();
        inputNumber("99999999999");
        assertEquals(6, products.get(0).getCount());
        // Four calls to the change callback so far.
        assertEquals(4, changes);

        // Unchecking Tea is saved; the mall box then checks every line in m1, Gone included, and
        // the two taps bring the callback count to six.
        line(list, 0, 0).findViewById(R.id.checkbox).performClick();
        assertTrue(saved().contains("\"checked\":false"));
        ((CheckBox) rowOf(list, 0).findViewById(R.id.mall_checkbox)).performClick();
        assertTrue(products.get(0).isChecked() && products.get(1).isChecked());
        assertEquals(6, changes);

        // The title opens the product detail with the line's id; the image of the invalid line
        // only shows a toast that it is no longer valid.
        line(list, 0, 0).findViewById(R.id.product_title).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("id"));
        line(list, 0, 1).findViewById(R.id.product_image).performClick();
        assertEquals("该商品已失效", toast());
        // The mall title opens the shop with the mall id.
        rowOf(list, 0).findViewById(R.id.mall_title).performClick();
        started = shadowOf(host).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m1", started.getStringExtra("id"));
        // A long press hands the line's data to the listener.
        line(list, 0, 1).performLongClick();
        assertEquals("Gone", pressed.getTitle());

        // Swaps in a stock-controlled line with no stock; after refresh its tip is visible.
        products.set(0, json("{'id':'1','mallId':'m1','valid':true,'stockControl':1}", ProductData.class));
        adapter.refresh();
        assertEquals(View.VISIBLE, line(list, 0, 0).findViewById(R.id.product_tip).getVisibility());
    }
}
