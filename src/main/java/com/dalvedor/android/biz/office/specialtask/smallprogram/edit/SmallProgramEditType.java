/*
 * Defines three integer codes for the edit screen's mode, which the activity reads from its Intent
 * and defaults to CREATE.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.edit;

public final class SmallProgramEditType {

    public static final int CREATE = 16;

    public static final int DETAILS = 17;

    public static final int EDIT = 18;

    public static final SmallProgramEditType INSTANCE = new SmallProgramEditType();


    private SmallProgramEditType() {
    }
}
