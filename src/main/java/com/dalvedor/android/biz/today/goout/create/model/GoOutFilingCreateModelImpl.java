/*
 * Implements the create model by handing the parameter map unchanged to the API service obtained
 * with the application context; no threading or error handling happens here.
 */
package com.dalvedor.android.biz.today.goout.create.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.goout.api.GoOutFilingApiService;

import io.reactivex.Observable;

import java.util.Map;

public final class GoOutFilingCreateModelImpl extends DalvedorMvpModel implements GoOutFilingCreateModel {
    @Override
    public Observable<Object> addGoOutFiling(Map<String, ? extends Object> params) {
        return GoOutFilingApiService.Companion.getInstance(BizApplication.Companion.getContext()).addGoOutFiling(params);
    }
}
