/*
 * Gives Observable access to the training-record endpoints of RecordingFileApi, which is built
 * from a DalvedorClient. Each call's response goes through convert from BaseApiService before it
 * reaches subscribers.
 */
package com.dalvedor.android.biz.customer.recordingfile.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class RecordingFileApiService private constructor(private val api: RecordingFileApi) : BaseApiService() {

    companion object {
        /**
         * Synchronized so that concurrent first calls create only one cached instance. The context
         * is used only on that first call.
         */
        @Synchronized
        fun getInstance(context: Context): RecordingFileApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).getClient()
                        .create(RecordingFileApi::class.java)
                instance = RecordingFileApiService(api)
            }
            return instance as RecordingFileApiService
        }

        @Synchronized
        fun getInstance(context: Context, url: String): RecordingFileApiService {
            return RecordingFileApiService(DalvedorClient.getInstance(context, url)
                    .getClient()
                    .create(RecordingFileApi::class.java))
        }

        private var instance: RecordingFileApiService? = null
    }

    fun uploadTrainingRecord(requestBody: RequestBody): Observable<String> {
        return api.uploadTrainingRecord(requestBody)
                .flatMap { convert(it) }
    }

    fun submitTrainingRecord(paramsList: List<Map<String, Any>>): Observable<Any> {
        // The whole params list is sent as a single request body made by createRequestBody.
        return api.submitTrainingRecord(createRequestBody(paramsList))
                .flatMap { convert(it) }
    }

    fun submitStoreTrainingRecord(paramsList: List<Map<String, Any>>): Observable<Any> {
        return api.submitStoreTrainingRecord(createRequestBody(paramsList))
                .flatMap { convert(it) }
    }

}
