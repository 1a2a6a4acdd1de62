/*
 * Integer tags 17, 18 and 19 named for the goods, sender and status filter kinds, with one shared
 * instance and no other state.
 */
package com.dalvedor.android.biz.office.express.list.filter;

public final class ExpressFilterType {
    public static final int GOODS_TYPE = 17;
    public static final int SENDER_TYPE = 18;
    public static final int STATUS_TYPE = 19;
    public static final ExpressFilterType instance = new ExpressFilterType();

    private ExpressFilterType() {
    }
}
