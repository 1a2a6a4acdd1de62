/*
 * Exposes the "today" business calls as RxJava Observables through one shared TodayApiService
 * built over a TodayApi proxy. Each call forwards its arguments unchanged to the proxy and
 * flatMaps the returned Response wrapper through convert, inherited from BaseApiService, so
 * subscribers receive that method's output rather than the raw wrapper.
 */
package com.dalvedor.android.biz.today.today.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.today.model.BusinessData
import io.reactivex.Observable

class TodayApiService private constructor(private val api: TodayApi) : BaseApiService(){

    fun getBusinessStatus(dalvedorUserID: Int, jokeLastPrewTime: String, businessPropertyID: Int): Observable<BusinessData> {
        return api.getBusinessStatus(dalvedorUserID, jokeLastPrewTime, businessPropertyID)
                .flatMap { resp: Response<BusinessData> -> convert(resp) }
    }

    fun isVisitDataIntegrated(): Observable<Boolean> {
        return api.isVisitDataIntegrated()
                .flatMap { resp: Response<Boolean> -> convert(resp) }
    }

    companion object {
        private var instance: TodayApiService? = null

        @Synchronized  fun getInstance(context: Context): TodayApiService {

            if (instance == null) {
                val api = DalvedorClient.getInstance(context)
                        .client
                        .create(TodayApi::class.java)

                instance = TodayApiService(api)
            }

        return instance as TodayApiService

        }
    }
}
