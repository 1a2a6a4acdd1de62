/*
 * View contract for a customer selection list, driven by a CustomerSelectListEventListener: it
 * receives a loaded Customer, a RespException or a finish signal, can refresh itself, and reports
 * a request sequence number.
 */
package com.dalvedor.android.biz.today.goout.select.customer.view;

import android.view.View;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.goout.select.customer.presenter.CustomerSelectListEventListener;

public interface CustomerSelectListView extends IDalvedorMvpView<CustomerSelectListEventListener> {
    void onSuccess(Customer data);

    void onFailure(RespException e);

    void refresh();

    int getRequestSeq();

    void onFinished();

    View getView();
}
