package com.dalvedor.android.biz.customer.quotation.utils

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import java.math.BigDecimal

/** Texts of a quotation's lines: amounts with two decimals, periods in months or years, specs. */
object PriceFormatter {

    /** An amount as text with two decimals; text that is no number stays as it is. */
    fun format(amount: String?): String =
        amount?.toBigDecimalOrNull()?.let { DecimalUtils.toDecimal(it, 2).toPlainString() } ?: (amount ?: "")

    fun formatPrice(price: BigDecimal?): String = DecimalUtils.toDecimal(price ?: BigDecimal.ZERO, 2).toPlainString()

    /** A period of months: whole years as "N年", otherwise "N个月". */
    fun formatCount(months: Int?): String {
        val count = months ?: 0
        return if (count > 0 && count % 12 == 0) "${count / 12}年" else "${count}个月"
    }

    /** The package of the goods picked for the goods item, as the goods dialog names it. */
    fun formatSpec(goodsItemID: Int, goods: Goods?): String = goods?.customDalvedorGoodsItemName ?: ""

    /** The line's spec: the period bought. */
    fun formatGoodsSpec(goods: Goods?): String = formatCount(goods?.quantity)

    /** A touch outside the focused text field closes the keyboard. */
    fun hideKeyboardOnTouch(ev: MotionEvent, focus: View?, activity: Activity) {
        if (focus !is EditText) return
        val rect = Rect()
        focus.getGlobalVisibleRect(rect)
        if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
            KeyboardUtils.hideKeyboard(activity, focus)
        }
    }
}
