package com.dalvedor.android.biz.business.citydistrict.district.service;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.business.citydistrict.district.model.District;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 城市片区接口
 */
public interface DistrictApi {

    /**
     * cityCode is the city's domain prefix (e.g. "cd"); returns the districts of the city.
     */
    @GET("api/District/GetDistrictsByPKCity")
    Observable<Response<List<District>>> getDistrictsByPKCity(@Query("cityCode") String cityCode, @Query("pkCity") String pkCity);
}
