/*
 * Hosts the customer page. On first creation it adds a CustomerFragment to mFlCustomer and marks
 * that fragment as visible to the user.
 */
package com.dalvedor.android.biz.customer.module;

import android.os.Bundle;

import com.dalvedor.android.base.android.BaseActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customer.CustomerFragment;

/**
 * 客户模块的首页（MainCustomerLauncher）：客户页面
 */
public class MainCustomerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_customer_activity_main);
        // After a recreate the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            CustomerFragment fragment = CustomerFragment.Companion.newInstance();
            // commitNow attaches the fragment at once, so the visibility hint on the next line
            // reaches an added fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.mFlCustomer, fragment).commitNow();
            fragment.setUserVisibleHint(true);
        }
    }
}
