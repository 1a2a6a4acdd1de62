package com.dalvedor.android.biz.customer.visit.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyDetails;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalStoreDetails;
import com.dalvedor.android.biz.customer.visit.thiz.model.CustomerVisit;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Store visits, physical companies and physical stores (CustomerVisitApiService's calls).
 */
public interface CustomerVisitApi {

    /** One page of visit records matching the filters (visitor, city, district, keyword, box, dates). */
    @GET("api/RealCompany/GetRealCompanyStoreVisitRecordList")
    Observable<Response<CustomerVisit>> getRealCompanyStoreVisitRecordList(@QueryMap Map<String, Object> params);

    @GET("api/RealCompany/GetRealCompanyDetails")
    Observable<Response<PhysicalCompanyDetails>> getPhysicalCompanyDetails(@Query("pkRealCompany") String pkRealCompany);

    @GET("api/RealCompany/GetRealCompanyStoreDetails")
    Observable<Response<PhysicalStoreDetails>> getPhysicalStoreDetails(@Query("pkRealCompanyStore") String pkRealCompanyStore);

    @GET("api/RealCompany/GetRealCompanyStoreVisitDetails")
    Observable<Response<StoreVisitDetails>> getPhysicalStoreVisitDetails(@Query("pkRealCompanyStoreVisit") String pkRealCompanyStoreVisit);

    /** The store as the check-in screen takes it. */
    @GET("api/RealCompany/GetRelateStoreInfo")
    Observable<Response<StoreVisitDetails>> getRelateStoreInfo(@Query("pkRealCompanyStore") String pkRealCompanyStore);

    /** The number of training tasks at the store. */
    @GET("api/RealCompany/GetTrainingTaskCount")
    Observable<Response<Integer>> getTrainingTaskInfo(@Query("pkRealCompanyStore") String pkRealCompanyStore);
}
