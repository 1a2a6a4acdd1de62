/*
 * Implements the express-apply model by forwarding each call to the ExpressApiService instance
 * obtained with the application context. It adds no mapping, caching or error handling of its own,
 * so callers get the service's Observables exactly as the service returns them.
 */
package com.dalvedor.android.biz.office.express.apply.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.express.api.ExpressApiService;

import io.reactivex.Observable;

public final class ExpressApplyModelImpl extends DalvedorMvpModel implements ExpressApplyModel {

    @Override
    public Observable<Object> editExpress(ExpressEdit params) {
        return ExpressApiService.Companion.getInstance(BizApplication.Companion.getContext()).editExpress(params);
    }

    @Override
    public Observable<CompanyExpressAddress> getCompanyExpressAddress(String pkCompany) {
        return ExpressApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCompanyExpressAddress(pkCompany);
    }

    @Override
    public Observable<Object> disableOrder(int expressGoodsId) {
        // The interface's disableOrder maps to the service's orderDisabled call, and the goods ID
        // is passed through unchanged.
        return ExpressApiService.Companion.getInstance(BizApplication.Companion.getContext()).orderDisabled(expressGoodsId);
    }
}
