package com.dalvedor.android.biz.office.specialtask.thiz.event;

/**
 * A disqualification note was added to a task's mini program.
 */
public final class AddSmallProgramDisqualificationEvent {
}
