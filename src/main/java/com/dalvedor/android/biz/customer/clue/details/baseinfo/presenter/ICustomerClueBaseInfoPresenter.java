/*
 * Presenter contract that ties the clue base-info model and view types together; init takes the
 * clue ID that the model's calls use.
 */
package com.dalvedor.android.biz.customer.clue.details.baseinfo.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;

/**
 * 客户线索基础信息presenter
 */
public interface ICustomerClueBaseInfoPresenter
        extends IDalvedorMvpPresenter<com.dalvedor.android.biz.customer.clue.details.baseinfo.model.ICustomerClueBaseInfoModel, com.dalvedor.android.biz.customer.clue.details.baseinfo.view.ICustomerClueBaseInfoView> {
    void init(int clueID);
}
