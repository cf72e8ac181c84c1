package com.ixdelin.mobile.module.business.fragments.product;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.Chapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterListDialogFragmentTest {
    private final List<Integer> chosen = new ArrayList<>();
    private AppCompatActivity activity;

    private ChapterListDialogFragment show(String json) {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<Chapter> chapters = new Gson().fromJson(json.replace('\'', '"'), new TypeToken<ArrayList<Chapter>>() {
        }.getType());
        ChapterListDialogFragment dialog = new ChapterListDialogFragment().setChapters(chapters).setOnChapterSelectedListener(chosen::add);
        dialog.show(activity.getSupportFragmentManager(), "chapters");
        shadowOf(getMainLooper()).idle();
        RecyclerView list = (RecyclerView) dialog.getView().findViewById(R.id.recycler_music);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return dialog;
    }

    private static View row(ChapterListDialogFragment dialog, int position) {
        return ((RecyclerView) dialog.getView().findViewById(R.id.recycler_music)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheChaptersOverTheScreenAndTellsTheChosenOne() {
        ChapterListDialogFragment dialog = show("[{'chapterTitle':'One'},{'chapterTitle':'Two'}]");

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int statusBar = activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(metrics.heightPixels - statusBar, dialog.getDialog().getWindow().getAttributes().height);
        assertEquals("Two", ((TextView) row(dialog, 1).findViewById(R.id.chapter_inner_title)).getText().toString());

        row(dialog, 1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, (int) chosen.get(0));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void showsTheEmptyViewAndCloses() {
        ChapterListDialogFragment dialog = show("[]");
        assertEquals("暂无章节", ((TextView) ((ViewGroup) row(dialog, 0)).getChildAt(0)).getText().toString());

        dialog.getView().findViewById(R.id.iv_btn_dismiss).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertEquals(0, chosen.size());
    }
}
