/*
 * Registered with ARouter under the company-archive-create route, so code that holds only the
 * CompanyArchivesCreateLauncher interface can open the create screen. startActivity builds the
 * intent through the activity's companion with the physical company key, and init has nothing to
 * set up.
 */
package com.dalvedor.android.biz.customer.archives.company.create.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.CompanyArchivesCreateLauncher;

@Route(path = CompanyArchivesCreateLauncher.COMPANY_ARCHIVES_CREATE_LAUNCHER)
public final class CompanyArchivesCreateLauncherImpl implements CompanyArchivesCreateLauncher {
    @Override
    public void startActivity(Context context, String pkRealCompany) {
        context.startActivity(CompanyArchivesCreateActivity.Companion.createIntent(context, pkRealCompany));
    }

    @Override
    public void init(Context context) {
    }
}
