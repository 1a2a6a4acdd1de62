package com.dalvedor.android.biz.today.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * Today's task messages changed; the Today task screen reloads.
 */
public final class UpdateTodayTaskMessageEvent extends Event {
}
