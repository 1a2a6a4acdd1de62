/*
 * Carries the visit type and time range from the launching intent into a CustomerVisitFragment
 * placed in the activity's frame; createIntent and initView share the extra keys, so the two must
 * change together.
 */
package com.dalvedor.android.biz.customer.visit.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.thiz.CustomerVisitFragment;

/**
 * The store-visit list on a screen of its own (CustomerVisitLauncher's route target): hosts
 * CustomerVisitFragment with the visit type and the optional time range it was opened with.
 */
public final class CustomerVisitActivity extends BizActivity {
    /**
     * Intent extra keys, private to this class: written only by createIntent and read only in
     * initView.
     */
    private static final String EXTRA_CUSTOMER_VISIT_TYPE = "extraCustomerVisitType";
    private static final String EXTRA_START_TIME = "extraStartTime";
    private static final String EXTRA_END_TIME = "extraEndTime";

    /**
     * startTime and endTime may be null; they reach the fragment unchanged.
     */
    public static Intent createIntent(Context context, int customerVisitType, String startTime, String endTime) {
        return new Intent(context, CustomerVisitActivity.class)
                .putExtra(EXTRA_CUSTOMER_VISIT_TYPE, customerVisitType)
                .putExtra(EXTRA_START_TIME, startTime)
                .putExtra(EXTRA_END_TIME, endTime);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_customer_visit;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Runs only on first creation: after recreation the fragment manager restores the fragment
        // it already holds, and adding another would stack a second copy in the frame.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing type extra reads as 0.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mFlCustomerVisit, CustomerVisitFragment.Companion.newInstance(
                            intent.getIntExtra(EXTRA_CUSTOMER_VISIT_TYPE, 0),
                            intent.getStringExtra(EXTRA_START_TIME),
                            intent.getStringExtra(EXTRA_END_TIME)))
                    .commit();
        }
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }
}
