package com.dalvedor.android.biz.today.attendance.clock.event;

import com.dalvedor.android.biz.event.Event;

/** Posted after a clock-in or an attendance application was stored: the day's attendance is read again. */
public class UpdateClockInDataEvent extends Event {
}
