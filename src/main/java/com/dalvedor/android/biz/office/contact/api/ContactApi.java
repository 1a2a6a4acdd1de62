/*
 * Retrofit endpoints for contacts. The top-status and description updates return a raw JsonObject
 * that is not unwrapped. The description fields are form-encoded from whatever map the caller
 * passes. The work-status list comes wrapped in a Response that carries an integer-to-integer map.
 */
package com.dalvedor.android.biz.office.contact.api;

import com.dalvedor.android.base.http.resp.Response;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContactApi {

    // 置顶(/取消置顶)联系人
    @GET("FanxunPeople/UpdateDalvedorUserTopStatus")
    Observable<JsonObject> updateTopStatus(@Query("DalvedorUserID") int userId,
                                   @Query("PartnerID") int partnerID,
                                   @Query("OperateType") int operateType);

    // 修改描述
    @FormUrlEncoded
    @POST("FanxunPeople/UpdateDalvedorUserDescription")
    Observable<JsonObject> updateDescription(@FieldMap Map<String, String> params);

    // 获取成员工作状态列表
    @GET("api/Attendance/DalvedorUserWorkStatusList")
    Observable<Response<Map<Integer, Integer>>> getWorkStatusList();
}
