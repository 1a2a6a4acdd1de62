package com.dalvedor.android.biz.event;

/**
 * A store visit was saved.
 */
public final class VisitSavedEvent extends Event {
}
