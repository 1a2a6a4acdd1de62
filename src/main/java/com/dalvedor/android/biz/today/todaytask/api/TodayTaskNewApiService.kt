/*
 * Exposes the task-list and tag calls as RxJava Observables through a lazily created, shared
 * TodayTaskNewApiService over a TodayTaskNewApi proxy. Each public call forwards its argument to
 * the proxy unchanged and flatMaps the result through convert2, inherited from BaseApiService,
 * rather than the convert used by TodayApiService.
 */
package com.dalvedor.android.biz.today.todaytask.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.todaytask.model.TagModel
import com.dalvedor.android.biz.today.todaytask.model.TodayTaskData
import io.reactivex.Observable

class TodayTaskNewApiService private constructor(private val api: TodayTaskNewApi) : BaseApiService(){
    
    companion object {
        private var instance: TodayTaskNewApiService? = null

        /**
         * Synchronized so that concurrent first calls cannot each create and assign a separate
         * instance.
         */
        @Synchronized fun getInstance(context: Context): TodayTaskNewApiService {
            if (instance ==  null) {
                // Built on DalvedorClient.getNewInstance rather than getInstance, and cached after
                // the first call, so later context arguments are ignored.
                val api = DalvedorClient.getNewInstance(context)
                        .client
                        .create(TodayTaskNewApi::class.java)
                instance = TodayTaskNewApiService(api)
            }
            return instance as TodayTaskNewApiService
        }
    }


    /**
     * The params map is handed to api.getTodayTaskList as is, with no keys added or checked here.
     */
    fun getTodayTaskList(params : Map<String, Any>): Observable<TodayTaskData> {
        return api.getTodayTaskList(params)
                .flatMap { convert2(it) }
    }

    fun getCommonTags(type:String): Observable<List<TagModel>> {
        return api.getCommonTags(type)
                .flatMap { convert2(it) }
    }

}
