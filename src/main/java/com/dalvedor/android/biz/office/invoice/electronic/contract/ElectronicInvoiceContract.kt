package com.dalvedor.android.biz.office.invoice.electronic.contract

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** A signed electronic contract that an electronic invoice can be drawn on, with its party's title and tax number. */
class ElectronicInvoiceContract(
    var eContractRecordID: Int = 0,
    var eContractNumber: String = "",
    var eContractTitle: String = "",
    var identityCode: String = "",
    var status: Int = 0,
    var dalvedorCompanyName: String = "",
    var signTime: String = "",
    var amount: BigDecimal = BigDecimal.ZERO
) : Model()
