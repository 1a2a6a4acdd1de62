/*
 * Two integer codes, 17 for status and 18 for time, behind a single INSTANCE that the private
 * constructor keeps unique.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.list.filter;

public final class SmallProgramRegisterType {
    private SmallProgramRegisterType() {
    }

    public static final int STATUS_TYPE = 17;
    public static final int TIME_TYPE = 18;
    public static final SmallProgramRegisterType INSTANCE = new SmallProgramRegisterType();
}
