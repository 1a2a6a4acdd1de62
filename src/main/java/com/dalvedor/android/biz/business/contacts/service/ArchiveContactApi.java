/*
 * Retrofit interface with one GET call that fetches a company's archive contacts by pkCompany,
 * wrapped in Response and emitted as an RxJava Observable.
 */
package com.dalvedor.android.biz.business.contacts.service;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.business.contacts.model.Contact;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ArchiveContactApi {
    /**
     * 根据客户单位获取档案联系人
     */
    @GET("api/RealKeyPersonVisit/GetCustomerArchiveContacts")
    public Observable<Response<List<Contact>>> getCompanyArchiveContacts(@Query("pkCompany") String pkCompany);

}
