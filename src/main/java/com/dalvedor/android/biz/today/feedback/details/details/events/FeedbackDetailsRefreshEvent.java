package com.dalvedor.android.biz.today.feedback.details.details.events;

import com.dalvedor.android.biz.event.Event;

/** Posted when a feedback changed on another screen: its details screen reloads. */
public final class FeedbackDetailsRefreshEvent extends Event {
}
