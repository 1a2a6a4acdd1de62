/*
 * AI混剪 goods whose extra terms carry the list of users chosen for it; otherwise it behaves as the
 * shared simple goods dialog.
 */
package com.dalvedor.android.biz.office.order.v2.goods.accompanyrunuser

import android.content.Context
import com.dalvedor.android.biz.office.order.v2.goods.accompanyrun.AccompanyRunUser
import com.dalvedor.android.biz.office.order.v2.goods.base.SimpleGoodsDialog

/** AI混剪: added to the receipt as goods 31, with the chosen users. */
class AccompanyRunUserGoodsDialog(context: Context, private val users: MutableList<AccompanyRunUser>) :
    SimpleGoodsDialog(context, 31, 1, "个", "AI混剪") {

    override fun onAddToReceiptClick() {
        // Must run before super, because super copies the chosen price item and hands the goods to
        // the receipt; users set afterwards would miss the added goods.
        goods.extra["users"] = users
        super.onAddToReceiptClick()
    }
}
