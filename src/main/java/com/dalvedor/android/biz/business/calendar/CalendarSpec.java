package com.dalvedor.android.biz.business.calendar;

import com.haibin.calendarview.Calendar;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\n\n\u0002\u0010\u0002\n\u0002\b\u0002\b\0\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0014\u001a\u00020\u0015H\u0002R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\u000b\"\u0004\b\f\u0010\rR\u001c\u0010\u000e\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0006\"\u0004\b\u0010\u0010\bR\u001c\u0010\u0011\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0006\"\u0004\b\u0013\u0010\b\u00a8\u0006\u0017", d2 = {"Lcom/dalvedor/android/biz/business/calendar/CalendarSpec;", "", "()V", "endCalendarRange", "Lcom/haibin/calendarview/Calendar;", "getEndCalendarRange", "()Lcom/haibin/calendarview/Calendar;", "setEndCalendarRange", "(Lcom/haibin/calendarview/Calendar;)V", "isSupportRange", "", "()Z", "setSupportRange", "(Z)V", "selectedCalendar", "getSelectedCalendar", "setSelectedCalendar", "startCalendarRange", "getStartCalendarRange", "setStartCalendarRange", "reset", "", "Companion", "module-base_release"}, xi = 48)
public final class CalendarSpec {
    public static final Companion Companion = new Companion(null);
    private boolean supportRange;
    private Calendar startCalendarRange;
    private Calendar endCalendarRange;
    private Calendar selectedCalendar;

    public final void setSupportRange(boolean supportRange) {
        this.supportRange = supportRange;
    }

    public final boolean isSupportRange() {
        return this.supportRange;
    }

    public final void setStartCalendarRange(Calendar calendar) {
        startCalendarRange = calendar;
    }

    public final Calendar getStartCalendarRange() {
        return this.startCalendarRange;
    }

    public final void setEndCalendarRange(Calendar calendar) {
        endCalendarRange = calendar;
    }

    public final Calendar getEndCalendarRange() {
        return this.endCalendarRange;
    }

    public final void setSelectedCalendar(Calendar calendar) {
        this.selectedCalendar = calendar;
    }

    public final Calendar getSelectedCalendar() {
        return this.selectedCalendar;
    }

    private final void reset() {
        supportRange = false;
        startCalendarRange = null;
        endCalendarRange = null;
        selectedCalendar = null;
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001:\u0001\u0006B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004J\u0006\u0010\u0005\u001a\u00020\u0004\u00a8\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/business/calendar/CalendarSpec$Companion;", "", "()V", "getCleanInstance", "Lcom/dalvedor/android/biz/business/calendar/CalendarSpec;", "getInstance", "InstanceHolder", "module-base_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final CalendarSpec getInstance() {
            return InstanceHolder.INSTANCE.getHolderInstance();
        }

        /** Returns the shared instance after clearing all of its state. */
        public final CalendarSpec getCleanInstance() {
            CalendarSpec instance = getInstance();
            instance.reset();
            return instance;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c2\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0016\u0010\u0003\u001a\u00020\u0004X\u0080\u0004\u00a2\u0006\n\n\u0002\b\u0007\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/business/calendar/CalendarSpec$Companion$InstanceHolder;", "", "()V", "INSTANCE", "Lcom/dalvedor/android/biz/business/calendar/CalendarSpec;", "getINSTANCE$module_base_release", "()Lcom/dalvedor/android/biz/business/calendar/CalendarSpec;", "INSTANCE$1", "module-base_release"}, xi = 48)
        private static final class InstanceHolder {
            public static final InstanceHolder INSTANCE = new InstanceHolder();
            private static final CalendarSpec instance = new CalendarSpec();

            public final CalendarSpec getHolderInstance() {
                return instance;
            }
        }
    }
}
