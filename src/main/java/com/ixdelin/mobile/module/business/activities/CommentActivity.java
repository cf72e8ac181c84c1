/*
 * Builds a list of review forms backed by CommentAdapter3 and lets each form add pictures from the
 * gallery. pickPictures records which row is picking and copies that row's pictures.
 * onActivityResult appends the returned picture URIs and passes the merged list back to the
 * adapter through setRowPics. The row and its pictures are saved with the instance state, so a
 * gallery result that arrives after the screen is recreated still lands on the right row. The
 * bitmap cache passed to the adapter holds 4 × 5 = 20 entries.
 */
package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.ixdelin.mobile.module.business.adapter.CommentAdapter3;
import com.ixdelin.mobile.module.business.models.ProductData;

import java.util.ArrayList;

/**
 * Writing the reviews of an order (extras "products": the ordered products, "billNum"): one form per
 * product, whose pictures are picked from the gallery. Only the forms and the picking are here.
 */
public class CommentActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks, so results of any other request are ignored.
     */
    private static final int REQUEST_PICTURES = 1;
    /**
     * Limit on pictures per row; it also sizes the bitmap cache.
     */
    private static final int MAX_PICTURES = 5;
    private CommentAdapter3 adapter;
    /**
     * Row and copy of its pictures kept between pickPictures and onActivityResult.
     */
    private int pickingRow;
    private ArrayList<String> pickedPics;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new CommentAdapter3(this, (ArrayList<ProductData>) getIntent().getSerializableExtra("products"),
                getIntent().getStringExtra("billNum"), new LruCache<String, Bitmap>(4 * MAX_PICTURES));
        list.setAdapter(adapter);
        setContentView(list);
        // Restores the pending pick after recreation; on a first start both fields keep their
        // defaults.
        if (savedInstanceState != null) {
            pickingRow = savedInstanceState.getInt("pickingRow");
            pickedPics = savedInstanceState.getStringArrayList("pickedPics");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pickingRow", pickingRow);
        outState.putStringArrayList("pickedPics", pickedPics);
    }

    /** opens the gallery for pictures to add after the row's pics, up to the allowed number */
    public void pickPictures(int rowIndex, ArrayList<String> pics) {
        // A row that already has 5 pictures does not open the gallery.
        if (pics.size() >= MAX_PICTURES) {
            return;
        }
        pickingRow = rowIndex;
        // A copy, so the row's own list is unchanged until setRowPics is called.
        pickedPics = new ArrayList<>(pics);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_PICTURES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or empty result leaves the row as it was.
        if (requestCode != REQUEST_PICTURES || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Without ClipData the single picture is in getData. For example, with 3 pictures already
        // in the row and 4 picked, the loop adds 2 and stops at 5.
        int count = data.getClipData() == null ? 1 : data.getClipData().getItemCount();
        for (int i = 0; i < count && pickedPics.size() < MAX_PICTURES; i++) {
            pickedPics.add((data.getClipData() == null ? data.getData() : data.getClipData().getItemAt(i).getUri()).toString());
        }
        adapter.setRowPics(pickingRow, pickedPics);
    }
}
