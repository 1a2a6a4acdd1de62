/*
 * StoreVisitRecordListLauncher.startActivity takes a list of these, and each of the four string
 * fields defaults to empty.
 */
package com.dalvedor.android.biz.customer.api.model

import com.dalvedor.android.base.http.Model

/**
 * 实体门店的一条到访记录
 */
class PhysicalCompanyStoreVisit : Model() {
    var pkRealCompanyStoreVisit = ""
    var storeName = ""
    var dalvedorUserName = ""
    var createTime = ""
}
