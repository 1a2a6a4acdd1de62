package com.dalvedor.android.biz.office.express.apply.thiz.model

import com.dalvedor.android.base.http.Model

/** A company's stored delivery address: recipient, phone, region (names and keys) and address. */
class CompanyExpressAddress(
    var consignee: String = "",
    var consigneePhone: String = "",
    var PKProvince: String = "",
    var province: String = "",
    var PKCity: String = "",
    var city: String = "",
    var PKDistrict: String = "",
    var district: String = "",
    var address: String = ""
) : Model()
