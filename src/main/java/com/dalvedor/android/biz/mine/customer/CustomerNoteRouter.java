/*
 * Registers, under the launcher's route path, a router provider that opens the customer note
 * editor; navigate passes the current note text and the store key straight into the activity's
 * intent.
 */
package com.dalvedor.android.biz.mine.customer;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.dalvedor.android.biz.mine.api.router.CustomerNoteInformationLauncher;
import com.dalvedor.android.biz.mine.customer.activity.CustomerNoteInformationActivity;

@Route(path = CustomerNoteInformationLauncher.ROUTE_PATH)
public class CustomerNoteRouter implements CustomerNoteInformationLauncher {

    /**
     * No setup is needed, so the provider's init hook is left empty.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void navigate(Context context, String noteInformation, String pkRealCompanyStore) {
        context.startActivity(CustomerNoteInformationActivity.newIntent(
                context, noteInformation, pkRealCompanyStore));
    }

}
