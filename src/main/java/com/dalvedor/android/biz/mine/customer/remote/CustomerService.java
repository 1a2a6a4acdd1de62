/*
 * Declares the server's GET endpoints as RxJava observables: a paged listing whose relative path
 * the caller supplies, and two updates to a store keyed by PKRealCompanyStore and DalvedorUserID.
 */
package com.dalvedor.android.biz.mine.customer.remote;

import com.dalvedor.android.base.http.resp.ResponseTable;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CustomerService {

    /**
     * The path is not marked as encoded, so Retrofit percent-encodes it, and a slash in it becomes
     * %2F rather than a segment separator.
     */
    @GET("{path}")
    Observable<ResponseTable> getPage(@Path("path") String path, @Query("DalvedorUserID") int userId, @Query("PageIndex") int page);

    @GET("FanxunPeople/UpdateFavoriteRealCompanyStore")
    Observable<JsonObject> updateFavorite(@Query("PKRealCompanyStore") String pkRealCompanyStore,
                                  @Query("DalvedorUserID") int userId, @Query("OperateType") int type);

    @GET("FanxunPeople/UpdateRemarkRealCompanyStore")
    Observable<JsonObject> updateRemark(@Query("PKRealCompanyStore") String pkRealCompanyStore,
                                @Query("DalvedorUserID") int userId, @Query("StoreRemark") String remark);

}
