package com.ixdelin.mobile.module.business.util;

/**
 * What the order list asks its screen to do with an order: 0 delete, 1 pay, 2 cancel, 3 review, 4 buy again,
 * 5 confirm receipt, 6 group details, 7 invite to the group, 8 see the parcels, 9 leader received, 10 pay the rest
 */
public interface OrderActionListener {
    void onOrderAction(int orderIndex, int action);
}
