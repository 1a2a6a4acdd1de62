/*
 * Declares the order HTTP endpoints as a Retrofit interface. Each method maps to a GET or POST
 * path relative to the client's base URL and yields an Observable of Response wrapping a typed
 * model. The list and general detail queries take a free-form parameter map. Each per-type detail
 * endpoint takes only the order key pkOrder.
 */
package com.dalvedor.android.biz.office.ordermanagement.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.api.model.Order;
import com.dalvedor.android.biz.office.ordermanage.OrderListModel;
import com.dalvedor.android.biz.office.ordermanage.orderDetail.OrderDetailModel;
import com.dalvedor.android.biz.office.ordermanagement.details.model.CorporateWebsitesDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.model.DataImportDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.model.HousingDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.model.MicroStationDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.model.MobileDalvedorDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.model.SoftwareNamedDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.model.VrCameraDetails;
import com.dalvedor.android.biz.office.ordermanagement.details.model.VrServiceDetails;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 订单相关
 */
public interface OrderApi {
    /**
     * Each entry of map is sent as one query parameter. Which keys and values the server expects
     * is decided by the caller, not here.
     */
    @GET("api/OrderManage/GetOrderList")
    Observable<Response<Order>> getOrderList(@QueryMap Map<String, Object> map);

    /**
     * Same list as getOrderList, but from the DalvedorOrder controller and parsed into OrderListModel
     * instead of Order, so the two results are not interchangeable.
     */
    @GET("api/DalvedorOrder/GetOrderList")
    Observable<Response<OrderListModel>> getOrderListNew(@QueryMap Map<String, Object> map);

    /**
     * This is the only POST endpoint. The RequestBody is sent as given, so the caller sets both
     * its content and media type. The result is typed Object, so no response model is parsed for
     * it.
     */
    @POST("api/OrderManage/DeleteOrderOAFinanceRecord")
    Observable<Response<Object>> deleteOrderOAFinanceRecord(@Body RequestBody requestBody);

    /**
     * This is a generic detail lookup on the DalvedorOrder controller, driven by a parameter map.
     * The endpoints below instead use the OrderManage controller with a single pkOrder.
     */
    @GET("api/DalvedorOrder/GetOrderDetail")
    Observable<Response<OrderDetailModel>> getOrderDetail(@QueryMap Map<String, Object> map);

    /**
     * pkOrder is sent as the query parameter pkOrder=value. Each endpoint from here to the end of
     * the interface differs only in its path and in the detail model it parses into.
     */
    @GET("api/OrderManage/GetMobileOrderDetail")
    Observable<Response<MobileDalvedorDetails>> getMobileOrderDetails(@Query("pkOrder") String pkOrder);

    @GET("api/OrderManage/GetWeizhanOrderDetail")
    Observable<Response<MicroStationDetails>> getMicroStationOrderDetails(@Query("pkOrder") String pkOrder);

    @GET("api/OrderManage/GetVIPHouseOrderDetail")
    Observable<Response<HousingDetails>> getVIPHouseOrderDetails(@Query("pkOrder") String pkOrder);

    /**
     * This parses into MicroStationDetails, the same model as the Weizhan detail endpoint above,
     * so both responses are read with one set of fields.
     */
    @GET("api/OrderManage/GetMiniProgramOrderDetail")
    Observable<Response<MicroStationDetails>> getSmallProgramOrderDetails(@Query("pkOrder") String pkOrder);

    @GET("api/OrderManage/GetDataImportOrderDetail")
    Observable<Response<DataImportDetails>> getDataImportOrderDetails(@Query("pkOrder") String pkOrder);

    @GET("api/OrderManage/GetSoftCustomizeOrderDetail")
    Observable<Response<SoftwareNamedDetails>> getSoftwareNamedDetails(@Query("pkOrder") String pkOrder);

    @GET("api/OrderManage/GetWebsiteOrderDetail")
    Observable<Response<CorporateWebsitesDetails>> getCorporateWebsitesDetails(@Query("pkOrder") String pkOrder);

    @GET("api/OrderManage/GetVRServiceOrderDetail")
    Observable<Response<VrServiceDetails>> getVrServiceDetails(@Query("pkOrder") String pkOrder);

    @GET("api/OrderManage/GetVRCameraOrderDetail")
    Observable<Response<VrCameraDetails>> getVrCameraDetails(@Query("pkOrder") String pkOrder);
}
