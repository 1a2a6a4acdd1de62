package com.dalvedor.android.biz.customer.quotation.preview.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import java.util.Map;

import io.reactivex.Observable;

/** The preview's requests: store a new quote sheet, or change the status of a stored one. */
public interface PreviewQuotationModel extends IDalvedorMvpModel {
    Observable<Object> createQuoteSheet(Map params);

    Observable<Object> updateQuoteSheet(Map params);
}
