/*
 * Fetches the phone review list through the API service and rewrites each entry's times and
 * description for display, changing the response object in place before emitting it. The
 * click-time update and check-handling calls pass straight through to the same shared service
 * instance.
 */
package com.dalvedor.android.biz.office.mediationphonereview.list.model

import android.text.TextUtils

import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.office.mediationphonereview.api.MediationPhoneReviewApiService

import io.reactivex.Observable

class MediationPhoneReviewModelImpl: DalvedorMvpModel(), IMediationPhoneReviewModel {

    override fun getMediationPhoneReviewList(params: Map<String, Any>): Observable<MediationPhoneReview> {
        val ab = MediationPhoneReviewApiService.getInstance(BizApplication.getContext())
            .getMediationPhoneReviewList(params).map {
                // Every emitted response is reformatted before subscribers receive it.
                return@map formatReviewTimes(it)
            }
        return ab
    }

    private fun formatReviewTimes(it: MediationPhoneReview):MediationPhoneReview{
        it.list.forEach {
            // Creation time is always formatted, while check time below is formatted only when it
            // is present.
            it.createTime = DateUtils.formatDate(it.createTime, DateUtils.DISPLAY_PATTERN)

            if(!TextUtils.isEmpty(it.checkTime)) {
                it.checkTime = DateUtils.formatDate(
                    it.checkTime,
                    DateUtils.DISPLAY_PATTERN
                )
            }else{
                // A null or empty check time is stored as an empty string instead of being
                // formatted.
                it.checkTime = ""
            }

            // Keep only the text after the first "<br/>"
            if(!TextUtils.isEmpty(it.description)) {
                var index = it.description.indexOf("<br/>")
                // The 5 is the length of "<br/>"; for "ab<br/>cd" the index is 2 and 7 < 9, so the
                // description becomes "cd". If there is no tag, or the tag ends the text, the
                // description stays unchanged.
                if(index +5 <it.description.length&& index !=-1) {
                    it.description = it.description.substring(index+ 5,it.description.length )
                }
            }
        }
        return it
    }

    override fun updateClickedTime(id: Int): Observable<String> {
        return MediationPhoneReviewApiService.getInstance(BizApplication.getContext()).updateClickedTime(id)
    }

    override fun phoneCheckHandle(params: Map<String, Any>): Observable<Any> {
        return MediationPhoneReviewApiService.getInstance(BizApplication.getContext()).phoneCheckHandle(params)
    }
}
