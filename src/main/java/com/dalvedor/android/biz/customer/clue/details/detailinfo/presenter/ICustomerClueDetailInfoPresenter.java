/*
 * Presenter contract for the clue detail screen, bound to the detail model and view types.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.ICustomerClueDetailInfoModel;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.view.ICustomerClueDetailInfoView;

/**
 * @Description 定义presenter层.
 */

public interface ICustomerClueDetailInfoPresenter extends
        IDalvedorMvpPresenter<ICustomerClueDetailInfoModel, ICustomerClueDetailInfoView>{

    /**
     * Stores the clue ID and starts the first detail request.
     */
    void init(int clueID);

}
