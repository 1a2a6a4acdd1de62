/*
 * Router entry, registered at the launcher's route path, that opens the employee information
 * screen for a given user id from the context passed in.
 */
package com.dalvedor.android.biz.office.contact.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.EmployeeInformationLauncher;

/** Opens a colleague's card by their user id. */
@Route(path = EmployeeInformationLauncher.ROUTE_PATH)
public class EmployeeInformationLauncherImpl implements EmployeeInformationLauncher {
    /**
     * Nothing needs setting up, so init is empty.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int dalvedorUserID) {
        context.startActivity(EmployeeInformationActivity.createEmployeeIdIntent(context, dalvedorUserID));
    }
}
