/*
 * Robolectric tests for the review adapters: a plain review list, and one that starts with a row
 * of tags counting reviews by score. REVIEWS, checkReviews, counts and tags are public so other
 * review list tests can check the same rows the same way. Each review row is checked for rating,
 * masked name, time, spec, pictures and shop reply, and a tap on a picture must open the image
 * viewer at that picture.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Comment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReviewAdapterTest {
    /**
     * Alice is anonymous and has a spec, two pictures and a reply. Bob has none of these, so his
     * row covers the hidden cases. createdAt is in epoch milliseconds.
     */
    public static final String REVIEWS = "[{'score':4,'anonymous':true,'userName':'Alice','content':'Good tea','createdAt':1765000000000,"
            + "'proCustomAttrInfo':'500g','pics':['http://img/1.png','http://img/2.png'],'businessReply':'Thanks'},"
            + "{'score':2,'userName':'Bob','content':'Slow','createdAt':1765100000000}]";

    /** checks the two rows of REVIEWS as every review list shows them, and the tap on Alice's second picture */
    public static void checkReviews(View alice, View bob) {
        assertEquals(4f, ((RatingBar) alice.findViewById(R.id.rating)).getRating(), 0);
        // An anonymous name keeps its first and last letters around three stars.
        assertEquals("A***e", text(alice, R.id.username));
        assertEquals("Good tea", text(alice, R.id.content));
        // The expected time uses the same pattern and the default zone of the running test, so the
        // assert holds in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1765000000000L), text(alice, R.id.review_time));
        assertEquals("500g", text(alice, R.id.custom_attr));
        assertEquals("商家回复：Thanks", text(alice, R.id.tv_business_comment));
        GridView pics = alice.findViewById(R.id.item_comment_pics);
        assertEquals(2, pics.getAdapter().getCount());
        assertEquals("Bob", text(bob, R.id.username));
        for (int id : new int[]{R.id.custom_attr, R.id.item_comment_pics, R.id.tv_business_comment}) {
            assertEquals(View.GONE, bob.findViewById(id).getVisibility());
        }
        // Position 1 is the second picture, and the viewer gets the whole Comment along with that
        // position.
        pics.performItemClick(null, 1, 1);
        Intent intent = started();
        assertEquals(ImageSlideViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Good tea", ((Comment) intent.getSerializableExtra("comment")).getContent());
        assertEquals(1, intent.getIntExtra("position", -1));
    }

    /** counts of bad "0", normal "1", good "2" and with-pictures "3" reviews */
    public static HashMap<String, Integer> counts(int bad, int normal, int good, int pics) {
        HashMap<String, Integer> counts = new HashMap<>();
        counts.put("0", bad);
        counts.put("1", normal);
        counts.put("2", good);
        counts.put("3", pics);
        return counts;
    }

    /** the header's tag texts, the selected one (white text) in brackets */
    public static String tags(View header) {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) header).getChildCount(); i++) {
            TextView tag = (TextView) ((ViewGroup) header).getChildAt(i);
            // A tag counts as selected when its text colour is opaque white.
            boolean selected = tag.getCurrentTextColor() == 0xffffffff;
            tags.append(selected ? "[" : "").append(tag.getText()).append(selected ? "]" : "").append(';');
        }
        return tags.toString();
    }

    @Test
    public void reviewsShowRatingMaskedNameTimeSpecPicturesAndReply() {
        List<Comment> comments = ShopAdaptersTest.parse(REVIEWS, Comment[].class);
        AppCompatActivity activity = activity();
        RecyclerView list = list(activity, new ReviewAdapter(activity, comments));
        checkReviews(row(list, 0), row(list, 1));
    }

    @Test
    public void tagsCountReviewsByScoreAndReportTheChosenOne() {
        AppCompatActivity activity = activity();
        CommentAdapter2 adapter = new CommentAdapter2(activity, ShopAdaptersTest.parse(REVIEWS, Comment[].class));
        List<Integer> chosen = new ArrayList<>();
        adapter.setOnTagSelectedListener(chosen::add);
        RecyclerView list = list(activity, adapter);
        // Before any tags are set, the adapter shows no rows at all, not even the reviews.
        assertEquals(0, adapter.getItemCount());

        // updateTags returns bad plus normal plus good, 0 + 1 + 5 = 6, leaving out the picture
        // count. The header then lists all, pictures, good and normal, and skips bad because its
        // count is 0.
        assertEquals(6, adapter.updateTags(counts(0, 1, 5, 2)));
        layout(list);
        assertEquals(3, adapter.getItemCount());
        View header = row(list, 0);
        assertEquals("[全部 6];有图 2;好评 5;中评 1;", tags(header));
        ((ViewGroup) header).getChildAt(2).performClick();
        // Tapping the good tag moves the white text onto it.
        assertEquals("全部 6;有图 2;[好评 5];中评 1;", tags(header));
        ((ViewGroup) header).getChildAt(0).performClick();
        // The listener got 2 for the good tag and 100 for the all tag, in tap order.
        assertEquals("[2, 100]", chosen.toString());
        // Rows 1 and 2, after the tag header, are the two reviews.
        checkReviews(row(list, 1), row(list, 2));

        // With counts 1, 1, 5, 0 the total is 7. The bad tag now appears, and the picture tag, at
        // 0, is gone.
        assertEquals(7, adapter.updateTags(counts(1, 1, 5, 0)));
        layout(list);
        assertEquals("[全部 7];好评 5;中评 1;差评 1;", tags(row(list, 0)));
    }
}
