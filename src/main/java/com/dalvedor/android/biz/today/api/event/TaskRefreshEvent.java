package com.dalvedor.android.biz.today.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * A customer task was added; task lists reload.
 */
public final class TaskRefreshEvent extends Event {
}
