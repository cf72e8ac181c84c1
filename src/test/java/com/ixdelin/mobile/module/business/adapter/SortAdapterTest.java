/*
 * Drives the sort-choice list in a hosted RecyclerView and records every value the adapter reports
 * to its listener. The single test checks the starting marks first. It then clicks four rows, with
 * a layout pass after each so rebound rows show the new choice. Finally it compares both the marks
 * and the reported sort keys, in click order.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.Hosts;
import com.ixdelin.mobile.module.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SortAdapterTest {

    /**
     * Returns the row's name with a star in front when its check view is visible. On the way it
     * asserts that the name's text colour matches that state, so every call also checks the
     * colouring of one row.
     */
    private static String mark(RecyclerView list, int position) {
        View row = Hosts.row(list, position);
        TextView name = (TextView) row.findViewById(R.id.sort_name);
        boolean marked = row.findViewById(R.id.sort_yes).getVisibility() == View.VISIBLE;
        assertEquals(marked ? 0xffff5000 : 0xff333333, name.getCurrentTextColor());
        return (marked ? "*" : "") + name.getText();
    }

    @Test
    public void marksTheChosenSortAndReportsItsValue() throws Exception {
        AppCompatActivity activity = Hosts.activity();
        SortAdapter adapter = new SortAdapter(activity);
        List<String> reported = new ArrayList<>();
        adapter.setOnSortChangedListener((sort, name) -> reported.add(sort + " " + name));
        RecyclerView list = Hosts.list(activity, adapter);

        assertEquals(5, adapter.getItemCount());
        // Only the first row starts marked, and nothing has been reported yet.
        assertEquals("*综合排序 价格从低到高 价格从高到低 销量从低到高 销量从高到低",
                mark(list, 0) + " " + mark(list, 1) + " " + mark(list, 2) + " " + mark(list, 3) + " " + mark(list, 4));

        // Clicks go to rows 2, 4, 0 and 3. The listener output below lists their sort keys and
        // names in that same order, and only the last row clicked stays marked.
        Hosts.row(list, 2).performClick();
        Hosts.layout(list);
        Hosts.row(list, 4).performClick();
        Hosts.layout(list);
        Hosts.row(list, 0).performClick();
        Hosts.layout(list);
        Hosts.row(list, 3).performClick();
        Hosts.layout(list);
        assertEquals("综合排序 价格从低到高 价格从高到低 *销量从低到高 销量从高到低",
                mark(list, 0) + " " + mark(list, 1) + " " + mark(list, 2) + " " + mark(list, 3) + " " + mark(list, 4));
        assertEquals("[-price 价格从高到低, -saleCount 销量从高到低, -prior,priorNumber,priorOrder,-onlineTime 综合排序, +saleCount 销量从低到高]",
                reported.toString());
    }
}
