/*
 * Drives MessageNoticeActivity against a local MallServer holding four messages of three types.
 * The test polls the main looper until the first two tab pages have loaded their lists. It then
 * checks the page count, the request sent for type 1, each row's texts and read marker, and that
 * tapping an unread row starts the detail screen for a result and clears that row's red point. The
 * server is assigned inside the test and stopped after it.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.activities.MessageDetailActivity;
import com.ixdelin.mobile.module.account.activities.MessageNoticeActivity;
import com.ixdelin.mobile.module.account.models.MessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mallserver.MallServer;

import static com.ixdelin.mobile.module.account.AccountTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {
    /**
     * Assigned before the activity is built, so that the activity's first requests go to it;
     * tearDown stops it.
     */
    private MallServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each tab is a fragment from TabPagerAdapter, and its root view is the message RecyclerView.
     */
    private static RecyclerView page(ViewPager pager, int position) {
        return (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static RecyclerView layout(RecyclerView list) {
        // A RecyclerView creates and binds its view holders only during layout, so without this
        // measure and layout on an exact 1080x1920 area findViewHolderForAdapterPosition returns
        // nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Only rows that were laid out have a holder, so the list must have passed through layout
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theNoticeScreenListsEachTypeAndATapOpensTheMessage() throws Exception {
        // The JSON is written with single quotes, which are turned into double quotes. It holds
        // two type-1 messages, one unread and one read, and one message each of types 2 and 3.
        server = new MallServer(("{'messages':[{'type':1,'typeName':'订单','content':'Shipped','createdAt':'2026-12-01T12:30:00.000Z','read':false},"
                + "{'type':1,'typeName':'订单','content':'Paid','createdAt':'2026-11-30T08:00:00.000Z','read':true},"
                + "{'type':2,'typeName':'活动','content':'Sale','createdAt':'2026-12-02T10:00:00.000Z'},"
                + "{'type':3,'typeName':'系统','content':'Update','createdAt':'2026-12-03T10:00:00.000Z'}]}").replace('\'', '"'));
        // start returns the server's base URL; it has to be in mall.baseUrl before the activity is
        // built, because the activity starts loading as soon as it is set up.
        System.setProperty("mall.baseUrl", server.start());

        MessageNoticeActivity activity = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Runs at most 500 rounds of 10 ms, about 5 s, idling the main looper so that answers
        // posted to it are delivered. It stops once the first page holds two messages and the
        // second holds one.
        for (int i = 0; i < 500 && (page(pager, 0).getAdapter().getItemCount() < 2 || page(pager, 1).getAdapter().getItemCount() < 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(4, pager.getAdapter().getCount());
        // The type-1 page asks for up to 100 messages starting at offset 0.
        assertTrue(server.requests().contains("GET /messages?type=1&limit=100&skip=0"));
        RecyclerView orders = layout(page(pager, 0));
        assertEquals(2, orders.getAdapter().getItemCount());
        View shipped = row(orders, 0);
        assertEquals("【订单】", text(shipped, R.id.tv_msg_type));
        assertEquals("Shipped", text(shipped, R.id.tv_msg));
        assertEquals("2026-12-01 12:30:00", text(shipped, R.id.tv_msg_time));
        // The unread message shows its red point; the message with read true has it GONE.
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.view_red_point).getVisibility());
        assertEquals(View.GONE, row(orders, 1).findViewById(R.id.view_red_point).getVisibility());
        RecyclerView offers = layout(page(pager, 1));
        assertEquals(1, offers.getAdapter().getItemCount());
        assertEquals("Sale", text(row(offers, 0), R.id.tv_msg));

        shipped.performClick();
        // The row starts the detail screen for a result, passing the message under "msg".
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MessageDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Shipped", ((MessageInfo) started.getSerializableExtra("msg")).getContent());
        // Laying the list out again rebinds the tapped row, which now shows no red point, so the
        // tap marked it as read.
        layout(orders);
        assertEquals(View.GONE, row(orders, 0).findViewById(R.id.view_red_point).getVisibility());
    }
}
