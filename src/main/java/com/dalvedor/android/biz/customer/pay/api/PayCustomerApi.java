package com.dalvedor.android.biz.customer.pay.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.pay.filter.model.PayCustomerFilter;
import com.dalvedor.android.biz.customer.pay.model.PayCustomer;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Metadata;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0014\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u0003H'J/\u0010\u0006\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00070\u00040\u00032\u0019\b\u0001\u0010\b\u001a\u0013\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\u00010\t\u00a2\u0006\u0002\b\u000bH'\u00a8\u0006\f"}, d2 = {"Lcom/dalvedor/android/biz/customer/pay/api/PayCustomerApi;", "", "getCityFilterData", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/base/http/resp/Response;", "Lcom/dalvedor/android/biz/customer/pay/filter/model/PayCustomerFilter;", "getPayCustomerList", "Lcom/dalvedor/android/biz/customer/pay/model/PayCustomer;", "params", "", "", "Lkotlin/jvm/JvmSuppressWildcards;", "module-biz-customer_release"}, xi = 48)
public interface PayCustomerApi {
    @GET("api/CustomerTransfer/GetCityFilterData")
    Observable<Response<PayCustomerFilter>> getCityFilterData();

    @GET("api/CustomerTransfer/GetPaidCustomerList")
    Observable<Response<PayCustomer>> getPayCustomerList(@QueryMap Map<String, Object> params);
}
