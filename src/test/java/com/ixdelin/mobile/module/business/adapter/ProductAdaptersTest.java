/*
 * Robolectric tests for the product list adapters in their layout modes and for the section header
 * adapter. Products are parsed from the shared PRODUCTS JSON and placed in a RecyclerView through
 * Hosts. card() reduces each bound row to one string of its visible texts, its title line count,
 * its image height and its side margins, so a single assert covers a whole card. PRODUCTS, list
 * and card are package-visible and ProductAreaAdapterTest reuses them.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.Hosts;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProductAdaptersTest {
    /**
     * Prices are in cents, so 1250 shows as ¥12.50 and 800 as ¥8.00. headIndex points into the
     * second-category list given to the section header adapter.
     */
    static final String PRODUCTS = "[{'id':'p1','title':'Green Tea','imageUrl':'http://img/1.png','price':1250,'originalPrice':1500,'saleCount':30,'headIndex':1},"
            + "{'id':'p2','title':'Black Tea','price':800,'originalPrice':700,'saleCount':5,'headIndex':0}]";

    /**
     * Builds the List<T> type at run time, so one helper parses a JSON array of any model class.
     */
    static <T> List<T> list(String json, Class<T> type) {
        return Hosts.json(json, TypeToken.getParameterized(List.class, type).getType());
    }

    /** title, price, original price, sales (the shown ones), title lines, image height and the card's margins */
    static String card(View row) {
        StringBuilder s = new StringBuilder();
        // Hidden fields are left out rather than printed, so a card string also shows which of the
        // four fields are visible.
        for (int id : new int[]{R.id.product_title, R.id.product_price, R.id.product_original_price, R.id.product_sales}) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) s.append(Hosts.text(row, id)).append(' ');
        }
        // The cast needs row layout params that carry margins. The bracketed pair is the left
        // margin, then the right.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
        return s.append(((TextView) row.findViewById(R.id.product_title)).getMaxLines()).append(" h").append(row.findViewById(R.id.product_image).getLayoutParams().height)
                .append(" [").append(margins.leftMargin).append(',').append(margins.rightMargin).append(']').toString();
    }

    @Test
    public void productCardsInEachLayoutOpenTheirProduct() throws Exception {
        AppCompatActivity activity = Hosts.activity();
        List<Product> products = list(PRODUCTS, Product.class);
        // Mode 1 gives one title line, a 100-pixel image, margins of 5 on both sides and an
        // elevation of 2.
        RecyclerView one = Hosts.list(activity, new ProductAdapter(activity, products, 1));
        assertEquals("Green Tea ¥12.50 已售30 1 h100 [5,5]", card(Hosts.row(one, 0)));
        assertEquals(2f, ViewCompat.getElevation(Hosts.row(one, 0)), 0);
        // Tapping a card opens the product detail screen with that product's id.
        Hosts.row(one, 1).performClick();
        Intent opened = Hosts.started();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p2", opened.getStringExtra("id"));

        // Mode 3 gives two title lines and an image height of -2, which is the value of
        // WRAP_CONTENT.
        RecyclerView big = Hosts.list(activity, new ProductAdapter(activity, products, 3));
        assertEquals("Black Tea ¥8.00 已售5 2 h-2 [5,5]", card(Hosts.row(big, 1)));

        ProductAdapter grid = new ProductAdapter(activity, products, 2);
        RecyclerView two = Hosts.list(activity, grid);
        // The grid layout manager is set after the adapter, so the list is laid out again before
        // rows are read. The left column gets margins [5,2] and the right column gets [2,5].
        two.setLayoutManager(new GridLayoutManager(activity, 2));
        Hosts.layout(two);
        assertEquals("Green Tea ¥12.50 已售30 1 h160 [5,2]", card(Hosts.row(two, 0)));
        assertEquals("Black Tea ¥8.00 已售5 1 h160 [2,5]", card(Hosts.row(two, 1)));
        // Leaving grid mode and rebinding changes the margins to [6,3], while the image height and
        // title lines stay the same.
        grid.setGridMode(false);
        grid.notifyDataSetChanged();
        Hosts.layout(two);
        assertEquals("Green Tea ¥12.50 已售30 1 h160 [6,3]", card(Hosts.row(two, 0)));
    }

    @Test
    public void productListSwitchesBetweenOneAndTwoColumns() throws Exception {
        AppCompatActivity activity = Hosts.activity();
        ProductAdapter2 adapter = new ProductAdapter2(list(PRODUCTS, Product.class));
        // In two columns a card has a 160-pixel image and margins [4,2]. Toggling gives the
        // one-column 100-pixel image with [4,4], and toggling again restores the first layout.
        adapter.setTwoColumns(true);
        RecyclerView list = Hosts.list(activity, adapter);
        assertEquals("Green Tea ¥12.50 已售30 1 h160 [4,2]", card(Hosts.row(list, 0)));

        adapter.toggleLayout();
        Hosts.layout(list);
        assertEquals("Black Tea ¥8.00 已售5 1 h100 [4,4]", card(Hosts.row(list, 1)));
        adapter.toggleLayout();
        Hosts.layout(list);
        assertEquals("Green Tea ¥12.50 已售30 1 h160 [4,2]", card(Hosts.row(list, 0)));
    }

    @Test
    public void sectionHeadersNameEachProductsSecondCategory() throws Exception {
        AppCompatActivity activity = Hosts.activity();
        ProductSectionHeaderAdapter headers = new ProductSectionHeaderAdapter(activity, list(PRODUCTS, Product.class),
                list("[{'name':'Teaware'},{'name':'Loose Tea'}]", SecondCategory.class));
        // The header adapter is driven directly, without a list, by creating one holder and
        // binding it to each position in turn.
        RecyclerView.ViewHolder holder = headers.onCreateViewHolder(new FrameLayout(activity));
        headers.onBindViewHolder(holder, 0);
        // Green Tea has headIndex 1, so its header names the second category and getHeaderId
        // returns 1. Black Tea's 0 gives Teaware.
        assertEquals("Loose Tea", Hosts.text(holder.itemView, R.id.head_name));
        assertEquals(1, headers.getHeaderId(0));
        headers.onBindViewHolder(holder, 1);
        assertEquals("Teaware", Hosts.text(holder.itemView, R.id.head_name));
        assertEquals(0, headers.getHeaderId(1));
    }
}
