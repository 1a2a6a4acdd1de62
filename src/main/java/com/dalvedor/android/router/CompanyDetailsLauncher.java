package com.dalvedor.android.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

/**
 * 公司详情
 */
public interface CompanyDetailsLauncher extends IProvider {
    /**
     * This is the ARouter path for the company details screen, and it must match the registered route.
     */
    String COMPANY_DETAILS_LAUNCHER = "/customer/company/details/activity/CompanyDetailsActivity";

    Companion COMPANION = Companion.INSTANCE;

    void startActivity(@NotNull Context context, String pkCompany, String company);

    void startActivity(@NotNull Context context, String pkCompany);

    public static final class Companion {
        /**
         * This duplicates COMPANY_DETAILS_LAUNCHER, so both values must stay equal.
         */
        public static final String COMPANY_DETAILS_LAUNCHER = "/customer/company/details/activity/CompanyDetailsActivity";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
