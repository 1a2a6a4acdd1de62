/*
 * Wraps the daily-log endpoints of DailyApi behind one shared service object. Each method calls
 * the matching DailyApi endpoint and flatMaps the Response through convert, inherited from
 * BaseApiService, into an Observable of the payload type. Callers therefore subscribe to plain
 * DailyDetails, DailyList or Any streams. getInstance builds the object lazily from
 * DalvedorClient's client and reuses it on later calls.
 */
package com.dalvedor.android.biz.office.daily.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.daily.list.DailyList
import com.dalvedor.android.biz.office.daily.model.DailyDetails
import io.reactivex.Observable

/**
 * 日志功能的接口化
 */
class DailyApiService private constructor(private val api: DailyApi) : BaseApiService() {
    /**
     * 获取日志记录详情
     *
     * @param dailyPaperRecordID 记录id
     * @return [DailyDetails]
     */
    fun getDailyPaperDetail(dailyPaperRecordID: Int): Observable<DailyDetails> {
        // flatMap is used because convert returns an Observable, so whatever it emits or errors
        // with for a response becomes this method's result.
        return api.getDailyPaperDetail(dailyPaperRecordID)
            .flatMap<DailyDetails> { response: Response<DailyDetails> ->
                this.convert<DailyDetails>(response)
            }
    }

    /**
     * 更新报告
     *
     * @param params 参数
     * @return [Any]
     */
    fun updateDailyDetail(params: Map<String, Any>): Observable<Any> {
        // The map is turned into a request body by createRequestBody before the update call.
        val body = createRequestBody(params)
        return api.updateDailyDetail(body)
            .flatMap<Any> { response: Response<Any> -> this.convert<Any>(response) }
    }

    /**
     * 获取日志列表
     *
     * @param dayTime  查询指定月份数据
     * @param pageIndex
     * @param pageSize
     * @return [DailyList]
     */
    fun getDailyPaperList(dayTime: String, pageIndex: Int, pageSize: Int): Observable<DailyList> {
        return api.getDailyPaperList(dayTime, pageIndex, pageSize)
            .flatMap<DailyList> { response: Response<DailyList> ->
                this.convert<DailyList>(response)
            }
    }

    companion object {
        /**
         * Starts null and is set once, on the first getInstance call, then reused.
         */
        private var instance: DailyApiService? = null

        /**
         * 获取当前[DailyApiService]类的实例
         *
         * @param context
         * @return [DailyApiService]
         */
        @Synchronized
        fun getInstance(context: Context): DailyApiService {
            // The check and the assignment both run under the lock, so concurrent first calls
            // create one service; later calls ignore their context argument.
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(
                    DailyApi::class.java
                )
                instance = DailyApiService(api)
            }
            // This cast only narrows the nullable field, which the check above has made non-null.
            return instance as DailyApiService
        }
    }
}
