package com.dalvedor.android.biz.office.invoice.electronic.common;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/office/invoice/electronic/common/Constants;",
        "", "()V", "getInvoiceDrawerByDrawID", "", "draw", "", "module-biz-office_release"}, xi = 48)
public final class Constants {
    public static final Constants INSTANCE = new Constants();

    private Constants() {
    }

    // Maps a draw id to the issuing party's name; unknown ids give an empty string
    public final String getInvoiceDrawerByDrawID(int draw) {
        switch (draw) {
            case 1:
                return "示例公司甲";
            case 2:
                return "示例公司乙";
            default:
                return "";
        }
    }
}
