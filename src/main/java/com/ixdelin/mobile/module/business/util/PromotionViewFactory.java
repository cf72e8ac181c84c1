package com.ixdelin.mobile.module.business.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.utils.PriceUtils;

import java.util.List;

/** The views and the saving of a special offer's rules ("spend X, save Y") in the cart */
public class PromotionViewFactory {
    private final Context context;

    public PromotionViewFactory(Context context) {
        this.context = context;
    }

    /** the blank line between two offer groups */
    public View createDividerView() {
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PriceUtils.dpToPx(context, 8)));
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider_color));
        return divider;
    }

    /** the offer's banner: the saving reached for this total, or what is still short of the first rule */
    public View createPromotionView(List<Promotion> promotions, long total) {
        TextView view = new TextView(context);
        Promotion reached = calculatePreferential(promotions, total);
        if (reached.getPreferential() > 0) {
            view.setText(String.format(context.getString(R.string.promotion_reached),
                    PriceUtils.formatPrice(reached.getConditionsAmount()), PriceUtils.formatPrice(reached.getPreferential())));
        } else if (!promotions.isEmpty()) {
            Promotion first = promotions.get(0);
            for (Promotion promotion : promotions) {
                if (promotion.getConditionsAmount() < first.getConditionsAmount()) {
                    first = promotion;
                }
            }
            view.setText(String.format(context.getString(R.string.promotion_short), PriceUtils.formatPrice(first.getConditionsAmount()),
                    PriceUtils.formatPrice(first.getPreferential()), PriceUtils.formatPrice(first.getConditionsAmount() - total)));
        }
        return view;
    }

    /** the rule with the biggest saving that the total reaches (a saving of 0 when none) */
    public Promotion calculatePreferential(List<Promotion> promotions, long total) {
        Promotion best = new Promotion();
        for (Promotion promotion : promotions) {
            if (total >= promotion.getConditionsAmount() && promotion.getPreferential() > best.getPreferential()) {
                best = promotion;
            }
        }
        return best;
    }
}
