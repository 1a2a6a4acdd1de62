/*
 * Holds integer codes for three custom filter kinds: classify, department and salesman. They are
 * 17 to 19, and INSTANCE is the only object.
 */
package com.dalvedor.android.biz.customer.kacm.list.filter;

/**
 * 客户自定义筛选类型
 */
public final class KACustomerManagementFilterType {

    /**
     * 分类
     */
    public static final int CLASSIFY_TYPE = 17;

    /**
     * 分部
     */
    public static final int DEPARTMENT_TYPE = 18;

    /**
     * 业务员
     */
    public static final int SALESMAN_TYPE = 19;

    public static final KACustomerManagementFilterType INSTANCE = new KACustomerManagementFilterType();

    private KACustomerManagementFilterType() {}

}
