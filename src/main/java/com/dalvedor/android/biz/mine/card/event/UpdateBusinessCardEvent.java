package com.dalvedor.android.biz.mine.card.event;

import com.dalvedor.android.biz.event.Event;

/**
 * My business card was saved (BusinessCardEditActivity): the card screen reloads it.
 */
public final class UpdateBusinessCardEvent extends Event {
}
