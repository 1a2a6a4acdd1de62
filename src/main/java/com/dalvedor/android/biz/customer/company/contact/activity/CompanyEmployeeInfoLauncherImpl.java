/*
 * Registers under a router path the launcher that opens one employee's account screen given the
 * user key; init does nothing.
 */
package com.dalvedor.android.biz.customer.company.contact.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.CompanyEmployeeInfoLauncher;

/**
 * Opens one employee account of a registered company.
 */
@Route(path = CompanyEmployeeInfoLauncher.COMPANY_EMPLOYEE_INFO_LAUNCHER)
public final class CompanyEmployeeInfoLauncherImpl implements CompanyEmployeeInfoLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, String pkUser) {
        // Passes false as the intent's third argument every time; this launcher has no way to pass
        // true.
        context.startActivity(CompanyEmployeeInfoActivity.Companion.createIntent(context, pkUser, false));
    }
}
