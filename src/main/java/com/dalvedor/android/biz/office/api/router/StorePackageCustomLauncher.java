/*
 * Launcher contract, registered as an ARouter IProvider, for the store package customization
 * screen; callers pass a company key, a company name and a clue meal record ID.
 */
package com.dalvedor.android.biz.office.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface StorePackageCustomLauncher extends IProvider {
    final class Companion {
        public static final String STORE_PACKAGE_CUSTOM_LAUNCHER = "/office/order/packagereceipt/packagecustom/StorePackageCustomActivity";

        private Companion() {
        }

        static final Companion INSTANCE = new Companion();
    }

    String STORE_PACKAGE_CUSTOM_LAUNCHER = Companion.STORE_PACKAGE_CUSTOM_LAUNCHER;

    Companion COMPANION = Companion.INSTANCE;

    /**
     * clueMealRecordID is a primitive int, so callers always supply a number and cannot pass null.
     */
    void startActivity(Context context, String pkCompany, String company,int clueMealRecordID);
}
