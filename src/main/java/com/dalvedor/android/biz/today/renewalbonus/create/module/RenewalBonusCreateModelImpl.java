/*
 * Implements that model with no logic of its own. It gets the RenewalBonusApiService instance for
 * the application context, hands the parameter map to its addKPVisit, and returns the resulting
 * Observable unchanged. The map is not checked or altered here.
 */
package com.dalvedor.android.biz.today.renewalbonus.create.module;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.renewalbonus.api.RenewalBonusApiService;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

public final class RenewalBonusCreateModelImpl extends DalvedorMvpModel implements RenewalBonusCreateModel {

    @Override
    public Observable<JsonObject> addKPVisit(Map<String ,? extends Object> params) {
        return RenewalBonusApiService.Companion.getInstance(BizApplication.Companion.getContext()).addKPVisit(params);
    }
}
