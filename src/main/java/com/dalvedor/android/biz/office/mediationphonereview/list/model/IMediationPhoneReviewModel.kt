package com.dalvedor.android.biz.office.mediationphonereview.list.model

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel
import io.reactivex.Observable

/** The review list's data: the reported phones, the time a number was opened, the review result. */
interface IMediationPhoneReviewModel : IDalvedorMvpModel {

    fun getMediationPhoneReviewList(params: Map<String, Any>): Observable<MediationPhoneReview>

    fun updateClickedTime(id: Int): Observable<String>

    fun phoneCheckHandle(params: Map<String, Any>): Observable<Any>
}
