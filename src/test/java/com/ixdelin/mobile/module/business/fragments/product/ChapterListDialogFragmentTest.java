/*
 * Shows the chapter list dialog over a fresh activity, runs the main looper and lays out its
 * RecyclerView before each check. It asserts that the dialog window is as tall as the screen minus
 * the status bar. Picking a row must report its position and dismiss the dialog. An empty list
 * must show one placeholder row, and the close button must dismiss without reporting.
 */
package com.ixdelin.mobile.module.business.fragments.product;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.Hosts;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.Chapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ixdelin.mobile.module.business.Hosts.idle;
import static com.ixdelin.mobile.module.business.Hosts.json;
import static com.ixdelin.mobile.module.business.Hosts.row;
import static com.ixdelin.mobile.module.business.Hosts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ChapterListDialogFragmentTest {
    /**
     * Collects positions passed to the selection listener; each test instance starts with it
     * empty.
     */
    private final List<Integer> chosen = new ArrayList<>();
    private AppCompatActivity activity;

    private ChapterListDialogFragment show(String json) {
        activity = Hosts.activity();
        ArrayList<Chapter> chapters = json(json, new TypeToken<ArrayList<Chapter>>() {
        }.getType());
        // setChapters and the listener setter both return the fragment, so they chain before
        // show().
        ChapterListDialogFragment dialog = new ChapterListDialogFragment().setChapters(chapters).setOnChapterSelectedListener(chosen::add);
        dialog.show(activity.getSupportFragmentManager(), "chapters");
        // show() commits its fragment transaction asynchronously, so the looper must run before
        // getView() returns a view.
        idle();
        Hosts.layout(list(dialog));
        return dialog;
    }

    private static RecyclerView list(ChapterListDialogFragment dialog) {
        return (RecyclerView) dialog.getView().findViewById(R.id.recycler_music);
    }

    @Test
    public void showsTheChaptersOverTheScreenAndTellsTheChosenOne() {
        ChapterListDialogFragment dialog = show("[{'chapterTitle':'One'},{'chapterTitle':'Two'}]");

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Looks up the platform's status_bar_height dimen by name to compute the expected window
        // height.
        int statusBar = activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(metrics.heightPixels - statusBar, dialog.getDialog().getWindow().getAttributes().height);
        assertEquals("Two", text(row(list(dialog), 1), R.id.chapter_inner_title));

        // Selecting the second row must report 1 and close the dialog after the looper runs.
        row(list(dialog), 1).performClick();
        idle();
        assertEquals(1, (int) chosen.get(0));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void showsTheEmptyViewAndCloses() {
        ChapterListDialogFragment dialog = show("[]");
        // With no chapters, the list holds one row whose first child is the empty-state text.
        assertEquals("暂无章节", ((TextView) ((ViewGroup) row(list(dialog), 0)).getChildAt(0)).getText().toString());

        dialog.getView().findViewById(R.id.iv_btn_dismiss).performClick();
        idle();
        assertFalse(dialog.isAdded());
        // Closing through the button reports nothing to the listener.
        assertEquals(0, chosen.size());
    }
}
