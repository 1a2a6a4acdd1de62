/*
 * Wraps the TrialApplyApi proxy so callers can load house and micro-station trial data and submit
 * executions as RxJava Observables. Each method passes its arguments unchanged to the matching api
 * call and flatMaps the response through convert from BaseApiService. The context-only getInstance
 * caches one shared service, while the url overload builds a fresh one on every call.
 */
package com.dalvedor.android.biz.today.apply.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.apply.model.HouseTrial
import com.dalvedor.android.biz.today.apply.model.HouseTrialExtraInfo
import com.dalvedor.android.biz.today.apply.model.MicroStationTrial
import io.reactivex.Observable

class TrialApplyApiService private constructor(private val api: TrialApplyApi) : BaseApiService() {

    companion object {
        /**
         * Set on the first getInstance(context) call and reused after that, so the contexts passed
         * in later calls are ignored.
         */
        private var instance: TrialApplyApiService? = null

        /**
         * Being synchronized stops two threads on the first call from each building a client.
         */
        @Synchronized
        fun getInstance(context: Context): TrialApplyApiService {
            if (instance == null) {
                val client = DalvedorClient.getInstance(context)
                        .getClient()
                        .create(TrialApplyApi::class.java)
                instance = TrialApplyApiService(client)
            }
            // Here instance is non-null, because the branch above assigns it while holding the
            // lock.
            return instance as TrialApplyApiService
        }

        // Builds a new, non-cached service against the given base url.
        @Synchronized
        fun getInstance(context: Context, url: String): TrialApplyApiService {
            return TrialApplyApiService(DalvedorClient.getInstance(context, url)
                    .getClient()
                    .create(TrialApplyApi::class.java))
        }
    }

    fun getVIPHouseTrial(dalvedorUserId: Int, pageIndex: Int, cityId: Int): Observable<HouseTrial> {
        return api.getVIPHouseTrial(dalvedorUserId, pageIndex, cityId)
                .flatMap { convert(it) }
    }

    fun getMicroStationTrial(dalvedorUserId: Int, pageIndex: Int, pkCity: String): Observable<MicroStationTrial> {
        return api.getMicroStationTrial(dalvedorUserId, pageIndex, pkCity)
                .flatMap { convert(it) }
    }

    fun getVIPHouseTrialExtraInfo(dalvedorUserId: Int, pkCompany: String): Observable<HouseTrialExtraInfo> {
        return api.getVIPHouseTrialExtraInfo(dalvedorUserId, pkCompany)
                .flatMap { convert(it) }
    }

    /**
     * The map goes to the api as given, and no keys are checked here.
     */
    fun executeVIPHouse(params: Map<String, Any>): Observable<Any> {
        return api.executeVIPHouse(params)
                .flatMap { convert(it) }
    }

    fun executeMicroStation(params: Map<String, Any>): Observable<Any> {
        return api.executeMicroStation(params)
                .flatMap { convert(it) }
    }

}
