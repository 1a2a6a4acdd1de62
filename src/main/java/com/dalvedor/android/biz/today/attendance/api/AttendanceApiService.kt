/*
 * Wraps the attendance endpoints behind one shared service obtained through getInstance. The three
 * map-taking calls build a request body with the inherited createRequestBody, send it, and pass
 * each reply through the inherited convert, while the record lookup hands its arguments straight
 * to the endpoint.
 */
package com.dalvedor.android.biz.today.attendance.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.attendance.clock.model.AttendanceRecord
import io.reactivex.Observable

class AttendanceApiService private constructor(private val api: AttendanceApi) : BaseApiService() {
        companion object {

        private var instance: AttendanceApiService? = null

        /**
         * Synchronized so concurrent first calls build only one instance; the context is used only
         * on that first call, and later calls ignore it.
         */
        @Synchronized
        fun getInstance(context: Context): AttendanceApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(AttendanceApi::class.java)
                instance = AttendanceApiService(api)
            }
            return instance as AttendanceApiService
        }

    }

    fun addAskLeave(params: Map<String, Any>): Observable<Any> {
        val data = createRequestBody(params)
        // flatMap hands each raw reply to convert, and the Observable that convert returns
        // supplies what subscribers receive.
        return api.addAskLeave(data).flatMap {
            return@flatMap convert(it)
        }
    }

    fun clockIn(params: Map<String, Any>): Observable<Any> {
        val data = createRequestBody(params)
        return api.clockIn(data).flatMap {
            return@flatMap convert(it)
        }
    }

    /**
     * Builds no request body: the two time strings and the user ID go to the endpoint as given.
     */
    fun getAttendanceRecordByDay(startTime:String, endTime:String, dalvedorUserID:Int):Observable<List<AttendanceRecord>> {
        return api.getAttendanceRecordByDay(startTime, endTime, dalvedorUserID).flatMap {
            return@flatMap convert(it)
        }
    }

    fun addReClock(params: Map<String, Any>): Observable<Any> {
        val data = createRequestBody(params)
        return api.addReClock(data).flatMap {
            return@flatMap convert(it)
        }
    }


}
