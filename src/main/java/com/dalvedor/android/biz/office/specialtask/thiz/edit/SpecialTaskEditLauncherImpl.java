/*
 * Registered with ARouter under SPECIAL_TASK_EDIT_LAUNCHER so other modules can open the special
 * task form. init does nothing; startActivity builds the intent from the create params through
 * SpecialTaskEditActivity's companion and starts it from the given context.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.edit;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.model.SpecialTaskCreateParams;
import com.dalvedor.android.biz.office.api.router.SpecialTaskEditLauncher;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.activity.SpecialTaskEditActivity;

/**
 * Opens a new special task for a company for other modules.
 */
@Route(path = SpecialTaskEditLauncher.SPECIAL_TASK_EDIT_LAUNCHER)
public class SpecialTaskEditLauncherImpl implements SpecialTaskEditLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, SpecialTaskCreateParams createParams) {
        context.startActivity(SpecialTaskEditActivity.companion.createIntent(context, createParams));
    }
}
