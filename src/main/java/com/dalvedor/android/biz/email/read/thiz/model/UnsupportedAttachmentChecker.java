/*
 * Decides whether attachments were dropped by keeping those whose extension appears in
 * AttachmentTypes.SUPPORTED_TYPES and comparing the kept count with the full count.
 */
package com.dalvedor.android.biz.email.read.thiz.model;

import com.dalvedor.android.biz.common.mvp.BaseMvpModel;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.email.email.AttachmentTypes;
import com.dalvedor.android.biz.model.Attachments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnsupportedAttachmentChecker extends BaseMvpModel implements AttachmentChecker {

    @Override
    public boolean hasUnsupportedAttachment(List<Attachments> list) {

        List<String> fileTypeList = Arrays.asList(AttachmentTypes.SUPPORTED_TYPES);
        List<Attachments> showAttachmentList = new ArrayList<>();
        for(Attachments attachments : list) {
            // Exact string match on whatever FileUtils.getExtension returns; a null list throws at
            // the loop.
            if(fileTypeList.contains(FileUtils.getExtension(attachments.getAttachmentURL()))) {
                showAttachmentList.add(attachments);
            }
        }
        // Three attachments with two supported give 2 < 3, true; an empty list gives 0 < 0, false.
        return showAttachmentList.size() < list.size();
    }
}
