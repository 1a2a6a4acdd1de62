package com.dalvedor.android.biz.office.requirementbug.bug.list.event;

/**
 * A bug was added or saved; the bug lists reload.
 */
public final class UpdateBugEvent {
}
