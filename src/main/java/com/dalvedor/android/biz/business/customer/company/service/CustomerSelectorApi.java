package com.dalvedor.android.biz.business.customer.company.service;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.business.customer.company.model.AllCustomer;
import com.dalvedor.android.biz.business.customer.company.model.Customer;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * @className CustomerSelectorApi
 */
public interface CustomerSelectorApi {

    /*** 我的客户列表 */
    @GET("api/CustomerManage/GetMyCustomerList")
    Observable<Response<Customer>> getMyCustomerList(@QueryMap Map<String, Object> params);

    /**
     * 获取全部企业列表
     *
     * @param requestBody 请求体
     */
    @POST("api/CustomerManage/GetAllCompanyList")
    Observable<Response<AllCustomer>> getAllCompanyList(@Body RequestBody requestBody);

} //CustomerSelectorApi
