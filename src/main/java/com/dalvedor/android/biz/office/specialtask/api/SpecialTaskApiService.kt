/*
 * Wraps the SpecialTaskApi endpoints for special tasks and small-program registration in RxJava
 * Observables, one method per endpoint. Every method calls the matching api method and flatMaps
 * the response through convert from BaseApiService, so the caller gets the declared result type.
 * Parameters reach the api in one of three shapes: wrapped by createRequestBody, passed as a raw
 * map, or passed as a single id or company key. One shared instance lives in the companion and is
 * created lazily on the first getInstance call.
 */
package com.dalvedor.android.biz.office.specialtask.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model.SmallProgramEdit
import com.dalvedor.android.biz.office.specialtask.smallprogram.list.model.SmallProgramRegister
import com.dalvedor.android.biz.office.specialtask.smallprogram.status.SmallProgramRegisterStatus
import com.dalvedor.android.biz.office.specialtask.smallprogram.track.model.SmallProgramTrack
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit
import com.dalvedor.android.biz.office.specialtask.thiz.list.model.SpecialTask
import io.reactivex.Observable

/**
 * Private constructor, so every caller goes through getInstance and shares one SpecialTaskApi
 * created from DalvedorClient's client.
 */
class SpecialTaskApiService private constructor(private val api: SpecialTaskApi) : BaseApiService() {

    /**
     * Typed models such as SpecialTaskEdit go through createRequestBody in the same way as the Map
     * parameters of the other methods.
     */
    fun addSpecialTask(params: SpecialTaskEdit): Observable<Any> {
        return api.addSpecialTask(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * The id is passed straight to the api without createRequestBody. The same holds for the
     * pkCompany lookups and for updateTaskNotice below.
     */
    fun getSpecialTaskDetails(specialTaskID: Int): Observable<SpecialTaskEdit> {
        return api.getSpecialTaskDetails(specialTaskID).flatMap { convert(it) }
    }

    fun getSpecialTaskList(params: Map<String, Any>): Observable<SpecialTask> {
        return api.getSpecialTaskList(createRequestBody(params)).flatMap { convert(it) }
    }

    fun updateSpecialTask(params: SpecialTaskEdit): Observable<Any> {
        return api.updateSpecialTask(createRequestBody(params)).flatMap { convert(it) }
    }

    fun addSpecialTaskTrack(params: Map<String, Any>): Observable<Any> {
        return api.addSpecialTaskTrack(createRequestBody(params)).flatMap { convert(it) }
    }

    fun getCompanySpecialTaskList(params: Map<String, Any>): Observable<SpecialTask> {
        return api.getCompanySpecialTaskList(createRequestBody(params)).flatMap { convert(it) }
    }

    fun addDisqualificationDescription(params: Map<String, Any>): Observable<Any> {
        return api.addDisqualificationDescription(createRequestBody(params)).flatMap { convert(it) }
    }

    fun cancelSpecialTask(params: Map<String, Any>): Observable<Any> {
        return api.cancelSpecialTask(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * Unlike most map-taking methods, this map is handed to the api as is rather than wrapped by
     * createRequestBody. addSmallProgramTrack does the same, so a change here must match how
     * SpecialTaskApi declares these two methods.
     */
    fun getSmallProgramRegisterList(params: Map<String, Any>): Observable<SmallProgramRegister> {
        return api.getSmallProgramRegisterList(params).flatMap { convert(it) }
    }

    fun createSmallProgram(params: Map<String, Any>): Observable<Any> {
        return api.createSmallProgram(createRequestBody(params)).flatMap { convert(it) }
    }

    fun getSmallProgramRegisterDetails(pkCompany: String): Observable<SmallProgramEdit> {
        return api.getSmallProgramRegisterDetails(pkCompany).flatMap { convert(it) }
    }

    fun getSmallProgramRegisterStatus(pkCompany: String): Observable<SmallProgramRegisterStatus> {
        return api.getSmallProgramRegisterStatus(pkCompany).flatMap { convert(it) }
    }

    fun smallProgramEdit(params: Map<String, Any>): Observable<Any> {
        return api.smallProgramEdit(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * The converted result is a MutableList of tracks, so one emission carries the whole list
     * rather than one item per track.
     */
    fun getSmallProgramTrackList(pkCompany: String): Observable<MutableList<SmallProgramTrack>> {
        return api.getSmallProgramTrackList(pkCompany).flatMap { convert(it) }
    }

    fun addSmallProgramTrack(params: Map<String, Any>): Observable<Any> {
        return api.addSmallProgramTrack(params).flatMap { convert(it) }
    }

    fun updateTaskNotice(specialTaskID: Int): Observable<Any> {
        return api.updateTaskNotice(specialTaskID).flatMap { convert(it) }
    }

    fun submitReject(params: Map<String, Any>): Observable<Any> {
        return api.submitReject(createRequestBody(params)).flatMap { convert(it) }
    }

    fun submitEmailBinding(params: Map<String, Any>): Observable<Any> {
        return api.submitEmailBinding(createRequestBody(params)).flatMap { convert(it) }
    }

    fun submitBaseInfo(params: Map<String, Any>): Observable<Any> {
        return api.submitBaseInfo(createRequestBody(params)).flatMap { convert(it) }
    }

    companion object {
        /**
         * Synchronized locks on the companion, so two threads calling at once cannot both see null
         * and build two services.
         */
        @Synchronized
        fun getInstance(context: Context): SpecialTaskApiService {
            // The context is used only on this first call. Later calls return the existing
            // instance whatever context they pass.
            if (instance == null) {
                instance = SpecialTaskApiService(
                    DalvedorClient.getInstance(context).client.create(SpecialTaskApi::class.java)
                )
            }
            // The explicit cast is needed because instance is a mutable property, so Kotlin cannot
            // smart-cast it to non-null. It is non-null here because it was just checked or
            // assigned under the lock.
            return instance as SpecialTaskApiService
        }

        /**
         * Holds the single service once it is built, and nothing in this class sets it back to
         * null.
         */
        private var instance: SpecialTaskApiService? = null
    }

}
