/*
 * Registered with ARouter under ROUTE_PATH so other modules can open a company's special tasks by
 * path. init does nothing; startActivity hands the create params to CompanySpecialTaskActivity's
 * intent factory and starts it from the given context.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.company;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.model.SpecialTaskCreateParams;
import com.dalvedor.android.biz.office.api.router.CompanySpecialTaskLauncher;

/**
 * Opens a customer company's special tasks for other modules.
 */
@Route(path = CompanySpecialTaskLauncher.ROUTE_PATH)
public class CompanySpecialTaskLauncherImpl implements CompanySpecialTaskLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, SpecialTaskCreateParams params) {
        context.startActivity(CompanySpecialTaskActivity.Companion.createIntent(context, params));
    }
}
