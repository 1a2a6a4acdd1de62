/*
 * Wraps BankApi and turns a page of finance records into a map keyed by the requested model
 * classes, using toObservable inherited from ResponseAdapter. getInstance lazily builds and caches
 * one shared instance on the default client. getInstanceForUrl builds a fresh, uncached instance
 * against another base URL on every call.
 */
package com.dalvedor.android.biz.office.bank.api;

import android.content.Context;

import com.dalvedor.android.base.http.ApiClient;
import com.dalvedor.android.base.http.resp.ResponseTable;
import com.dalvedor.android.biz.common.api.ResponseAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.Map;

public class BankRepository extends ResponseAdapter {

    /**
     * Created on the first getInstance call under the class lock; the context given to that call
     * is the one used to build the client.
     */
    private static BankRepository instance;

    private BankApi api;

    public static synchronized BankRepository getInstance(Context context) {
        if (instance == null) {
            BankApi api = ApiClient.getInstance(context)
                    .getClient()
                    .create(BankApi.class);
            instance = new BankRepository(api);
        }

        return instance;
    }

    /**
     * The result is never stored in instance, so the shared instance keeps its default base URL.
     */
    public static synchronized BankRepository getInstanceForUrl(
            Context context, String httpUrl) {

        BankApi api = ApiClient
                .getInstance(context, httpUrl)
                .getClient()
                .create(BankApi.class);

        return new BankRepository(api);
    }

    private BankRepository(BankApi api) {
        this.api = api;
    }

    @SuppressWarnings("All")
    public Observable<Map> fetchRecordMap(int type, int pageIndex, List<Class> classes) {
        return api.fetchFinanceRecords(type, pageIndex)
                .flatMap(responseTable -> buildRecordMap(classes, responseTable));
    }

    private ObservableSource buildRecordMap(List classes,
                                    ResponseTable responseTable) throws Exception {
        return toObservable(responseTable, classes);
    }
}
