/*
 * Checks that BoughtAdapter binds each bought course's title and last chapter title. In the test
 * data, status 1 shows the review button and status 5 makes it INVISIBLE. The review button and a
 * plain row click both reach the item-child-click listener, which tells them apart by view id.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.MyBought;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BoughtAdapterTest {

    @Test
    public void boughtCoursesShowLastChapterAndTheReviewButtonUntilReviewed() {
        BoughtAdapter adapter = new BoughtAdapter(R.layout.mbusiness_item_bought);
        adapter.setNewData(ShopAdaptersTest.parse("[{'title':'Tea 101','lastChapterTitle':'Ch 3','status':1},"
                + "{'title':'Cups','lastChapterTitle':'Ch 9','status':5}]", MyBought[].class));
        List<String> clicks = new ArrayList<>();
        // Records "review" or "open" with the position, so the order of clicks can be compared as
        // one string.
        adapter.setOnItemChildClickListener((a, view, position) -> clicks.add(view.getId() == R.id.tv_goto_remark ? "review " + position : "open " + position));
        RecyclerView list = list(activity(), adapter);

        View tea = row(list, 0);
        assertEquals("Tea 101", text(tea, R.id.tv_bought_title));
        assertEquals("Ch 3", text(tea, R.id.tv_bought_declare));
        assertEquals(View.VISIBLE, tea.findViewById(R.id.tv_goto_remark).getVisibility());
        assertEquals("评价", text(tea, R.id.tv_goto_remark));
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.tv_goto_remark).getVisibility());
        tea.findViewById(R.id.tv_goto_remark).performClick();
        row(list, 1).performClick();
        assertEquals("[review 0, open 1]", clicks.toString());
    }
}
