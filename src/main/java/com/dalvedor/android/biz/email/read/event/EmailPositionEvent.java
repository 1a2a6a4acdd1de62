/*
 * Event carrying a list item index, fixed when the event is built.
 */
package com.dalvedor.android.biz.email.read.event;

import com.dalvedor.android.biz.event.Event;

/**
 *
 * 邮件item的坐标索引
 *
 * */
public class EmailPositionEvent extends Event {

    private int position;

    public EmailPositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
