/*
 * Singleton that holds two int constants, one for status and one for type.
 */
package com.dalvedor.android.biz.customer.specialtask.list.filter;

public final class SpecialTaskType {
    public static final int STATUS_TYPE = 17;
    public static final int TYPE_TYPE = 18;
    public static final SpecialTaskType INSTANCE = new SpecialTaskType();

    private SpecialTaskType() {
    }
}
