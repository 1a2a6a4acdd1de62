/*
 * Wraps the training company record query as an RxJava Observable: the params map goes to
 * TrainingCompanyRecordApi and the response is flatMapped through the inherited convert. The
 * companion caches one service for the default client and builds an uncached one per call when a
 * url is given.
 */
package com.dalvedor.android.biz.mine.recording.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.mine.recording.model.TrainingCompanyRecord
import io.reactivex.Observable

class TrainingCompanyRecordApiService private constructor(private val api: TrainingCompanyRecordApi) : BaseApiService() {
    fun getTrainingCompanyRecord(params: Map<String, Any>): Observable<TrainingCompanyRecord> {
        return api.getTrainingCompanyRecord(params).flatMap { this.convert(it) }
    }
    companion object {
        /**
         * Set once by the one-argument getInstance and reused after that; the url overload never
         * reads or writes it.
         */
        private var instance: TrainingCompanyRecordApiService? = null

        @Synchronized
        fun getInstance(context: Context): TrainingCompanyRecordApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context) .client.create(TrainingCompanyRecordApi::class.java)
                instance = TrainingCompanyRecordApiService(api)
            }
            return instance as TrainingCompanyRecordApiService
        }

        @Synchronized
        fun getInstance(context: Context, url: String): TrainingCompanyRecordApiService {
            val tempApi = DalvedorClient.getInstance(context, url).client
                .create(TrainingCompanyRecordApi::class.java)
            return TrainingCompanyRecordApiService(tempApi)
        }
    }
}
