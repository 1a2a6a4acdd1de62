/*
 * Serializable, so the whole visit can be put into an Intent or Bundle as one extra; every field
 * defaults to 0 or an empty string until the caller fills it.
 */
package com.dalvedor.android.biz.customer.api.model

import java.io.Serializable

/**
 * 从线索发起到店拜访：线索、公司与门店，由线索详情交给打卡检查和到店拜访页
 */
class ClueStoreVisit : Serializable {
    var clueID = 0
    var company = ""
    var storeName = ""
    var userName = ""
    var cellphone = ""
    var pkRealCompany = ""
    var pkRealCompanyStore = ""
    var mainStore = 0
}
