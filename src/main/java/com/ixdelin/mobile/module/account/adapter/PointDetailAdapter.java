/*
 * Binds PointDetail entries to list rows that show a title, an optional description, the time and
 * a signed points amount. Row views are inflated once and their text views are cached in a holder
 * on the view tag. Title, sign, color and description visibility are recomputed on every bind
 * because views are reused.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.PointDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PointDetailAdapter extends BaseAdapter {

    private Context context;
    private List<PointDetail> pointDetails;

    public PointDetailAdapter(Context context, List<PointDetail> pointDetails) {
        this.context = context;
        this.pointDetails = pointDetails;
    }

    @Override
    public int getCount() {
        return pointDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return pointDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointDetailHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new PointDetailHolder();
            view = LayoutInflater.from(context).inflate(R.layout.maccount_item_points_detail, parent, false);
            holder.titleText = (TextView) view.findViewById(R.id.item_point_detail_title);
            holder.timeText = (TextView) view.findViewById(R.id.item_point_detail_time);
            holder.descText = (TextView) view.findViewById(R.id.item_point_detail_desc);
            holder.pointsText = (TextView) view.findViewById(R.id.item_point_detail_event);
            view.setTag(holder);
        } else {
            holder = (PointDetailHolder) convertView.getTag();
        }

        String sign;
        PointDetail pointDetail = pointDetails.get(position);
        // Change type 1 gets a plus sign and the highlight color; any other value gets a minus
        // sign and the normal font color.
        if (pointDetail.getChangeType() == 1) {
            sign = "+";
            holder.pointsText.setTextColor(context.getResources().getColor(R.color.text_color_high_light));
        } else {
            sign = "-";
            holder.pointsText.setTextColor(context.getResources().getColor(R.color.normal_font_color));
        }
        // Entries of integral type 01 take their title from string resources together with the
        // current count; all others use their change reason. equals is called on the type, so it
        // must not be null.
        if (pointDetail.getIntegralType().equals("01")) {
            String title;
            int continuousDays = pointDetail.getCurrentNum();
            // A count above 1 is formatted into the first resource, so 5 produces that text with
            // 5; 0 or 1 select the second resource.
            if (continuousDays > 1)
                title = String.format(context.getString(R.string.activity_points_detail_sign_dailies), continuousDays);
            else title = context.getString(R.string.activity_points_detail_sign_daily);
            holder.titleText.setText(title);
        } else {
            String title = pointDetail.getChangeReason();
            // The fixed term in the reason is replaced with the gift integral string resource; a
            // null or empty reason becomes an empty title, so no recycled text remains.
            if (!TextUtils.isEmpty(title)) {
                title = title.replace("积分", context.getString(R.string.mlive_send_gift_integral));
            } else {
                title = "";
            }
            holder.titleText.setText(title);
        }
        String desc = pointDetail.getIntegralDescription();
        // The description gets the same replacement and is hidden when empty, which also clears it
        // on recycled rows.
        if (!TextUtils.isEmpty(desc)) {
            desc = desc.replace("积分", context.getString(R.string.mlive_send_gift_integral));
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(desc);
        } else {
            holder.descText.setVisibility(View.GONE);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.timeText.setText(sdf.format(new Date(pointDetail.getCreatedAt())));
        // The sign is prefixed to the points value, so change type 1 with 20 points shows +20.
        holder.pointsText.setText(sign + pointDetail.getIntegral());
        return view;
    }

    static class PointDetailHolder {
        TextView titleText;
        TextView timeText;
        TextView descText;
        TextView pointsText;
    }
}
