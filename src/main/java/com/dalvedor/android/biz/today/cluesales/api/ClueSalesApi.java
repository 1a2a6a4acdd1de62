/*
 * Declares the Retrofit endpoints for clues: a paged list filtered by keyword, channel and range,
 * one clue's details, adding a comment, and recording a handling result. Each endpoint returns an
 * Observable of the server's Response wrapper, which ClueSalesService unwraps.
 */
package com.dalvedor.android.biz.today.cluesales.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.cluesales.model.ClueSales;
import com.dalvedor.android.biz.today.cluesales.model.ClueSalesDetails;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ClueSalesApi
{
    /**
     * 获取线索销售列表分页
     *
     * @param rangeType   范围类型
     * @param channelType 渠道来源
     * @param keyword     输入关键字
     * @param pageIndex   页码
     */
    @GET("api/FanxunPeople/GetClueSaleList")
    Observable<Response<List<ClueSales>>>
    getClueSaleList(@Query("PageIndex") int pageIndex, @Query("Keyword") String keyword, @Query("ChannelType") int channelType, @Query("rangeType") int rangeType);


    /**
     * 获取线索详情
     */
    @GET("api/Today/GetClueSaleDetail")
    Observable<Response<ClueSalesDetails>> getClueSaleDetail(@Query("ClueSaleID") int clueSaleID);

    //添加线索评论
    @POST("api/FanxunPeople/AddClueSaleComment")
    Observable<Response<Object>> addClueSaleComment(@Query("clueSaleID") int clueSaleID, @Query("content") String content, @Query("dalvedorUserID") int userID);

    /**
     * Retrofit requires FormUrlEncoded for FieldMap, and each map entry becomes one form field, so
     * the keys set by the handle screen are the field names sent.
     */
    @FormUrlEncoded
    @POST("api/FanxunPeople/DealClueSale")
    Observable<Response<Object>> dealClueSale(@FieldMap Map<String, Object> map);
}
