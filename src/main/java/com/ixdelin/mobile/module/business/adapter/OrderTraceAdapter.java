/*
 * Builds a newest-first timeline of order states from an OrderTrace and serves it as list rows.
 * The constructor replays each trace through addTraceState, which prepends a localized label with
 * that trace's time. For the chained statuses it first fills in missing earlier states by
 * recursion, or drops surplus entries from the front, so the list has the expected length before
 * adding. With deliverType 1, entries near the end are removed afterwards. getView marks row 0 as
 * the current state, draws connector lines between rows and formats each time as a full date and
 * time.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.OrderTrace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderTraceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index 0 holds the newest entry, because addTraceState always inserts at 0.
     */
    private ArrayList<TraceItem> traces;
    /**
     * Applied to TraceItem.time through new Date(long), so times are epoch milliseconds.
     */
    private SimpleDateFormat dateFormat;

    public OrderTraceAdapter(Context context, OrderTrace orderTrace, int deliverType) {
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        traces = new ArrayList<>();
        for (int i = 0; i < orderTrace.getTraces().size(); i++) {
            OrderTrace.Trace trace = orderTrace.getTraces().get(i);
            //这样处理当前显示在item0上
            addTraceState(trace.getStatus(), trace.getTime());
        }
        // Removes the entry just before the last one, twice. For example [waitReceive, state2,
        // state1_2, state1] becomes [waitReceive, state2, state1] and then [waitReceive, state1].
        // A two-entry list [state1_2, state1] keeps only [state1], and shorter lists are left
        // alone.
        if (deliverType == 1) {
            if (traces.size() > 2) {
                traces.remove(traces.size() - 2);
                traces.remove(traces.size() - 2);
            } else if (traces.size() == 2) {
                traces.remove(traces.size() - 2);
            }
        }
    }

    @Override
    public int getCount() {
        return traces.size();
    }

    @Override
    public Object getItem(int position) {
        return traces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TraceViewHolder holder = null;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.mbusiness_item_order_trace, null, false);
            holder = new TraceViewHolder();

            holder.headLine = convertView.findViewById(R.id.head_line);
            holder.footLine = convertView.findViewById(R.id.foot_line);
            holder.pastStateView = convertView.findViewById(R.id.order_trace_state_past);
            holder.nowStateView = convertView.findViewById(R.id.order_trace_state_now);
            holder.stateText = (TextView) convertView.findViewById(R.id.order_trace_state);
            holder.timeText = (TextView) convertView.findViewById(R.id.order_trace_time);

            // The tag carries the holder, so recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (TraceViewHolder) convertView.getTag();
        }

        // Row 0 is the current state: no line above it, and the "now" marker instead of the "past"
        // one.
        if (position == 0) {
            holder.headLine.setVisibility(View.GONE);
            holder.nowStateView.setVisibility(View.VISIBLE);
            holder.pastStateView.setVisibility(View.GONE);
        } else {
            holder.headLine.setVisibility(View.VISIBLE);
            holder.nowStateView.setVisibility(View.GONE);
            holder.pastStateView.setVisibility(View.VISIBLE);
        }

        // Only the last, oldest row has no line below it.
        if (position == traces.size() - 1) {
            holder.footLine.setVisibility(View.GONE);
        } else {
            holder.footLine.setVisibility(View.VISIBLE);
        }

        holder.stateText.setText(traces.get(position).text);
        holder.timeText.setText(dateFormat.format(new Date(traces.get(position).time)));

        return convertView;
    }

    class TraceViewHolder {
        View headLine, footLine;
        View pastStateView, nowStateView;
        TextView stateText, timeText;
    }

    //缺少前置状态时递归补齐，否则去掉多余的状态，再添加当前状态
    private void addTraceState(int status, long time) {
        // Statuses 1, 17, 2, 10, 11 and 14 form a chain whose expected list lengths before adding
        // are none, 2, 4, 5, 6 and 7. Statuses 6, 7, 12 and 16 just prepend, and any other status
        // is ignored.
        switch (status) {
            case 1:
                // Status 1 resets the list to exactly two entries, whatever came before.
                traces.clear();
                traces.add(0, new TraceItem(context.getString(R.string.bbc_activity_order_trace_state_1), time));
                traces.add(0, new TraceItem(context.getString(R.string.bbc_activity_order_trace_state_1_2), time));
                break;
            case 2:
                //确保去除前面多余的状态
                if (traces.size() < 4) {
                    addTraceState(17, time);
                } else {
                    // Removing at index 0 drops the newest entries, and it goes by count, not
                    // content, so a prepended 6, 7, 12 or 16 entry can be dropped here too.
                    while (traces.size() > 4) {
                        traces.remove(0);
                    }
                }
                traces.add(0, new TraceItem(context.getString(R.string.bbc_activity_order_trace_state_2_2), time));
                break;
            case 6:
                traces.add(0, new TraceItem(context.getString(R.string.bbc_activity_order_trace_state_6), time));
                break;
            case 7:
                traces.add(0, new TraceItem(context.getString(R.string.bbc_activity_order_trace_state_7), time));
                break;
            // Worked example for traces 1 then 11: 11 sees size 2 < 6 and recurses into 10, then
            // 2, then 17. Status 17 keeps the 2 entries and adds 2 (size 4), 2 adds 1 (5), 10 adds
            // 1 (6) and 11 adds 1 (7). Every filled-in entry carries status 11's time.
            case 10:
                if (traces.size() < 5) {
                    addTraceState(2, time);
                } else {
                    while (traces.size() > 5) {
                        traces.remove(0);
                    }
                }
                traces.add(0, new TraceItem(context.getString(R.string.bbc_activity_order_trace_state_10), time));
                break;
            case 11:
                if (traces.size() < 6) {
                    addTraceState(10, time);
                } else {
                    while (traces.size() > 6) {
                        traces.remove(0);
                    }
                }
                traces.add(0, new TraceItem(context.getString(R.string.bbc_activity_order_trace_state_11), time));
                break;
            case 12:
                traces.add(0, new TraceItem(context.getString(R.string.bbc_activity_order_trace_state_12), time));
                break;
            case 14:
                if (traces.size() < 7) {
                    addTraceState(11, time);
                } else {
                    while (traces.size() > 7) {
                        traces.remove(0);
                    }
                }
                traces.add(0, new TraceItem(context.getString(R.string.community_order_tab_title_wait_fetch), time));
                break;
            case 16:
                traces.add(0, new TraceItem(context.getString(R.string.community_order_tab_title_wait_admin_confirm), time));
                break;
            // Adds two entries, leaving length 4, which is what status 2 checks for.
            case 17:
                if (traces.size() < 2) {
                    traces.clear();
                    addTraceState(1, time);
                } else {
                    while (traces.size() > 2) {
                        traces.remove(0);
                    }
                }
                traces.add(0, new TraceItem(context.getString(R.string.bbc_activity_order_trace_state_2), time));
                traces.add(0, new TraceItem(context.getString(R.string.bbc_order_wait_merchant_receive), time));
                break;
        }
    }

    /**
     * One timeline row: the localized label and the time in milliseconds.
     */
    class TraceItem {
        String text;
        long time;

        private TraceItem(String text, long time) {
            this.text = text;
            this.time = time;
        }
    }
}
