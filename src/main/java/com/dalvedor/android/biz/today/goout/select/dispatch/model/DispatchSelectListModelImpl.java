/*
 * Implements the dispatch list model by delegating straight to the business dispatch API service;
 * the presenter does the mapping, threading and subscribing.
 */
package com.dalvedor.android.biz.today.goout.select.dispatch.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.businessdispatch.api.BusinessDispatchApiService;
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrder;

import java.util.Map;

import io.reactivex.Observable;

public final class DispatchSelectListModelImpl extends DalvedorMvpModel implements DispatchSelectListModel {

    @Override
    public Observable<BusinessWorkOrder> getMyDispatchList(Map<String, ? extends Object> params) {
        // Params go unchanged to getBusinessList, the service comes from its Companion getInstance
        // with the application context, and no scheduler is applied here.
        return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).getBusinessList(params);
    }
}
