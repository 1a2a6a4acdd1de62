package com.dalvedor.android.biz.common.datainit;

import com.dalvedor.android.biz.common.contacts.report.ContactsReportInit;

/**
 * Data that can wait, rebuilt after the base data download: whom each colleague reports to.
 */
public final class UnimportantDataInit {
    public static final UnimportantDataInit INSTANCE = new UnimportantDataInit();

    private UnimportantDataInit() {
    }

    public void init() {
        ContactsReportInit.INSTANCE.init();
    }
}
