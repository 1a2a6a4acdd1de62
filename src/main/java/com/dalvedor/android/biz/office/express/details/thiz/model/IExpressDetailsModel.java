/*
 * Declares the four network operations of the express details screen, each as an RxJava
 * Observable; the three action calls emit untyped Object results.
 */
package com.dalvedor.android.biz.office.express.details.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import io.reactivex.Observable;

import java.util.Map;

public interface IExpressDetailsModel extends IDalvedorMvpModel {
    /**
     * Keyed by goods ID, whereas both sign-for calls take an order ID.
     */
    Observable<Object> orderDisabled(int expressGoodsID);
    Observable<Object> signForException(int expressOrderID, String description);
    Observable<ExpressDetails> getExpressDetails(Map<String, ? extends Object> params);
    Observable<Object> signForExpress(int expressOrderID);
}
