/*
 * ARouter provider contract for opening the company archive creation screen, given a context and a
 * pkRealCompany string.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CompanyArchivesCreateLauncher extends IProvider {
    /**
     * Route path string; interface fields are implicitly public static final, and Companion
     * repeats the same value.
     */
    String COMPANY_ARCHIVES_CREATE_LAUNCHER = "/customer/archives/company/create/CompanyArchivesCreateActivity";

    void startActivity(Context context, String pkRealCompany);

    final class Companion {
        public static final String COMPANY_ARCHIVES_CREATE_LAUNCHER= "/customer/archives/company/create/CompanyArchivesCreateActivity";
        private Companion() {}
        static final Companion INSTANCE = new Companion();
    }

    Companion COMPANION = Companion.INSTANCE;
}
