/*
 * Robolectric checks of three static helpers: panic-period titles and the empty-cart tip,
 * wholesale price tiers picked by buy count and spec, and tinting of a TextView's drawables and
 * hint. Each test builds its inputs from single-quoted JSON through Gson or from plain views, then
 * asserts only on the helpers' outputs and the view state they leave behind.
 */
package com.ixdelin.mobile.module.business.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.business.models.PanicPeriod;
import com.ixdelin.mobile.module.common.models.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusinessUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The title is always '10:00', so every expected title below is that line, a newline, and then
     * the state label the helper picks from start and end.
     */
    private static PanicPeriod period(long start, long end) {
        return new Gson().fromJson("{'title':'10:00','start':" + start + ",'end':" + end + "}", PanicPeriod.class);
    }

    @Test
    public void panicPeriodTitleTellsTheStateAndTheEmptyCartTipNamesTheCart() {
        long now = System.currentTimeMillis();
        // An hour past the end of today always falls on the next day, so the period counts as
        // starting tomorrow.
        long tomorrow = PanicPeriodUtils.getEndOfTodayMillis() + 3600_000;
        assertEquals("10:00\n明日开抢", PanicPeriodUtils.buildPanicPeriodTitle(context, period(tomorrow, tomorrow + 1000)).toString());
        assertEquals("10:00\n抢购中", PanicPeriodUtils.buildPanicPeriodTitle(context, period(now - 1000, now + 60_000)).toString());
        assertEquals("10:00\n已结束", PanicPeriodUtils.buildPanicPeriodTitle(context, period(now - 2000, now - 1000)).toString());
        // The upcoming case is checked only when more than two minutes are left in the day;
        // otherwise a period starting a minute from now could begin after midnight and get the
        // tomorrow label instead.
        if (PanicPeriodUtils.getEndOfTodayMillis() - now > 120_000) {
            assertEquals("10:00\n即将开始", PanicPeriodUtils.buildPanicPeriodTitle(context, period(now + 60_000, now + 90_000)).toString());
        }
        TextView tip = new TextView(context);
        PanicPeriodUtils.setCartEmptyTip(tip);
        assertEquals("购物车还是空的，去逛逛吧", tip.getText().toString());
        // A null view must be ignored; the test fails if this call throws.
        PanicPeriodUtils.setCartEmptyTip(null);
    }

    @Test
    public void wholesalePriceFollowsTheTierOfTheCount() {
        // Default tiers start at 10 for 900 and at 50 for 800; the 'red' spec has one tier from 5
        // at 700.
        Product product = new Gson().fromJson("{'panicSwitch':true,'promotionType':8,'wholesalePricesData':{'wholesalePrices':{"
                + "'default':[{'startWholesaleCount':10,'wholesalePrice':900},{'startWholesaleCount':50,'wholesalePrice':800}],"
                + "'red':[{'startWholesaleCount':5,'wholesalePrice':700}]}}}", Product.class);
        Product.WholesalePricesData data = product.getWholesalePricesData();
        assertTrue(WholesalePriceHelper.isPanicWholesale(product));
        // Both flags set but no wholesale data, so it is not a panic wholesale.
        assertFalse(WholesalePriceHelper.isPanicWholesale(new Gson().fromJson("{'panicSwitch':true,'promotionType':8}", Product.class)));
        // An empty, unknown or null spec falls back to the default tiers. A count of 3, below the
        // first tier, still gets 900. A count of 49 stays at 900, 50 reaches 800, and 'red' with 6
        // meets its tier of 5 and gets 700.
        assertEquals(900, WholesalePriceHelper.getWholesalePriceForCount(data, "", 3));
        assertEquals(900, WholesalePriceHelper.getWholesalePriceForCount(data, "blue", 49));
        assertEquals(800, WholesalePriceHelper.getWholesalePriceForCount(data, null, 50));
        assertEquals(700, WholesalePriceHelper.getWholesalePriceForCount(data, "red", 6));
        assertEquals(10, WholesalePriceHelper.getStartWholesaleCount(data, "blue"));
        assertEquals(5, WholesalePriceHelper.getStartWholesaleCount(data, "red"));
        // With an empty price map, the start count is 1 and the price is the caller's default of
        // 1234.
        Product.WholesalePricesData none = new Gson().fromJson("{'wholesalePrices':{}}", Product.WholesalePricesData.class);
        assertEquals(1, WholesalePriceHelper.getStartWholesaleCount(none, "red"));
        assertEquals(1234, WholesalePriceHelper.getWholesalePriceOrDefault(none, "red", 3, 1234));
        // When tiers exist, the passed default is ignored: 60 is at least 50, so the price is 800.
        assertEquals(800, WholesalePriceHelper.getWholesalePriceOrDefault(data, "", 60, 1234));
    }

    @Test
    public void tinterColoursTheLeftDrawableAndTheHint() {
        TextView view = new TextView(context);
        // The left drawable gets bounds; the right one has none, and after tinting its slot comes
        // back null.
        Drawable left = new ColorDrawable(0xff000000);
        left.setBounds(0, 0, 10, 10);
        view.setCompoundDrawables(left, null, new ColorDrawable(), null);
        // The first colour goes to the hint. The left drawable stays the same instance but gains a
        // colour filter, and the view ends up with a background.
        TextViewTinter.tintTextViewDrawable(view, android.R.color.holo_red_dark, android.R.color.white);
        assertEquals(context.getResources().getColor(android.R.color.holo_red_dark), view.getCurrentHintTextColor());
        assertNotNull(view.getBackground());
        assertEquals(left, view.getCompoundDrawables()[0]);
        assertEquals(null, view.getCompoundDrawables()[2]);
        assertNotNull(left.getColorFilter());
    }
}
