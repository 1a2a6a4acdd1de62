/*
 * Holds integer codes for three map filter kinds as constants, plus one shared instance kept
 * behind a private constructor.
 */
package com.dalvedor.android.biz.customer.map.v2.filter;

public final class MapFilterType {

    public final static MapFilterType INSTANCE = new MapFilterType();

    /**
     * 客户属性
     */
    public static final int CUSTOMER_ATTRIBUTION_TYPE = 17;
    /**
     * 客户状态
     */
    public static final int CUSTOMER_STATUS_TYPE = 18;
    /**
     * 门店状态
     */
    public static final int STORE_STATUS_TYPE = 19;

    private MapFilterType() {
    }
}
