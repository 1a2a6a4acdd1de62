/*
 * Model contract that fetches dispatch work orders as an Observable of BusinessWorkOrder, built
 * from a map of request parameters.
 */
package com.dalvedor.android.biz.today.goout.select.dispatch.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrder;

import java.util.Map;

import io.reactivex.Observable;

public interface DispatchSelectListModel extends IDalvedorMvpModel {

    Observable<BusinessWorkOrder> getMyDispatchList(Map<String, ? extends Object> params);
}
