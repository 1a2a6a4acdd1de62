/*
 * Turns two course experience-voucher endpoints into Observables, shared through one lazily built
 * instance. Each method calls the generated API interface and flatMaps the raw Response through
 * the inherited convert, so callers receive only the payload type. The share call first turns its
 * parameter map into a request body with the inherited createRequestBody.
 */
package com.dalvedor.android.biz.message.course.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.message.course.model.CourseIntroducesExperienceVoucher
import io.reactivex.Observable

class CourseIntroducesExperienceVoucherApiService private constructor(private val api: CourseIntroducesExperienceVoucherApi) : BaseApiService()  {

    fun getExperienceCouponIntroductionData(remindMessageID: Int): Observable<CourseIntroducesExperienceVoucher> {
        return api.getExperienceCouponIntroductionData(remindMessageID).flatMap { resp: Response<CourseIntroducesExperienceVoucher> ->
            convert(resp)
        }
    }

    fun shareExperienceCouponIntroduction(params: Map<String, Any>): Observable<Any> {
        return api.shareExperienceCouponIntroduction(createRequestBody(params)).flatMap { resp: Response<Any> ->
            convert(resp)
        }
    }

    companion object {
        private var instance: CourseIntroducesExperienceVoucherApiService? = null

        /**
         * The lock is held on the companion object, so concurrent first calls build only one
         * instance. Later calls reuse it and ignore the context they pass.
         */
        @Synchronized
        fun getInstance(context: Context): CourseIntroducesExperienceVoucherApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(
                    CourseIntroducesExperienceVoucherApi::class.java
                )
                instance = CourseIntroducesExperienceVoucherApiService(api)
            }
            return instance as CourseIntroducesExperienceVoucherApiService
        }
    }
}
