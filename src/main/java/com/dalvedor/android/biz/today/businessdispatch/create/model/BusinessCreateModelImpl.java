/*
 * Implements the create model by passing the work order parameter map straight to the dispatch API
 * service and returning that service's observable as is.
 */
package com.dalvedor.android.biz.today.businessdispatch.create.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.businessdispatch.api.BusinessDispatchApiService;

import io.reactivex.Observable;

import java.util.Map;

public final class BusinessCreateModelImpl extends DalvedorMvpModel implements BusinessCreateModel {

    @Override
    public Observable<Object> addWorkOrder(Map<String, ? extends Object> params) {
        // The service instance is requested through the application context on every call rather
        // than kept in a field.
        return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).addWorkOrder(params);
    }
}
