/*
 * Robolectric test of the adapter that lists products with a product area after them in a footer
 * row. It reuses ProductAdaptersTest's PRODUCTS JSON and card() helper. footer() turns the area in
 * ll_foot_view into its title, when that is visible, followed by its image count. The test covers
 * two flag settings, enabling the header, and clearing the area.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixdelin.mobile.module.business.Hosts;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.common.models.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProductAreaAdapterTest {

    /** the area shown in the footer row: its title, if shown, and its picture count */
    private static String footer(RecyclerView list, int position) {
        ViewGroup foot = (ViewGroup) Hosts.row(list, position).findViewById(R.id.ll_foot_view);
        // Only the first child of the footer container is read, as the area's view.
        View area = foot.getChildAt(0);
        View title = area.findViewById(R.id.hot_area_title);
        return (title.getVisibility() == View.VISIBLE ? Hosts.text(area, R.id.hot_area_title) + " " : "")
                + ((ViewGroup) area.findViewById(R.id.hot_area_images)).getChildCount();
    }

    @Test
    public void productsThenTheAreaInTheFooterOrTheHeaderWithTheArea() throws Exception {
        AppCompatActivity activity = Hosts.activity();
        ArrayList<Product> products = new ArrayList<>(ProductAdaptersTest.list(ProductAdaptersTest.PRODUCTS, Product.class));
        ProductArea area = Hosts.json("{'title':'Hot','images':['http://img/a.png','http://img/b.png']}", ProductArea.class);
        // With the flags true, false and mode 1, the cards also show the original price ¥15.00 and
        // the sales count, with margins [3,1] and [1,3] on the two columns. The count of 3 is the
        // two products plus the footer.
        ProductAreaAdapter special = new ProductAreaAdapter(activity, products, true, false);
        special.setMode(1);
        special.setArea(area);
        RecyclerView list = Hosts.list(activity, special);
        assertEquals(3, special.getItemCount());
        assertEquals("Green Tea ¥12.50 ¥15.00 已售30 1 h160 [3,1]", ProductAdaptersTest.card(Hosts.row(list, 0)));
        assertEquals("Black Tea ¥8.00 已售5 1 h160 [1,3]", ProductAdaptersTest.card(Hosts.row(list, 1)));
        assertEquals("Hot 2", footer(list, 2));

        // With the flags false, true, the cards show only title and price, and the footer's area
        // hides its title, leaving only the image count 2.
        ProductAreaAdapter compact = new ProductAreaAdapter(activity, products, false, true);
        compact.setArea(area);
        list = Hosts.list(activity, compact);
        assertEquals("Green Tea ¥12.50 1 h100 [3,3]", ProductAdaptersTest.card(Hosts.row(list, 0)));
        assertEquals("2", footer(list, 2));

        // Enabling the header drops the item count from 3 to 2. Row 0 then has no footer
        // container, and the area is found in row 1.
        compact.setHeaderEnabled(true);
        compact.notifyDataSetChanged();
        Hosts.layout(list);
        assertEquals(2, compact.getItemCount());
        assertEquals(null, Hosts.row(list, 0).findViewById(R.id.ll_foot_view));
        assertEquals("2", footer(list, 1));
        // After clearArea the footer container is still bound but holds no child.
        compact.clearArea();
        compact.notifyDataSetChanged();
        Hosts.layout(list);
        assertEquals(0, ((ViewGroup) Hosts.row(list, 1).findViewById(R.id.ll_foot_view)).getChildCount());
    }
}
