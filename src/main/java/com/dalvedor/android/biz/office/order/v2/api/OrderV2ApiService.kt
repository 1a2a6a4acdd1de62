/*
 * Exposes order-related backend endpoints (goods, divide info, order creation, business statuses,
 * payment, course pricing, users, albums, contract combos, virtual-phone settings) as RxJava
 * Observables. Each public method forwards its arguments to the matching OrderV2Api call and
 * flatMaps the resulting Response through the inherited convert, so subscribers receive whatever
 * Observable convert yields. Object or map parameters are first turned into a request body by the
 * inherited createRequestBody. One shared instance is built lazily in the companion and reused by
 * every caller.
 */
package com.dalvedor.android.biz.office.order.v2.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.api.model.CompanyUser
import com.dalvedor.android.biz.office.order.v2.details.model.PaymentMethod
import com.dalvedor.android.biz.office.order.v2.goods.contract.combo.ContractCombo
import com.dalvedor.android.biz.office.order.v2.goods.course.album.CourseAlbum
import com.dalvedor.android.biz.office.order.v2.goods.course.model.CoursePrice
import com.dalvedor.android.biz.office.order.v2.goods.member.model.MemberBusinessStatus
import com.dalvedor.android.biz.office.order.v2.goods.tiktokclue.model.DouyinClueBusinessStatus
import com.dalvedor.android.biz.office.order.v2.goods.tiktokminiapp.model.DouyinBusinessStatus
import com.dalvedor.android.biz.office.order.v2.goods.virtualphone.model.VirtalPhonePackageAndAmountSetting
import com.dalvedor.android.biz.office.order.v2.list.model.DivideUserData
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods
import com.dalvedor.android.biz.office.order.v2.list.model.OrderCreated
import com.dalvedor.android.biz.office.order.v2.list.model.OrderTaskCreateV2
import io.reactivex.Observable
import java.math.BigDecimal

/**
 * The private constructor forces callers through the companion factories, which supply the
 * OrderV2Api proxy created from DalvedorClient's client.
 */
class OrderV2ApiService private constructor(private val api: OrderV2Api) : BaseApiService(){

    companion object  {
        /**
         * Shared by both factories: whichever factory runs first decides which client backs every
         * later caller.
         */
        private var instance : OrderV2ApiService? = null

        /**
         * Synchronized on the companion object, so two threads making the first call concurrently
         * still construct only one service; later calls just return the stored instance.
         */
        @Synchronized
        fun getInstance(context: Context): OrderV2ApiService {
            if (instance == null) {
                instance = OrderV2ApiService(
                    DalvedorClient.getInstance(context)
                        .client
                        .create(OrderV2Api::class.java)
                )
            }
            // The cast cannot fail here because the branch above guarantees instance is set.
            return instance as OrderV2ApiService
        }

        /**
         * Builds from the mock DalvedorClient only when no instance exists yet; if getInstance ran
         * first, this returns that same instance, and the reverse also holds.
         */
        @Synchronized
        fun getMockInstance(context: Context): OrderV2ApiService {
            if (instance == null) {
                instance = OrderV2ApiService(
                    DalvedorClient.getMockInstance(context)
                        .client
                        .create(OrderV2Api::class.java)
                )
            }
            return instance as OrderV2ApiService
        }
    }

    fun getDalvedorGoodsList(pkCompany: String) : Observable<List<DalvedorGoods>> {
        return api.getDalvedorGoodsList(pkCompany).flatMap { resp: Response<List<DalvedorGoods>> -> convert(resp) }
    }

    fun getOrderDivideInfo(pkCompany: String) : Observable<DivideUserData> {
        return api.getOrderDivideInfo(pkCompany).flatMap { resp: Response<DivideUserData> -> convert(resp) }
    }

    fun createOrder(params: OrderTaskCreateV2) : Observable<OrderCreated> {
        // The typed order object is converted into a body before the call, unlike the query-style
        // methods that pass pkCompany straight through.
        val body = createRequestBody(params)

        return api.createOrder(body).flatMap { resp: Response<OrderCreated> -> convert(resp) }
    }


    //会员
    fun getMemberBusinessStatus(pkCompany: String) : Observable<MemberBusinessStatus> {
        return api.getMemberBusinessStatus(pkCompany).flatMap { resp: Response<MemberBusinessStatus> -> convert(resp) }
    }

    //抖音小程序
    fun getCompanyDouyinBusinessStatus(pkCompany: String) : Observable<DouyinBusinessStatus> {
        return api.getCompanyDouyinBusinessStatus(pkCompany).flatMap { resp: Response<DouyinBusinessStatus> -> convert(resp) }
    }

    //抖音线索
    fun getCompanyDouyinClueBusinessStatus(pkCompany: String) : Observable<DouyinClueBusinessStatus> {
        return api.getCompanyDouyinClueBusinessStatus(pkCompany).flatMap { resp: Response<DouyinClueBusinessStatus> -> convert(resp) }
    }

    //支付方式
    fun getPaymentMethodList(dalvedorOrderID: Int) : Observable<List<PaymentMethod>> {
        // Keyed by the order's ID rather than by company, so it can only be called once an order
        // exists.
        return api.getPaymentMethodList(dalvedorOrderID).flatMap { resp: Response<List<PaymentMethod>> -> convert(resp) }
    }

    //现金收款
    fun cashReceipt(params: Map<String, Any>) : Observable<Any> {
        // The untyped map is sent as the body as given; the result is Observable<Any>, so callers
        // get no typed payload.
        val body = createRequestBody(params)

        return api.cashReceipt(body).flatMap { resp: Response<Any> -> convert(resp) }
    }

    //计算课程购买价格
    fun calculateCoursePrice(params: Map<String, Any>): Observable<CoursePrice> {
        return api.calculateCoursePrice(createRequestBody(params)).flatMap { resp: Response<CoursePrice> -> convert(resp) }
    }

    /*
   * 用户列表
   * */
    fun getCompanyUserList(pkCompany: String): Observable<List<CompanyUser>> {
        // The Response type is inferred from the api signature here, with the same convert step as
        // the explicitly typed methods.
        return api.getCompanyUserList(pkCompany).flatMap {
            convert(it)
        }
    }

    //相册
    fun getChargeCourseAlbums() : Observable<List<CourseAlbum>> {
        return api.getChargeCourseAlbums().flatMap { convert(it) }
    }

    fun getContractCombos() : Observable<List<ContractCombo>> {
        return api.getContractCombos().flatMap { convert(it) }
    }

    /**
     * 获取虚拟手机套餐和充值金额配置
     */
    fun getVirtualPhonePackageAndAmountSettings() : Observable<VirtalPhonePackageAndAmountSetting> {
        // Always sends the fixed argument 1; callers cannot choose this value.
        return api.getVirtualPhonePackageAndAmountSettings(1).flatMap { convert(it) }
    }

    fun getVirtualPhoneRechargeGift(amount: BigDecimal) : Observable<BigDecimal> {
        // The amount is forwarded unchanged as a BigDecimal, and the result is a single BigDecimal
        // value.
        return api.getVirtualPhoneRechargeGift(amount).flatMap { convert(it) }
    }
}
