package com.dalvedor.android.biz.office.contract.paper.list.model

import com.dalvedor.android.base.http.Model

/** A page of paper contracts and the count of all that match. */
class PaperContract(var totalCount: Int = 0, var contractList: List<PContract> = emptyList()) : Model() {

    class PContract(
        var contractID: Int = 0,
        var contractNumber: String = "",
        var company: String = "",
        var amount: Double = 0.0,
        var signer: String = "",
        var signTime: String = "",
        var status: Int = 0
    ) : Model()
}
