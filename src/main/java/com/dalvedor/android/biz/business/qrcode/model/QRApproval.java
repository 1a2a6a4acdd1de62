/*
 * Read-only parameters parsed from an approval QR code: approval type, operation type and the
 * approval record's ID, each 0 when absent from the parsed data.
 */
package com.dalvedor.android.biz.business.qrcode.model;

import com.dalvedor.android.base.http.Model;

/** 审批二维码的参数 */
public final class QRApproval extends Model {
    private int approveType;
    private int operateType;
    private int approveRecordID;

    public int getApproveType() {
        return approveType;
    }

    public int getOperateType() {
        return operateType;
    }

    public int getApproveRecordID() {
        return approveRecordID;
    }
}
