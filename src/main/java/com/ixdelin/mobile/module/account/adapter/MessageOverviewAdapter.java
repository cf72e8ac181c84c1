/*
 * Feeds a RecyclerView with a message overview: an optional notice row on top, followed by either
 * mall conversation rows or customer service rows. The source is fixed by the constructor
 * arguments: when mallInfos is non-null it supplies every list row, otherwise customerServices
 * does. setMessageInfo adds the notice row and shifts every list row down by one, and getItemCount
 * and onBindViewHolder both apply that same offset. A tap opens the notice screen, the mall page
 * or a chat with the service, depending on the row.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.activities.MessageNoticeActivity;
import com.ixdelin.mobile.module.account.models.MallInfoByService;
import com.ixdelin.mobile.module.account.models.MessageInfo;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageLoaderHelper;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.ProductNavigator;
import com.ixdelin.mobile.module.support.activities.ChatActivity;
import com.ixdelin.mobile.module.support.models.CustomerService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MessageOverviewAdapter extends RecyclerView.Adapter<MessageOverviewAdapter.MessageOverviewHolder> {

    /**
     * Optional notice shown at position 0; null means there is no notice row.
     */
    private MessageInfo messageInfo;
    private Context context;
    /**
     * When non-null this list is the row source and customerServices is not read.
     */
    private List<MallInfoByService> mallInfos;
    private List<CustomerService> customerServices;

    public MessageOverviewAdapter(Context context
            , List<MallInfoByService> mallInfos
            , List<CustomerService> customerServices) {
        this.context = context;
        this.mallInfos = mallInfos;
        this.customerServices = customerServices;
    }

    /**
     * No notify call is made here, so the caller has to refresh the list for the new row count and
     * the notice row to appear.
     */
    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    @Override
    public MessageOverviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.maccount_item_message_overview, parent, false);
        return new MessageOverviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageOverviewHolder holder, final int position) {
        // Display pattern for list rows: month and day with literal characters, then hours and
        // minutes.
        SimpleDateFormat sdfDisplay = new SimpleDateFormat("MM月dd日 HH:mm");
        // The trailing Z is matched as a literal, so the UTC zone has to be set explicitly below;
        // otherwise parsing would use the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // when a notice is set, the first row shows it and the list items follow
        if (position == 0 && messageInfo != null) {
            ImageLoader.with(context).load(R.drawable.ic_message_notification).circle(true).into(holder.icon);
            holder.messageText.setText(messageInfo.getContent());
            holder.nameText.setText(R.string.maccount_notification_message_center);
            if (messageInfo.isRead()) {
                holder.indicator.setVisibility(View.GONE);
            } else {
                holder.indicator.setVisibility(View.VISIBLE);
            }
            String date = DateFormatUtils.convert(messageInfo.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss");
            holder.dateText.setText(date);
            holder.dateText.setVisibility(View.VISIBLE);
            // Notice rows show the notification divider and hide the message divider; the other
            // branch reverses this, which is needed because holders are recycled between both
            // kinds of row.
            holder.notificationLine.setVisibility(View.VISIBLE);
            holder.messageLine.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MessageNoticeActivity.class);
                    // The unread dot is hidden at once, before the notice screen opens.
                    holder.indicator.setVisibility(View.GONE);
                    context.startActivity(intent);
                }
            });
        } else {
            // A recycled holder may come from the notice row, so visibilities are reset here
            // before the row's own data adjusts them.
            holder.indicator.setVisibility(View.VISIBLE);
            holder.messageText.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.VISIBLE);
            holder.notificationLine.setVisibility(View.GONE);
            holder.messageLine.setVisibility(View.VISIBLE);
            if (mallInfos != null) {
                // One is subtracted when the notice occupies position 0, so position 3 with a
                // notice maps to mallInfos index 2.
                final MallInfoByService service = mallInfos.get(position - (messageInfo == null ? 0 : 1));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(ProductNavigator.getMallIntent(context, service.getMallId()));
                    }
                });
                ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, service.getLogo(), 56, 56)).circle(true).cache(true).placeholder(R.drawable.def_item).into(holder.icon);
                if (service.isRead()) {
                    holder.indicator.setVisibility(View.VISIBLE);
                } else {
                    holder.indicator.setVisibility(View.GONE);
                }
                holder.nameText.setText(service.getName());
                String message = service.getMessage();
                // The helper is initialized with the context before each setText call on the
                // message view.
                ImageLoaderHelper.init(context);
                ImageLoaderHelper.setText(holder.messageText, message);
                // without a timestamp the time is parsed from its string form
                if (service.getTime() == 0) {
                    String time = service.getStringTime();
                    try {
                        Date date = sdf.parse(time);
                        time = sdfDisplay.format(date.getTime());
                        holder.dateText.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        holder.dateText.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero time is formatted directly as epoch milliseconds in the device
                    // zone, and the view is made visible again because an earlier bind may have
                    // hidden it.
                    String time = sdfDisplay.format(service.getTime());
                    holder.dateText.setText(time);
                    holder.dateText.setVisibility(View.VISIBLE);
                }
            } else {
                // Without a mall list, rows come from customerServices with the same notice
                // offset.
                final CustomerService service = customerServices.get(position - (messageInfo == null ? 0 : 1));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // The chat screen receives the service's object id under the user_id
                        // extra.
                        intent.putExtra("user_id", service.getObjectId());
                        context.startActivity(intent);
                    }
                });
                ImageLoader.with(context).load(ImageUrlUtils.getSizedUrl(context, service.getIcon(), 56, 56)).circle(true).cache(true).placeholder(R.drawable.def_item).into(holder.icon);
                if (service.isHasUnreadMessage()) {
                    holder.indicator.setVisibility(View.VISIBLE);
                } else {
                    holder.indicator.setVisibility(View.GONE);
                }
                holder.nameText.setText(service.getName());
                String message = service.getDescription();
                ImageLoaderHelper.init(context);
                ImageLoaderHelper.setText(holder.messageText, message);
                // As with malls, a zero last-message timestamp falls back to parsing the updatedAt
                // string as UTC.
                if (service.getLastMessageTs() == 0) {
                    String time = service.getUpdatedAt();
                    try {
                        Date date = sdf.parse(time);
                        time = sdfDisplay.format(date.getTime());
                        holder.dateText.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        holder.dateText.setVisibility(View.GONE);
                    }
                } else {
                    String time = sdfDisplay.format(service.getLastMessageTs());
                    holder.dateText.setText(time);
                    holder.dateText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count mirrors the source choice in onBindViewHolder plus one for the notice row, so
        // both places must change together.
        if (mallInfos != null) {
            return messageInfo == null ? mallInfos.size() : mallInfos.size() + 1;
        } else {
            return messageInfo == null ? customerServices.size() : customerServices.size() + 1;
        }
    }

    public static class MessageOverviewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the itemView field of RecyclerView.ViewHolder and is assigned the same view.
         */
        public View itemView;

        public ImageView icon;
        public TextView nameText;
        public TextView messageText;
        public TextView dateText;
        public ImageView indicator;
        public View notificationLine;
        public View messageLine;

        public MessageOverviewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.commu_icon);
            indicator = (ImageView) itemView.findViewById(R.id.commu_indicator);
            nameText = (TextView) itemView.findViewById(R.id.commu_name);
            messageText = (TextView) itemView.findViewById(R.id.commu_message);
            dateText = (TextView) itemView.findViewById(R.id.commu_date);
            notificationLine = itemView.findViewById(R.id.notification_line);
            messageLine = itemView.findViewById(R.id.message_line);
        }
    }
}
