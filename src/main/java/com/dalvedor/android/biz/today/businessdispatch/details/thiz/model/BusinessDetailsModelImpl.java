/*
 * Model for the details screen with four calls: fetch the details and the order tracks for an id,
 * close a work order, and set a status. Each call returns the request's Observable from the
 * dispatch API service, and the presenter set up by the activity uses it through the model
 * interface. Nothing is sent until a caller subscribes, under the usual RxJava rules.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.businessdispatch.api.BusinessDispatchApiService;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Holds no state. Every call fetches the service instance through the application context and
 * returns its Observable stream unchanged.
 */
public final class BusinessDetailsModelImpl extends DalvedorMvpModel implements BusinessDetailsModel {
  @Override
  public Observable<BusinessDetails> getBusinessDetails(int id) {
    return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).getBusinessDetails(id);
  }

  @Override
  public Observable<TrackList> getBusinessOrderTracks(int id) {
    return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).getBusinessOrderTracks(id);
  }

  @Override
  public Observable<Object> closeWorkOrder(Map<String, ? extends Object> params) {
    // A null map throws here, before the service is looked up.
    Intrinsics.checkNotNullParameter(params, "params");
    return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).closeWorkOrder(params);
  }

  @Override
  public Observable<Object> setBusinessStatus(Map<String, ? extends Object> params) {
    Intrinsics.checkNotNullParameter(params, "params");
    return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).setBusinessStatus(params);
  }
}
