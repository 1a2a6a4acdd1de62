package com.dalvedor.android.biz.event;

/**
 * Asks the main screen to show the tab at the index.
 */
public final class SwitchTabEvent extends Event {
    public final int index;

    public SwitchTabEvent(int index) {
        this.index = index;
    }
}
