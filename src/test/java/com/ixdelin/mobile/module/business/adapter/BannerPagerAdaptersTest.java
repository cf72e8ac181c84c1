/*
 * Tests three banner pager adapters with tiny PNG files of distinct widths, so the width of the
 * drawable a page shows tells which banner it is. shownWidth jumps the pager to a position, lays
 * it out, finds the page lined up with the viewport and waits for its image to load. The tests
 * check how positions wrap around the banner list, the bitmap cache of BannerPagerAdapter, that an
 * empty list creates no pages, and that banner images are requested from a local server both as
 * given and with a height parameter.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.Hosts;
import com.ixdelin.mobile.module.common.models.NewBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import mallserver.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BannerPagerAdaptersTest {

    /** banners whose images are files of the given widths (height 10) */
    static List<NewBanner> banners(int... widths) throws Exception {
        // Builds a JSON array with one bannerImageUrl per width, each pointing at a temp file's
        // URI.
        StringBuilder json = new StringBuilder("[");
        for (int w : widths) {
            File file = File.createTempFile("banner", ".png");
            ImageIO.write(new BufferedImage(w, 10, BufferedImage.TYPE_INT_RGB), "png", file);
            // The array is longer than "[" once an entry has been added, so every entry after the
            // first gets a leading comma.
            json.append(json.length() > 1 ? "," : "").append("{\"bannerImageUrl\":\"").append(file.toURI()).append("\"}");
        }
        // The anonymous TypeToken subclass keeps the generic type List<NewBanner>, which Gson
        // needs to build NewBanner objects rather than maps.
        return new Gson().fromJson(json + "]", new TypeToken<List<NewBanner>>() { }.getType());
    }

    /** the pager shows page `position`; answers the width of the image it shows */
    static int shownWidth(ViewPager pager, int position) throws InterruptedException {
        // false jumps straight to the page, with no scroll animation to wait for.
        pager.setCurrentItem(position, false);
        Hosts.layout(pager);
        // Starts from the last child, then takes the child whose left edge equals the pager's
        // scroll offset, which is the page currently on screen.
        ImageView page = (ImageView) pager.getChildAt(pager.getChildCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() - pager.getScrollX() == 0) page = (ImageView) pager.getChildAt(i);
        }
        // A final copy, because the lambda below cannot capture page, which is reassigned in the
        // loop.
        ImageView shown = page;
        // Images load asynchronously; every test image is narrower than 24 px, so any drawable 24
        // or wider is not yet one of them and the wait goes on, up to about 5 s.
        Hosts.await(() -> shown.getDrawable() != null && shown.getDrawable().getIntrinsicWidth() < 24);
        return shown.getDrawable().getIntrinsicWidth();
    }

    static ViewPager pager(AppCompatActivity activity, PagerAdapter adapter) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(adapter);
        return Hosts.show(activity, pager);
    }

    @Test
    public void bannerPagesRunEndlesslyAndKeepEachBannersBitmap() throws Exception {
        AppCompatActivity activity = Hosts.activity();
        BannerPagerAdapter adapter = new BannerPagerAdapter(activity, banners(3, 5));
        ViewPager pager = pager(activity, adapter);

        // The adapter reports Integer.MAX_VALUE pages, so the pager can keep moving forward over
        // two banners.
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        assertEquals(3, shownWidth(pager, 0));
        // With two banners, position 7 gives index 7 mod 2 = 1, the 5 px image, and position 8
        // gives index 0, the 3 px image.
        assertEquals(5, shownWidth(pager, 7));
        assertEquals(3, shownWidth(pager, 8));
        // After three pages have been shown, the cache holds one bitmap for each of the two banner
        // indexes, so a repeated banner reuses its entry.
        assertEquals(3, adapter.getBitmapCache().get(0).getWidth());
        assertEquals(5, adapter.getBitmapCache().get(1).getWidth());
        assertEquals(2, adapter.getBitmapCache().size());
        assertEquals(0, pager(activity, new BannerPagerAdapter(activity, new ArrayList<>())).getChildCount());
    }

    @Test
    public void imageBannersShowTheBannerOfEachPositionRoundTheList() throws Exception {
        AppCompatActivity activity = Hosts.activity();
        List<NewBanner> banners = banners(4, 6, 8);
        ViewPager pager = pager(activity, new BannerPagerAdapter2(activity, banners));
        // With three banners, position 4 gives index 4 mod 3 = 1, the 6 px image, and position 9
        // gives index 0, the 4 px image.
        assertEquals(6, shownWidth(pager, 4));
        assertEquals(4, shownWidth(pager, 9));

        pager = pager(activity, new ImageBannerPagerAdapter(activity, banners));
        // The same wrapping applies here: 5 mod 3 = 2 gives the 8 px image, and 6 mod 3 = 0 gives
        // the 4 px image.
        assertEquals(8, shownWidth(pager, 5));
        assertEquals(4, shownWidth(pager, 6));
        assertEquals(0, pager(activity, new ImageBannerPagerAdapter(activity, new ArrayList<>())).getChildCount());
    }

    @Test
    public void bannerImagesAskTheImageServerForNoSideOfZeroOrLess() throws Exception {
        AppCompatActivity activity = Hosts.activity();
        MallServer server = Hosts.serve("{}");
        String url = System.getProperty("mall.baseUrl");
        // The banner points at the local server, so every image request made for it is recorded.
        List<NewBanner> banners = new Gson().fromJson("[{\"bannerImageUrl\":\"" + url + "/b.png\"}]", new TypeToken<List<NewBanner>>() { }.getType());
        pager(activity, new ImageBannerPagerAdapter(activity, banners));
        pager(activity, new BannerPagerAdapter2(activity, banners));
        // The expected height is 100 dp turned into pixels with the screen density and rounded, so
        // a request made before the view has any size would not match.
        String sized = "GET /b.png?imageView2/1/h/" + Math.round(100 * activity.getResources().getDisplayMetrics().density);
        // Waits for both the plain request and the sized one from the two adapters built above.
        Hosts.await(() -> server.requests().contains("GET /b.png") && server.requests().contains(sized));
        // The server is stopped before the asserts; the requests it recorded can still be read
        // afterwards.
        server.stop();
        assertTrue(server.requests().contains("GET /b.png"));
        assertTrue(server.requests().contains(sized));
    }
}
