/*
 * Exposes the customer and visitor dynamic endpoints as RxJava Observables through one shared
 * service object. getInstance builds the DynamicApi proxy from the DalvedorClient's client on
 * first use and reuses it on later calls. Each public method forwards its parameter map to the
 * matching DynamicApi call. It then flatMaps the response through the inherited convert to reach
 * the typed model. The service holds only the api field, so calls need no particular order.
 */
package com.dalvedor.android.biz.customer.dynamic.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model.CustomerDetail
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model.CustomerEventList
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model.VisitorDetail
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.CustomerDynamicList
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.VisitorDynamicList
import com.dalvedor.android.biz.customer.dynamic.route.model.ShareRouteData
import com.dalvedor.android.biz.customer.dynamic.touch.model.TouchDetailsDataList
import io.reactivex.Observable

/**
 * 访客列表、客户列表、客户详情、访客详情相关接口
 */
class DynamicApiService private constructor(private val api: DynamicApi) : BaseApiService() {

    companion object {
        private var instance: DynamicApiService? = null
        @Synchronized
        fun getInstance(context: Context): DynamicApiService {
            // Because getInstance is synchronized, concurrent first calls build only one service.
            // The Context passed on that first call is the one used to create the client, and
            // later contexts are ignored.
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create<DynamicApi>(DynamicApi::class.java)
                instance = DynamicApiService(api)
            }

            // instance is non-null at this point, either set just above or on an earlier call.
            return instance as DynamicApiService
        }
    }
    /**获取客户动态列表*/
    fun getCustomerDynamicList(params: Map<String, Any>): Observable<CustomerDynamicList> {
        // The params map reaches the API unchanged here and in every other method except
        // companyBind.
        return api.getCustomerDynamicList(params).flatMap { this.convert(it) }
    }
    /**获取组员客户动态列表*/
    fun getColleagueDynamicList(params: Map<String, Any>): Observable<VisitorDynamicList> {
        // The colleague list is typed as VisitorDynamicList, not CustomerDynamicList.
        return api.getColleagueDynamicList(params).flatMap { this.convert(it) }
    }
    /**获取访客动态列表*/
    fun getVisitorDynamicList(params: Map<String, Any>): Observable<VisitorDynamicList> {
        return api.getVisitorDynamicList(params).flatMap { this.convert(it) }
    }
    /**访客认领*/
    fun companyBind(params: Map<String, Any>): Observable<Any> {
        // Unlike the other methods, this one turns the map into a request body with
        // createRequestBody before sending.
        return api.companyBind(createRequestBody(params)).flatMap { this.convert(it) }
    }

    /**获取客户详情*/
    fun getCustomerDetails(params: Map<String, Any>): Observable<CustomerDetail>{
        return api.getCustomerDetail(params).flatMap { this.convert(it) }
    }
    /**获取访客详情*/
    fun getVisitorDetails(params: Map<String, Any>): Observable<VisitorDetail>{
        return api.getVisitorDetail(params).flatMap { this.convert(it) }
    }
    /**获取客户事件列表*/
    fun getCustomerEvent(params: Map<String, Any>): Observable<CustomerEventList>{
        return api.getCustomerEvent(params).flatMap { this.convert(it) }
    }
    /**获取访客事件列表*/
    fun getVisitorEvent(params: Map<String, Any>): Observable<CustomerEventList>{
        // Visitor events share the CustomerEventList model with customer events.
        return api.getVisitorEvent(params).flatMap { this.convert(it) }
    }
    /**获取分享动线*/
    fun getShareRoute(params: Map<String, Any>): Observable<ShareRouteData>{
        return api.getShareRoute(params).flatMap { this.convert(it) }
    }
    /**获取接触点列表*/
    fun getTouch(params: Map<String, Any>): Observable<TouchDetailsDataList>{
        return api.getTouch(params).flatMap { this.convert(it) }
    }
}
