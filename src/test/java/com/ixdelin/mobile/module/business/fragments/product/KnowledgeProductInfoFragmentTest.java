/*
 * Opens the knowledge product detail activity against a local MallServer seeded with one product
 * plus per-test comments, chapters and purchases. It then checks the info fragment the activity
 * hosts: banner, texts, reviews, the chapter list with its paging and folding, expandable
 * sections, and the screens chapters open. Loads finish asynchronously, so waitFor awaits a
 * condition and then measures and lays out the content 1080 pixels wide, giving rows positions
 * before they are read. Chapter-opening clicks go through tap, which waits out the half-second
 * guard on repeated taps.
 */
package com.ixdelin.mobile.module.business.fragments.product;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.Hosts;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeMusicActivity;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeTextActivity;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeVideoActivity;
import com.ixdelin.mobile.module.business.adapter.BannerAdapter;
import com.ixdelin.mobile.module.business.models.Chapter;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.models.AMEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import static android.os.Looper.getMainLooper;
import static com.ixdelin.mobile.module.business.Hosts.started;
import static com.ixdelin.mobile.module.business.Hosts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeProductInfoFragmentTest {
    /**
     * The chapterTitleAlias becomes the list header, and the chapterAlias is the unit in row
     * titles, as the expected "第1节" texts show.
     */
    private static final String PRODUCT = "'products':[{'id':'7','title':'Tea course','intro':'From leaf to cup','description':'Ten lessons',"
            + "'detail':'http://detail/7','widePic':'http://img/7.png','videos':['http://video/7.mp4'],'chapterTitleAlias':'课程表','chapterAlias':'节'}]";
    private MallServer server;
    private KnowledgeProductDetailActivity activity;

    /**
     * Each test assigns server before building the activity, so tearDown stops it without a null
     * check.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Seeds the server with the product plus the given JSON and starts the activity for product 7
     * through its full lifecycle. It then waits until the chapter list has an adapter and the
     * title is filled.
     */
    private void open(String data) throws Exception {
        server = Hosts.serve("{" + PRODUCT + "," + data + "}");
        Intent intent = new Intent().putExtra("product_id", "7");
        activity = Robolectric.buildActivity(KnowledgeProductDetailActivity.class, intent).setup().get();
        waitFor(() -> list().getAdapter() != null && text(activity.findViewById(R.id.real_content), R.id.title).length() > 0);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        Hosts.await(done);
        View content = activity.findViewById(R.id.real_content);
        // Measures at exactly 1080 pixels wide with unbounded height and lays out at the measured
        // height, so the nested lists get positions before their rows are read.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
    }

    private KnowledgeProductInfoFragment fragment() {
        return (KnowledgeProductInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.knowledge_product_container);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.product_chapter_recycler_view);
    }

    private RecyclerView reviews() {
        return (RecyclerView) activity.findViewById(R.id.product_comment_recycler_view);
    }

    private View row(int position) {
        return Hosts.row(list(), position);
    }

    /** taps as a user would: after the double-tap guard's pause */
    private static void tap(View view) throws InterruptedException {
        // Sleeps in real time and also advances the looper clock, so the guard lets the click
        // through whichever clock it reads.
        Thread.sleep(510);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(510));
        view.performClick();
    }

    /**
     * Builds a "chapters" JSON entry with ids c1 to cN, all text chapters of product 7, for
     * example two chapters titled Lesson 1 and Lesson 2.
     */
    private static String chapters(int count) {
        StringBuilder json = new StringBuilder("'chapters':[");
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append("{'id':'c").append(i).append("','productId':'7','chapterTitle':'Lesson ").append(i).append("','contentTypes':[1]}");
        }
        return json + "]";
    }

    /** chapters c1..cN, each with one section sN */
    private static String sectioned(int count) {
        String json = chapters(count);
        // Drops the closing bracket so that section records can be appended inside the same array.
        json = json.substring(0, json.length() - 1);
        for (int i = 1; i <= count; i++) {
            json += ",{'id':'s" + i + "','productId':'7','parentId':'c" + i + "','chapterTitle':'Section " + i + "','contentTypes':[1]}";
        }
        return json + "]";
    }

    private ListView sections(int position) {
        // Each chapter row holds its own nested ListView for sections.
        return (ListView) row(position).findViewById(R.id.inner_chapter);
    }

    @Test
    public void showsTheCourseAndItsChaptersAndOpensThem() throws Exception {
        // Only records of product 7 are expected to show: three of the four comments and three of
        // the four chapters.
        open("'comments':[{'productId':7,'content':'Great'},{'productId':7,'content':'Good'},{'productId':7,'content':'Fine'},{'productId':8,'content':'No'}],"
                + "'chapters':[{'id':'c1','productId':'7','chapterTitle':'Intro','contentTypes':[1],'tryingToRead':true,'watchNum':5},"
                + "{'id':'c2','productId':'7','chapterTitle':'Talk','contentTypes':[2],'duration':125},"
                + "{'id':'c3','productId':'7','chapterTitle':'Film','contentTypes':[3],'tryingToRead':true},"
                + "{'id':'c9','productId':'8','chapterTitle':'Other course'}]");

        View info = activity.findViewById(R.id.real_content);
        assertEquals("Tea course", text(info, R.id.title));
        assertEquals("From leaf to cup", text(info, R.id.sub_title));
        assertEquals("Ten lessons", text(info, R.id.desc_content));
        // With a single banner video, the indicator reads 1/1 but stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.indicator).getVisibility());
        assertEquals("1/1", text(info, R.id.indicator));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.knowledge_buy).getVisibility());
        ViewPager banner = (ViewPager) info.findViewById(R.id.view_pager);
        // The banner's height is 9/16 of the screen width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 9 / 16, banner.getLayoutParams().height);
        assertTrue(banner.getAdapter() instanceof BannerAdapter);
        banner.getChildAt(0).performClick();
        Intent video = started();
        assertEquals(Intent.ACTION_VIEW + " http://video/7.mp4 video/*", video.getAction() + " " + video.getData() + " " + video.getType());
        RecyclerView reviews = reviews();
        waitFor(() -> reviews.getAdapter().getItemCount() == 3);
        assertEquals("Great", text(reviews.getChildAt(0), R.id.content));
        // The three items are two reviews and a footer text counting all three product-7 comments.
        assertEquals("共3条评价", ((TextView) reviews.getChildAt(2)).getText().toString());
        assertTrue(server.requests().contains("GET /products/7/comments"));
        // The login event is sticky on the default EventBus, so it is removed right away to keep
        // it from reaching later tests.
        EventBus.getDefault().postSticky(new AMEvent.Logined());
        assertTrue(EventBus.getDefault().isRegistered(fragment()));
        EventBus.getDefault().removeAllStickyEvents();
        info.findViewById(R.id.show_detail).performClick();
        Intent detail = started();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("课程详情", detail.getStringExtra("intent_key_title"));
        assertEquals("http://detail/7", detail.getStringExtra("intent_key_content"));

        // The first chapter page is requested with skip 0 and limit 10. The adapter holds a header
        // row plus the three chapters.
        assertTrue(server.requests().contains("GET /products/7/chapters?skip=0&limit=10"));
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals("课程表", text(row(0), R.id.review_title));
        View intro = row(1);
        assertEquals("第1节 Intro", text(intro, R.id.chapter_title));
        assertEquals("试读", text(intro, R.id.trying_read));
        assertEquals("5", text(intro, R.id.read_count));
        assertEquals(View.GONE, intro.findViewById(R.id.read_time).getVisibility());
        View talk = row(2);
        assertEquals(View.GONE, talk.findViewById(R.id.trying_read).getVisibility());
        assertEquals("02:05", text(talk, R.id.read_time));
        assertEquals(View.VISIBLE, talk.findViewById(R.id.play).getVisibility());
        assertEquals("试看", text(row(3), R.id.trying_read));

        // A text trial chapter opens the text reader with the chapter and product ids, and a video
        // trial opens the video screen. A non-trial chapter of an unbought course starts nothing
        // and shows the purchase toast.
        tap(intro);
        Intent text = started();
        assertEquals(KnowledgeTextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("c1", text.getStringExtra("intent_key_chapter_id"));
        assertEquals("7", text.getStringExtra("intent_key_product_id"));
        tap(row(3));
        assertEquals(KnowledgeVideoActivity.class.getName(), started().getComponent().getClassName());
        tap(talk);
        assertNull(started());
        assertEquals("购买课程后才能学习本章", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedReviewLoadSaysSo() throws Exception {
        // Stopping the server makes the review request fail, leaving one row with the failure
        // text.
        server = Hosts.serve("{}");
        server.stop();
        activity = Robolectric.buildActivity(KnowledgeProductDetailActivity.class, new Intent().putExtra("product_id", "7")).setup().get();
        waitFor(() -> reviews().getAdapter().getItemCount() == 1);
        assertEquals("评价加载失败", ((TextView) reviews().getChildAt(0)).getText().toString());
    }

    @Test
    public void expandsAChapterIntoItsSectionsAndPlaysTheTrialAudio() throws Exception {
        // Chapter c1 has no content types and four sections, so its chapter info is hidden and its
        // section list starts folded.
        open("'chapters':[{'id':'c1','productId':'7','chapterTitle':'Basics'},"
                + "{'id':'s1','productId':'7','parentId':'c1','chapterTitle':'Listen 1','contentTypes':[2],'tryingToRead':true},"
                + "{'id':'s2','productId':'7','parentId':'c1','chapterTitle':'Read','contentTypes':[1]},"
                + "{'id':'s3','productId':'7','parentId':'c1','chapterTitle':'Listen 2','contentTypes':[2]},"
                + "{'id':'s4','productId':'7','parentId':'c1','chapterTitle':'Listen 3','contentTypes':[2],'tryingToRead':true}]");
        View chapter = row(1);
        ListView sections = (ListView) chapter.findViewById(R.id.inner_chapter);
        assertEquals(View.GONE, chapter.findViewById(R.id.chapter_info).getVisibility());
        assertEquals(View.GONE, sections.getVisibility());

        // Expanding fetches the chapter's sections from its own path and shows them in order.
        chapter.performClick();
        waitFor(() -> sections.getAdapter().getCount() == 4);
        assertTrue(server.requests().contains("GET /products/7/chapters/c1"));
        assertEquals(View.VISIBLE, sections.getVisibility());
        assertEquals("Listen 3", text(sections.getChildAt(3), R.id.chapter_inner_title));

        // Sleeps past the tap guard before each section click.
        Thread.sleep(510);
        // Picking the last section, a trial audio, starts the music screen. Its playlist holds
        // only the trial audio sections s1 and s4, positioned at index 1 for s4. Picking the
        // non-trial text section afterwards only gets the purchase toast.
        sections.performItemClick(sections.getChildAt(3), 3, 3);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent music = started();
        assertEquals(KnowledgeMusicActivity.class.getName(), music.getComponent().getClassName());
        ArrayList<Chapter> playlist = (ArrayList<Chapter>) music.getSerializableExtra("chapter_list");
        assertEquals(2, playlist.size());
        assertEquals("s4", playlist.get(1).getId());
        assertEquals(1, music.getIntExtra("current_chapter_position", -1));
        Thread.sleep(510);
        sections.performItemClick(sections.getChildAt(1), 1, 1);
        assertEquals("购买课程后才能学习本章", ShadowToast.getTextOfLatestToast());

        // A second click on the chapter folds its sections again.
        chapter.performClick();
        assertEquals(View.GONE, sections.getVisibility());
    }

    @Test
    public void pagesThroughABoughtCourseAndFoldsTheList() throws Exception {
        // With 25 chapters and product 7 bought, the buy button and trial labels are hidden. Ten
        // chapters per page, plus the header and a more row, give 12 items.
        open(chapters(25) + ",'bought':['7']");
        assertEquals(View.GONE, activity.findViewById(R.id.knowledge_buy).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.trying_read).getVisibility());
        assertEquals(12, list().getAdapter().getItemCount());
        assertEquals("查看更多", text(row(11), R.id.chapter_more));

        // The more row loads skip=10 for 22 items. The third page brings the last 5 chapters, for
        // 27 items: the header, 25 chapters and a fold row.
        row(11).performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 22);
        assertTrue(server.requests().contains("GET /products/7/chapters?skip=10&limit=10"));
        row(21).performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 27);
        assertEquals("第25节 Lesson 25", text(row(25), R.id.chapter_title));
        assertEquals("收起", text(row(26), R.id.chapter_more));

        // Folding keeps only the first page, 12 items. The unfold assertion runs right after the
        // click, so unfolding reuses the chapters already loaded.
        row(26).performClick();
        waitFor(() -> true);
        assertEquals(12, list().getAdapter().getItemCount());
        row(11).performClick();
        assertEquals(27, list().getAdapter().getItemCount());

        // waitFor(() -> true) only lays the content out again before rows are read.
        waitFor(() -> true);
        tap(row(2));
        assertEquals("c2", started().getStringExtra("intent_key_chapter_id"));

        // refresh() requests the first page a second time, and the list returns to 12 items with
        // the more row.
        fragment().refresh();
        waitFor(() -> list().getAdapter().getItemCount() == 12);
        assertEquals(2, server.requests().stream().filter(r -> r.equals("GET /products/7/chapters?skip=0&limit=10")).count());
        assertEquals("查看更多", text(row(11), R.id.chapter_more));
    }

    @Test
    public void sectionsAnsweredAfterFurtherTapsGoToTheirOwnChapter() throws Exception {
        // Two chapters with one section each. Expanding c1 and then c2 before c1's answer arrives
        // must not put c1's section into c2's list.
        open(sectioned(2));
        ListView first = sections(1);
        ListView second = sections(2);
        row(1).performClick();
        row(2).performClick(); // while c1's sections are on their way
        waitFor(() -> first.getAdapter().getCount() == 1);
        assertEquals(0, second.getAdapter().getCount());
        // After the answer arrives, a click on c1 shows its sections while c2's stay hidden, and
        // the next click folds c1.
        row(1).performClick();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        row(1).performClick();
        assertEquals(View.GONE, first.getVisibility());

        row(2).performClick();
        row(2).performClick(); // folded before its sections come
        waitFor(() -> second.getAdapter().getCount() == 1);
        // The late answer fills c2's list but leaves it hidden, because c2 was folded before it
        // came.
        assertEquals(View.GONE, second.getVisibility());
    }

    @Test
    public void aRowReboundToAnExpandedChapterShowsAndOpensItsSections() throws Exception {
        open(sectioned(11) + ",'bought':['7']");
        // Expanding c8 and then loading the next page rebinds every row. The row now bound to c8
        // must still show its loaded section and open it on click.
        row(8).performClick();
        waitFor(() -> sections(8).getAdapter().getCount() == 1);
        row(11).performClick(); // the next page: rows are bound anew, c8 to another row
        waitFor(() -> list().getAdapter().getItemCount() == 13);
        ListView sections = sections(8);
        assertEquals(1, sections.getAdapter().getCount());
        assertEquals("Section 8", text(sections.getChildAt(0), R.id.chapter_inner_title));
        // Waits past the tap guard; the section click then opens the section under its own id, s8.
        Thread.sleep(510);
        sections.performItemClick(sections.getChildAt(0), 0, 0);
        assertEquals("s8", started().getStringExtra("intent_key_chapter_id"));
    }
}
