/*
 * Shows the source data of an ending business opportunity. request fetches it by record ID from
 * ApproveApiService, and fields hands the base class the company plus two labelled lines.
 */
package com.dalvedor.android.biz.today.approve.details.extra.opportunity

import android.content.Context
import android.content.Intent
import com.dalvedor.android.biz.today.approve.api.ApproveApiService
import com.dalvedor.android.biz.today.approve.details.extra.ApproveSimpleExtraInformationActivity

/** The data behind an approval of type 结束商机: the opportunity and why it ends. */
class ApproveBusinessOpportunityEndExtraInformationActivity : ApproveSimpleExtraInformationActivity<ApproveBusinessOpportunityEnd>() {

    override fun request(approveRecordID: Int) =
        ApproveApiService.getInstance(mContext).getApproveEndOpportunityAdditionalData(approveRecordID)

    /**
     * With opportunityName "A" and reason "B", the text is two lines, the opportunity then the
     * reason, each after its label.
     */
    override fun fields(data: ApproveBusinessOpportunityEnd) =
        Triple(data.pkCompany, data.company, "商机：${data.opportunityName}\n原因：${data.reason}")

    companion object {
        @JvmStatic
        fun createIntent(context: Context, approveRecordID: Int): Intent =
            Intent(context, ApproveBusinessOpportunityEndExtraInformationActivity::class.java).putExtra(EXTRA_APPROVE_RECORD_ID, approveRecordID)
    }
}
