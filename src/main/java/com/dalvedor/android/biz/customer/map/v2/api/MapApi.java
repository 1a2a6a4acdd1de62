package com.dalvedor.android.biz.customer.map.v2.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreTag;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreVisitRecord;
import com.dalvedor.android.biz.customer.map.v2.tag.company.PhysicalCompanySelector;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.MapPoint;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The back end's customer-map paths behind MapApiService: the stores on the map, a store's
 * details, store tagging and the physical companies a tag can belong to.
 */
public interface MapApi {

    /** The stores inside the bounds and filters sent. */
    @GET("api/CustomerMap/GetMapPointData")
    Observable<Response<List<MapPoint>>> getMapPointData(@QueryMap Map<String, Object> params);

    @GET("api/CustomerMap/GetMapPointDetails")
    Observable<Response<MapStoreVisitRecord>> getMapPointDetails(@Query("pkRealCompanyStore") String pkRealCompanyStore);

    /** Tags a new physical store; answers its key. */
    @POST("api/CustomerMap/CreateStoreTag")
    Observable<Response<String>> createStoreTag(@Body Map<String, Object> params);

    @GET("api/CustomerMap/GetPhysicalCompanyData")
    Observable<Response<PhysicalCompanySelector>> getPhysicalCompanyData(@QueryMap Map<String, Object> params);

    @GET("api/CustomerMap/GetMapTagDetails")
    Observable<Response<MapStoreTag>> getMapTagDetails(@Query("pkRealCompanyStore") String pkRealCompanyStore);

    /** The name of the company's head store, "" when it has none. */
    @GET("api/CustomerMap/GetRealCompanyMainStore")
    Observable<Response<String>> getRealCompanyMainStore(@Query("pkRealCompany") String pkRealCompany);
}
