/*
 * Registers under a router path the launcher that opens the company details screen for a company
 * key, with or without the company name; init does nothing.
 */
package com.dalvedor.android.biz.customer.company.details.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.router.CompanyDetailsLauncher;

/**
 * Opens a registered company's details screen for the other parts' lists and screens.
 */
@Route(path = CompanyDetailsLauncher.COMPANY_DETAILS_LAUNCHER)
public final class CompanyDetailsLauncherImpl implements CompanyDetailsLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, String pkCompany, String company) {
        context.startActivity(CompanyDetailsActivity.createIntent(context, pkCompany, company));
    }

    @Override
    public void startActivity(Context context, String pkCompany) {
        // Leaves the name and every other extra at createIntent's defaults, so the screen starts
        // with an empty company name.
        context.startActivity(CompanyDetailsActivity.createIntent(context, pkCompany));
    }
}
