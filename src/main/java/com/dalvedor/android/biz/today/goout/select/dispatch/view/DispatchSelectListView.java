/*
 * Contract for the dispatch selection list view: it exposes its root view, receives a loaded
 * Customer result, a RespException failure or a finished signal, and can be asked to refresh.
 */
package com.dalvedor.android.biz.today.goout.select.dispatch.view;

import android.view.View;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.goout.select.dispatch.presenter.DispatchSelectListEventListener;

public interface DispatchSelectListView extends IDalvedorMvpView<DispatchSelectListEventListener> {
    View getView();

    void onSuccess(Customer data);
    void onFinished();
    void onFailure(RespException e);

    void refresh();

    int getRequestSeq();
}
