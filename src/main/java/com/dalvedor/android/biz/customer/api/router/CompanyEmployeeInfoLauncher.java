/*
 * ARouter provider contract that opens the company employee info screen for a pkUser string.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CompanyEmployeeInfoLauncher extends IProvider {
    String COMPANY_EMPLOYEE_INFO_LAUNCHER = "/customer/company/contact/CompanyEmployeeInfoActivity";

    void startActivity(Context context, String pkUser);

    /**
     * Duplicates the route path so it can be read as a static field; keep it in step with
     * COMPANY_EMPLOYEE_INFO_LAUNCHER.
     */
    final class Companion {
        public static final String COMPANY_EMPLOYEE_INFO_LAUNCHER= "/customer/company/contact/CompanyEmployeeInfoActivity";
        private Companion() {}
        static final Companion INSTANCE = new Companion();
    }

    Companion COMPANION = Companion.INSTANCE;
}
