package com.dalvedor.android.biz.today.businessdispatch.details.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.businessdispatch.api.BusinessDispatchApiService;

import d.l.b.ak;

import io.a.ab;

import java.util.Map;

/**
 * Holds no state. Every call fetches the service instance through the application context and
 * returns its ab stream unchanged.
 */
public final class BusinessDetailsModelImpl extends DalvedorMvpModel implements BusinessDetailsModel {
  @Override
  public ab<BusinessDetails> getBusinessDetails(int id) {
    return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).getBusinessDetails(id);
  }

  @Override
  public ab<TrackList> getBusinessOrderTracks(int id) {
    return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).getBusinessOrderTracks(id);
  }

  @Override
  public ab<Object> closeWorkOrder(Map<String, ? extends Object> params) {
    ak.g(params, "params");
    return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).closeWorkOrder(params);
  }

  @Override
  public ab<Object> setBusinessStatus(Map<String, ? extends Object> params) {
    ak.g(params, "params");
    return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).setBusinessStatus(params);
  }
}
