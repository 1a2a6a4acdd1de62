/*
 * Event that carries only a public int type, which stays mutable after construction.
 */
package com.dalvedor.android.biz.email.collect.event;

import com.dalvedor.android.biz.event.Event;

public class EmailEvent extends Event
{
    public int type;

    public EmailEvent(int type)
    {
        this.type = type;
    }
}
