package com.dalvedor.android.biz.today.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * An approval was handled; the approval details reload.
 */
public final class UpdateApproveEvent extends Event {
}
