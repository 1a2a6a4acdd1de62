package com.dalvedor.android.biz.today.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * An approval request was submitted (leaving a store on a visit plan).
 */
public final class ApproveSubmitEvent extends Event {
}
