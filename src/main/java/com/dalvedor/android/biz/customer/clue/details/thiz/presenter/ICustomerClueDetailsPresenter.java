/*
 * Declares the clue-details presenter on top of the shared MVP presenter and binds its model and
 * view types. Callers hand the clue ID to init and forward the activity's results to
 * onActivityResult.
 */
package com.dalvedor.android.biz.customer.clue.details.thiz.presenter;

import android.content.Intent;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.clue.details.thiz.model.ICustomerClueDetailsModel;
import com.dalvedor.android.biz.customer.clue.details.thiz.view.ICustomerClueDetailsView;

public interface ICustomerClueDetailsPresenter extends IDalvedorMvpPresenter<ICustomerClueDetailsModel, ICustomerClueDetailsView> {
    void init(int clueID);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
