/*
 * Event that carries one public boolean flag, set when it is constructed.
 */
package com.dalvedor.android.biz.today.cluesales.event;

import com.dalvedor.android.biz.event.Event;

public class ClueSalesEvent extends Event {

    public boolean value;

    public ClueSalesEvent(boolean value) {
        this.value = value;
    }
}
