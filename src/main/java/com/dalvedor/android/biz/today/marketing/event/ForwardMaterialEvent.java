package com.dalvedor.android.biz.today.marketing.event;

import com.dalvedor.android.biz.event.Event;

/** Posted when materials changed (saved or forwarded): lists and details reload. */
public final class ForwardMaterialEvent extends Event {
}
