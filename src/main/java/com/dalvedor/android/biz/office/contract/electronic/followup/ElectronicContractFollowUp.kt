package com.dalvedor.android.biz.office.contract.electronic.followup

import com.dalvedor.android.base.http.Model

/** One step of an electronic contract's signing track: who, what, when. */
class ElectronicContractFollowUp(var dalvedorUserName: String = "", var content: String = "", var createTime: String = "") : Model()
