/*
 * Integer codes for order types, numbered 1 through 10, kept as compile-time constants. There is
 * no lookup, name mapping or validation, and the singleton instance carries no state.
 */
package com.dalvedor.android.biz.office.api.model;

public final class OrderType {

    public static final OrderType instance = new OrderType();

    private OrderType() {}

    public static final int CORPORATE_WEBSITES = 1;
    public static final int DATA_IMPORT = 2;
    public static final int INTEGRATED_SERVICE = 3;
    public static final int MICRO_STATION = 4;
    public static final int SMALL_PROGRAM = 5;
    public static final int MOBILE_DALVEDOR = 6;
    public static final int PERSONAL_HOUSING = 7;
    public static final int SOFTWARE_NAMED = 8;
    public static final int VR_CAMERA = 9;
    public static final int VR_SERVICE = 10;

}
