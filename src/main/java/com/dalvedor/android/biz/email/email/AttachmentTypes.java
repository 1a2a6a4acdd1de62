package com.dalvedor.android.biz.email.email;

/**
 * Attachment file types that the mail screens show and open (extensions, lower case, no dot).
 */
public final class AttachmentTypes {
    public static final String[] SUPPORTED_TYPES = {"jpg", "jpeg", "png", "gif", "bmp", "mp4", "pdf", "doc", "docx",
            "xls", "xlsx", "ppt", "pptx", "txt", "zip", "rar"};

    private AttachmentTypes() {
    }
}
