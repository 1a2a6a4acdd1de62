/*
 * Retrofit interface with one GET endpoint that returns the list of company records inside the
 * shared Response envelope, emitted as an RxJava Observable.
 */
package com.dalvedor.android.biz.business.foowwcompany.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.business.foowwcompany.model.DalvedorCompany;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface DalvedorCompanyApi {

    /**
     * 获取分支机构
     */
    @GET("api/InternalOffice/GetDalvedorCompanyList")
    Observable<Response<List<DalvedorCompany>>> getDalvedorCompanyList();

}
