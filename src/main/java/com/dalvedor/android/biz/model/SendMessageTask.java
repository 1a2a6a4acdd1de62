/*
 * Carries one SMS task on top of the HTTP Model base, and exposes the task's ID and SmsContent for
 * sending.
 */
package com.dalvedor.android.biz.model;

import com.dalvedor.android.base.http.Model;

/** 待发送的 AI 外呼短信任务：发给 Cellphone 的 SmsContent（Status 0 为未发送） */
public class SendMessageTask extends Model {
    private long ID;
    private String Cellphone;
    private String SmsContent;
    private int Status;

    public long getID() {
        return ID;
    }

    public String getSmsContent() {
        return SmsContent;
    }
}
