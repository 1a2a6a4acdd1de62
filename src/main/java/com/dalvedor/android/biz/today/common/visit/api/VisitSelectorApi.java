package com.dalvedor.android.biz.today.common.visit.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.common.visit.model.CustomerVisit;

import kotlin.Metadata;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

@Metadata(
   k = 1,
   mv = {1, 5, 1},
   d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J/\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u00032\u0019\b\u0001\u0010\u0006\u001a\u0013\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u00010\u0007\u00a2\u0006\u0002\b\tH'\u00a8\u0006\n",
   d2 = {"Lcom/dalvedor/android/biz/today/common/visit/api/VisitSelectorApi;", "", "getRealCompanyStoreVisitRecordList", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/base/http/resp/Response;", "Lcom/dalvedor/android/biz/today/common/visit/model/CustomerVisit;", "params", "", "", "Lkotlin/jvm/JvmSuppressWildcards;", "module-biz-today_release"},
   xi = 48
)
public interface VisitSelectorApi {
   @GET("api/StoreVisit/GetRealCompanyStoreVisitRecords")
   Observable<Response<CustomerVisit>> getRealCompanyStoreVisitRecordList(@QueryMap Map<String, Object> params);
}
