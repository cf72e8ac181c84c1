/*
 * Checks the review adapter's tag header. It has no rows until tag counts are set, setTagCounts
 * returns the total shown under the first tag, and tags with a zero count are left out. Clicking a
 * tag selects it and reports a code to the listener. The tags and checkReviews helpers come from
 * ReviewAdapterTest, and the review JSON comes from ShopAdaptersTest.
 */
package com.ixdelin.mobile.module.business.adapter2;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixdelin.mobile.module.business.adapter.ShopAdaptersTest;
import com.ixdelin.mobile.module.common.models.Comment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static com.ixdelin.mobile.module.business.adapter.ReviewAdapterTest.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

    @Test
    public void tagsAreRebuiltWithNewCountsAndReportTheChosenOne() {
        AppCompatActivity activity = activity();
        CommentAdapter adapter = new CommentAdapter(activity, new ArrayList<Comment>());
        List<Integer> chosen = new ArrayList<>();
        adapter.setTagListener(chosen::add);
        RecyclerView list = list(activity, adapter);

        assertEquals(0, adapter.getItemCount());
        // Counts of 3, 0, 0 and 0 total 3, so apart from the total tag only the one tag with a
        // non-zero count is shown.
        assertEquals(3, adapter.setTagCounts(counts(3, 0, 0, 0)));
        layout(list);
        assertEquals(1, adapter.getItemCount());
        assertEquals("[全部 3];差评 3;", tags(row(list, 0)));
        ((ViewGroup) row(list, 0)).getChildAt(1).performClick();
        assertEquals("全部 3;[差评 3];", tags(row(list, 0)));
        ((ViewGroup) row(list, 0)).getChildAt(0).performClick();
        // Clicking the second tag reported 0 and the first reported 100, in click order; the
        // brackets in the tags() output follow the selected tag.
        assertEquals("[0, 100]", chosen.toString());

        adapter.setComments(ShopAdaptersTest.parse(REVIEWS, Comment[].class));
        // Counts of 1, 2, 4 and 1 total 7. With comments set, the header stays at position 0 and
        // the reviews follow from position 1.
        assertEquals(7, adapter.setTagCounts(counts(1, 2, 4, 1)));
        layout(list);
        View header = row(list, 0);
        assertEquals("[全部 7];有图 1;好评 4;中评 2;差评 1;", tags(header));
        checkReviews(row(list, 1), row(list, 2));
    }
}
