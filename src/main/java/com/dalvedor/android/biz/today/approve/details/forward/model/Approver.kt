package com.dalvedor.android.biz.today.approve.details.forward.model

import java.io.Serializable

/** Someone an approval can be forwarded to (api/Approve/GetApproverList). */
class Approver(var dalvedorUserID: Int = 0, var dalvedorUserName: String = "") : Serializable {
    override fun toString(): String = dalvedorUserName
}
