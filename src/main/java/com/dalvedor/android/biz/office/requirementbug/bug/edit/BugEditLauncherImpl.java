/*
 * Lets other modules open the bug form through ARouter without depending on its activity: the
 * route path resolves to this class, and startActivity builds the form's intent from the given
 * mode and bug id.
 */
package com.dalvedor.android.biz.office.requirementbug.bug.edit;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.BugEditLauncher;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.activity.BugEditActivity;

/**
 * Opens the bug form (17 add, 18 edit, 19 details) for other modules.
 */
@Route(path = BugEditLauncher.ROUTE_PATH)
public class BugEditLauncherImpl implements BugEditLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int type, int bugID) {
        context.startActivity(BugEditActivity.Companion.createIntent(context, type, bugID));
    }
}
