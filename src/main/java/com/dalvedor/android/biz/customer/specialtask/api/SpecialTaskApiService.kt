/*
 * Gives callers an RxJava interface to the special-task endpoints of the api built by
 * DalvedorClient. Each method hands its input to the api, turning maps or edit models into a
 * request body with createRequestBody, then flatMaps the reply through convert to yield the typed
 * result. One shared instance comes from getInstance.
 */
package com.dalvedor.android.biz.customer.specialtask.api

import android.content.Context

import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskDefaultInfo
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit
import com.dalvedor.android.biz.customer.specialtask.list.model.SpecialTask

import io.reactivex.Observable

/**
 * The constructor is private, so getInstance is the only way to obtain the service.
 */
class SpecialTaskApiService private constructor(private val api: SpecialTaskApi):BaseApiService(){
    fun getSpecialTaskManageList(params: Map<String, Any>):Observable<SpecialTask>{
        return api.getSpecialTaskManageList(createRequestBody(params)).flatMap { response -> convert(response)}
    }

    fun  getCompanySpecialTaskList(params: Map<String, Any>): Observable<SpecialTask>{
        return api.getCompanySpecialTaskList(createRequestBody(params)).flatMap { response -> convert(response)}
    }

    /**
     * The company key and task id go straight to the api without a request body.
     */
    fun getDefaultSpecialTaskInfo(pkCompany: String):Observable<SpecialTaskDefaultInfo>{
        return api.getDefaultSpecialTaskInfo(pkCompany).flatMap { response -> convert(response)}
    }

    fun addSpecialTask(params: SpecialTaskEdit):Observable<Any>{
        return api.addSpecialTask(createRequestBody(params)).flatMap { response -> convert(response) }
    }

    fun getSpecialTaskDetails(specialTaskID:Int):Observable<SpecialTaskEdit>{
        return api.getSpecialTaskDetails(specialTaskID).flatMap { response -> convert(response) }
    }

    fun editSpecialTask(params: SpecialTaskEdit):Observable<Any>{
        return api.editSpecialTask(createRequestBody(params)).flatMap { response -> convert(response) }
    }

    fun addSpecialTaskTrack(params: Map<String, Any>):Observable<Any>{
        return api.addSpecialTaskTrack(createRequestBody(params)).flatMap { response -> convert(response) }
    }

    companion object {
        private var instance: SpecialTaskApiService? = null

        /**
         * Synchronized keeps two threads from each building an api and instance. Only the first
         * call's context is used; later contexts are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): SpecialTaskApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(SpecialTaskApi::class.java)
                instance = SpecialTaskApiService(api)
            }
            // instance cannot be null here, because the branch above sets it on the first call.
            return instance as SpecialTaskApiService
        }
    }
}
