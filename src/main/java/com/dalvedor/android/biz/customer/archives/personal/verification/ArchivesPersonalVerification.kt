/*
 * Response model whose four fields start as zero or empty strings until the parsed response fills
 * them.
 */
package com.dalvedor.android.biz.customer.archives.personal.verification

import com.dalvedor.android.base.http.Model

/**
 * 按身份证号查到的已有个人档案
 */
class ArchivesPersonalVerification : Model() {
    var customerArchiveID = 0
    var pkRealCompany = ""
    var personName = ""
    var idCardNumber = ""
}
