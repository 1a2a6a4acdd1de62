/*
 * Callback the dispatch select view uses to ask the presenter for dispatch data, passing request
 * params and the customers already selected so their selection can be restored.
 */
package com.dalvedor.android.biz.today.goout.select.dispatch.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.business.customer.company.model.Customer.CustomerModel;

import java.util.List;
import java.util.Map;

public interface DispatchSelectListEventListener extends MvpEventListener {
    void getMyDispatchListEvent(Map<String, ? extends Object> params, List<CustomerModel> selectedDispatchList);
}
