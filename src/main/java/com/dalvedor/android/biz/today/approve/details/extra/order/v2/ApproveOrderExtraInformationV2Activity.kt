/*
 * Shows the source data of a v2 order discount. request fetches it by record ID, and fields turns
 * it into the company and four labelled lines.
 */
package com.dalvedor.android.biz.today.approve.details.extra.order.v2

import android.content.Context
import android.content.Intent
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.today.approve.api.ApproveApiService
import com.dalvedor.android.biz.today.approve.details.extra.ApproveSimpleExtraInformationActivity

/** The data behind an approval of type 订单优惠: the v2 order's goods and amounts. */
class ApproveOrderExtraInformationV2Activity : ApproveSimpleExtraInformationActivity<ApproveOrderV2>() {

    override fun request(approveRecordID: Int) =
        ApproveApiService.getInstance(mContext).getApproveOrderV2Data(approveRecordID)

    /**
     * Lines run goods, original price, discount and amount paid. Each amount goes through
     * DecimalUtils.formatDecimal with 2 and is followed by the 元 unit, and the discount line puts
     * a minus before its number.
     */
    override fun fields(data: ApproveOrderV2) =
        Triple(data.pkCompany, data.company, "商品：${data.goodsName}\n原价：${DecimalUtils.formatDecimal(data.originalAmount, 2)}元\n优惠：-${DecimalUtils.formatDecimal(data.discountAmount, 2)}元\n实付：${DecimalUtils.formatDecimal(data.realAmount, 2)}元")

    companion object {
        @JvmStatic
        fun createIntent(context: Context, approveRecordID: Int): Intent =
            Intent(context, ApproveOrderExtraInformationV2Activity::class.java).putExtra(EXTRA_APPROVE_RECORD_ID, approveRecordID)
    }
}
