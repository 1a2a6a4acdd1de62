/*
 * Holds the int codes that tell the paper contract edit screen which mode to open in: viewing
 * details, editing, or uploading.
 */
package com.dalvedor.android.biz.office.contract.paper.edit;

/**
 * 纸质合同编辑类型
 */
public final class PaperContractEditType {

    private PaperContractEditType() {

    }

    /***********************
     * 编辑类型
     *************************/
    /**
     * 查看纸质合同详情
     */
    public static final int DETAILS = 0x12;
    /**
     * 编辑纸质合同
     */
    public static final int EDIT = 0x13;
    /**
     * 上传纸质合同
     */
    public static final int UPLOAD = 0x11;

}
