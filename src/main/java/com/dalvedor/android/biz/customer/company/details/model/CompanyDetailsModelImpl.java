/*
 * Fetches company details, company users, visit locations, related store info, KA customer
 * details, today's tasks and dynamic view counts, and deletes a company sheet, by passing each
 * call to the matching API service. Every method follows the same path: reject a null argument,
 * get the service instance with the application context, and return that service's Observable.
 * Four services are used: CompanyApiService, CustomerSheetApiService,
 * KACustomerManagementApiService and DynamicApiService. Nothing is subscribed here, so the caller
 * picks schedulers and owns the subscription.
 */
package com.dalvedor.android.biz.customer.company.details.model;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.api.model.CompanyUser;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.dynamic.api.DynamicApiService;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model.CustomerDetail;
import com.dalvedor.android.biz.customer.kacm.details.task.model.TodayTaskData;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails;
import com.dalvedor.android.biz.customer.kacm.service.KACustomerManagementApiService;
import com.dalvedor.android.biz.customer.sheet.api.CustomerSheetApiService;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CompanyDetailsModelImpl extends DalvedorMvpModel implements ICompanyDetailsModel {

    @Override
    public Observable<CompanyDetails> getCompanyDetails(String pkCompany) {
        // checkNotNullParameter throws at once on a null key, so no request is built for a missing
        // company.
        Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        return CompanyApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCompanyDetails(pkCompany);
    }

    @Override
    public Observable<List<CompanyUser>> getCompanyUserList(String pkCompany) {
        Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        return CompanyApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCompanyUserList(pkCompany);
    }

    @Override
    public Observable<List<CompanyVisitLocation>> getCompanyVisitLocation(String pkCompany) {
        Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        return CompanyApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCompanyVisitLocation(pkCompany);
    }

    @Override
    public Observable<StoreVisitDetails> getRelateStoreInfo(String pkRealCompanyStore) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
        // The store lookup is keyed by the store's own key, not the company key, and yields
        // StoreVisitDetails.
        return CompanyApiService.Companion.getInstance(BizApplication.Companion.getContext()).getRelateStoreInfo(pkRealCompanyStore);
    }

    @Override
    public Observable<Object> deleteCompanySheet(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // Deletion goes to the sheet service; the params map is handed over as given, with no key
        // checks here.
        return CustomerSheetApiService.Companion.getInstance(BizApplication.Companion.getContext()).deleteCompanySheet(params);
    }

    @Override
    public Observable<KACustomerDetails> getKACustomerDetails(int customerID, String pkRealCompany) {
        // Only pkRealCompany is null-checked; customerID is a primitive int and is forwarded
        // unchanged, so any value, zero included, reaches the service.
        Intrinsics.checkNotNullParameter(pkRealCompany, "pkRealCompany");
        return KACustomerManagementApiService.Companion.getInstance(BizApplication.Companion.getContext()).getKACustomerDetails(customerID, pkRealCompany);
    }

    @Override
    public Observable<TodayTaskData> getTodayTaskList(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // Unlike the other calls, this instance is built with DalvedorClient.BASE_API_STANEW_URL, so
        // the task list comes from that base address instead of the default one.
        return CompanyApiService.Companion.getInstance(BizApplication.Companion.getContext(), DalvedorClient.BASE_API_STANEW_URL).getTodayTaskList(params);
    }

    /**
     * 获取查看数量
     */
    @Override
    public Observable<CustomerDetail> getCustomerDynamicViewCount(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // The cast narrows the wildcard map to the Map<String, Object> type the service takes; it
        // is unchecked and passes the same map object, not a copy.
        return DynamicApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCustomerDetails((Map<String, Object>) params);
    }

}
