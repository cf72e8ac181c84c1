/*
 * Shows one course. onCreate sets the layout, keeps the buy button and, on a fresh start, adds the
 * info fragment built from the product id extra. setHaveBuy is called from outside and shows or
 * hides that button once the purchase state is known.
 */
package com.ixdelin.mobile.module.business.activities.knowledge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.fragments.product.KnowledgeProductInfoFragment;

/**
 * A knowledge course's page (extra "product_id"): its info tab, and the buy button while the course
 * is not bought.
 */
public class KnowledgeProductDetailActivity extends AppCompatActivity {
    private View buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbusiness_activity_knowledge_product_detail);
        buyButton = findViewById(R.id.knowledge_buy);
        // The fragment is added only on a fresh start: after recreation the fragment manager
        // restores it itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.knowledge_product_container, KnowledgeProductInfoFragment.newInstance(getIntent().getStringExtra("product_id")))
                    .commit();
        }
    }

    /**
     * Must not be called before onCreate, since buyButton stays null until then.
     */
    public void setHaveBuy(boolean haveBuy) {
        buyButton.setVisibility(haveBuy ? View.GONE : View.VISIBLE);
    }
}
