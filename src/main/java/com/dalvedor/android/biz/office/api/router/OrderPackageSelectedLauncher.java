/*
 * Launcher contract, registered as an ARouter IProvider, for opening the package selection screen
 * from a context, a company key and a company name.
 */
package com.dalvedor.android.biz.office.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface OrderPackageSelectedLauncher extends IProvider {
    final class Companion {
        public static final String PACKAGE_SELECTED_LAUNCHER = "/office/order/packagereceipt/activity/PackageSelectedActivity";

        /**
         * The constructor is private, so INSTANCE is the only Companion this code creates.
         */
        private Companion() {
        }

        static final Companion INSTANCE = new Companion();
    }

    String PACKAGE_SELECTED_LAUNCHER = Companion.PACKAGE_SELECTED_LAUNCHER;

    Companion COMPANION = Companion.INSTANCE;

    void startActivity(Context context, String pkCompany, String company);
}
