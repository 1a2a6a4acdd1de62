/*
 * Wraps ReimburseApi for callers. getInstance lazily builds one shared client from the default
 * ApiClient and caches it. newInstance builds a fresh client for a given base URL each time and
 * does not cache it. loadRecords fetches the records and hands the ResponseTable, together with
 * the given class list, to toObservable from ResponseAdapter.
 */
package com.dalvedor.android.biz.office.reimbursement.api;

import android.content.Context;

import com.dalvedor.android.base.http.ApiClient;
import com.dalvedor.android.base.http.resp.ResponseTable;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.Map;

public class ReimburseClient extends ResponseAdapter {
    /**
     * Guarded by the synchronized getInstance, so only one instance is built even when called from
     * several threads.
     */
    private static ReimburseClient instance;
    private final ReimburseApi api;

    public static synchronized ReimburseClient getInstance(Context context) {
        if (instance == null) {
            ApiClient client = ApiClient.getInstance(context);
            ReimburseApi api = client.getClient().create(ReimburseApi.class);
            instance = new ReimburseClient(api);
        }
        return instance;
    }

    /**
     * The result is not stored in instance, so later getInstance calls still use the default base
     * URL.
     */
    public static synchronized ReimburseClient newInstance(Context context, String baseUrl) {
        ApiClient client = ApiClient.getInstance(context, baseUrl);
        ReimburseApi api = client.getClient().create(ReimburseApi.class);
        return new ReimburseClient(api);
    }

    private ReimburseClient(ReimburseApi api) {
        this.api = api;
    }

    /**
     * flatMap replaces the raw response with whatever Observable toObservable builds from it.
     */
    public Observable<Map> loadRecords(int userId, List<Class> classes) {
        return api.fetchRecords(userId)
                 .flatMap(response -> parseRecords(classes, response));
    }

    /**
     * RxJava 2's Function.apply may throw Exception, so an exception thrown here reaches
     * subscribers as an onError event.
     */
    private ObservableSource parseRecords(List classes, ResponseTable response) throws Exception {
        return toObservable(response, classes);
    }

    public Observable<JsonObject> submitReimbursement(Map<String, Object> params) {
        return api.submitReimbursement(params);
    }
}
