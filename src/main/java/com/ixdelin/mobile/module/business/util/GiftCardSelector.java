/*
 * Offers a multi-choice dialog of the gift cards that the adapter's order fee lists as available
 * to one group. Cards already selected for any other group are left out, and the group's current
 * selection is prechecked. Choices only reach the adapter on OK, through setGiftCardIds. The order
 * fee must already hold a result at groupIndex before show is called.
 */
package com.ixdelin.mobile.module.business.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.adapter.OrderConfirmAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Lets the buyer choose gift cards for one group of the order; cards another group holds are not offered */
public class GiftCardSelector {
    private final Context context;
    private final OrderConfirmAdapter adapter;

    public GiftCardSelector(Context context, OrderConfirmAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public void show(final int groupIndex, String mallId) {
        final List<Long> cards = new ArrayList<>();
        List<Long> available = adapter.getOrderFee().getItemsResult().get(groupIndex).getAvailableGiftCardIds();
        // A group with no available list is treated as having none, which shows an empty dialog.
        for (Long id : available == null ? new ArrayList<Long>() : available) {
            boolean taken = false;
            for (Map.Entry<Integer, ArrayList<Long>> selection : adapter.getGiftCardSelections().entrySet()) {
                // Only other groups' selections count, so the group's own chosen cards stay
                // listed. For example, if group 0 holds card 7 and group 1 may use cards 7 and 8,
                // group 1 is offered only 8.
                taken |= selection.getKey() != groupIndex && selection.getValue().contains(id);
            }
            if (!taken) {
                cards.add(id);
            }
        }
        String[] names = new String[cards.size()];
        // Shared by the click listener and the OK handler; its entries line up with cards by
        // index.
        final boolean[] checked = new boolean[cards.size()];
        // Null when the group has chosen nothing, so no card starts checked.
        ArrayList<Long> current = adapter.getGiftCardSelections().get(groupIndex);
        for (int i = 0; i < cards.size(); i++) {
            names[i] = String.format(context.getString(R.string.gift_card_name), cards.get(i));
            checked[i] = current != null && current.contains(cards.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.gift_card_title)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Only records the toggle. Dismissing the dialog without OK leaves the
                        // adapter's selection unchanged.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.number_input_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Replaces the group's whole selection; with nothing checked, an empty
                        // list is passed.
                        ArrayList<Long> chosen = new ArrayList<>();
                        for (int i = 0; i < cards.size(); i++) {
                            if (checked[i]) {
                                chosen.add(cards.get(i));
                            }
                        }
                        adapter.setGiftCardIds(groupIndex, chosen);
                    }
                })
                .show();
    }
}
