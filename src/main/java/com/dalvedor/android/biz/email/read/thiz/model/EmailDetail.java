/*
 * Gson-mapped email detail carrying the message body, a URL and the attachment list;
 * @SerializedName maps the JSON key Attachments onto the differently named Java field
 * attachmentList.
 */
package com.dalvedor.android.biz.email.read.thiz.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.model.Attachments;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmailDetail extends Model {
    private String MessageBody;

    private String Url;

    @SerializedName("Attachments")
    private List<Attachments> attachmentList;

    public String getMessageBody() {
        return MessageBody;
    }

    public void setMessageBody(String messageBody) {
        MessageBody = messageBody;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Stays null when the JSON has no Attachments key, because Gson leaves absent fields unset.
     */
    public List<Attachments> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachments> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getUrl() {
        return Url;
    }
}
