/*
 * Found through the router by the launcher interface's route path; init does nothing here.
 */
package com.dalvedor.android.biz.today.trainingtask.create;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.CreateTrainingTaskLauncher;
import com.dalvedor.android.biz.today.trainingtask.create.activity.CreateTrainingTaskActivity;

/** Opens the new training task form for a customer. */
@Route(path = CreateTrainingTaskLauncher.ROUTE_PATH)
public class CreateTrainingTaskLauncherImpl implements CreateTrainingTaskLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, String pkCompany, String company) {
        // With no contact given, the form gets empty strings for contact and cellphone rather than
        // null.
        startActivity(context, pkCompany, company, "", "");
    }

    @Override
    public void startActivity(Context context, String pkCompany, String company, String contact, String cellphone) {
        context.startActivity(CreateTrainingTaskActivity.Companion.createIntent(context, pkCompany, company, contact, cellphone));
    }
}
