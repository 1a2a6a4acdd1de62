/*
 * Event carrying an EmailList for updating an email's details; unlike the position event, its
 * email can be swapped after construction with setEmail.
 */
package com.dalvedor.android.biz.email.read.event;

import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.event.Event;

/** 更新邮件详情事件 */
public final class UpdateEmailDetailsEvent extends Event {
    private EmailList email;

    public UpdateEmailDetailsEvent(EmailList email) {
        super();
        this.email = email;
    }

    public final EmailList getEmail() {
        return this.email;
    }

    public final void setEmail(EmailList email) {
        this.email = email;
    }
}
