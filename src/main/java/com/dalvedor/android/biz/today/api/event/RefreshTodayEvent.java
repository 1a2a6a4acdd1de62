package com.dalvedor.android.biz.today.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * An order approval was handled; the Today to-do items reload.
 */
public final class RefreshTodayEvent extends Event {
}
