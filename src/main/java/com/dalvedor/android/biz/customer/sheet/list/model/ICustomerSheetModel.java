/*
 * Sheet list data contract. The list read takes plain arguments, adds and links take a parameter
 * map, and every call returns an RxJava Observable that the presenter subscribes to.
 */
package com.dalvedor.android.biz.customer.sheet.list.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Model contract of the sheet list.
 */
public interface ICustomerSheetModel extends IDalvedorMvpModel {
    Observable<CustomerSheet> getSheetList(String keyword, int pageIndex, int isHidePublic);

    Observable<Object> addCustomerSheet(Map<String, Object> params);

    Observable<Object> deleteCustomerSheet(int customerSheetId);

    Observable<Object> addCompanies(Map<String, Object> params);
}
