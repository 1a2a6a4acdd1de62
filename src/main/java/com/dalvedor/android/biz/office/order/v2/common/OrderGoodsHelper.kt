package com.dalvedor.android.biz.office.order.v2.common

import com.dalvedor.android.biz.office.order.v2.list.model.GoodsItem
import java.math.BigDecimal

/**
 * Reads a goods' extra terms, which arrive from JSON as loosely typed values (numbers as doubles,
 * texts, nothing), as the type the order screens need; and converts a period in months to years.
 */
object OrderGoodsHelper {

    fun toIntValue(value: Any?): Int = when (value) {
        null -> 0
        is Number -> value.toInt()
        else -> value.toString().trim().toDoubleOrNull()?.toInt() ?: 0
    }

    fun toBigDecimalValue(value: Any?): BigDecimal = when (value) {
        null -> BigDecimal.ZERO
        is BigDecimal -> value
        is Number -> BigDecimal(value.toString())
        else -> value.toString().trim().toBigDecimalOrNull() ?: BigDecimal.ZERO
    }

    fun toStringValue(value: Any?): String = value?.toString() ?: ""

    fun toBooleanValue(value: Any?): Boolean = when (value) {
        is Boolean -> value
        is Number -> value.toInt() != 0
        else -> value?.toString().equals("true", true) || value?.toString() == "1"
    }

    /** The cashier's rows, one per kind of goods, none added yet. */
    fun getGoodsItemList(): MutableList<GoodsItem> =
        (listOf(16, 17, 18, 19, 20, 21, 22, 23, 24, 25) + (32..40)).map { GoodsItem(it) }.toMutableList()

    /** Whole years of a period in months: 24 months give 2. */
    fun monthsToYears(months: Int): Int = months / 12

    /** JSON numbers read into a map are doubles: whole ones become ints again, in place. */
    fun convertDoubleExtrasToInt(extra: MutableMap<String, Any>?) {
        extra ?: return
        for (entry in extra.entries) {
            val v = entry.value
            if (v is Double && v == Math.floor(v) && !v.isInfinite()) entry.setValue(v.toInt())
        }
    }
}
