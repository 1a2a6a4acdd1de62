/*
 * Declares the approval-details presenter contract, which adds to the base MVP presenter an init
 * call supplying the record to show.
 */
package com.dalvedor.android.biz.today.approve.details.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.approve.details.thiz.model.IApproveDetailsModel;
import com.dalvedor.android.biz.today.approve.details.thiz.view.IApproveDetailsView;

/**
 * 审批详情 - presenter
 */
public interface IApproveDetailsPresenter extends IDalvedorMvpPresenter<IApproveDetailsModel, IApproveDetailsView> {

    /**
     * The implementation stores this id and loads details for it immediately.
     */
    void init(int approveRecordID);
}
