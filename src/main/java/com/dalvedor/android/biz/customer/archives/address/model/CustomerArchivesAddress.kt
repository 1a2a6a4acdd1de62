/*
 * Each region level keeps its display name next to its pk key, and the address adapter shows only
 * the names.
 */
package com.dalvedor.android.biz.customer.archives.address.model

import com.dalvedor.android.base.http.Model

/**
 * 档案的联系地址：省市区（名称与主键）与详细地址
 */
class CustomerArchivesAddress : Model() {
    var customerArchiveID = 0
    var province = ""
    var pkProvince = ""
    var city = ""
    var pkCity = ""
    var district = ""
    var pkDistrict = ""
    var address = ""
}
