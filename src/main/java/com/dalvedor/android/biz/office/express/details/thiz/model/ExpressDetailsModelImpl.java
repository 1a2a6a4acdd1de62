/*
 * Implements the express details model by passing each call straight to the ExpressApiService
 * instance obtained from the application context. Every method returns the service's Observable
 * unchanged, so the caller chooses the schedulers and subscribes.
 */
package com.dalvedor.android.biz.office.express.details.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.express.api.ExpressApiService;

import io.reactivex.Observable;

import java.util.Map;

public final class ExpressDetailsModelImpl extends DalvedorMvpModel implements IExpressDetailsModel {
    @Override
    public Observable<ExpressDetails> getExpressDetails(Map<String, ? extends Object> params) {
        return ExpressApiService.Companion.getInstance(BizApplication.Companion.getContext()).getExpressDetails(params);
    }

    @Override
    public Observable<Object> orderDisabled(int expressGoodsID) {
        return ExpressApiService.Companion.getInstance(BizApplication.Companion.getContext()).orderDisabled(expressGoodsID);
    }

    @Override
    public Observable<Object> signForException(int expressOrderID, String description) {
        return ExpressApiService.Companion.getInstance(BizApplication.Companion.getContext()).signForException(expressOrderID, description);
    }

    /**
     * Takes an order ID, like signForException; only orderDisabled is keyed by a goods ID.
     */
    @Override
    public Observable<Object> signForExpress(int expressOrderID) {
        return ExpressApiService.Companion.getInstance(BizApplication.Companion.getContext()).signForExpress(expressOrderID);
    }
}
