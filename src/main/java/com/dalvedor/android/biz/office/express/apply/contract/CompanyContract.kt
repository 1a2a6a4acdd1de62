package com.dalvedor.android.biz.office.express.apply.contract

import com.dalvedor.android.base.http.Model

/** A company's contract offered for an express shipment or an invoice (type 0 paper, 1 electronic). */
class CompanyContract(
    var contractID: Int = 0,
    var contractNumber: String = "",
    var amount: Double = 0.0,
    var dalvedorCompanyName: String = "",
    var contractDalvedorUserName: String = "",
    var contractDate: String = "",
    var status: String = "",
    var contractType: Int = 0,
    var dalvedorCompanyID: Int = 0,
    var isSelect: Boolean = false
) : Model()
