/*
 * Drives the comment form in CommentActivity: a ListView backed by CommentAdapter3, with one row
 * per ordered product. Each row has a rating, a text field with a counter and a picture grid.
 * open() stores a logged-in user, starts the screen with a bill number and two products, and lays
 * it out so rows can be read by position. The tests check how rows are bound and that
 * buildComments returns nothing until every row is rated. They also cover picking, viewing and
 * deleting pictures, and check that a picture picked before the screen is recreated still reaches
 * its row.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.CommentActivity;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.List;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentFormTest {

    private static ActivityController<CommentActivity> open() {
        Context app = RuntimeEnvironment.getApplication();
        // The saved user, reloaded, supplies member id 7 and the name Ann to the comments.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("sessionToken", "t").putString("userId", "7").putString("userName", "Ann").commit();
        UserManager.getInstance().reload();
        Intent intent = new Intent(app, CommentActivity.class).putExtra("billNum", "B1").putExtra("products", ShopAdaptersTest.parse(
                "[{'id':'11','title':'Tea','count':2,'price':1250,'attrContent':'500g'},{'id':'12','title':'Card','count':1,'price':3000,'productType':2}]",
                ProductData[].class));
        ActivityController<CommentActivity> form = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        // Lays out the content so the ListView has row views to read.
        layout(form.get().findViewById(android.R.id.content));
        return form;
    }

    private static ListView form(Activity activity) {
        // The form is the first child of the content view.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View row(Activity activity, int position) {
        return form(activity).getChildAt(position);
    }

    private static CommentAdapter3 adapter(Activity activity) {
        return (CommentAdapter3) form(activity).getAdapter();
    }

    @Test
    public void formsShowTheProductsAndBuildReviewsOnceEveryOneIsRated() {
        CommentActivity activity = open().get();
        View tea = row(activity, 0);
        View card = row(activity, 1);
        assertEquals("Tea", text(tea, R.id.item_order_product_title));
        assertEquals("x2", text(tea, R.id.item_order_product_no));
        assertEquals("500g", text(tea, R.id.item_order_product_attr));
        // Tea shows 1250 as ¥12.50 with its count x2; the card (productType 2) shows 3000 as
        // 30.00元 and hides the count.
        assertEquals("¥12.50", text(tea, R.id.item_order_product_price));
        assertEquals("30.00元", text(card, R.id.item_order_product_price));
        assertEquals(View.GONE, card.findViewById(R.id.item_order_product_no).getVisibility());

        ((RatingBar) tea.findViewById(R.id.item_comment_rate)).setRating(4);
        ((EditText) tea.findViewById(R.id.item_comment_edit)).setText("Nice tea");
        // The counter tracks the typed text: "Nice tea" is 8 characters out of 140.
        assertEquals("8/140", text(tea, R.id.item_comment_edit_count));
        // Null while the card is still unrated.
        assertNull(adapter(activity).buildComments());
        ((RatingBar) card.findViewById(R.id.item_comment_rate)).setRating(5);
        // With both rows rated, there is one comment per product in row order, filled from the
        // bill number, rating, text, product id and stored user.
        List<Comment> comments = adapter(activity).buildComments();
        assertEquals(2, comments.size());
        Comment first = comments.get(0);
        assertEquals("B1 4.0 Nice tea 11 7 Ann", first.getBillNum() + " " + first.getScore() + " " + first.getContent() + " "
                + first.getProductId() + " " + first.getMemId() + " " + first.getUserName());
        // The card has no text, so its content is empty and the joined string starts with a space.
        assertEquals(" 12 5.0", comments.get(1).getContent() + " " + comments.get(1).getProductId() + " " + comments.get(1).getScore());
    }

    @Test
    public void picturesArePickedViewedAndDeleted() {
        CommentActivity activity = open().get();
        GridView pics = row(activity, 0).findViewById(R.id.item_comment_pics);
        // A single cell before any picture is picked: the picker.
        assertEquals(1, pics.getAdapter().getCount());
        pics.getChildAt(0).findViewById(R.id.send_comment_src).performClick();
        // Clicking the picker asks for image content and waits for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());

        Uri first = Uri.parse("content://media/1");
        Uri second = Uri.parse("content://media/2");
        for (Uri uri : new Uri[]{first, second}) {
            // Each picked URI gets a 16-byte stream so the content resolver can open it.
            shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[16]));
        }
        ClipData picked = ClipData.newRawUri("pics", first);
        picked.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(picked);
        // Returns both pictures as clip data, the multiple-selection form; the grid then holds the
        // two pictures before the picker cell, three cells in all.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        layout(activity.findViewById(android.R.id.content));
        assertEquals(3, pics.getAdapter().getCount());

        // Cell 1 is the second picture, so the viewer opens at position 1 over both pictures.
        pics.getChildAt(1).findViewById(R.id.send_comment_src).performClick();
        Intent viewer = started();
        assertEquals(ImageSlideViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getStringArrayListExtra("pics").size());
        // Deleting cell 0 removes the first picture, leaving media/2 as the only picture the
        // comment carries once both rows are rated.
        pics.getChildAt(0).findViewById(R.id.send_comment_del).performClick();
        assertEquals(2, pics.getAdapter().getCount());
        ((RatingBar) row(activity, 0).findViewById(R.id.item_comment_rate)).setRating(3);
        ((RatingBar) row(activity, 1).findViewById(R.id.item_comment_rate)).setRating(3);
        assertEquals("[content://media/2]", adapter(activity).buildComments().get(0).getPics().toString());
    }

    @Test
    public void picturesPickedWhileTheFormIsRecreatedReachTheirRow() {
        ActivityController<CommentActivity> form = open();
        GridView pics = row(form.get(), 0).findViewById(R.id.item_comment_pics);
        pics.getChildAt(0).findViewById(R.id.send_comment_src).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form.get()).getNextStartedActivityForResult();
        Bundle state = new Bundle();
        // Saves state and destroys the form while the picker is open, then builds a new form from
        // the same intent and state.
        form.saveInstanceState(state).pause().stop().destroy();
        form = Robolectric.buildActivity(CommentActivity.class, form.getIntent()).create(state).start().restoreInstanceState(state).postCreate(state);
        // The stream is registered on the new screen's resolver because the result reaches the
        // recreated activity, as a single data URI under the old screen's request code.
        shadowOf(form.get().getContentResolver()).registerInputStream(Uri.parse("content://media/1"), new ByteArrayInputStream(new byte[16]));
        // as on a device, the new screen has the result before it lays out its list
        shadowOf(form.get()).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        form.resume().visible();
        layout(form.get().findViewById(android.R.id.content));
        // Row 0 of the new form holds the picked picture plus the picker cell.
        assertEquals(2, ((GridView) row(form.get(), 0).findViewById(R.id.item_comment_pics)).getAdapter().getCount());
    }
}
