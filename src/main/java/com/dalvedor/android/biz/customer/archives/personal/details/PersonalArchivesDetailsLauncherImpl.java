/*
 * Opens the personal archive details screen when routed to: it builds the intent through the
 * activity's companion and starts it from the caller's context.
 */
package com.dalvedor.android.biz.customer.archives.personal.details;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.PersonalArchivesDetailsLauncher;

@Route(path = PersonalArchivesDetailsLauncher.activityPath)
public final class PersonalArchivesDetailsLauncherImpl implements PersonalArchivesDetailsLauncher {
    @Override
    public void startActivity(Context context, int archivesID) {
        context.startActivity(PersonalArchivesDetailsActivity.companion.createIntent(context, archivesID));
    }

    /**
     * Needs no setup, so initialisation does nothing.
     */
    @Override
    public void init(Context context) {
    }
}
