/*
 * Wraps TodayTaskApi in one shared instance. Each call turns the wrapped Response into plain data
 * through the inherited toObservable, so callers such as the two task activities receive lists
 * directly.
 */
package com.dalvedor.android.biz.today.todaytask.api;

import android.content.Context;

import com.dalvedor.android.base.http.ApiClient;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.dalvedor.android.biz.today.todaytask.model.TodayTask;

import io.reactivex.Observable;

import java.util.List;

public class TodayTaskRepository extends ResponseAdapter {

    private static TodayTaskRepository instance;

    /**
     * Creates the single instance on first use, under the class lock. Only the first caller's
     * context builds the Retrofit client, and contexts passed later are not used.
     */
    public static synchronized TodayTaskRepository getInstance(Context context) {
        if (instance == null) {
            instance = new TodayTaskRepository(ApiClient.getInstance(context).getClient().create(TodayTaskApi.class));
        }
        return instance;
    }

    private final TodayTaskApi api;

    private TodayTaskRepository(TodayTaskApi api) {
        this.api = api;
    }

    public Observable<List<TodayTask>> getTodayTaskList(int userId, String day) {
        return api.getTodayTaskList(userId, day)
              .flatMap(this::toObservable);
    }

    public Observable<List<Integer>> getTaskMonthCount(String month) {
        return api.getTaskMonthCount(month)
              .flatMap(this::toObservable);
    }
}
