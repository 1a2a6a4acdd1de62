/*
 * Router entry that opens the electronic contract edit screen for a record id and can add intent
 * flags to the launch intent.
 */
package com.dalvedor.android.biz.office.contract.electronic.edit;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.ElectronicContractEditLauncher;
import com.dalvedor.android.biz.office.contract.electronic.edit.activity.ElectronicContractEditActivity;

/**
 * Opens an electronic contract by its record id; flag adds intent flags to the start.
 */
@Route(path = ElectronicContractEditLauncher.ROUTE_PATH)
public class ElectronicContractEditLauncherImpl implements ElectronicContractEditLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int id) {
        // A flag of 0 adds no flags, so this starts the screen with the intent as createIntent
        // built it.
        startActivity(context, 0, id);
    }

    @Override
    public void startActivity(Context context, int flag, int id) {
        Intent intent = ElectronicContractEditActivity.Companion.createIntent(context, id);
        // addFlags ORs the value into any flags createIntent already set rather than replacing
        // them.
        intent.addFlags(flag);
        context.startActivity(intent);
    }
}
