package com.dalvedor.android.biz.today.businessdispatch.event;

import com.dalvedor.android.biz.event.Event;

/** A work order changed (accepted, rejected, solved, transferred, rated): its screens reload. */
public final class UpdateWorkOrderEvent extends Event {
}
