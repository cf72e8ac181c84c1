package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.adapter.OrderConfirmAdapter;
import com.ixdelin.mobile.module.business.models.ProductData;

import java.util.ArrayList;

/**
 * The order confirmation screen (extras "mall_id", "freight_id", "intent_key_product_data_list"):
 * the address bar over the list of the order's products, grouped with their fees by OrderConfirmAdapter;
 * here only what the list's adapter calls.
 */
public class OrderConfirmActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbusiness_activity_order_confirm);
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new OrderConfirmAdapter(this, (ArrayList<ProductData>) getIntent().getSerializableExtra("intent_key_product_data_list")));
    }

    /** hides the address bar when no group of the order is delivered to an address */
    public void setAddressVisible(boolean visible) {
        findViewById(R.id.address_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** fees are asked for while the screen is open */
    public boolean canRequestOrderFee(OrderConfirmAdapter adapter) {
        return !isFinishing();
    }
}
