/*
 * Declares the Retrofit call that searches company contacts by a keyword. It emits the server's
 * Response wrapper around a list of CompanyContact, and the request is only sent once something
 * subscribes.
 */
package com.dalvedor.android.biz.business.customer.contacts.service;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.business.customer.contacts.model.CompanyContact;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The keyword goes into the URL-encoded keyword query parameter, and Retrofit leaves the parameter
 * out when the keyword is null.
 */
public interface CompanyContactApi {

    /**
     * 根据关键字请求搜索结果
     */
    @GET("api/InternalOffice/GetRequirementUserInfoByKeyword")
    Observable<Response<List<CompanyContact>>> searchCompanyContactsByKeyword(@Query("keyword") String keyword);

}
