package com.dalvedor.android.biz.office.contract.electronic.list.model

import com.dalvedor.android.base.http.Model

/** A page of electronic contracts and the count of all that match; an initiated one carries its signing page. */
class ElectronicContract(var totalCount: Int = 0, var eContractList: List<EContracts> = emptyList()) : Model() {

    class EContracts(
        var eContractRecordID: Int = 0,
        var eContractNumber: String = "",
        var company: String = "",
        var amount: Double = 0.0,
        var signer: String = "",
        var signTime: String = "",
        var status: Int = 0,
        var signUrl: String = ""
    ) : Model()
}
