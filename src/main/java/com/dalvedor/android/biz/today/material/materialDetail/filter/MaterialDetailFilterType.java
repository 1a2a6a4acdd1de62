/*
 * Holds the integer key USER_TYPE, which identifies the customer-tag filter, in a singleton.
 */
package com.dalvedor.android.biz.today.material.materialDetail.filter;

public final class MaterialDetailFilterType {
    public static final MaterialDetailFilterType INSTANCE = new MaterialDetailFilterType();
    //客户标签
    public static final int USER_TYPE = 0x11;

    private MaterialDetailFilterType() {
    }

}
