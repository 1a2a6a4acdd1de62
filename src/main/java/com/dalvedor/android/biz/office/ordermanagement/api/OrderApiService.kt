/*
 * Wraps the order endpoints on OrderApi so callers get typed RxJava Observables. Every public
 * method forwards its arguments to the matching OrderApi call and flatMaps the raw response
 * through convert from BaseApiService, so subscribers see whatever convert emits or fails with.
 * Instances come only from the companion, either as one cached service or as a new one bound to a
 * given URL.
 */
package com.dalvedor.android.biz.office.ordermanagement.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.api.model.Order
import com.dalvedor.android.biz.office.ordermanage.OrderListModel
import com.dalvedor.android.biz.office.ordermanage.orderDetail.OrderDetailModel
import com.dalvedor.android.biz.office.ordermanagement.details.model.CorporateWebsitesDetails
import com.dalvedor.android.biz.office.ordermanagement.details.model.DataImportDetails
import com.dalvedor.android.biz.office.ordermanagement.details.model.HousingDetails
import com.dalvedor.android.biz.office.ordermanagement.details.model.MicroStationDetails
import com.dalvedor.android.biz.office.ordermanagement.details.model.MobileDalvedorDetails
import com.dalvedor.android.biz.office.ordermanagement.details.model.SoftwareNamedDetails
import com.dalvedor.android.biz.office.ordermanagement.details.model.VrCameraDetails
import com.dalvedor.android.biz.office.ordermanagement.details.model.VrServiceDetails
import io.reactivex.Observable

//订单管理接口
class OrderApiService private constructor(private val api: OrderApi) : BaseApiService() {

    /**
     * The params map goes to OrderApi as is, and convert turns the raw response into Order items.
     */
    fun getOrderList(params: Map<String, Any>): Observable<Order> {
        return api.getOrderList(params).flatMap { convert(it) }
    }

    fun getOrderListNew(params: Map<String, Any>): Observable<OrderListModel> {
        return api.getOrderListNew(params).flatMap { convert(it) }
    }

    fun getOrderDetail(params: Map<String, Any>): Observable<OrderDetailModel> {
        return api.getOrderDetail(params).flatMap { convert(it) }
    }

    /**
     * The per-product detail calls below all take only the order key pkOrder, and differ just in
     * endpoint and result model.
     */
    fun getVIPHouseOrderDetails(pkOrder: String): Observable<HousingDetails> {
        return api.getVIPHouseOrderDetails(pkOrder).flatMap { convert(it) }
    }

    fun getMobileOrderDetails(pkOrder: String): Observable<MobileDalvedorDetails> {
        return api.getMobileOrderDetails(pkOrder).flatMap { convert(it) }
    }

    fun getMicroStationOrderDetails(pkOrder: String): Observable<MicroStationDetails> {
        return api.getMicroStationOrderDetails(pkOrder).flatMap { convert(it) }
    }

    /**
     * This call has its own endpoint but decodes into MicroStationDetails, the same model the
     * micro station call uses.
     */
    fun getSmallProgramOrderDetails(pkOrder: String): Observable<MicroStationDetails> {
        return api.getSmallProgramOrderDetails(pkOrder).flatMap { convert(it) }
    }

    fun getDataImportOrderDetails(pkOrder: String): Observable<DataImportDetails> {
        return api.getDataImportOrderDetails(pkOrder).flatMap { convert(it) }
    }

    fun getSoftwareNamedDetails(pkOrder: String): Observable<SoftwareNamedDetails> {
        return api.getSoftwareNamedDetails(pkOrder).flatMap { convert(it) }
    }

    fun getCorporateWebsitesDetails(pkOrder: String): Observable<CorporateWebsitesDetails> {
        return api.getCorporateWebsitesDetails(pkOrder).flatMap { convert(it) }
    }

    fun getVrServiceDetails(pkOrder: String): Observable<VrServiceDetails> {
        return api.getVrServiceDetails(pkOrder).flatMap { convert(it) }
    }

    fun getVrCameraDetails(pkOrder: String): Observable<VrCameraDetails> {
        return api.getVrCameraDetails(pkOrder).flatMap { convert(it) }
    }

    fun deleteOrderOAFinanceRecord(params: Map<String, Any>): Observable<Any> {
        // Unlike the other calls, the params are first encoded by the base class's
        // createRequestBody and sent as that body.
        val requestBody = createRequestBody(params)
        return api.deleteOrderOAFinanceRecord(requestBody).flatMap { convert(it) }
    }


    companion object {
        /**
         * This is the cached service for the one-argument getInstance, and the URL variant never
         * reads or writes it.
         */
        private var instance: OrderApiService? = null

        /**
         * The lock stops two first callers from each building a client, and the first caller's
         * context picks the client while later contexts are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): OrderApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).getClient().create(OrderApi::class.java)
                instance = OrderApiService(api)
            }
            // The cast only drops nullability, because the check above has filled instance.
            return instance as OrderApiService
        }

        /**
         * Each call builds a new OrderApi and service for the URL, and none is cached.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): OrderApiService {
            val api = DalvedorClient.getInstance(context, url).getClient().create(OrderApi::class.java)
            return OrderApiService(api)
        }
    }
}
