/*
 * Callback the view uses to ask for customers, passing the request parameters and the customers
 * already chosen so results can be marked.
 */
package com.dalvedor.android.biz.today.goout.select.customer.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.business.customer.company.model.Customer;

import java.util.List;
import java.util.Map;

public interface CustomerSelectListEventListener extends MvpEventListener {

    void getMyCustomerListEvent(Map<String, ?> params, List<Customer.CustomerModel> selectedCustomerList);

}
