/*
 * Robolectric tests for the shop adapters: the related-shop picker, shop category lists, the
 * self-run category grid, shop ad tiles and a paged category grid. Each test parses models with
 * parse(), binds them to a real list and checks the row texts. It then taps a row and reads the
 * Intent that started or the result the picker returns. parse is public, and the review and shop
 * list tests use it too.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.widget.GridView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.activities.ProductsActivity;
import com.ixdelin.mobile.module.business.activities.ShopSelfListActivity;
import com.ixdelin.mobile.module.business.activities.ShopTypeActivity;
import com.ixdelin.mobile.module.business.models.ShopCategory;
import com.ixdelin.mobile.module.common.activities.ShopPickerActivity;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.ProductType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopAdaptersTest {

    /**
     * Swaps single quotes for double so the test JSON needs no escapes, and lets Gson fill an
     * array of the model. The array is then copied into an ArrayList so the result can grow, which
     * the fixed-size Arrays.asList view cannot.
     */
    public static <T> ArrayList<T> parse(String json, Class<T[]> type) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json.replace('\'', '"'), type)));
    }

    @Test
    public void relatedShopPickedIsHandedBackAndThePickerCloses() {
        // The adapter gets the picker activity itself, which it finishes with the tapped shop's id
        // and name as its result.
        ShopPickerActivity picker = Robolectric.buildActivity(ShopPickerActivity.class).setup().get();
        RecyclerView list = list(picker, new RelatedShopAdapter(parse("[{'objectId':'s1','name':'Tea House','address':'1 Main St'},"
                + "{'objectId':'s2','name':'Book Shop','address':'2 Side St'}]", BusinessShop[].class), picker));

        assertEquals("Tea House", text(row(list, 0), R.id.title));
        assertEquals("2 Side St", text(row(list, 1), R.id.tv_address));
        row(list, 1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("s2", result.getStringExtra("mallId"));
        assertEquals("Book Shop", result.getStringExtra("title"));
    }

    @Test
    public void shopCategoryOpensSubCategoriesOrProducts() {
        // Tea has two sub-categories and Cups has none, and that count chooses which screen a tap
        // opens.
        ShopCategoryAdapter adapter = new ShopCategoryAdapter(activity(), parse("[{'id':7,'name':'Tea','secondaryCount':2,'mallObjectId':'m1'},"
                + "{'id':8,'name':'Cups','secondaryCount':0,'mallObjectId':'m1'}]", ProductType[].class));
        adapter.setShopId("m1");
        RecyclerView list = list(activity(), adapter);

        assertEquals("Tea", text(row(list, 0), R.id.business_shop_category));
        // A category with sub-categories opens ShopTypeActivity with the shop id and with its
        // category id as the string "7".
        row(list, 0).performClick();
        Intent intent = started();
        assertEquals(ShopTypeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m1", intent.getStringExtra("intent_key_mall_id"));
        assertEquals("7", intent.getStringExtra("intent_key_category_id"));
        assertEquals("Tea", intent.getStringExtra("intent_key_category_name"));
        // A category without sub-categories opens ProductsActivity with the int id 8, the shop id
        // set by setShopId, and from_shop set.
        row(list, 1).performClick();
        intent = started();
        assertEquals(ProductsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Cups", intent.getStringExtra("title"));
        assertEquals(8, intent.getIntExtra("id", 0));
        assertEquals("m1", intent.getStringExtra("shop_id"));
        assertTrue(intent.getBooleanExtra("from_shop", false));
    }

    @Test
    public void selfCategoriesShowHeadCellsThenTitledSections() {
        // Title keys are positions in the part of the list after the head cells, counting the
        // title rows: Food at 0, Tea 1, Rice 2, Home 3, Lamps 4, Rugs 5.
        SparseArray<String> titles = new SparseArray<>();
        titles.put(0, "Food");
        titles.put(3, "Home");
        ArrayList<ShopCategory> head = parse("[{'objectId':'h1','name':'Hot'},{'objectId':'h2','name':'New'}]", ShopCategory[].class);
        ArrayList<ShopCategory> grid = parse("[{'objectId':'g1','name':'Tea'},{'objectId':'g2','name':'Rice'},"
                + "{'objectId':'g3','name':'Lamps'},{'objectId':'g4','name':'Rugs'}]", ShopCategory[].class);
        AppCompatActivity activity = activity();
        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager grids = new GridLayoutManager(activity, 4);
        list.setLayoutManager(grids);
        list.setAdapter(new ShopSelfCategoryAdapter(activity, titles, grid, head));
        show(activity, list);

        // Two head cells, two titles and four cells make 8 rows.
        assertEquals(8, list.getAdapter().getItemCount());
        String[] shown = {"Hot", "New", "Food", "Tea", "Rice", "Home", "Lamps", "Rugs"};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], text(row(list, i), R.id.title));
            // In the four-column grid a title spans all 4 columns and every cell spans 1.
            assertEquals(shown[i].equals("Food") || shown[i].equals("Home") ? 4 : 1, grids.getSpanSizeLookup().getSpanSize(i));
        }
        // Row 6 is Lamps, so the tap opens its list with id g3.
        row(list, 6).performClick();
        Intent intent = started();
        assertEquals(ShopSelfListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Lamps", intent.getStringExtra("title"));
        assertEquals("g3", intent.getStringExtra("id"));
    }

    @Test
    public void shopAdsShowAtMostNineTilesThatOpenTheirShop() {
        StringBuilder json = new StringBuilder("[");
        // Ten shops are built so the test can show the adapter stops at nine.
        for (int i = 1; i <= 10; i++) {
            json.append("{'objectId':'s").append(i).append("','mallAdsIcon':'http://img/").append(i).append(".png'},");
        }
        AppCompatActivity activity = activity();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(new ShopAdAdapter(parse(json.deleteCharAt(json.length() - 1).append("]").toString(), BusinessShop[].class)));
        show(activity, list);

        assertEquals(9, list.getAdapter().getItemCount());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int gap = Math.round(8 * activity.getResources().getDisplayMetrics().density);
        // The tile picture height is the column width scaled by 64/94, where the column width is
        // the screen width less four 8dp gaps, split three ways. With a 320-pixel width at density
        // 1, (320 − 32) / 3 = 96, and 96 × 64 / 94 = 65 in integer steps.
        assertEquals((width - gap * 4) / 3 * 64 / 94, row(list, 8).findViewById(R.id.pic).getLayoutParams().height);
        // The ninth tile opens its own shop, s9.
        row(list, 8).performClick();
        Intent intent = started();
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s9", intent.getStringExtra("id"));
    }

    @Test
    public void categoryGridShowsItsPageOfEightAndOpensTheCategoryLink() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            json.append("{'objectId':'c").append(i).append("','name':'Cat ").append(i).append("'},");
        }
        AppCompatActivity activity = activity();
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        // Page 1 of eight starts at the ninth of ten categories, so only Cat 9 and Cat 10 are
        // shown.
        grid.setAdapter(new ShopCategoryGridAdapter(activity, parse(json.deleteCharAt(json.length() - 1).append("]").toString(), ShopCategory[].class), 1));
        show(activity, grid);

        assertEquals(2, grid.getChildCount());
        assertEquals("Cat 10", text(grid.getChildAt(1), R.id.title));
        // The tap opens a web link built from the category's objectId, with the category name as
        // its title.
        grid.getChildAt(0).performClick();
        Intent intent = started();
        assertEquals("https://www.shop.example/mallshop/category/c9", intent.getStringExtra("intent_key_url"));
        assertEquals("Cat 9", intent.getStringExtra("intent_key_title"));
    }
}
