package com.dalvedor.android.biz.office.order.v1.packagereceipt.packagecustom;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.StorePackageCustomLauncher;

/** Opens the custom store package filled from a package clue (a package QR code). */
@Route(path = StorePackageCustomLauncher.STORE_PACKAGE_CUSTOM_LAUNCHER)
public final class StorePackageCustomLauncherImpl implements StorePackageCustomLauncher {

    @Override
    public void startActivity(Context context, String pkCompany, String company, int clueMealRecordID) {
        // A single-store custom package (5); a clue with several stores turns it into the multi-store one.
        context.startActivity(StorePackageCustomListActivity.Companion.createIntent(context, pkCompany, company, 5, clueMealRecordID));
    }

    @Override
    public void init(Context context) {
    }
}
