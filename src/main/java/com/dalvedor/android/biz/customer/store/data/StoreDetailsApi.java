package com.dalvedor.android.biz.customer.store.data;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.map.v1.model.CompanyStoreDetailInfo;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit GET endpoints for one store, each keyed by the PKRealCompanyStore query. The detail
 * call wraps its payload in Response, while the favorite and status updates return raw JSON.
 */
public interface StoreDetailsApi {

  @GET("api/StoreVisit/GetRealCompanyStoreDetailInfo")
  Observable<Response<CompanyStoreDetailInfo>> fetchDetailInfo(
      @Query("PKRealCompanyStore") String storePk,
      @Query("DalvedorUserID") int dalvedorUserId);

  @GET("FanxunPeople/UpdateFavoriteRealCompanyStore")
  Observable<JsonObject> updateFavorite(
      @Query("PKRealCompanyStore") String storePk,
      @Query("DalvedorUserID") int dalvedorUserId,
      @Query("OperateType") int operateType
  );

  /**
   * The storeType argument is sent as the StoreStatus query parameter.
   */
  @GET("FanxunPeople/UpdateRealCompanyStoreStatus")
  Observable<JsonObject> updateStatus(
      @Query("PKRealCompanyStore") String storePk,
      @Query("StoreStatus") int storeType
  );
}
