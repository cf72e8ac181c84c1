/*
 * Binds chapters parsed from JSON into a ListView and reads each row's number, title, read count,
 * duration, play icon and trial label. The row variables treat content types 1, 2 and 3 as text,
 * audio and video, and each type has its own trial label. The label disappears when a chapter is
 * not a trial or when the course is bought.
 */
package com.ixdelin.mobile.module.business.chapters;

import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.Hosts;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.Chapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.ixdelin.mobile.module.business.Hosts.json;
import static com.ixdelin.mobile.module.business.Hosts.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InnerChapterAdapterTest {

    private static ListView show(String json, boolean bought) {
        ArrayList<Chapter> chapters = json(json, new TypeToken<ArrayList<Chapter>>() {
        }.getType());
        // The adapter gets the application context, while the list is hosted in a fresh activity.
        return Hosts.list(Hosts.activity(), new InnerChapterAdapter(RuntimeEnvironment.getApplication(), chapters, bought));
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void showsNumberTitleCountsDurationAndTrialMark() {
        StringBuilder json = new StringBuilder("[{'chapterTitle':'Intro','contentTypes':[1],'tryingToRead':true,'watchNum':7},"
                + "{'chapterTitle':'Talk','contentTypes':[2],'tryingToRead':true,'duration':125},"
                + "{'chapterTitle':'Film','contentTypes':[3,1],'tryingToRead':true,'duration':3601},"
                + "{'chapterTitle':'Paid','contentTypes':[2],'duration':59}");
        // Six more chapters make ten rows, so the last number checks two-digit numbering: row 10
        // shows "10", while the first row is padded to "01".
        for (int i = 5; i <= 10; i++) {
            json.append(",{'chapterTitle':'S").append(i).append("','contentTypes':[1]}");
        }
        ListView list = show(json + "]", false);

        View text = list.getChildAt(0);
        assertEquals("01", text(text, R.id.chapter_inner_no));
        assertEquals("Intro", text(text, R.id.chapter_inner_title));
        assertEquals("7", text(text, R.id.read_count));
        // A text chapter shows its read count and hides both the duration and the play icon.
        assertEquals(View.GONE, visibility(text, R.id.read_time));
        assertEquals(View.GONE, visibility(text, R.id.play));
        assertEquals("试读", text(text, R.id.trying_read));
        View audio = list.getChildAt(1);
        // Durations are seconds shown as mm:ss, with minutes never rolled into hours: 125 is 02:05
        // and 3601 is 60:01.
        assertEquals("02:05", text(audio, R.id.read_time));
        assertEquals(View.VISIBLE, visibility(audio, R.id.play));
        assertEquals("试听", text(audio, R.id.trying_read));
        View video = list.getChildAt(2);
        // Content types [3, 1] give the video label, so the first listed type decides it.
        assertEquals("60:01", text(video, R.id.read_time));
        assertEquals("试看", text(video, R.id.trying_read));
        View paid = list.getChildAt(3);
        assertEquals("00:59", text(paid, R.id.read_time));
        // A duration of 59 gives 00:59, and without tryingToRead the trial label is hidden.
        assertEquals(View.GONE, visibility(paid, R.id.trying_read));
        assertEquals("10", text(list.getChildAt(9), R.id.chapter_inner_no));
    }

    @Test
    public void aBoughtCourseShowsNoTrialMark() {
        ListView list = show("[{'chapterTitle':'Talk','contentTypes':[2],'tryingToRead':true}]", true);
        // The third constructor argument marks the course as bought; with it, even a trial chapter
        // shows no label.
        assertEquals(View.GONE, visibility(list.getChildAt(0), R.id.trying_read));
    }
}
