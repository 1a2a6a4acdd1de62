package com.dalvedor.android.biz.customer.clue.list.filter;

import kotlin.Metadata;

/**
 * description:固定筛选项 - 类型
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/customer/clue/list/filter/CustomerClueFilterType;", "", "()V", "CITY_TYPE", "", "MORE_TYPE", "PRINCIPAL_TYPE", "STATUS_TYPE", "module-biz-customer_release"}, xi = 48)
public final class CustomerClueFilterType {
    public static final int CITY_TYPE = 17;
    public static final int STATUS_TYPE = 18;
    public static final int PRINCIPAL_TYPE = 19;
    public static final int MORE_TYPE = 20;

    public static final CustomerClueFilterType INSTANCE = new CustomerClueFilterType();

    private CustomerClueFilterType() {
    }
}
