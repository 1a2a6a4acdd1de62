/*
 * Contract for submitting a new go-out filing from request parameters, returning an Observable of
 * the response.
 */
package com.dalvedor.android.biz.today.goout.create.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import io.reactivex.Observable;

import java.util.Map;

public interface GoOutFilingCreateModel extends IDalvedorMvpModel {
    Observable<Object> addGoOutFiling(Map<String, ? extends Object> params);
}
