/*
 * Wraps the Retrofit CustomerSyncApi in a process-wide singleton. It turns each wrapped Response
 * into an observable of its payload, so callers see only the data types.
 */
package com.dalvedor.android.biz.business.service.customersync.api;

import android.content.Context;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.business.service.customersync.model.CustomerSyncData;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.dalvedor.android.biz.model.SendMessageTask;

import io.reactivex.Observable;

import java.util.List;

public class CustomerSyncRepository extends ResponseAdapter {

    private static CustomerSyncRepository instance;

    private final CustomerSyncApi api;

    /**
     * Lazily builds the single instance on the first call and is synchronized so that concurrent
     * first calls create only one. The context is used only on that first call; later calls ignore
     * it.
     */
    public synchronized static CustomerSyncRepository get(Context context) {
        if (instance == null) {
            instance = new CustomerSyncRepository(DalvedorClient.getInstance(context).getClient().create(CustomerSyncApi.class));
        }
        return instance;
    }

    private CustomerSyncRepository(CustomerSyncApi api) {
        this.api = api;
    }

    public Observable<CustomerSyncData> fetchBusinessData(int dalvedorUserID) {
        // flatMap hands each Response to the inherited toObservable, which gives back the payload
        // as a new observable.
        return api.fetchBusinessData(dalvedorUserID).flatMap(response -> toObservable(response));
    }

    public Observable<List<SendMessageTask>> fetchSmsTasks(int dalvedorUserID) {
        return api.fetchSmsTasks(dalvedorUserID).flatMap(response -> toObservable(response));
    }
}
