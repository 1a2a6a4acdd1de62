/*
 * Milliseconds per unit, which the date helpers divide a difference of epoch millis by to get
 * whole units.
 */
package com.dalvedor.android.biz.common.utils;

/**
 * Time units for DateUtils' time spans.
 */
public final class ChronoUtils {

    private ChronoUtils() {
    }

    public enum DateUnit {
        MSEC(1L),
        SEC(1000L),
        MIN(60 * 1000L),
        /**
         * DAY is 86,400,000 ms, so a 36-hour span divided by it gives 1, since integer division
         * drops the rest.
         */
        DAY(24 * 60 * 60 * 1000L);

        private final long millis;

        DateUnit(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }
}
