/*
 * Robolectric tests for BannerProductAdapter, whose row 0 is a paging banner and whose later rows
 * are product cards. The first test runs the main looper and counts new threads named Timer- to
 * show that auto-paging runs only while the list is attached and stops when the activity is
 * destroyed. It then taps pages to check which screen each banner type opens. The second test
 * checks that swapping in new banners keeps a tap tied to the page shown, and that emptying the
 * data leaves no rows. Both tests read the started intent through the tap helper.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixdelin.mobile.module.business.Hosts;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ProductAllTypeActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerProductAdapterTest {

    /** shows page `page`, taps the banner and answers the screen it opened with its extra */
    private static String tap(ViewPager pager, ViewGroup indicator, int page) {
        // Jumps without animation so the page index is set at once; indices past the banner count
        // are tapped too, and the indicator check below maps them back by remainder.
        pager.setCurrentItem(page, false);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the main looper 500 ms ahead so the posted click work and the started activity are
        // done before the intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // With five banners, page 7 lights dot 2 and page 8 lights dot 3, so pages wrap onto
        // banners by page % 5.
        assertTrue(indicator.getChildAt(page % 5).isSelected());
        Intent intent = Hosts.started();
        // Picks the one extra each target carries: a title for the category list, an id for
        // product and shop, otherwise the web URL key.
        String extra = intent.getStringExtra(intent.hasExtra("title") ? "title" : intent.hasExtra("id") ? "id" : "intent_key_url");
        // An explicit intent names its class; an implicit one, as for the shop, is resolved
        // through the package manager to the activity that handles it.
        String screen = intent.getComponent() != null ? intent.getComponent().getClassName()
                : pager.getContext().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // Keeps only the simple class name, e.g. "ShopActivity s1", and appends the action and
        // data when the intent has an action.
        return screen.replaceAll(".*\\.", "") + " " + extra
                + (intent.getAction() == null ? "" : " " + intent.getAction() + " " + intent.getData());
    }

    /** so many timer threads started since `before` run (waits up to 2 s for cancelled ones to end) */
    private static void assertTimers(Set<Thread> before, long running) throws InterruptedException {
        // Polls every 20 ms for at most 100 rounds, about 2 s, and stops as soon as the count
        // matches; starting at -1 forces at least one count. Only Timer- threads absent from
        // before are counted, so threads from earlier tests are ignored.
        long count = -1;
        for (int i = 0; i < 100 && count != running; i++) {
            Thread.sleep(20);
            count = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).count();
        }
        assertEquals(running, count);
    }

    @Test
    public void bannerRowPagesByTimeAndOpensEachBannersTargetThenProducts() throws Exception {
        // Snapshot of live threads taken before the adapter exists; assertTimers compares against
        // it.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = screen.get();
        BannerProductAdapter adapter = new BannerProductAdapter(activity,
                ProductAdaptersTest.list("[{'mallBannerType':1,'bannerName':'All','category':{'id':'c1','jump':1}},"
                        + "{'mallBannerType':1,'bannerName':'Tea','category':{'id':'c9','jump':0}},"
                        + "{'mallBannerType':2,'product':{'id':'p7'}},"
                        + "{'mallBannerType':3,'bannerName':'Sale','custom':{'urlStr':'https://sale.example/'}},"
                        + "{'mallBannerType':4,'shop':{'id':'s1'}}]", NewBanner.class),
                ProductAdaptersTest.list(ProductAdaptersTest.PRODUCTS, Product.class));
        RecyclerView list = Hosts.list(activity, adapter);
        // Three rows: the banner row at 0 and product cards at 1 and 2.
        assertEquals(3, adapter.getItemCount());
        assertEquals("Black Tea ¥8.00 1 h100 [2,2]", ProductAdaptersTest.card(Hosts.row(list, 2)));
        Hosts.row(list, 1).performClick();
        assertEquals("p1", Hosts.started().getStringExtra("id"));

        ViewPager pager = (ViewPager) Hosts.row(list, 0).findViewById(R.id.head_view_pager);
        ViewGroup indicator = (ViewGroup) Hosts.row(list, 0).findViewById(R.id.head_indicator_layout);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(5, indicator.getChildCount());
        // Waits up to 700 rounds of 10 ms, about 7 s, idling the looper each round so the timer's
        // posted page change can land.
        for (int i = 0; i < 700 && pager.getCurrentItem() == 0; i++) {
            Thread.sleep(10);
            Hosts.idle();
        }
        assertEquals(1, pager.getCurrentItem()); // paged by time
        // Exactly one new timer thread drives the paging while the row is on screen.
        assertTimers(before, 1);
        ViewGroup content = (ViewGroup) list.getParent();
        content.removeView(list); // off the screen it pages no more: the taps see no next page
        assertTimers(before, 0);
        // Page 0 is a category with jump 1, so it opens the all-types list titled with the banner
        // name.
        assertEquals(ProductAllTypeActivity.class.getSimpleName() + " All", tap(pager, indicator, 0));
        // Page 1 is a category with jump 0, so it opens the web view at a URL built from the
        // category id c9.
        assertEquals(WebViewActivity.class.getSimpleName() + " https://www.shop.example/mall/platform/category/c9", tap(pager, indicator, 1));
        // Page 7 is banner 2 (7 % 5), the product p7; page 8 is banner 3, the custom URL.
        assertEquals(ProductDetailActivity.class.getSimpleName() + " p7", tap(pager, indicator, 7));
        assertEquals(WebViewActivity.class.getSimpleName() + " https://sale.example/", tap(pager, indicator, 8));
        // Page 4, the shop banner, goes through an implicit intent, so the helper appends its
        // action and data.
        assertEquals(ShopActivity.class.getSimpleName() + " s1 ixdelin.action.goto ixdelin://module.business.shop", tap(pager, indicator, 4));
        // Attaching again must start one new timer, and destroying the activity must end it.
        content.addView(list);
        assertTimers(before, 1);
        screen.destroy();
        assertTimers(before, 0);
    }

    @Test
    public void afterNewBannersATapOpensTheBannerShown() throws Exception {
        AppCompatActivity activity = Hosts.activity();
        List<NewBanner> banners = ProductAdaptersTest.list("[{'mallBannerType':2,'product':{'id':'pA'}},"
                + "{'mallBannerType':2,'product':{'id':'pB'}},{'mallBannerType':2,'product':{'id':'pC'}}]", NewBanner.class);
        // Banners only, with no product list.
        BannerProductAdapter adapter = new BannerProductAdapter(activity, new ArrayList<>(banners), null);
        RecyclerView list = Hosts.list(activity, adapter);
        ((ViewPager) Hosts.row(list, 0).findViewById(R.id.head_view_pager)).setCurrentItem(2, false);
        adapter.updateData(banners, null);
        // Fetched again after the update; tapping page 0 must open pA, the banner now at that
        // index.
        View row = Hosts.rowOf(list, 0);
        ViewPager pager = (ViewPager) row.findViewById(R.id.head_view_pager);
        assertEquals(ProductDetailActivity.class.getSimpleName() + " pA", tap(pager, (ViewGroup) row.findViewById(R.id.head_indicator_layout), 0));

        // Empties the banners, then moves the pager as a timer tick would before the next layout;
        // the layout must then show no rows.
        adapter.updateData(new ArrayList<>(), null);
        pager.setCurrentItem(1); // the timer's next page, before the list lays out again
        Hosts.layout(list);
        assertEquals(0, list.getChildCount());
    }
}
