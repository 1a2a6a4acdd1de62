package com.dalvedor.android.biz.today.businessdispatch.details.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import java.util.Map;

import io.reactivex.Observable;

/** A work order's details and follow-ups, and the changes of its state. */
public interface BusinessDetailsModel extends IDalvedorMvpModel {
    Observable<BusinessDetails> getBusinessDetails(int id);

    Observable<TrackList> getBusinessOrderTracks(int id);

    Observable<Object> closeWorkOrder(Map<String, ? extends Object> params);

    Observable<Object> setBusinessStatus(Map<String, ? extends Object> params);
}
