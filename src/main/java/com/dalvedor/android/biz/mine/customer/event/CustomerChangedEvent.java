package com.dalvedor.android.biz.mine.customer.event;

import com.dalvedor.android.biz.event.Event;

/**
 * A store's favourite or remark changed: the personal-center lists reload.
 */
public final class CustomerChangedEvent extends Event {
}
