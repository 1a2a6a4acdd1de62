/*
 * Answers the physical-company details route: the router returns this object for that path, and
 * its startActivity builds PhysicalCompanyDetailsActivity's intent from the company key and starts
 * it from the caller's context.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.PhysicalCompanyDetailsLauncher;

@Route(path = PhysicalCompanyDetailsLauncher.activityPath)
public final class PhysicalCompanyDetailsLauncherImpl implements PhysicalCompanyDetailsLauncher {
    @Override
    public void startActivity(Context context, String pkRealCompany) {
        context.startActivity(PhysicalCompanyDetailsActivity.Companion.createIntent(context, pkRealCompany));
    }

    /**
     * Nothing to prepare when the router creates this provider.
     */
    @Override
    public void init(Context context) {
    }
}
