/*
 * Gives callers one shared entry point to the note endpoints declared in NoteApi, with each result
 * delivered as an RxJava Observable. Every method forwards to the matching NoteApi call and
 * flatMaps the raw response through convert, which is inherited from BaseApiService. Most write
 * calls first wrap their parameter map with createRequestBody, while the read calls pass IDs or
 * nothing. Obtain the service through getInstance, which builds the NoteApi from the
 * DalvedorClient the first time it is called.
 */
package com.dalvedor.android.biz.today.note.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.note.add.category.NoteCategory
import com.dalvedor.android.biz.today.note.add.contact.NoteContact
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails
import com.dalvedor.android.biz.today.note.details.transfer.WorkOrderBaseData
import com.dalvedor.android.biz.today.note.list.Note
import io.reactivex.Observable

/**
 * 便签模块接口服务类
 */
class NoteApiService private constructor(private val api: NoteApi) : BaseApiService() {

    companion object {
        /**
         * Stays null until the first getInstance call; from then on it holds the one service that
         * every later caller receives.
         */
        private var instance: NoteApiService? = null

        @Synchronized
        fun getInstance(context: Context): NoteApiService {
            if (instance == null) {
                var api = DalvedorClient.getInstance(context)
                        .getClient()
                        .create(NoteApi::class.java)
                instance = NoteApiService(api)
            }
            // instance is non-null at this point, because the branch above assigns it whenever it
            // was null.
            return instance as NoteApiService
        }
    }

    fun getDalvedorNoteList(params: Map<String, Any>): Observable<Note> {
        return api.getDalvedorNoteList(params).flatMap { convert(it) }
    }

    fun addDalvedorNote(params: Map<String, Any>): Observable<Any> {
        // The map is turned into a request body here before NoteApi receives it; addNoteFollowUp,
        // acceptNote, cancelNote, resolvedNote, transferWorkOrder, evaluateNote and updateTags
        // follow the same pattern.
        val body = createRequestBody(params)
        return api.addDalvedorNote(body).flatMap { convert(it) }
    }

    fun getNoteCategories(): Observable<List<NoteCategory>> {
        return api.getNoteCategories().flatMap { convert(it) }
    }

    fun getNoteContact(pkCompany : String): Observable<NoteContact> {
        return api.getNoteContact(pkCompany).flatMap { convert(it) }
    }

    fun getNoteDetailsData(dalvedorNoteID : Int): Observable<NoteDetails> {
        return api.getNoteDetailsData(dalvedorNoteID).flatMap { convert(it) }
    }

    fun addNoteFollowUp(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.addNoteFollowUp(body).flatMap { convert(it) }
    }

    fun acceptNote(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.acceptNote(body).flatMap { convert(it) }
    }

    fun cancelNote(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.cancelNote(body).flatMap { convert(it) }
    }

    fun resolvedNote(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.resolvedNote(body).flatMap { convert(it) }
    }

    fun transferWorkOrder(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.transferWorkOrder(body).flatMap { convert(it) }
    }

    fun evaluateNote(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.evaluateNote(body).flatMap { convert(it) }
    }

    /**
     * The note ID and service time go to NoteApi as two separate arguments, with no request body.
     */
    fun updateServiceTime(dalvedorNoteID: Int, serviceTime : String): Observable<Any> {
        return api.updateServiceTime(dalvedorNoteID, serviceTime).flatMap { convert(it) }
    }

    fun getWorkOrderDetail(): Observable<WorkOrderBaseData> {
        // The method is named getWorkOrderDetail, but it calls getWorkOrderBaseData and yields
        // WorkOrderBaseData.
        return api.getWorkOrderBaseData().flatMap { convert(it) }
    }

    fun updateTags(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.updateTags(body).flatMap { convert(it) }
    }

    /**
     * Passes params as given, without createRequestBody, unlike addDalvedorNote and the other write
     * calls; how they reach the server depends on the NoteApi declaration.
     */
    fun reActiveNote(params: Map<String, Any>): Observable<Any> {
        return api.reActiveNote(params).flatMap { convert(it) }
    }

    fun updateDalvedorNoteDealUser(params: Map<String, Any>): Observable<Any> {
        // Like reActiveNote, this hands the map to NoteApi unchanged, without createRequestBody.
        return api.updateDalvedorNoteDealUser(params).flatMap { convert(it) }
    }


}
