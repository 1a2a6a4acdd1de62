package com.dalvedor.android.biz.today.feedback.details.details.events;

import com.dalvedor.android.biz.event.Event;

/** Posted when a follow-up (a reply to the customer) was added to a feedback. */
public final class FollowUpAddedEvent extends Event {
}
