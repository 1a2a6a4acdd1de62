/*
 * Shows an opportunity's four tab pages in one container. Each fragment is created the first time
 * its tab is chosen; after that the pages are hidden and shown instead of replaced. pages and
 * tabIds line up by index: 0 is details by opportunity id, and 1 contacts, 2 visits and 3 dynamics
 * use the company key. After a restore, initView finds the fragments again by their "page"+index
 * tags and reopens the one that was visible.
 */
package com.dalvedor.android.biz.customer.opportunity.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.opportunity.details.fragment.contact.BusinessOpportunityContactFragment;
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.BusinessOpportunityDetailsFragment;
import com.dalvedor.android.biz.customer.opportunity.details.fragment.dynamic.BusinessOpportunityDynamicFragment;
import com.dalvedor.android.biz.customer.opportunity.details.fragment.visit.BusinessOpportunityVisitFragment;

/**
 * 商机详情的宿主界面：详情、联系人、到访与动态四个标签页
 */
public final class BusinessOpportunityDetailsActivity extends BizActivity {
    public static final String EXTRA_OPPORTUNITY_ID = "extraOpportunityID";
    public static final String EXTRA_PK_COMPANY = "extraPKCompany";

    /**
     * One slot per tab, in tabIds order; a slot stays null until its page is first shown.
     */
    private final Fragment[] pages = new Fragment[4];
    private final int[] tabIds = {R.id.mTvTabDetails, R.id.mTvTabContact, R.id.mTvTabVisit, R.id.mTvTabDynamic};

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_business_opportunity_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Tab 0 is used on a fresh start, or when a restore finds no visible page.
        int current = 0;
        if (savedInstanceState != null) {
            for (int i = 0; i < pages.length; i++) {
                // The fragment manager restores the fragments that were added before, so they are
                // found again here rather than created twice.
                pages[i] = getSupportFragmentManager().findFragmentByTag("page" + i);
                // The last visible page found wins. For example, if page 0 and page 2 are hidden
                // and page 1 is shown, current becomes 1.
                if (pages[i] != null && !pages[i].isHidden()) current = i;
            }
        }
        showPage(current);
    }

    @Override
    public void initEvent() {
        for (int i = 0; i < tabIds.length; i++) {
            // A final copy of i is needed because the lambda captures it.
            final int position = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showPage(position));
        }
    }

    @Override
    public void initData() {
    }

    private void showPage(int position) {
        // Read on every switch; a missing company key becomes "" for pages 1 to 3.
        String pkCompany = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        if (pkCompany == null) {
            pkCompany = "";
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A page is created only once, and later switches reuse it with its state.
        if (pages[position] == null) {
            switch (position) {
                case 0:
                    // A missing opportunity id defaults to 0.
                    pages[0] = BusinessOpportunityDetailsFragment.Companion.newInstance(getIntent().getIntExtra(EXTRA_OPPORTUNITY_ID, 0));
                    break;
                case 1:
                    pages[1] = BusinessOpportunityContactFragment.Companion.newInstance(pkCompany);
                    break;
                case 2:
                    pages[2] = BusinessOpportunityVisitFragment.Companion.newInstance(pkCompany);
                    break;
                // Any position other than 0 to 2 creates the dynamics page. Callers pass only
                // indexes of tabIds, so this is position 3.
                default:
                    pages[3] = BusinessOpportunityDynamicFragment.Companion.newInstance(pkCompany);
            }
            // The tag "page"+position must match the lookup in initView for a restore to find the
            // page.
            transaction.add(R.id.mFlContent, pages[position], "page" + position);
        }
        // Pages not yet created are skipped, but every tab's selected state is still set, so only
        // the chosen tab is highlighted.
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                if (i == position) transaction.show(pages[i]);
                else transaction.hide(pages[i]);
            }
            findViewById(tabIds[i]).setSelected(i == position);
        }
        // commitNow applies the change before the method returns, so the next tap starts from the
        // state shown on screen.
        transaction.commitNow();
    }

    /**
     * The company key may be null; showPage turns it into "".
     */
    public static Intent createIntent(Context context, int opportunityID, String pkCompany) {
        return new Intent(context, BusinessOpportunityDetailsActivity.class)
                .putExtra(EXTRA_OPPORTUNITY_ID, opportunityID)
                .putExtra(EXTRA_PK_COMPANY, pkCompany);
    }
}
