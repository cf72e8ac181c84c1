/*
 * Checks two timeline adapters built from JSON models: the parcel tracking list, whose newest step
 * is highlighted, and the order-progress list. The trace helper flattens the order-progress rows
 * into "state HH:mm" strings while asserting each row's timeline decorations. The progress test
 * covers steps the adapter adds between the traces the server sent, a cancelled order, the steps
 * that self pickup drops, and an empty trace.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.ExpressInfo;
import com.ixdelin.mobile.module.business.models.OrderTrace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static com.ixdelin.mobile.module.business.Hosts.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TimelineAdaptersTest {
    /**
     * Initialised per test instance, since JUnit builds a new instance for each test method.
     */
    private final AppCompatActivity activity = activity();

    @Test
    public void parcelTrackingShowsTheStepsWithTheNewestHighlighted() {
        List<ExpressInfo.ExpressItem> items = json("[{'context':'Delivered','time':'2026-12-02 10:00'},{'context':'Picked up','time':'2026-12-01 08:00'}]",
                new TypeToken<List<ExpressInfo.ExpressItem>>() {}.getType());
        RecyclerView list = list(activity, new ExpressInfoAdapter(items, activity));
        assertEquals("Delivered", text(row(list, 0), R.id.express_status));
        assertEquals("2026-12-01 08:00", text(row(list, 1), R.id.express_time));
        // Only the first row, the newest step, takes the highlight colour; the second row's status
        // colour must differ from it.
        assertEquals(activity.getResources().getColor(R.color.text_color_high_light), color(row(list, 0), R.id.express_status));
        assertNotEquals(color(row(list, 0), R.id.express_status), color(row(list, 1), R.id.express_status));
    }

    /**
     * Wraps the step array in an object under "traces" and binds it with the given deliver type.
     * It returns one "state HH:mm" string per laid-out row. For each row it also asserts the
     * markers: the current-state mark only on the first row, the head line hidden only on the
     * first row, and the foot line hidden only on the last.
     */
    private List<String> trace(String traces, int deliverType) {
        OrderTrace trace = json("{'traces':" + traces + "}", OrderTrace.class);
        ListView list = list(activity, new OrderTraceAdapter(activity, trace, deliverType));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Expects the time text to hold HH:mm at characters 11 to 15, as in a yyyy-MM-dd HH:mm
            // layout; a shorter text would throw here.
            rows.add(text(row, R.id.order_trace_state) + " " + text(row, R.id.order_trace_time).substring(11, 16));
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.order_trace_state_now).getVisibility());
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.head_line).getVisibility());
            assertEquals(i == list.getChildCount() - 1 ? View.GONE : View.VISIBLE, row.findViewById(R.id.foot_line).getVisibility());
        }
        return rows;
    }

    /**
     * Parses a clock time only, so the result is milliseconds on the epoch day in the default time
     * zone; the adapter's HH:mm text then reads the same time back.
     */
    private static long at(String time) throws Exception {
        return new SimpleDateFormat("HH:mm").parse(time).getTime();
    }

    @Test
    public void orderProgressIsNewestFirstWithMissingStepsFilledIn() throws Exception {
        // Three sent traces become five rows. The added rows take the time of a neighbouring sent
        // step, which is why two rows show 09:00 and two show 08:00.
        assertEquals("[商家已接单 10:00, 等待商家接单 09:00, 已付款 09:00, 等待付款 08:00, 订单已提交 08:00]",
                trace("[{'status':1,'time':" + at("08:00") + "},{'status':17,'time':" + at("09:00") + "},{'status':2,'time':" + at("10:00") + "}]", 0).toString());
        // A single trace expands into eight rows, all carrying that trace's 12:00 time.
        assertEquals("[待自提 12:00, 配送中 12:00, 等待配送员取货 12:00, 商家已接单 12:00, 等待商家接单 12:00, 已付款 12:00, 等待付款 12:00, 订单已提交 12:00]",
                trace("[{'status':14,'time':" + at("12:00") + "}]", 0).toString());
        // A cancel after the first step yields three rows, with no acceptance steps added in
        // between.
        assertEquals("[订单已取消 09:00, 等待付款 08:00, 订单已提交 08:00]",
                trace("[{'status':1,'time':" + at("08:00") + "},{'status':6,'time':" + at("09:00") + "}]", 0).toString());
        // self pickup (deliverType 1) drops the two steps before the first
        assertEquals("[商家已接单 10:00, 等待商家接单 09:00, 订单已提交 08:00]",
                trace("[{'status':1,'time':" + at("08:00") + "},{'status':17,'time':" + at("09:00") + "},{'status':2,'time':" + at("10:00") + "}]", 1).toString());
        assertEquals("[]", trace("[]", 1).toString()); // no steps yet
    }
}
