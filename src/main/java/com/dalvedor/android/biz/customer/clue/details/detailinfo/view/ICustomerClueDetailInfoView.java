/*
 * View contract the presenter drives: one method per request outcome, plus the root view for the
 * host to attach.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.view;

import android.view.View;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.presenter.ICustomerClueDetailInfoEventListener;

/**
 * @Description 定义view层.
 */

public interface ICustomerClueDetailInfoView
    extends IDalvedorMvpView<ICustomerClueDetailInfoEventListener> {
    /**
     * Receives a successful result; the presenter calls it on the main thread.
     */
    void setData(CustomerClueDetailInfo data);

    void onFailure(RespException e);

    /**
     * Returns the root view built once in the constructor.
     */
    View getView();
}
