/*
 * Declares one read: a parameter map goes in, and an Observable of the Customer result comes out.
 */
package com.dalvedor.android.biz.today.goout.select.customer.model;

import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import io.reactivex.Observable;

import java.util.Map;

public interface CustomerSelectListModel extends IDalvedorMvpModel {

    Observable<Customer> getMyCustomerList(Map<String, ?> params);

}
