package com.dalvedor.android.biz.office.mediationphonereview.list.model

import com.dalvedor.android.base.http.Model

/** One page of phones reported as agents, and how many there are in all. */
class MediationPhoneReview(val totalCount: Int = 0, val list: MutableList<MediationPhoneReviewModel> = mutableListOf()) : Model() {

    /**
     * A reported phone: who reported it (the customer company [pkCompany], [company]), when, why
     * ([description]); [clickedTime] once the reviewer opened the number; [checkType] 1 agent,
     * 0 not an agent, -1 not reviewed yet.
     */
    class MediationPhoneReviewModel(
        val id: Int = 0,
        val pkCompany: String = "",
        val company: String = "",
        val phone: String = "",
        var description: String = "",
        var createTime: String = "",
        var clickedTime: String = "",
        var checkTime: String = "",
        val checkType: Int = -1
    ) : Model()
}
