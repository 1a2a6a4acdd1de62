package com.dalvedor.android.biz.office.invoice.list.filter;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\b"}, d2 = {"Lcom/dalvedor/android/biz/office/invoice/list/filter/InvoiceFilterType;", "", "()V", "DRAWER_TYPE", "", "INVOICE_TYPE_TYPE", "SALESMAN_TYPE", "STATUS_TYPE", "module-biz-office_release"}, xi = 48)
public final class InvoiceFilterType {
    public static final int DRAWER_TYPE = 17;
    public static final int INVOICE_TYPE_TYPE = 18;
    public static final InvoiceFilterType INSTANCE = new InvoiceFilterType();
    public static final int SALESMAN_TYPE = 19;
    public static final int STATUS_TYPE = 20;

    private InvoiceFilterType() {
    }
}
