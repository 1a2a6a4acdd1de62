/*
 * Binds each Goods row of a receipt detail list into a reused item view. convert sets the goods
 * name, hands the three optional title/value slots to setVariableItemData, and then works out the
 * paid amount shown by adding type-3 concessionals to payAmount. It compares that sum with
 * goodsAmount to decide whether the original amount appears at all. setVariableItemData first
 * hides all six slot views and then reveals only those that the branch for dalvedorGoodsID fills,
 * so a recycled view never keeps slots from an earlier row. Every value comes from the Goods item
 * and its extra map, and the adapter keeps no state of its own between binds.
 */
package com.dalvedor.android.biz.office.order.v2.details

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.GoodsID
import com.dalvedor.android.biz.office.order.v2.goods.course.model.CoursePrice
import com.dalvedor.android.biz.office.order.v2.common.OrderGoodsHelper
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import java.math.BigDecimal

/**
 * Binds one Goods row: the goods name, up to three label/value slots chosen by dalvedorGoodsID, the
 * paid amount, and the original amount struck through when the two differ.
 */
class ReceiptDetailsV2Adapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.biz_office_item_receipt_details_v2) {

    /**
     * BaseQuickAdapter calls this for each bound position, often on a view that last showed a
     * different row. For that reason the name and pay amount are written on every call, and the
     * original-amount view has its visibility set on both paths.
     */
    override fun convert(holder: BaseViewHolder, item: Goods) {
        // The name lookup runs for every ID, including IDs that setVariableItemData has no branch
        // for. Those rows still get a name and amounts, but no slots.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoodsName).text = GoodsID.getGoodsNameByGoodsID(item.dalvedorGoodsID)
        // IDs 5 and 6 replace the name from GoodsID with one fixed label. This must run after the
        // line above, or the lookup name would overwrite it.
        if (item.dalvedorGoodsID == 5 || item.dalvedorGoodsID == 6) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoodsName).text = "企业网站"
        }

        // setVariableItemData writes only the six slot views. It does not touch the name or amount
        // views set in this method, so the order of these steps does not change what they show.
        setVariableItemData(holder, item)

        // Concessionals of type 3 are added back onto the paid amount
        var concessionalAmount = BigDecimal.ZERO
        // Only concessionalType 3 counts. An empty list leaves the sum at zero, so payAmount is
        // shown unchanged.
        item.concessionals.forEach { concessional ->
            if (concessional.concessionalType == 3) {
                // BigDecimal is immutable, so add returns a new value that has to be reassigned.
                // Calling add without the assignment would leave the sum at zero for every row.
                concessionalAmount = concessionalAmount.add(concessional.concessionalAmount)
            }
        }
        // Worked example: a payAmount of 80 with concessionals of type 3 for 20 and type 1 for 5
        // gives 80 + 20 = 100. The type-1 entry is skipped.
        val payAmount = item.payAmount.add(concessionalAmount)
        // compareTo ignores scale, so 100.0 and 100.00 count as equal and no struck-through
        // original amount is shown.
        if (item.goodsAmount.compareTo(payAmount) == 0) {
            // With a goodsAmount of 100 and the derived 100 from the example above, this branch
            // runs and only the paid amount shows. GONE also removes the view's space from the row
            // layout.
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoodsAmount).visibility = View.GONE
        } else {
            // Worked example: a goodsAmount of 120 against a derived 100 takes this branch, and
            // 120 is formatted with the same digits argument, 2, that the paid amount uses.
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoodsAmount).text = DecimalUtils.formatDecimal(item.goodsAmount, 2)
            // Adds strike-through to the existing paint flags of this view. It is set
            // again on each bind that shows the view.
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoodsAmount).paint.flags = holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoodsAmount).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // The visibility has to be set again here because an earlier bind of the same reused
            // view may have left it GONE.
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoodsAmount).visibility = View.VISIBLE
        }
        // The paid amount shown is the derived sum, not item.payAmount alone. It therefore
        // includes type-3 concessionals even when the original amount is hidden.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvPayAmount).text = DecimalUtils.formatDecimal(payAmount, 2)
    }


    /**
     * Suppresses the lint warning for text built in code, such as the "x %d" counts and the
     * VIP-prefixed rank.
     */
    @SuppressLint("SetTextI18n")
    private fun setVariableItemData(holder: BaseViewHolder, goods: Goods) {
        // Resets all three title/value pairs to GONE before the when. Branches only ever turn
        // views VISIBLE, so without this reset a recycled view would keep slots from a previous
        // goods type, and an ID with no branch would show stale slots.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.GONE
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.GONE
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).visibility = View.GONE
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).visibility = View.GONE
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3Title).visibility = View.GONE
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3).visibility = View.GONE

        // Each branch reveals slots only through explicit VISIBLE calls. Slot 3 is used only for
        // give days. Branches 2 and 4 leave slot 2 hidden but can still show slot 3, and an ID
        // that matches no branch leaves all slots hidden.
        when (goods.dalvedorGoodsID) {
            1 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "购买等级"
                val vipRank = OrderGoodsHelper.toIntValue(goods.extra["vipRank"])
                // A rank of 0 gets one fixed name, and any other value is shown with the VIP
                // prefix; for example, 3 becomes VIP3.
                val tagName = if (vipRank == 0) {
                    "普及版"
                } else {
                    "VIP$vipRank"
                }
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = tagName
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE

                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).text = "购买月数"
                // The %d conversion needs an integral argument. A quantity of 12 shows as "x 12".
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).text = String.format("x %d", goods.quantity)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).visibility = View.VISIBLE

                val giveDays = OrderGoodsHelper.toIntValue(goods.extra["giveDays"])
                // Give days appear only when the value is strictly positive. A value of 0 or below
                // leaves slot 3 hidden from the reset.
                if (giveDays > 0) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3Title).text = "赠送天数"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3).text = String.format("x %d", giveDays)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3Title).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3).visibility = View.VISIBLE
                }
            }
            // The count comes from extra["quota"] rather than quantity. Slot 2 stays hidden in
            // this branch.
            2 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "购买数量"
                val quota = OrderGoodsHelper.toIntValue(goods.extra["quota"])
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = String.format("x %d", quota)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE

                val giveDays = OrderGoodsHelper.toIntValue(goods.extra["giveDays"])
                if (giveDays > 0) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3Title).text = "赠送天数"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3).text = String.format("x %d", giveDays)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3Title).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3).visibility = View.VISIBLE
                }
            }
            // This branch uses the same slot 1 title as IDs 19, 26, 20 to 22, 5 and 6, and puts
            // quantity in slot 2 under its own title. It has no give-days slot.
            3 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "购买版本"
                // The version label comes from customDalvedorGoodsItemName as given, with no fallback
                // text.
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = goods.customDalvedorGoodsItemName
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE

                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).text = "购买台数"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).text = String.format("x %d", goods.quantity)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).visibility = View.VISIBLE
            }
            // Quantity goes in slot 1 here, whereas ID 1 puts the same title in slot 2. Give days
            // still use slot 3.
            4 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "购买月数"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = String.format("x %d", goods.quantity)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE

                val giveDays = OrderGoodsHelper.toIntValue(goods.extra["giveDays"])
                if (giveDays > 0) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3Title).text = "赠送天数"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3).text = String.format("x %d", giveDays)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3Title).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3).visibility = View.VISIBLE
                }
            }
            13 -> {
                // The count shown is extra["smsCount"], not goods.quantity.
                val smsCount = OrderGoodsHelper.toIntValue(goods.extra["smsCount"])
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "购买数量"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = String.format("x %d", smsCount)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE
            }
            12 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "充值金额"
                // Slot 1 shows goodsAmount, the same value that convert compares against the
                // derived paid amount. It is formatted with the same digits argument.
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = DecimalUtils.formatDecimal(goods.goodsAmount, 2)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE
            }
            // IDs 19 and 26 differ only in the slot 2 title. Both show customDalvedorGoodsItemName
            // in slot 1 and quantity in slot 2, with no give-days slot.
            19 -> {
                val customDalvedorGoodsItemName = goods.customDalvedorGoodsItemName
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "购买版本"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = customDalvedorGoodsItemName
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE

                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).text = "购买份数"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).text = String.format("x %d", goods.quantity)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).visibility = View.VISIBLE
            }
            26 -> {
                val customDalvedorGoodsItemName = goods.customDalvedorGoodsItemName
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "购买版本"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = customDalvedorGoodsItemName
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE

                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).text = "购买数量"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).text = String.format("x %d", goods.quantity)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).visibility = View.VISIBLE
            }
            // Three IDs share one branch that shows the version name, quantity under the months
            // title, and optional give days. It matches the 5 and 6 branch except for where the
            // version text comes from.
            20,
            21,
            22 -> {
                val customDalvedorGoodsItemName = goods.customDalvedorGoodsItemName
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "购买版本"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = customDalvedorGoodsItemName
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE

                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).text = "购买月数"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).text = String.format("x %d", goods.quantity)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).visibility = View.VISIBLE

                val giveDays = OrderGoodsHelper.toIntValue(goods.extra["giveDays"])
                if (giveDays > 0) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3Title).text = "赠送天数"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3).text = String.format("x %d", giveDays)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3Title).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3).visibility = View.VISIBLE
                }
            }
            5, 6 -> {
                // IDs 5 and 6 get a fixed version label instead of customDalvedorGoodsItemName. Any
                // ID other than 6 reaching here gets the second label.
                val customDalvedorGoodsItemName = if (goods.dalvedorGoodsID == 6) {
                    "旗舰版"
                } else {
                    "专业版"
                }
                // The slot layout from here on matches the 20 to 22 branch. Only the version text
                // differs, because here it is fixed by ID.
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "购买版本"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = customDalvedorGoodsItemName
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE

                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).text = "购买月数"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).text = String.format("x %d", goods.quantity)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).visibility = View.VISIBLE

                val giveDays = OrderGoodsHelper.toIntValue(goods.extra["giveDays"])
                if (giveDays > 0) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3Title).text = "赠送天数"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3).text = String.format("x %d", giveDays)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3Title).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable3).visibility = View.VISIBLE
                }
            }
            8 -> {
                // objectName is read from extra through toStringValue and fills slot 1 below.
                val objectName = OrderGoodsHelper.toStringValue(goods.extra["objectName"])
                val list: List<CoursePrice.UserCurrencyReward>
                // size starts at 0 and keeps that value if anything below throws, so a missing or
                // wrong-typed "users" entry shows "x 0" instead of failing the bind.
                var size = 0
                // The cast to Serializable throws when extra["users"] is absent or of another
                // type. The cast to List checks only that the value is a List, not its element
                // types, and only size is read afterwards.
                try {
                    @Suppress("UNCHECKED_CAST")
                    list = SerializableUtils.cast<Any>(goods.extra["users"] as java.io.Serializable) as List<CoursePrice.UserCurrencyReward>
                    // size is assigned only after both casts have succeeded. It counts the entries
                    // in the users list, not goods.quantity.
                    size = list.size
                } catch (e: Exception) {
                    // Any exception here is only printed as a stack trace. The branch then carries
                    // on with size 0 and still shows both slots.
                    e.printStackTrace()
                }

                // Slot 1 is shown even when objectName is empty, because nothing here checks it.
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "购买专辑"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = objectName
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE

                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).text = "购买数量"
                // The purchase count in this branch is the number of entries in the users list. A
                // list of four entries shows "x 4".
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).text = String.format("x %d", size)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable2).visibility = View.VISIBLE

            }
            // IDs 9 and 10 each show only quantity, in slot 1, and differ only in the title text.
            9 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "导入数量"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = String.format("x %d", goods.quantity)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE
            }
            // Like ID 9, this leaves slots 2 and 3 hidden from the reset at the top of the method.
            10 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).text = "导出数量"
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).text = String.format("x %d", goods.quantity)
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1Title).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvVariable1).visibility = View.VISIBLE
            }
        }
    }
}
