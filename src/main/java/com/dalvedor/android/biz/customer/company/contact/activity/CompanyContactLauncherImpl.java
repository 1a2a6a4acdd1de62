/*
 * Registers under a router path the launcher that other modules call to open the company contacts
 * screen. launch opens it plainly, and launchForResult opens it for a result. Both build their
 * intent with CompanyContactActivity's createIntent, and init does nothing.
 */
package com.dalvedor.android.biz.customer.company.contact.activity;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.CompanyContactLauncher;

/**
 * Opens a registered company's contacts, plainly or to pick some of them.
 */
@Route(path = CompanyContactLauncher.COMPANY_CONTACT_LAUNCHER)
public final class CompanyContactLauncherImpl implements CompanyContactLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void launch(Context context, String pkCompany, int memberStatus) {
        context.startActivity(CompanyContactActivity.Companion.createIntent(context, pkCompany, memberStatus));
    }

    @Override
    public void launchForResult(Activity activity, String pkCompany, String title, boolean supportSelect,
                                int maxSelectCount, String selectedUserJson, int memberStatus, int requestCode) {
        // The result returns to the given activity under requestCode. title, supportSelect,
        // maxSelectCount and selectedUserJson are only passed on into the intent.
        activity.startActivityForResult(CompanyContactActivity.Companion.createIntent(activity, pkCompany, title,
                supportSelect, maxSelectCount, selectedUserJson, memberStatus), requestCode);
    }
}
