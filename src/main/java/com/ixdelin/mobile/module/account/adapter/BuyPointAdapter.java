/*
 * Lists purchasable point packages, each with an icon, title and price, and starts a payment when
 * a price is tapped. A tap stores the row index in clickedPosition and opens PayActivity for a
 * result with request code 18. addIntegral later uses that index to add the package's integral to
 * the stored user value, then finishes the hosting activity. The tap must therefore happen before
 * addIntegral; with no tap the index is 0 and the first package is credited.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.BuyPoint;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.PriceUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;

import java.util.List;
import java.util.UUID;

public class BuyPointAdapter extends BaseAdapter {

    private Activity activity;
    private List<BuyPoint> buyPoints;
    /**
     * Index of the package last tapped. It links the payment tap to the later credit in
     * addIntegral and is 0 until a tap happens.
     */
    private int clickedPosition;

    public BuyPointAdapter(Activity activity, List<BuyPoint> buyPoints) {
        this.activity = activity;
        this.buyPoints = buyPoints;
    }

    @Override
    public int getCount() {
        return buyPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return buyPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BuyPointViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.maccount_item_buy_points, parent, false);
            viewHolder = new BuyPointViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_buy_icon);
            viewHolder.pointNoText = (TextView) convertView.findViewById(R.id.item_buy_point_no);
            viewHolder.pointPriceText = (TextView) convertView.findViewById(R.id.item_buy_point_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BuyPointViewHolder) convertView.getTag();
        }

        final BuyPoint buyPoint = buyPoints.get(position);
        // Requests a 40x40 sized icon URL, centre-cropped, and shows ic_integral_coins if loading
        // fails.
        ImageLoader.with(activity).load(ImageUrlUtils.getSizedUrl(activity, buyPoint.getIcon(), 40, 40)).centerCrop(true).error(R.drawable.ic_integral_coins).into(viewHolder.icon);
        viewHolder.pointNoText.setText(String.valueOf(buyPoint.getTitle()));
        // Both the displayed price and the order_price extra below come from the same long cast of
        // getPrice.
        viewHolder.pointPriceText.setText(String.format("￥%1$.2f", PriceUtils.convertPrice((long)buyPoint.getPrice())));
        // A new listener is set on every bind, so a recycled row always pays for the package now
        // at its position, captured through the final position and buyPoint.
        viewHolder.pointPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedPosition = position;
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("payType", 13);
                // Each tap creates a fresh random UUID as the bill number, so repeated taps on one
                // package send different bilNum values.
                intent.putExtra("bilNum", UUID.randomUUID().toString());
                intent.putExtra("order_subject", buyPoint.getTitle());
                intent.putExtra("order_price", (long)buyPoint.getPrice());
                intent.putExtra("objectId", buyPoint.getObjectId());
                activity.startActivityForResult(intent, 18);
            }
        });
        return convertView;
    }

    public void addIntegral() {
        // The stored value is accepted as Integer or Long. Null or any other type leaves the
        // starting total at 0. For example, a stored Integer 300 plus a package integral of 500
        // saves 800.
        Object value = UserManager.getInstance().getValue(activity, "integral");
        long integral = 0;
        if (value != null) {
            if (value instanceof Integer) {
                integral = (int) value;
            } else if (value instanceof Long) {
                integral = (long) value;
            }
        }
        integral += buyPoints.get(clickedPosition).getIntegral();
        // The total is saved as a long, so later reads of "integral" take the Long branch.
        UserManager.getInstance().setValue(activity, "integral",
                integral);
        activity.finish();
    }

    static class BuyPointViewHolder {
        ImageView icon;
        TextView pointNoText;
        TextView pointPriceText;
    }
}
