package com.dalvedor.android.biz.today.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * Something the Today tab shows changed; the Today tab reloads.
 */
public final class HomeRefreshEvent extends Event {
}
