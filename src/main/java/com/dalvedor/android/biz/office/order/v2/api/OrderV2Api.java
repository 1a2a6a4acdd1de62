/*
 * Retrofit interface for the v2 order flow. Each method returns an Observable of the shared
 * Response wrapper. Retrofit's RxJava adapter sends nothing until the Observable is subscribed, so
 * callers choose the threads with subscribeOn and observeOn. GET calls pass their inputs as query
 * parameters, mostly the company key pkCompany. POST calls take a ready-built RequestBody that the
 * caller serialises.
 */
package com.dalvedor.android.biz.office.order.v2.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.api.model.CompanyUser;
import com.dalvedor.android.biz.office.order.v2.details.model.PaymentMethod;
import com.dalvedor.android.biz.office.order.v2.goods.contract.combo.ContractCombo;
import com.dalvedor.android.biz.office.order.v2.goods.course.album.CourseAlbum;
import com.dalvedor.android.biz.office.order.v2.goods.course.model.CoursePrice;
import com.dalvedor.android.biz.office.order.v2.goods.member.model.MemberBusinessStatus;
import com.dalvedor.android.biz.office.order.v2.goods.tiktokclue.model.DouyinClueBusinessStatus;
import com.dalvedor.android.biz.office.order.v2.goods.tiktokminiapp.model.DouyinBusinessStatus;
import com.dalvedor.android.biz.office.order.v2.goods.virtualphone.model.VirtalPhonePackageAndAmountSetting;
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods;
import com.dalvedor.android.biz.office.order.v2.list.model.DivideUserData;
import com.dalvedor.android.biz.office.order.v2.list.model.OrderCreated;

import java.math.BigDecimal;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The v2 cashier: goods and prices, the company's business status per product, order creation and
 * payment (OrderV2ApiService).
 */
public interface OrderV2Api {

    @GET("api/DalvedorGoods/GetDalvedorGoodsList")
    Observable<Response<List<DalvedorGoods>>> getDalvedorGoodsList(@Query("pkCompany") String pkCompany);

    @GET("api/DalvedorOrder/GetOrderDivideInfo")
    Observable<Response<DivideUserData>> getOrderDivideInfo(@Query("pkCompany") String pkCompany);

    /**
     * The request fields are not fixed here; the caller builds them into the RequestBody.
     */
    @POST("api/DalvedorOrder/CreateOrder")
    Observable<Response<OrderCreated>> createOrder(@Body RequestBody body);

    @GET("api/DalvedorGoods/GetMemberBusinessStatus")
    Observable<Response<MemberBusinessStatus>> getMemberBusinessStatus(@Query("pkCompany") String pkCompany);

    @GET("api/DalvedorGoods/GetCompanyDouyinBusinessStatus")
    Observable<Response<DouyinBusinessStatus>> getCompanyDouyinBusinessStatus(@Query("pkCompany") String pkCompany);

    @GET("api/DalvedorGoods/GetCompanyDouyinClueBusinessStatus")
    Observable<Response<DouyinClueBusinessStatus>> getCompanyDouyinClueBusinessStatus(@Query("pkCompany") String pkCompany);

    /**
     * Keyed by order id rather than company, so it can only be called once an order exists.
     */
    @GET("api/DalvedorOrder/GetPaymentMethodList")
    Observable<Response<List<PaymentMethod>>> getPaymentMethodList(@Query("dalvedorOrderID") int dalvedorOrderID);

    /**
     * The data is typed Object, so nothing in the response body is read as a model.
     */
    @POST("api/DalvedorOrder/CashReceipt")
    Observable<Response<Object>> cashReceipt(@Body RequestBody body);

    /**
     * The course price is computed by the server from the posted body, not from a local price
     * table.
     */
    @POST("api/DalvedorGoods/CalculateCoursePrice")
    Observable<Response<CoursePrice>> calculateCoursePrice(@Body RequestBody body);

    @GET("api/DalvedorGoods/GetCompanyUserList")
    Observable<Response<List<CompanyUser>>> getCompanyUserList(@Query("pkCompany") String pkCompany);

    /**
     * Takes no company key, so the request is not scoped to a customer by any query.
     */
    @GET("api/DalvedorGoods/GetChargeCourseAlbums")
    Observable<Response<List<CourseAlbum>>> getChargeCourseAlbums();

    @GET("api/DalvedorGoods/GetContractCombos")
    Observable<Response<List<ContractCombo>>> getContractCombos();

    @GET("api/DalvedorGoods/GetVirtualPhonePackageAndAmountSettings")
    Observable<Response<VirtalPhonePackageAndAmountSetting>> getVirtualPhonePackageAndAmountSettings(@Query("type") int type);

    /**
     * Retrofit writes the query with String.valueOf, that is BigDecimal.toString, so the scale is
     * kept and 100.00 is sent as 100.00.
     */
    @GET("api/DalvedorGoods/GetVirtualPhoneRechargeGift")
    Observable<Response<BigDecimal>> getVirtualPhoneRechargeGift(@Query("amount") BigDecimal amount);
}
