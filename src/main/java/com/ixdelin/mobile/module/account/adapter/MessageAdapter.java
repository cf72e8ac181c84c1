/*
 * Lists user messages in a RecyclerView, each row showing the type, the time, the content and an
 * unread dot. Tapping a row opens MessageDetailActivity with the message as an extra, started for
 * a result with request code 1 from the host activity. The tap then marks the message read in
 * memory and redraws the whole list so the dot disappears. Because the detail screen is started
 * from the stored Activity, that Activity receives its result.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.activities.MessageDetailActivity;
import com.ixdelin.mobile.module.account.models.MessageInfo;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {


    private List<MessageInfo> messages;
    private Activity activity;

    public MessageAdapter(Activity activity, List<MessageInfo> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public MessageAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.maccount_message_item_view, null);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.MessageViewHolder holder, int position) {

        final MessageInfo msg = messages.get(position);
        // The type name is wrapped in full-width brackets.
        holder.typeView.setText("【" + msg.getTypeName() + "】");
        // Converts the creation time from a pattern with a T separator and milliseconds into a
        // space-separated date and time without milliseconds.
        holder.timeView.setText(DateFormatUtils.convert(msg.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss"));
        holder.contentView.setText(msg.getContent());

        if (msg.isRead()) {
            holder.redPointView.setVisibility(View.GONE);
        } else {
            holder.redPointView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null message list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView contentView, timeView, typeView;
        View redPointView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_msg);
            timeView = itemView.findViewById(R.id.tv_msg_time);
            typeView = itemView.findViewById(R.id.tv_msg_type);
            redPointView = itemView.findViewById(R.id.view_red_point);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    MessageInfo msg = messages.get(position);
                    Intent intent = new Intent(v.getContext(), MessageDetailActivity.class);
                    intent.putExtra("msg", msg);
                    activity.startActivityForResult(intent, 1);
                    // The message is marked read as soon as the detail screen is launched,
                    // whatever result that screen later returns.
                    msg.setRead(true);
                    notifyDataSetChanged();
                }
            });
        }

    }

}
