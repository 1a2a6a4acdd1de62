/*
 * Wraps the Retrofit CustomerService, built from the shared ApiClient, in one lazily created
 * process-wide instance. Paged loads hand the raw ResponseTable to the inherited toObservable
 * along with the caller's class list. The two update calls return the service's JSON response
 * unchanged.
 */
package com.dalvedor.android.biz.mine.customer.remote;

import android.content.Context;

import com.dalvedor.android.base.http.ApiClient;
import com.dalvedor.android.base.http.resp.ResponseTable;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.Map;

public class CustomerRepository extends ResponseAdapter {

    private final CustomerService api;

    private static CustomerRepository instance = null;

    /**
     * Being synchronized, concurrent first calls still build only one instance; the context is
     * used only on that first call and ignored afterwards.
     */
    public static synchronized CustomerRepository getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerRepository(ApiClient.getInstance(context)
                    .getClient()
                    .create(CustomerService.class));
        }
        return instance;
    }

    private CustomerRepository(CustomerService api) {
        this.api = api;
    }

    /**
     * flatMap swaps each emitted table for the observable that toObservable builds from it; raw
     * types leave the contents of the resulting Map unchecked.
     */
    public Observable<Map> loadPageMapped(String path, int userId, int page, List<Class> callback) {
        return api.getPage(path, userId, page)
                .flatMap(table -> convertTable(callback, table));
    }

    private ObservableSource convertTable(List callback, ResponseTable table) throws Exception {
        return toObservable(table, callback);
    }

    public Observable<JsonObject> updateFavorite(String pkRealCompanyStore, int userId, int type) {
        return api.updateFavorite(pkRealCompanyStore, userId, type);
    }

    public Observable<JsonObject> updateRemark(String pkRealCompanyStore, int userId, String remark) {
        return api.updateRemark(pkRealCompanyStore, userId, remark);
    }
}
