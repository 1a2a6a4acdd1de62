/*
 * Each method is one action of the pre-sale screen, from reloading and uploading photos to moving
 * the date and requesting approval.
 */
package com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model.PreSaleTaskEdit;

import java.util.List;

/**
 * What the pre-sale task screen asks of its presenter.
 */
public interface IPreSaleTaskEditEvent extends MvpEventListener {
    void getDetailsEvent();

    /**
     * Receives the task together with its whole current file list, as the view's save passes them.
     */
    void uploadFileEvent(PreSaleTaskEdit params, List<PreSaleTaskEdit.TaskFile> list);

    void mediaCompressEvent(List<String> imagePathList);

    void adjustTaskEvent(int clueTaskID, int objectID, String executeTime);

    /**
     * The view sends the cancel-task type, the task ID as a string and the trimmed content.
     */
    void saveApproveEvent(int approveType, String sourceData, String description);
}
