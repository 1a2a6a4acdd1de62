/*
 * Each request passes the raw params map to the instance returned by
 * QuotationApiService.Companion.getInstance for the application context, and hands back its
 * Observable unchanged. The instance is looked up again on every call, and nothing is kept in
 * fields.
 */
package com.dalvedor.android.biz.customer.quotation.preview.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.quotation.api.QuotationApiService;

import java.util.Map;

import io.reactivex.Observable;

/** Pass-through to QuotationApiService. */
public final class PreviewQuotationModelImpl extends DalvedorMvpModel implements PreviewQuotationModel {
    @Override
    public Observable<Object> createQuoteSheet(Map params) {
        return QuotationApiService.Companion.getInstance(BizApplication.Companion.getContext()).createQuoteSheet(params);
    }

    @Override
    public Observable<Object> updateQuoteSheet(Map params) {
        return QuotationApiService.Companion.getInstance(BizApplication.Companion.getContext()).updateQuoteSheet(params);
    }
}
