/*
 * Declares a Retrofit GET endpoint that fetches a company's business status by its pkCompany query
 * parameter, delivered as an RxJava Observable of the wrapped Response.
 */
package com.dalvedor.android.biz.widget.companybusiness.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CompanyBusinessStatusApi {

    //查询公司企业状态
    @GET("api/CustomerManage/GetCompanyBusinessData")
    Observable<Response<CompanyBusinessStatus>> getCompanyBusinessStatus(@Query("pkCompany") String pkCompany);
}
