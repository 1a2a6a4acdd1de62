/*
 * A goods dialog for products priced by one price item and a stepped quantity. initData fixes the
 * goods id, a starting quantity and a default price item. Every change, whether an item pick, a
 * quantity tap or a clear, goes through calculateDiscountAmount, which here also calls update so
 * the rows and pay amount are redrawn. onAddToReceiptClick copies the chosen item into the goods
 * and calls addGoodsToReceipt. Subclasses change the product row by overriding itemName and
 * showItemDialog.
 */
package com.dalvedor.android.biz.office.order.v2.goods.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options

import java.util.Calendar

/**
 * A goods dialog of the simple kind: one of the product's price items, the quantity ([step] at a
 * time, at least [step], shown with [unit]), a discount; added to the receipt as goods [goodsID].
 */
open class SimpleGoodsDialog(
    context: Context,
    private val goodsID: Int,
    private val step: Int,
    private val unit: String,
    private val name: String
) : AbstractGoodsDialog(context) {

    override val layoutView: View
        get() = LayoutInflater.from(context).inflate(R.layout.biz_office_dialog_order_simple_goods, null)

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvProduct).setOnClickListener { showItemDialog() }
        findViewById<AppCompatImageButton>(R.id.mIbQuantityAdd).setOnClickListener { changeQuantity(step) }
        findViewById<AppCompatImageButton>(R.id.mIbQuantitySubtract).setOnClickListener { changeQuantity(-step) }
    }

    override fun initData() {
        goods.dalvedorGoodsID = goodsID
        // A positive quantity is kept, so goods opened again for editing do not lose their count;
        // only 0 or less falls back to one step.
        if (goods.quantity <= 0) goods.quantity = step
        // An earlier choice is kept. If the product list has no entry for goodsID, this stays null
        // and adding is refused with a toast.
        if (dalvedorItemGoods == null) dalvedorItemGoods = items().firstOrNull()
        calculateDiscountAmount()
    }

    /**
     * The price items of the product whose id equals goodsID, or an empty list when that product
     * is absent.
     */
    protected fun items(): List<DalvedorGoods.GoodsItem> =
        dalvedorGoodsList.firstOrNull { it.dalvedorGoodsID == goodsID }?.items ?: emptyList()

    /** What the product row shows and the receipt line is named: the price item chosen. */
    protected open val itemName: String?
        get() = dalvedorItemGoods?.goodsItemName

    /** A tap on the product row: pick one of the price items. */
    protected open fun showItemDialog() {
        // The current choice is marked by object identity (===), so an equal but different item
        // object would not be shown as picked.
        val options = items().map { Options(it.goodsItemName, it.dalvedorGoodsItemID, it, it === dalvedorItemGoods) }
        OptionsBottomDialog(context).apply {
            setData(options) { _, position ->
                dalvedorItemGoods = options[position].tag as DalvedorGoods.GoodsItem
                calculateDiscountAmount()
            }
        }.show()
    }

    private fun changeQuantity(delta: Int) {
        // Quantity never drops below one step: with step 12, subtracting from 12 gives max(12, 0)
        // = 12, and adding to 12 gives 24.
        goods.quantity = maxOf(step, goods.quantity + delta)
        calculateDiscountAmount()
    }

    override fun update() {
        findViewById<AppCompatTextView>(R.id.mTvProduct).text = itemName ?: ""
        // The unit is appended to the number, for example quantity 24 with unit 个月 shows "24个月".
        findViewById<AppCompatTextView>(R.id.mTvQuantity).text = String.format("%d$unit", goods.quantity)
        updatePayAmountView()
    }

    override fun calculateDiscountAmount() {
        // The base class works out the discount first, so update() redraws with the new amount.
        super.calculateDiscountAmount()
        update()
    }

    override fun onAddToReceiptClick() {
        val item = dalvedorItemGoods
        if (item == null) {
            showToast("请选择$name")
            return
        }
        goods.dalvedorGoodsItemID = item.dalvedorGoodsItemID
        // itemName may be overridden (the contract dialog returns the combo title), and the price
        // item's own name is used only when it returns null.
        goods.customDalvedorGoodsItemName = itemName ?: item.goodsItemName
        goods.priceType = item.priceType
        goods.unitPrice = item.unitPrice
        // The creation time is stamped at the moment of adding, not when the dialog opened.
        goods.createTime = DateUtils.DEFAULT_YMD_HMS_ISO.format(Calendar.getInstance().time)
        addGoodsToReceipt()
    }

    override fun getDiscountTextView(): AppCompatTextView? = findViewById(R.id.mTvDiscount)

    override fun getDiscountEditText(): AppCompatEditText? = findViewById(R.id.mEtDiscount)

    override fun onEmptyLayoutClick() {
        // A retry reruns initData, which keeps any item and quantity already set.
        initData()
    }

    override fun clear() {
        // After the base clear, the quantity goes back to one step and the views are redrawn
        // through calculateDiscountAmount.
        super.clear()
        goods.quantity = step
        calculateDiscountAmount()
    }
}
