package com.dalvedor.android.biz.customer.store.data;

import android.content.Context;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.dalvedor.android.biz.customer.map.v1.model.CompanyStoreDetailInfo;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * Lazily created, process-wide repository that wraps the Retrofit service for store detail,
 * favorite and status calls.
 */
public class StoreDetailsRepository extends ResponseAdapter {

  private static StoreDetailsRepository instance;

  /**
   * Synchronized so that concurrent first calls build a single instance; the context is used only
   * on the call that creates it.
   */
  public static synchronized StoreDetailsRepository getInstance(Context context) {
    if (instance == null) {
      instance = new StoreDetailsRepository(DalvedorClient.getInstance(context).getClient().create(StoreDetailsApi.class));
    }
    return instance;
  }

  private final StoreDetailsApi api;

  private StoreDetailsRepository(StoreDetailsApi api) {
    this.api = api;
  }

  public Observable<CompanyStoreDetailInfo> getStoreDetail(String pkOfStore, int dalvedorUserId) {
    // Each Response goes through the inherited toObservable, so subscribers receive a
    // CompanyStoreDetailInfo instead of the envelope.
    return api.fetchDetailInfo(pkOfStore, dalvedorUserId)
        .flatMap(response -> toObservable(response));
  }

  /**
   * The update calls pass straight through, and callers inspect the raw JSON themselves.
   */
  public Observable<JsonObject> updateFavorite(String pkOfStore, int dalvedorUserId, int type) {
    return api.updateFavorite(pkOfStore, dalvedorUserId, type);
  }

  public Observable<JsonObject> updateStatus(String pkOfStore, int type) {
    return api.updateStatus(pkOfStore, type);
  }
}
