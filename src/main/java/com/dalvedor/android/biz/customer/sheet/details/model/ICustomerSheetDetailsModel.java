/*
 * Data side of one sheet's screen. Every server call takes a loose parameter map and returns an
 * RxJava Observable, while the time filter choices come back synchronously as a plain list.
 */
package com.dalvedor.android.biz.customer.sheet.details.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Model contract of one sheet's screen.
 */
public interface ICustomerSheetDetailsModel extends IDalvedorMvpModel {
    /**
     * This is not an Observable, so the presenter reads it directly as soon as the tag request
     * succeeds.
     */
    List<Options> getTimeFilterList();

    Observable<CustomerSheetDetails> getSheetDetails(Map<String, ?> params);

    Observable<Object> addCompanies(Map<String, ?> params);

    Observable<Object> cancelStickCompany(Map<String, ?> params);

    Observable<Object> deleteCompany(Map<String, ?> params);

    Observable<Object> stickCompany(Map<String, ?> params);

    Observable<Object> updateCustomerSheetCompanyTag(Map<String, ?> params);

    Observable<List<CustomerSheetTags>> getCustomerSheetTags();
}
