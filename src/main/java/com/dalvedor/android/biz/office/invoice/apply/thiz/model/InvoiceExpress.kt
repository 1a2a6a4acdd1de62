package com.dalvedor.android.biz.office.invoice.apply.thiz.model

import com.dalvedor.android.base.http.Model

/** A company's invoice data kept from before: registered address and phone, bank, and where invoices go. */
class InvoiceExpress(
    var PKCompany: String = "",
    var company: String = "",
    var registeredAddress: String = "",
    var cellPhone: String = "",
    var openBank: String = "",
    var bankNumber: String = "",
    var consignee: String = "",
    var consigneePhone: String = "",
    var PKProvince: String = "",
    var province: String = "",
    var PKCity: String = "",
    var city: String = "",
    var PKDistrict: String = "",
    var district: String = ""
) : Model()
