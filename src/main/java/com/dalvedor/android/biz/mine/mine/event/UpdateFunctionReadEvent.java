package com.dalvedor.android.biz.mine.mine.event;

import com.dalvedor.android.biz.event.Event;

/**
 * The feature introduction of this version has been read (FunctionIntroducedActivity): the Mine
 * tab drops its red dot.
 */
public final class UpdateFunctionReadEvent extends Event {
}
