/*
 * Tells subscribers that contacts were selected or deselected, and how many. ContactsAdapter posts
 * it with 1 for each checkbox click, and with the number of flags actually changed for select-all.
 */
package com.dalvedor.android.biz.email.write.event;

import com.dalvedor.android.biz.event.Event;

public class SelectedChangedEvent extends Event {

    private boolean selected;
    private int count;

    public SelectedChangedEvent(boolean selected, int count) {
        this.selected = selected;
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getCount() {
        return count;
    }
}
