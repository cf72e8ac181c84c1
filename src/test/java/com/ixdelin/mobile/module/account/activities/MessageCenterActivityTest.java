/*
 * Robolectric tests of MessageCenterActivity, run against a local MallServer and the MLParrot
 * stranger list. Each test seeds the server with JSON through serve and sets the strangers through
 * MLParrot. open then builds the activity with the INTENT_KEY_IS_BBC extra and pumps the main
 * looper until a predicate sees the loaded state. The laid-out RecyclerView is read row by row
 * through row and text, and taps are checked against the intents Robolectric records. tearDown
 * resets the server, the strangers and UserManager, which all outlive a single test.
 */
package com.ixdelin.mobile.module.account.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.support.activities.ChatActivity;
import com.maxleap.im.MLParrot;
import com.maxleap.im.entity.MessageContent;
import com.maxleap.im.entity.MessageHistory;
import com.maxleap.im.entity.Stranger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.function.Predicate;

import mallserver.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    /**
     * Set by serve and stopped in tearDown; a test that stops it on its own sets it back to null,
     * so tearDown does not stop it a second time.
     */
    private MallServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // MLParrot and UserManager are reached through getInstance and outlive the test, so the
        // strangers are cleared and the user reloaded to keep one test's data out of the next.
        MLParrot.getInstance().setStrangers(null);
        UserManager.getInstance().reload();
    }

    private void serve(String json) throws Exception {
        // The JSON is written with single quotes so it needs no escaping in Java strings; every
        // single quote becomes a double quote, so the data itself cannot contain an apostrophe.
        server = new MallServer(json.replace('\'', '"'));
        // The value returned by start is stored as the system property mall.baseUrl; each test
        // calls serve before open, so the property is set by the time the activity is created.
        System.setProperty("mall.baseUrl", server.start());
    }

    /**
     * Builds a Stranger carrying one MessageHistory with timestamp ts and content of the given
     * media type and body; body may be null, as in the media 1 and 2 entries below.
     */
    private static Stranger stranger(String id, long ts, int media, String body) {
        return new Stranger(id, new MessageHistory(ts, new MessageContent(media, body)));
    }

    /** opens the screen and waits until it shows what was loaded */
    private static MessageCenterActivity open(boolean bbc, Predicate<MessageCenterActivity> loaded) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
        intent.putExtra("INTENT_KEY_IS_BBC", bbc);
        // setup drives the activity through create, start and resume before any waiting starts.
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        // Polls up to 500 times, idling the main looper and sleeping 10 ms each round, so the wait
        // ends as soon as the predicate holds or after about five seconds; if it never holds, open
        // still returns and the assertions report the failure.
        for (int i = 0; i < 500 && !loaded.test(activity); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A short extra wait and idle lets work posted just after the predicate turned true reach
        // the views.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.commu_recycle);
        // Robolectric does not lay out views by itself, so the list is measured and laid out at an
        // exact 1080 by 1920 size; without this no view holders are bound and row finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static View row(MessageCenterActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.commu_recycle);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so a
        // position below the laid-out height ends in a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int itemCount(MessageCenterActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.commu_recycle)).getAdapter().getItemCount();
    }

    @Test
    public void showsTheLatestNoticeThenMallsNewestMessageFirst() throws Exception {
        serve("{'messages':[{'content':'old notice','createdAt':'2026-11-01T09:00:00.000Z','read':true},"
                + "{'content':'Sale starts','createdAt':'2026-12-01T12:30:00.000Z','read':false}],"
                + "'malls':[{'mallId':'m1','name':'Tea House','logo':'http://img/1.png','cuServiceIds':['cs1']},"
                + "{'mallId':'m2','name':'Book Shop','logo':'http://img/2.png','cuServiceIds':['cs2','cs3']},"
                + "{'mallId':'m3','name':'Not Asked','cuServiceIds':['cs9']}]}");
        Context context = RuntimeEnvironment.getApplication();
        // cs1's stored read time equals the timestamp of its message, 1000, while cs2 and cs3 have
        // none stored, so the Tea House row is expected without the unread indicator and the Book
        // Shop row with it.
        context.getSharedPreferences("read_status", Context.MODE_PRIVATE).edit().putLong("cs1", 1000).commit();
        // cs4 has no history, and it is absent from the byService request body checked below,
        // which lists only the three strangers that have messages.
        MLParrot.getInstance().setStrangers(Arrays.asList(
                stranger("cs1", 1000, 0, "hello [微笑]"),
                stranger("cs2", 2000, 1, null),
                stranger("cs3", 1500, 0, "older text"),
                new Stranger("cs4", null)));

        // The three rows are the notice plus the two malls whose services appear among the
        // strangers; m3 lists only cs9, which no stranger has, and is not counted.
        MessageCenterActivity activity = open(true, a -> itemCount(a) == 3);

        // Only one notice is fetched, and the first row must show the newer of the two server
        // messages, not the one listed first in the JSON.
        assertTrue(server.requests().contains("GET /messages?limit=1&skip=0"));
        assertTrue(server.requests().contains("POST /malls/byService [\"cs1\",\"cs2\",\"cs3\"]"));
        assertEquals(3, itemCount(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        // The notice date keeps the clock time written in createdAt, reformatted as year-month-day
        // and hours-minutes-seconds.
        View notice = row(activity, 0);
        assertEquals("系统通知", text(notice, R.id.commu_name));
        assertEquals("Sale starts", text(notice, R.id.commu_message));
        assertEquals("2026-12-01 12:30:00", text(notice, R.id.commu_date));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.commu_indicator).getVisibility());

        // Book Shop is expected first. Its newest service message is cs2's at 2000, which is newer
        // than cs1's at 1000; cs3's 1500 is older than 2000. So the media 1 entry with no body
        // gives this row its "[图片]" text and its date.
        View bookShop = row(activity, 1);
        assertEquals("Book Shop", text(bookShop, R.id.commu_name));
        assertEquals("[图片]", text(bookShop, R.id.commu_message));
        // The expected date uses the same pattern in the default zone, so the check holds in any
        // zone.
        assertEquals(new SimpleDateFormat("MM月dd日 HH:mm").format(2000L), text(bookShop, R.id.commu_date));
        assertEquals(View.VISIBLE, bookShop.findViewById(R.id.commu_indicator).getVisibility());

        View teaHouse = row(activity, 2);
        assertEquals("Tea House", text(teaHouse, R.id.commu_name));
        TextView message = teaHouse.findViewById(R.id.commu_message);
        assertEquals("hello [微笑]", message.getText().toString());
        // The text keeps the bracketed token, and exactly one ImageSpan is expected over the
        // message.
        assertEquals(1, ((Spanned) message.getText()).getSpans(0, message.length(), ImageSpan.class).length);
        assertEquals(View.GONE, teaHouse.findViewById(R.id.commu_indicator).getVisibility());

        notice.performClick();
        // getNextStartedActivity removes the intent it returns, so the intent from the second
        // click below is read as a fresh entry.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageNoticeActivity.class.getName(), started.getComponent().getClassName());
        // Tapping the notice is also expected to hide its unread indicator.
        assertEquals(View.GONE, notice.findViewById(R.id.commu_indicator).getVisibility());
        bookShop.performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m2", started.getStringExtra("id"));
    }

    @Test
    public void showsCustomerServicesWithTheirLastMessages() throws Exception {
        // Two customer services are served; only cs2 has a stranger, with a media 2 message and no
        // stored read time.
        serve("{'customerServices':[{'objectId':'cs1','name':'Alice','description':'Ask me','updatedAt':'2026-12-02T08:15:00.000Z'},"
                + "{'objectId':'cs2','name':'Bob','description':'Hi','updatedAt':'2026-12-03T09:00:00.000Z'}]}");
        MLParrot.getInstance().setStrangers(Arrays.asList(stranger("cs2", 3000, 2, null)));

        MessageCenterActivity activity = open(false, a -> itemCount(a) == 2);

        // With the extra false, the activity asks for customer services with an empty keyword
        // instead of notices and malls.
        assertTrue(server.requests().contains("GET /customerServices?skip=0&limit=1000&keyword="));
        assertEquals(2, itemCount(activity));
        View alice = row(activity, 0);
        assertEquals("Alice", text(alice, R.id.commu_name));
        // A service with no message falls back to its description, and its date is the clock time
        // of updatedAt in the "MM月dd日 HH:mm" form.
        assertEquals("Ask me", text(alice, R.id.commu_message));
        assertEquals("12月02日 08:15", text(alice, R.id.commu_date));
        assertEquals(View.GONE, alice.findViewById(R.id.commu_indicator).getVisibility());
        View bob = row(activity, 1);
        assertEquals("[语音]", text(bob, R.id.commu_message));
        assertEquals(View.VISIBLE, bob.findViewById(R.id.commu_indicator).getVisibility());

        bob.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // The chat screen is addressed by the service's objectId, passed under user_id.
        assertEquals("cs2", started.getStringExtra("user_id"));
    }

    /**
     * Both conditions must hold, so a screen that is still loading, with its progress view
     * showing, does not count as empty.
     */
    private static boolean emptyShown(MessageCenterActivity activity) {
        return activity.findViewById(R.id.empty).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.progress).getVisibility() == View.GONE;
    }

    @Test
    public void showsTheEmptyViewWhenTheImClientIsNotInitialised() throws Exception {
        // No strangers are set here, and the server has no data to answer with.
        serve("{}");

        // The wait ends as soon as the server has seen a single request.
        MessageCenterActivity activity = open(true, a -> server.requests().size() == 1);

        assertEquals(0, itemCount(activity));
        assertTrue(emptyShown(activity));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("消息中心", toolbar.getTitle().toString());
        // The navigation button has no id to look it up by, so every ImageButton child of the
        // toolbar is tapped; this is expected to finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheEmptyViewWhenTheServerFails() throws Exception {
        serve("{}");
        // The server is stopped right after it starts, so mall.baseUrl points at an address
        // nothing answers; setting the field to null keeps tearDown from stopping it again.
        server.stop();
        server = null;
        MLParrot.getInstance().setStrangers(Arrays.asList(stranger("cs1", 1000, 0, "hi")));

        MessageCenterActivity activity = open(true, MessageCenterActivityTest::emptyShown);

        assertEquals(0, itemCount(activity));
        assertTrue(emptyShown(activity));
    }

    @Test
    public void aNoticeArrivingAfterTheEmptyViewHidesIt() throws Exception {
        // Only a notice is served and no strangers are set, so the single row is the notice and
        // the empty view must end up hidden.
        serve("{'messages':[{'content':'Welcome','createdAt':'2026-12-01T10:00:00.000Z','read':true}]}");

        MessageCenterActivity activity = open(true, a -> itemCount(a) == 1);

        assertEquals("Welcome", text(row(activity, 0), R.id.commu_message));
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aMallSharingServicesShowsItsUtcTimeInTheLocalZone() throws Exception {
        // The default zone is switched to Asia/Shanghai for this test and restored in finally, so
        // later tests keep the JVM's zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // Both malls list cs1, and cs4 has no history. The second row must take its date from
            // stringTime, converted from UTC into the default zone: 08:15 UTC plus eight hours
            // gives 16:15.
            serve("{'malls':[{'mallId':'m1','name':'Tea House','cuServiceIds':['cs1']},"
                    + "{'mallId':'m2','name':'Book Shop','cuServiceIds':['cs1','cs4'],'stringTime':'2026-12-02T08:15:00.000Z'}]}");
            MLParrot.getInstance().setStrangers(Arrays.asList(stranger("cs1", 1000, 0, "hi"), new Stranger("cs4", null)));

            MessageCenterActivity activity = open(true, a -> itemCount(a) == 2);

            assertEquals("Book Shop", text(row(activity, 1), R.id.commu_name));
            assertEquals("12月02日 16:15", text(row(activity, 1), R.id.commu_date));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aSignedInUsersCustomerServicesReloadWhenShownAgain() throws Exception {
        serve("{}");
        // The strangers are an empty list here, not null.
        MLParrot.getInstance().setStrangers(Arrays.asList());
        // A session token is stored in the user preferences, and UserManager is reloaded so that
        // it sees a signed-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("sessionToken", "t").commit();
        UserManager.getInstance().reload();
        MessageCenterActivity activity = open(false, MessageCenterActivityTest::emptyShown);

        // The visibility callback is called directly; the progress view turning visible again
        // shows that a reload started.
        activity.onVisibilityChanged(true);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
    }
}
