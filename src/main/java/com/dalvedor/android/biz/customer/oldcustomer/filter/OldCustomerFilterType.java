/*
 * Integer codes for the three old-customer filters, used by the tab layout to open menus and
 * relabel tabs.
 */
package com.dalvedor.android.biz.customer.oldcustomer.filter;

public final class OldCustomerFilterType {
    public static final int CITY_TYPE = 17;
    public static final OldCustomerFilterType INSTANCE = new OldCustomerFilterType();
    public static final int FOLLOW_UP_PERSON_TYPE = 18;
    public static final int FOLLOW_UP_TIME_TYPE = 19;

    private OldCustomerFilterType() {
    }
}
