package com.dalvedor.android.biz.today.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * An approval was asked for (leaving a store); store-visit record details reload.
 */
public final class ApproveEvent extends Event {
}
