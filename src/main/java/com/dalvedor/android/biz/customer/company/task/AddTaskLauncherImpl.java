/*
 * Registers under the AddTaskLauncher route path so callers can open AddTaskActivity through
 * ARouter; both startActivity overloads build the intent with AddTaskActivity.createIntent and
 * launch it from the given context.
 */
package com.dalvedor.android.biz.customer.company.task;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.AddTaskLauncher;

@Route(path = AddTaskLauncher.ADD_TASK_LAUNCHER)
public class AddTaskLauncherImpl implements AddTaskLauncher {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startActivity(Context context, String pkCompany, String companyName) {
        // Supplies an empty desc rather than null when the caller gives none.
        startActivity(context, pkCompany, companyName, "");
    }

    @Override
    public void startActivity(Context context, String pkCompany, String companyName, String desc) {
        context.startActivity(AddTaskActivity.createIntent(context, pkCompany, companyName, desc));
    }
}
