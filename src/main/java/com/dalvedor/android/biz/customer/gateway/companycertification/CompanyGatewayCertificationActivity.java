/*
 * Hosts three fragments for one company key in a single container and switches between them with
 * three navigation buttons. initView builds the fragments, binds each button to a fragment by
 * index, removes fragments restored into the container, then adds all three hidden in one
 * transaction. initEvent routes each button click to select, and initData selects the first
 * button; both read the lists initView fills, so they depend on it running first. select shows the
 * fragment the chosen button returns from getFragment and hides those of the others.
 */
package com.dalvedor.android.biz.customer.gateway.companycertification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.gateway.companycertification.limits.CompanyGatewayLimitsFragment;
import com.dalvedor.android.biz.customer.gateway.companycertification.storemange.CompanyGatewayStoreManageFragment;
import com.dalvedor.android.biz.customer.gateway.companycertification.suspectedshare.CompanyGatewaySuspectedShareFragment;
import com.dalvedor.android.biz.customer.gateway.companycertification.widget.NavigationButton;

import java.util.Arrays;
import java.util.List;

/**
 * A company's gateway certification (company details menu): its limit mode, its stores suspected
 * of sharing an account and its certified gateways by store, one navigation button each.
 */
public final class CompanyGatewayCertificationActivity extends BizActivity {
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    /**
     * Lets callers write CompanyGatewayCertificationActivity.Companion.createIntent, the call
     * shape a Kotlin companion object gives.
     */
    public static final Companion Companion = new Companion();

    /**
     * Index order used by the init calls below: 0 limits, 1 suspected share, 2 store manage.
     */
    private List<Fragment> fragments;
    private List<NavigationButton> navigationButtons;

    public static final class Companion {
        private Companion() {
        }

        public Intent createIntent(Context context, String pkCompany) {
            return new Intent(context, CompanyGatewayCertificationActivity.class).putExtra(EXTRA_PK_COMPANY, pkCompany);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_company_gateway_certification;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        String pkCompany = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        // A missing extra becomes an empty key, so each fragment receives a non-null string.
        if (pkCompany == null) {
            pkCompany = "";
        }
        fragments = Arrays.asList(CompanyGatewayLimitsFragment.companion.newInstance(pkCompany),
                CompanyGatewaySuspectedShareFragment.Companion.newInstance(pkCompany), CompanyGatewayStoreManageFragment.newInstance(pkCompany));
        // Button order has to match the fragments list, since each init call passes its position
        // in that list.
        navigationButtons = Arrays.asList(findViewById(R.id.mNavLimits), findViewById(R.id.mNavSuspectedShare), findViewById(R.id.mNavStoreManage));
        navigationButtons.get(0).init(R.drawable.biz_customer_selector_gateway_check, R.string.biz_customer_gateway_limits, fragments, 0);
        navigationButtons.get(1).init(R.drawable.biz_customer_selector_gateway_check, R.string.biz_customer_gateway_suspected_share, fragments, 1);
        navigationButtons.get(2).init(R.drawable.biz_customer_selector_gateway_check, R.string.biz_customer_gateway_store_manage, fragments, 2);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After a configuration change or process restore the fragment manager recreates the old
        // fragments in this container; removing them first stops stale copies from sitting under
        // the three new ones.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.mFlContentContainer) {
                transaction.remove(restored);
            }
        }
        for (Fragment fragment : fragments) {
            // All three are added hidden up front, so switching tabs only toggles visibility and
            // each fragment keeps its view and state.
            transaction.add(R.id.mFlContentContainer, fragment).hide(fragment);
        }
        // commitNow applies the transaction before returning, so the fragments are already added
        // when select runs its own transaction.
        transaction.commitNow();
    }

    @Override
    public void initEvent() {
        for (NavigationButton button : navigationButtons) {
            button.setOnClickListener(v -> select((NavigationButton) v));
        }
    }

    @Override
    public void initData() {
        select(navigationButtons.get(0));
    }

    private void select(NavigationButton selected) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (NavigationButton button : navigationButtons) {
            // Exactly one button ends up selected; choosing the current button again just repeats
            // the same show and hide.
            button.setSelected(button == selected);
            if (button == selected) {
                transaction.show(button.getFragment());
            } else {
                transaction.hide(button.getFragment());
            }
        }
        transaction.commitNow();
    }
}
