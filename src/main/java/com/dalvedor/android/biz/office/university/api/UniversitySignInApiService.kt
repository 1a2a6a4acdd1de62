/*
 * Wraps the university training API in a lazily created singleton bound to the CMS base URL. The
 * query methods pass their IDs straight to the API. Sign-in and saving enroll details first turn a
 * parameter map into a request body with createRequestBody. Every method passes the response
 * through convert from BaseApiService inside flatMap, so each one returns an Observable of the
 * typed payload.
 */
package com.dalvedor.android.biz.office.university.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.university.model.TrainingEnrollStatus
import com.dalvedor.android.biz.office.university.model.TrainingSign
import com.dalvedor.android.biz.office.university.trainingdetails.model.TrainingCustomers
import com.dalvedor.android.biz.office.university.trainingenrolldetails.model.TrainingEnrollDetails
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTraining
import io.reactivex.Observable

/**
 * @desc 大学API服务
 */
class UniversitySignInApiService private constructor(private val api: UniversitySignInApi) :
        BaseApiService() {
    companion object {
        /**
         * Created once, under the companion's lock. The context of the first call decides the
         * client, and later contexts are ignored.
         */
        private var instance: UniversitySignInApiService? = null

        @Synchronized
        fun getInstance(context: Context): UniversitySignInApiService {
            if (instance == null) {
                // The client is built for DalvedorClient.BASE_API_CMS_URL, so every call in this
                // class goes to that base URL.
                val api = DalvedorClient.getInstance(context, DalvedorClient.BASE_API_CMS_URL)
                        .client.create(UniversitySignInApi::class.java)

                instance = UniversitySignInApiService(
                    api
                )
            }

            return instance as UniversitySignInApiService
        }
    }

    /**
     * 查询培训列表
     */
    fun getTrainingList(): Observable<List<CourseTraining>> {
        return api.getTrainingList()
            .flatMap { convert(it) }
    }

    /**
     * 查询指定课程所分配的客户列表
     */
    fun getTrainingCustomersList(courseTrainingID: Int): Observable<List<TrainingCustomers>> {
        // courseTrainingID selects the course whose assigned customers are returned.
        return api.getTrainingCustomersList(courseTrainingID)
            .flatMap { convert(it) }
    }

    /**
     * 查询用户是否录入过资料
     */
    fun getTrainingEnrollStatus(
        cardTicketID: Int,
        courseTrainingID: Int
    ): Observable<TrainingEnrollStatus> {
        // Both IDs are passed through unchanged. The returned status says whether that card ticket
        // already has enroll data for the course.
        return api.getTrainingEnrollStatus(cardTicketID, courseTrainingID)
            .flatMap { convert(it) }
    }

    /**
     * 课程签到
     */
    fun trainingSign(params: Map<String, Any>): Observable<TrainingSign> {
        // The map is sent as given. No key is checked here before createRequestBody builds the
        // body.
        return api.trainingSign(createRequestBody(params))
            .flatMap { convert(it) }
    }

    /**
     * 报名资料查询
     * courseTrainingUserID 课程与用户课表Id
     */
    fun getTrainingEnrollDetails(courseTrainingUserID: Int): Observable<TrainingEnrollDetails> {
        // The lookup key is courseTrainingUserID, which links a course to a user's schedule, not
        // the course ID alone.
        return api.getTrainingEnrollDetails(courseTrainingUserID)
            .flatMap { convert(it) }
    }

    /**
     * 报名资料保存
     */
    fun saveTrainingEnrollDetails(params: Map<String, Any>): Observable<Any> {
        // The result is typed Any, so no specific saved model is exposed here.
        return api.saveTrainingEnrollDetails(createRequestBody(params))
            .flatMap { convert(it) }
    }
}
