/*
 * Declares the requests behind the company details screen, each returning an RxJava Observable.
 * They cover details, users, visit locations, a store's visit info, sheet deletion, key-account
 * customer details, the day's tasks and the dynamic view count. Implementations supply only the
 * eight abstract calls.
 */
package com.dalvedor.android.biz.customer.company.details.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.customer.api.model.CompanyUser;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model.CustomerDetail;
import com.dalvedor.android.biz.customer.kacm.details.task.model.TodayTaskData;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The company details screen's data: the model declares the calls under its own names; the
 * presenter's names for the same calls hand on to them.
 */
public interface ICompanyDetailsModel extends IDalvedorMvpModel {
    Observable<CompanyDetails> getCompanyDetails(String pkCompany);

    Observable<List<CompanyUser>> getCompanyUserList(String pkCompany);

    Observable<List<CompanyVisitLocation>> getCompanyVisitLocation(String pkCompany);

    Observable<StoreVisitDetails> getRelateStoreInfo(String pkRealCompanyStore);

    /**
     * Takes a loose parameter map and yields Object, so the caller gets no typed result, only
     * whether the call succeeded or failed.
     */
    Observable<Object> deleteCompanySheet(Map<String, ? extends Object> params);

    Observable<KACustomerDetails> getKACustomerDetails(int customerID, String pkRealCompany);

    Observable<TodayTaskData> getTodayTaskList(Map<String, ? extends Object> params);

    Observable<CustomerDetail> getCustomerDynamicViewCount(Map<String, ? extends Object> params);

    /**
     * Each default below forwards its arguments unchanged and returns the abstract method's
     * Observable. Overriding the abstract method therefore changes both names, while overriding a
     * default alone makes the two names behave differently.
     */
    default Observable<List<CompanyVisitLocation>> getCompanyVisitLocations(String pkCompany) {
        return getCompanyVisitLocation(pkCompany);
    }

    default Observable<StoreVisitDetails> getStoreVisitDetails(String pkRealCompanyStore) {
        return getRelateStoreInfo(pkRealCompanyStore);
    }

    default Observable<KACustomerDetails> getCustomerDetailsData(int customerID, String pkRealCompany) {
        return getKACustomerDetails(customerID, pkRealCompany);
    }

    default Observable<CustomerDetail> getCustomerDetail(Map<String, ? extends Object> params) {
        return getCustomerDynamicViewCount(params);
    }
}
