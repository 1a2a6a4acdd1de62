/*
 * Registered with ARouter under the personal-archive-create route, so code that holds only the
 * PersonalArchivesCreateLauncher interface can open the form. startActivity builds the intent
 * through the activity's companion with the physical company key, and init has nothing to set up.
 */
package com.dalvedor.android.biz.customer.archives.personal.create.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.PersonalArchivesCreateLauncher;

@Route(path = PersonalArchivesCreateLauncher.activityPath)
public final class PersonalArchivesCreateLauncherImpl implements PersonalArchivesCreateLauncher {
    @Override
    public void startActivity(Context context, String pkRealCompany) {
        context.startActivity(PersonalArchivesCreateActivity.Companion.createIntent(context, pkRealCompany));
    }

    @Override
    public void init(Context context) {
    }
}
