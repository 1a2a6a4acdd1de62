/*
 * Wraps RankApiService so callers get model streams instead of response envelopes. Each method
 * forwards its arguments to the matching endpoint and flatMaps the emitted Response<T> through the
 * inherited toObservable, whose Observable<T> becomes the result. getInstance lazily builds one
 * shared repository on DalvedorClient's default client. createInstance builds a separate
 * repository against a given base URL. The endpoints cover call and visit rankings, thumbs-up
 * records and their read state, and per-day, monthly history and yearly statistic data.
 */
package com.dalvedor.android.biz.today.rank.api;

import android.content.Context;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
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

/**
 * 数据仓库
 */
public class RankRepository extends ResponseAdapter {

    /**
     * Holds the Retrofit proxy made once in a factory, and every method below goes through it.
     */
    private final RankApiService service;
    /**
     * The cached repository is read and written only by getInstance.
     */
    private static RankRepository instance;

    /**
     * Synchronization stops concurrent first calls from building two repositories. After the first
     * call the context argument is ignored.
     */
    public static synchronized RankRepository getInstance(Context context) {
        if (instance == null) {
            instance = new RankRepository(DalvedorClient.getInstance(context).getClient().create(RankApiService.class));
        }
        return instance;
    }

    /**
     * Each call returns a new repository for baseURL and never touches the cached instance, so a
     * later getInstance still builds or returns the default one.
     */
    public static synchronized RankRepository createInstance(Context context, String baseURL) {
        return new RankRepository(DalvedorClient.getInstance(context, baseURL).getClient().create(RankApiService.class));
    }

    /**
     * Because the constructor is private, the two factories are the only way to get a repository.
     */
    private RankRepository(RankApiService service) {
        this.service = service;
    }

    /**
     * 电话排名
     *
     * @param dalvedorUserID DalvedorUserID
     * @return Observable<CallRank>
     */
    public Observable<CallRank> getCallRank(int dalvedorUserID) {
        // Retrofit's Rx call is cold, so no request is sent until the returned Observable is
        // subscribed.
        return service.getCallRank(dalvedorUserID)
                .flatMap(response -> toObservable(response));
    }

    /**
     * 拜访排名
     *
     * @param dalvedorUserID DalvedorUserID
     * @return Observable<VisitRank>
     */
    public Observable<VisitRank> getVisitRank(int dalvedorUserID) {
        return service.getVisitRank(dalvedorUserID)
                .flatMap(response -> toObservable(response));
    }

    /**
     * 点赞
     *
     * @param paramsMap 参数
     * @return Observable<Object>
     */
    public Observable<Object> addThumbsUpRecord(Map<String, Object> paramsMap) {
        // The map's entries are sent as form fields unchanged, so the caller picks the key names
        // and values.
        return service.addThumbsUpRecord(paramsMap)
                .flatMap(response -> toObservable(response));
    }

    /**
     * Posts the user id as the form field DalvedorUserID and emits whatever toObservable produces
     * from the reply.
     */
    public Observable<Object> updateThumbsUpViewed(int dalvedorUserID) {
        return service.updateThumbsUpViewed(dalvedorUserID)
                .flatMap(response -> toObservable(response));
    }

    /**
     * 获取点赞记录
     *
     * @param dalvedorUserID DalvedorUserID
     * @return List<LikeRecord>
     */
    public Observable<List<LikeRecord>> getThumbsUpRecords(int dalvedorUserID) {
        return service.getThumbsUpRecords(dalvedorUserID)
                .flatMap(response -> toObservable(response));
    }

    /**
     * 每日拜访数据
     *
     * @param dalvedorUserID   dalvedorUserID
     * @param visitDateTime visitDateTime
     */
    public Observable<List<VisitRecord>> getVisitRecordByDay(int dalvedorUserID, String visitDateTime) {
        // The visit and call endpoints take the user id under the lowercase query key dalvedorUserID.
        // The date string is sent unchanged, with no format check here.
        return service.getVisitRecordByDay(dalvedorUserID, visitDateTime)
                .flatMap(response -> toObservable(response));
    }

    /**
     * 拜访历史记录
     *
     * @param dalvedorUserID dalvedorUserID
     * @param month       month
     */
    public Observable<VisitHistory> getVisitHistory(int dalvedorUserID, String month) {
        // The month string goes into the query as given, with no format check here.
        return service.getVisitHistory(dalvedorUserID, month)
                .flatMap(response -> toObservable(response));
    }

    /**
     * 拜访统计
     *
     * @param dalvedorUserID dalvedorUserID
     * @param year        year
     */
    public Observable<VisitStatistic> getVisitStatistic(int dalvedorUserID, int year) {
        // The year is sent as a plain integer query value.
        return service.getVisitStatistic(dalvedorUserID, year)
                .flatMap(response -> toObservable(response));
    }

    /**
     * 获取每日电话数据
     *
     * @param dalvedorUserID dalvedorUserID
     * @param callDay     callDay
     */
    public Observable<List<CallRecord>> getCallRecordByDay(int dalvedorUserID, String callDay) {
        // The call day string is forwarded unchanged, like the visit date.
        return service.getCallRecordByDay(dalvedorUserID, callDay)
                .flatMap(response -> toObservable(response));
    }

    /**
     * 电话历史记录
     *
     * @param dalvedorUserID dalvedorUserID
     * @param month       month
     */
    public Observable<CallHistory> getCallHistory(int dalvedorUserID, String month) {
        return service.getCallHistory(dalvedorUserID, month)
                .flatMap(response -> toObservable(response));
    }

    /**
     * 获取电话统计
     *
     * @param dalvedorUserID dalvedorUserID
     * @param year        year
     */
    public Observable<CallStatistic> getCallStatistic(int dalvedorUserID, int year) {
        // This ends the same forward-then-flatMap chain that every method in the repository uses.
        return service.getCallStatistic(dalvedorUserID, year)
                .flatMap(response -> toObservable(response));
    }

}
