package com.dalvedor.android.biz.today.rank.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.rank.model.CallHistory;
import com.dalvedor.android.biz.today.rank.model.CallRank;
import com.dalvedor.android.biz.today.rank.model.CallRecord;
import com.dalvedor.android.biz.today.rank.model.CallStatistic;
import com.dalvedor.android.biz.today.rank.model.LikeRecord;
import com.dalvedor.android.biz.today.rank.model.VisitHistory;
import com.dalvedor.android.biz.today.rank.model.VisitRank;
import com.dalvedor.android.biz.today.rank.model.VisitRecord;
import com.dalvedor.android.biz.today.rank.model.VisitStatistic;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 数据接口
 */
public interface RankApiService {

    /**
     * 电话排名
     *
     * @param dalvedorUserID DalvedorUserID
     * @return 电话排名
     */
    @GET("api/Today/GetCallRank")
    Observable<Response<CallRank>> getCallRank(@Query("DalvedorUserID") int dalvedorUserID);

    /**
     * 拜访排名
     *
     * @param dalvedorUserID DalvedorUserID
     * @return 拜访排名
     */
    @GET("api/Today/GetVisitRankNew")
    Observable<Response<VisitRank>> getVisitRank(@Query("DalvedorUserID") int dalvedorUserID);

    /**
     * 排名点赞
     *
     * @param paramsMap 参数
     * @return Object
     */

    @FormUrlEncoded
    @POST("api/Today/AddThumbsUpRecord")
    Observable<Response<Object>> addThumbsUpRecord(@FieldMap Map<String, Object> paramsMap);


    /**
     * 更改点赞阅读状态
     *
     * @param dalvedorUserID DalvedorUserID
     * @return Object
     */
    @FormUrlEncoded
    @POST("api/Today/UpdateThumbsUpViewedRecord")
    Observable<Response<Object>> updateThumbsUpViewed(@Field("DalvedorUserID") int dalvedorUserID);

    /**
     * 获取点赞记录
     *
     * @param dalvedorUserID DalvedorUserID
     * @return List<LikeRecord>
     */
    @GET("api/Today/GetThumbsUpRecord")
    Observable<Response<List<LikeRecord>>> getThumbsUpRecords(@Query("DalvedorUserID") int dalvedorUserID);

    /**
     * 每日拜访数据
     *
     * @param dalvedorUserID   dalvedorUserID
     * @param visitDateTime visitDateTime
     */
    @GET("api/StoreVisit/GetVisitRecordByDay")
    Observable<Response<List<VisitRecord>>> getVisitRecordByDay(@Query("dalvedorUserID") int dalvedorUserID,
                                                        @Query("visitDateTime") String visitDateTime);

    /**
     * 拜访历史记录
     *
     * @param dalvedorUserID dalvedorUserID
     * @param month       month
     */
    @GET("api/StoreVisit/GetVisitHistoryRecord")
    Observable<Response<VisitHistory>> getVisitHistory(@Query("dalvedorUserID") int dalvedorUserID,
                                               @Query("month") String month);

    /**
     * 拜访统计
     *
     * @param dalvedorUserID dalvedorUserID
     * @param year        year
     */
    @GET("api/StoreVisit/GetVisitStatisticRecord")
    Observable<Response<VisitStatistic>> getVisitStatistic(@Query("dalvedorUserID") int dalvedorUserID,
                                                   @Query("year") int year);

    /**
     * 获取每日电话数据
     *
     * @param dalvedorUserID dalvedorUserID
     * @param callDay     callDay
     */
    @GET("api/BusinessData/GetCallRecordByDay")
    Observable<Response<List<CallRecord>>> getCallRecordByDay(@Query("dalvedorUserID") int dalvedorUserID,
                                                      @Query("callDay") String callDay);

    /**
     * 电话历史记录
     *
     * @param dalvedorUserID dalvedorUserID
     * @param month       month
     */
    @GET("api/BusinessData/GetCallHistoryRecord")
    Observable<Response<CallHistory>> getCallHistory(@Query("dalvedorUserID") int dalvedorUserID,
                                             @Query("month") String month);

    /**
     * 获取电话统计
     *
     * @param dalvedorUserID dalvedorUserID
     * @param year        year
     */
    @GET("api/BusinessData/GetCallStatisticRecord")
    Observable<Response<CallStatistic>> getCallStatistic(@Query("dalvedorUserID") int dalvedorUserID,
                                                 @Query("year") int year);

}
