package com.dalvedor.android.biz.office.mediationphonereview.list.view

import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.mediationphonereview.list.model.MediationPhoneReview
import com.dalvedor.android.biz.office.mediationphonereview.list.presenter.IMediationPhoneReviewEventListener

/** The review list: two tabs of reported phones, refreshed and paged. */
interface IMediationPhoneReviewView : IDalvedorMvpView<IMediationPhoneReviewEventListener> {

    fun refresh()

    fun fetchData()

    fun setData(data: MediationPhoneReview)

    fun onFailure(e: RespException)

    /** The number at [position] was opened at [time]. */
    fun updatePhoneClickTime(time: String, position: Int)
}
