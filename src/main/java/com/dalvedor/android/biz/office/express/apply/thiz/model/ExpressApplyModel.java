/*
 * Declares the express-apply operations, each returned as an Observable: submit an express edit,
 * fetch a company's express address, and disable an order by goods ID.
 */
package com.dalvedor.android.biz.office.express.apply.thiz.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;

import io.reactivex.Observable;

public interface ExpressApplyModel extends DalvedorMvpModel2 {

    Observable<Object> editExpress(ExpressEdit params);

    Observable<CompanyExpressAddress> getCompanyExpressAddress(String pkCompany);

    Observable<Object> disableOrder(int expressGoodsID);
}
