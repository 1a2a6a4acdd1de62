/*
 * Callbacks the selection screen view uses to pull state from its presenter: the customers and
 * dispatch entries chosen so far, and the page view for a position.
 */
package com.dalvedor.android.biz.today.goout.select.thiz.presenter;

import android.view.View;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.business.customer.company.model.Customer;

import java.util.List;

public interface GoOutFilingSelectEventListener extends MvpEventListener {
    List<Customer.CustomerModel> getSelectedCustomerList();
    List<Customer.CustomerModel> getSelectedDispatchList();

    View getView(int position);
}
