/*
 * Retrofit declaration of the GET request for the company address list, emitted as an RxJava
 * Observable wrapped in the app's Response envelope.
 */
package com.dalvedor.android.biz.mine.address.api;

public abstract interface CompanyAddressApi {
    
    @retrofit2.http.GET(value = "api/Mine/GetDalvedorCompanyList")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Observable<com.dalvedor.android.base.http.resp.Response<java.util.List<com.dalvedor.android.biz.mine.address.model.CompanyAddress>>> getDalvedorCompanyList();
}
