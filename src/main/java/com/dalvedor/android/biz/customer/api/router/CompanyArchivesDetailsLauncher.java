/*
 * ARouter provider contract that opens company archive details for an int archivesID, not the
 * string key used by the create launcher.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CompanyArchivesDetailsLauncher extends IProvider {
    String COMPANY_ARCHIVES_DETAILS_LAUNCHER = "/customer/archives/company/details/CompanyArchivesDetailsActivity";

    void startActivity(Context context, int archivesID);

    /**
     * Holds a copy of the route path; COMPANION exposes its single instance as an interface
     * constant.
     */
    final class Companion {
        public static final String COMPANY_ARCHIVES_DETAILS_LAUNCHER= "/customer/archives/company/details/CompanyArchivesDetailsActivity";
        private Companion() {}
        static final Companion INSTANCE = new Companion();
    }

    Companion COMPANION = Companion.INSTANCE;
}
