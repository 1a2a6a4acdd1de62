/*
 * Retrofit declaration of two GET endpoints, each answering with an Observable of ResponseTable.
 * One lists the team's map cities for a city key. The other lists stores inside a
 * longitude/latitude rectangle, filtered by user, business type, store status and keyword.
 * MapRepository creates the implementation and parses the tables.
 */
package com.dalvedor.android.biz.customer.map.v1.api;

import com.dalvedor.android.base.http.resp.ResponseTable;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Query values go out under the exact names shown. The box takes its south-west corner as the min
 * pair and its north-east corner as the max pair, for example min 116.2/39.8 and max 116.5/40.0.
 */
public interface MapApi {

    /**
     * 获取团队设置的地图定位城市列表
     */
    @GET("FanxunPeople/GetDalvedorTeamCitiesByPKCity")
    Observable<ResponseTable> getTeamCities(@Query("PKCity") String pkCity);

    /**
     * 查询商店列表
     *
     * @param keyword        查询关键词
     * @param minlongitude   左下角经度
     * @param minlatitude    左下角纬度
     * @param maxlongitude   右上角经度
     * @param maxlatitude    右上角纬度
     */
    @GET("FanxunPeople/GetMapRealCompanyStore")
    Observable<ResponseTable> getStoresInRange(@Query("dalvedorUserID") String dalvedorUserID,
                                               @Query("businessType") String businessType,
                                               @Query("storeStatus") String storeStatus,
                                               @Query("keyword") String keyword,
                                               @Query("minlongitude") double minlongitude,
                                               @Query("minlatitude") double minlatitude,
                                               @Query("maxlongitude") double maxlongitude,
                                               @Query("maxlatitude") double maxlatitude);
}
