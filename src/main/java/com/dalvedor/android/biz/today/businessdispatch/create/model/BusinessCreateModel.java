/*
 * Model contract for creating a work order from a parameter map, with the outcome delivered as an
 * observable.
 */
package com.dalvedor.android.biz.today.businessdispatch.create.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;

import io.reactivex.Observable;

import java.util.Map;

public interface BusinessCreateModel extends DalvedorMvpModel2 {
    Observable<Object> addWorkOrder(Map<String, ? extends Object> params);
}
