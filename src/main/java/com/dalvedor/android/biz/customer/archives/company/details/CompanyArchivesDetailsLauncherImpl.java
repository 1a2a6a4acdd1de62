/*
 * Registered with ARouter under the company-archive-details route, so code that knows only the
 * CompanyArchivesDetailsLauncher interface can open an archive by its integer ID. The intent comes
 * from the details activity's companion, and init has nothing to set up.
 */
package com.dalvedor.android.biz.customer.archives.company.details;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.CompanyArchivesDetailsLauncher;

@Route(path = CompanyArchivesDetailsLauncher.COMPANY_ARCHIVES_DETAILS_LAUNCHER)
public final class CompanyArchivesDetailsLauncherImpl implements CompanyArchivesDetailsLauncher {
    @Override
    public void startActivity(Context context, int archivesID) {
        context.startActivity(CompanyArchivesDetailsActivity.Companion.createIntent(context, archivesID));
    }

    @Override
    public void init(Context context) {
    }
}
