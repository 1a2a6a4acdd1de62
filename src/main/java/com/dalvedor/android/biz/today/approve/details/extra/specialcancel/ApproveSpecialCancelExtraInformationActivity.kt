/*
 * Shows the source data of a cancelled special project. request fetches it by record ID, and
 * fields gives the company plus the project name and the reason.
 */
package com.dalvedor.android.biz.today.approve.details.extra.specialcancel

import android.content.Context
import android.content.Intent
import com.dalvedor.android.biz.today.approve.api.ApproveApiService
import com.dalvedor.android.biz.today.approve.details.extra.ApproveSimpleExtraInformationActivity

/** The data behind an approval of type 取消专项: the special project and why it is cancelled. */
class ApproveSpecialCancelExtraInformationActivity : ApproveSimpleExtraInformationActivity<ApproveSpecialCancel>() {

    override fun request(approveRecordID: Int) =
        ApproveApiService.getInstance(mContext).getSpecialCancelData(approveRecordID)

    /**
     * Two lines result, the project's name then the reason, each after its label; the company key
     * and name go to the base class for the company link.
     */
    override fun fields(data: ApproveSpecialCancel) =
        Triple(data.pkCompany, data.company, "专项：${data.specialName}\n原因：${data.reason}")

    companion object {
        @JvmStatic
        fun createIntent(context: Context, approveRecordID: Int): Intent =
            Intent(context, ApproveSpecialCancelExtraInformationActivity::class.java).putExtra(EXTRA_APPROVE_RECORD_ID, approveRecordID)
    }
}
