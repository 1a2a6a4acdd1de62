package com.dalvedor.android.biz.office.requirementbug.requirement.list.event;

/**
 * A requirement was added or saved; the requirement lists reload.
 */
public final class UpdateRequirementEvent {
}
