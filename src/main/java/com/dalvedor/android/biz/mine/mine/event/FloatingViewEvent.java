package com.dalvedor.android.biz.mine.mine.event;

import com.dalvedor.android.biz.event.Event;

/**
 * The quick-record button was switched on or off in the settings.
 */
public final class FloatingViewEvent extends Event {
    private final boolean show;

    public FloatingViewEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
