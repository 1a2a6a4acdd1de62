/*
 * Exposes the work order endpoints as RxJava Observables by delegating each call to an API
 * interface built from the shared DalvedorClient. Every method sends its call, then flatMaps the
 * raw response through convert from BaseApiService to produce the typed result. Calls that send
 * data turn their map into a request body with createRequestBody first. One shared instance is
 * built lazily by getInstance.
 */
package com.dalvedor.android.biz.office.workorder.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.workorder.create.model.WorkOrderBaseData
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails
import com.dalvedor.android.biz.office.workorder.duty.WorkDuty
import com.dalvedor.android.biz.office.workorder.list.WorkOrder
import io.reactivex.Observable

/**
 * The private constructor means the only way to get an instance is through getInstance.
 */
class WorkOrderApiService private constructor(private val api: WorkOrderApi) : BaseApiService() {

    /**
     * Unlike the write calls below, the list query passes its map as-is instead of building a
     * request body.
     */
    fun getWorkOrderList(params: Map<String, Any>): Observable<WorkOrder> =
            api.getWorkOrderList(params).flatMap { convert(it) }

    fun getWorkOrderBaseData(): Observable<WorkOrderBaseData> =
            api.getWorkOrderBaseData().flatMap { convert(it) }

    fun addWorkOrder(params: Map<String, Any>): Observable<Any> =
            api.addWorkOrder(createRequestBody(params)).flatMap { convert(it) }

    fun getWorkOrderDetails(id: Int): Observable<WorkOrderDetails> =
            api.getWorkOrderDetails(id).flatMap { convert(it) }

    fun getWorkDutyList(time: String): Observable<List<WorkDuty>> =
            api.getWorkDutyList(time).flatMap { convert(it) }

    fun acceptWorkOrder(params: Map<String, Any>): Observable<Any> =
            api.acceptWorkOrder(createRequestBody(params)).flatMap { convert(it) }

    fun transferWorkOrder(params: Map<String, Any>): Observable<Any> =
            api.transferWorkOrder(createRequestBody(params)).flatMap { convert(it) }

    fun updateWorkOrderStatus(params: Map<String, Any?>): Observable<Any> =
            api.updateWorkOrderStatus(createRequestBody(params)).flatMap { convert(it) }

    fun evaluateWorkOrder(params: Map<String, Any>): Observable<Any> =
            api.evaluateWorkOrder(createRequestBody(params)).flatMap { convert(it) }

    fun addWorkOrderTrack(params: Map<String, Any?>): Observable<Any> =
            api.addWorkOrderTrack(createRequestBody(params)).flatMap { convert(it) }

    companion object {
        /**
         * Stays null until the first getInstance call, then holds the single shared service.
         */
        private var instance: WorkOrderApiService? = null

        /**
         * Synchronized so two threads making the first call at the same time cannot build two
         * instances. The context is read only on that first call and ignored after.
         */
        @Synchronized
        fun getInstance(context: Context): WorkOrderApiService {
            if (instance == null) {
                instance = WorkOrderApiService(DalvedorClient.getInstance(context).client.create(WorkOrderApi::class.java))
            }
            // The cast is needed because instance is a nullable var, which Kotlin will not
            // smart-cast here.
            return instance as WorkOrderApiService
        }
    }
}
