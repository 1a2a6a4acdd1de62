package com.dalvedor.android.biz.office.specialtask.smallprogram.status

import com.dalvedor.android.base.http.Model

/**
 * Where a mini-program registration stands, step by step, with each step's time. Salesperson
 * review: 1 passed, 0 waiting, -1 rejected; legal-person check: 2 passed, 1 sent, -2 failed; the
 * others 1 when done.
 */
class SmallProgramRegisterStatus : Model() {
    var xcxApplyTime: String = ""
    var xcxDalvedorAuditStatus: Int = 0
    var xcxDalvedorAuditTime: String = ""
    var xcxCertifyStatus: Int = 0
    var xcxCertifyTime: String = ""
    var xcxLegalPersonCertifyStatus: Int = 0
    var xcxLegalPersonCertifyTime: String = ""
    var xcxEmailBindingStatus: Int = 0
    var xcxEmailBindingTime: String = ""
    var xcxBaseInfoStatus: Int = 0
    var xcxBaseInfoTime: String = ""
}
