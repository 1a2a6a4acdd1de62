/*
 * Holds one franchise company's id and name.
 */
package com.dalvedor.android.biz.today.storevisit.visit.model

import com.dalvedor.android.base.http.Model

/** 加盟公司：门店加盟的品牌公司 */
class JoinCompany : Model() {
    var joinedCompanyID: Int = 0
    var company: String = ""
}
