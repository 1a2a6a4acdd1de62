/*
 * Lets other modules open the requirement form through ARouter without a compile-time link to its
 * activity. The route path maps to this class, and startActivity builds the form's intent from the
 * given mode and requirement id, passing an empty string as the intent's last argument.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.edit;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.RequirementEditLauncher;
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.activity.RequirementEditActivity;

/**
 * Opens the requirement form (17 add, 18 edit, 19 details) for other modules.
 */
@Route(path = RequirementEditLauncher.REQUIREMENT_EDIT_LAUNCHER)
public class RequirementEditLauncherImpl implements RequirementEditLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int type, int requirementID) {
        context.startActivity(RequirementEditActivity.companion.createIntent(context, type, requirementID, ""));
    }
}
