package com.dalvedor.android.biz.today.goout.list.event;

import com.dalvedor.android.biz.event.Event;

/** Posted when go-out reports changed: the list reloads. */
public final class GoOutFilingListRefreshEvent extends Event {
}
