/*
 * Model contract that answers whether a list of attachments holds any file type the reader cannot
 * show.
 */
package com.dalvedor.android.biz.email.read.thiz.model;

import com.dalvedor.android.biz.common.mvp.IMvpModel;
import com.dalvedor.android.biz.model.Attachments;

import java.util.List;

public interface AttachmentChecker extends IMvpModel {
    boolean hasUnsupportedAttachment(List<Attachments> list);
}
