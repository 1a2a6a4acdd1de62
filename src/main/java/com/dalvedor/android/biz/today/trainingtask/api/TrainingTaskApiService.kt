/*
 * Wraps a TrainingTaskApi proxy, created by the shared client, so each training-task call returns
 * an Observable of the unwrapped payload instead of the raw response. Read calls pass a query map
 * or a task ID straight through. Write calls first turn their parameter map into a request body
 * with createRequestBody. Every result then goes through convert via flatMap, so whatever convert
 * emits or fails with is what callers observe. Instances come from the companion: one shared
 * instance from the default client, or a new one for each call that gives a base URL.
 */
package com.dalvedor.android.biz.today.trainingtask.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.today.trainingtask.details.followup.TrainingFollowUp
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.model.RequirementBug
import com.dalvedor.android.biz.today.trainingtask.details.thiz.model.TrainingTaskDetails
import com.dalvedor.android.biz.today.trainingtask.list.model.TrainingTask
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording
import io.reactivex.Observable

/**
 * The private constructor leaves getInstance as the only way to build this; api is its only state.
 */
class TrainingTaskApiService private constructor(private val api: TrainingTaskApi) : BaseApiService() {

    fun getTrainingTaskList(params: Map<String, Any?>): Observable<TrainingTask> {
        // flatMap lets convert swap each raw response for its own Observable, which may emit the
        // payload, nothing, or an error.
        return api.getTrainingTaskList(params).flatMap { this.convert(it) }
    }

    fun getCompanyTrainingRecordings(params: Map<String, Any?>): Observable<List<TrainingRecording>> {
        return api.getCompanyTrainingRecordings(params).flatMap { this.convert(it) }
    }

    fun trainingTaskHandle(params: Map<String, Any?>): Observable<Any> {
        // Write calls send their map as a request body rather than as query parameters; the map,
        // including null values, goes to createRequestBody as given.
        val requestBody = createRequestBody(params)

        return api.trainingTaskHandle(requestBody).flatMap { this.convert(it) }
    }

    fun getTrainingTaskDetails(trainingTaskID: Int): Observable<TrainingTaskDetails> {
        return api.getTrainingTaskDetails(trainingTaskID).flatMap { this.convert(it) }
    }

    fun getDalvedorProductList(): Observable<List<DalvedorProduct>> {
        return api.getDalvedorProductList().flatMap { this.convert(it) }
    }

    fun addAssociation(params: Map<String, Any?>): Observable<Any> {
        val requestBody = createRequestBody(params)

        return api.addAssociation(requestBody).flatMap { this.convert(it) }
    }

    fun taskReject(params: Map<String, Any?>): Observable<Any> {
        val requestBody = createRequestBody(params)

        return api.taskReject(requestBody).flatMap { this.convert(it) }
    }

    fun taskEvaluate(params: Map<String, Any?>): Observable<Any> {
        val requestBody = createRequestBody(params)

        return api.taskEvaluate(requestBody).flatMap { this.convert(it) }
    }

    fun getRequirementBugs(trainingTaskID: Int): Observable<RequirementBug> {
        return api.getRequirementBugs(trainingTaskID).flatMap { this.convert(it) }
    }

    fun getTrainingFollowUpList(trainingTaskID: Int): Observable<List<TrainingFollowUp>> {
        return api.getTrainingFollowUpList(trainingTaskID).flatMap { this.convert(it) }
    }

    fun trainingObjectsHandle(params: Map<String, Any?>): Observable<Any> {
        val requestBody = createRequestBody(params)

        return api.trainingObjectsHandle(requestBody).flatMap { this.convert(it) }
    }

    fun trainingRecordingsHandle(params: Map<String, Any?>): Observable<Any> {
        val requestBody = createRequestBody(params)

        return api.trainingRecordingsHandle(requestBody).flatMap { this.convert(it) }
    }

    fun trainingAgain(params: Map<String, Any?>): Observable<Any> {
        val requestBody = createRequestBody(params)

        return api.trainingAgain(requestBody).flatMap { this.convert(it) }
    }

    fun addTrainingAudio(params: Map<String, Any?>): Observable<Int> {
        val requestBody = createRequestBody(params)

        return api.addTrainingAudio(requestBody).flatMap { this.convert(it) }
    }

    fun getTrainingAudio(trainingTaskID: Int): Observable<List<TrainingTaskDetails.TrainingAudio>> {
        return api.getTrainingAudio(trainingTaskID).flatMap { this.convert(it) }
    }

    companion object {
        private var instance: TrainingTaskApiService? = null

        /**
         * Get instance of this
         */
        @Synchronized
        fun getInstance(context: Context): TrainingTaskApiService {
            // Built lazily on the first call, so the Context passed on that call picks the client;
            // Contexts passed later are ignored.
            if (instance == null) {
                instance = TrainingTaskApiService(DalvedorClient.getInstance(context).client.create(TrainingTaskApi::class.java))
            }

            // The cast cannot fail: the field was set just above under the same lock and is never
            // cleared.
            return instance as TrainingTaskApiService
        }

        /**
         * Get instance of this with given base url
         */
        @Synchronized
        fun getInstance(context: Context, url: String): TrainingTaskApiService {

            // Never cached: each call builds a new service and leaves the shared instance
            // unchanged, so callers must keep the returned reference.
            return TrainingTaskApiService(DalvedorClient.getInstance(context, url).client.create(TrainingTaskApi::class.java))
        }
    }
}
