package com.dalvedor.android.biz.model;

import java.io.Serializable;

/**
 * An attachment of a mail or a rich text: its file name and its URL (or uploaded path).
 */
public class Attachments implements Serializable {
    private String AttachmentName;
    private String AttachmentURL;

    public Attachments(String attachmentName, String attachmentURL) {
        this.AttachmentName = attachmentName;
        this.AttachmentURL = attachmentURL;
    }

    public String getAttachmentName() {
        return AttachmentName;
    }

    public String getAttachmentURL() {
        return AttachmentURL;
    }
}
