package com.dalvedor.android.biz.today.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * A store visit was saved; store-visit lists reload.
 */
public final class StoreVisitRefreshEvent extends Event {
}
