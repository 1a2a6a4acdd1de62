/*
 * Base dialog for adding a single order item: it computes the item's list price from a unit price
 * and quantity, applies a discount, and reports the result to a listener. Any change, whether from
 * the discount picker, typing a discount amount, the price edit dialog or the quantity dialog,
 * ends in calculateDiscountAmount. That method rebuilds goods.goodsAmount, and
 * updateGoodsAmountView then subtracts the discount in one of two modes. The mode is chosen by
 * discountInputType: a picked tenths discount or a typed amount. discount, inputDiscountAmount and
 * discountType are shared state, each mode recomputing the other's value so the label and amount
 * field stay consistent.
 */
package com.dalvedor.android.biz.office.order.v2.goods.base

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.biz.common.DecimalInputWatcher
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.helper.AmountSpanFormatter
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog
import com.dalvedor.android.biz.office.order.v2.common.GoodsItemIds
import com.dalvedor.android.biz.office.order.v2.common.OrderGoodsHelper
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import com.dalvedor.android.biz.widget.load.LoadingView
import java.math.BigDecimal

/**
 * Subclasses supply the item-specific layout and views through initView, initEvent, initData and
 * the discount view getters, all of which this class calls.
 */
abstract class AbstractGoodsDialog(context: Context) : BaseGoodsDialog(context), IAbstractGoodsView {

    companion object {
        const val DISCOUNT_TYPE_DEFAULT = 17
        const val DISCOUNT_TYPE_MANUAL = 18

        private const val DISCOUNT_INPUT_TYPE_SELECT = 33
        private const val DISCOUNT_INPUT_TYPE_INPUT = 34
    }

    /**
     * 所有套餐
     */
    val dalvedorGoodsList: MutableList<DalvedorGoods> = mutableListOf()
    /**
     * Supplies unitPrice; while it is null every calculation leaves both amounts at zero.
     */
    var dalvedorItemGoods: DalvedorGoods.GoodsItem? = null

    /**
     * 订单商品
     */
    var goods: Goods = Goods()
    var pkCompany = ""

    /**
     * 商品系列
     */
    private var goodsType = 0

    /**
     * 优惠金额输入框的输入监听
     */
    private var discountAmountTextWatcher: DecimalInputWatcher? = null

    /**
     * Holds DISCOUNT_TYPE_MANUAL after a user picks or types a discount, and falls back to
     * DISCOUNT_TYPE_DEFAULT whenever the discount or discount amount works out to zero.
     */
    var discountType = 0

    /**
     * 通过折扣按钮选择/输入百分比
     * 通过填入金额输入单价
     */
    private var discountInputType = DISCOUNT_INPUT_TYPE_INPUT

    /**
     * 折扣选择的折扣
     */
    private var discount = 0.0
    /**
     * Discount held as money; in select mode it is derived from discount, and in input mode
     * discount is derived from it.
     */
    private var inputDiscountAmount = DecimalUtils.toDecimal(0.0, 2) // 输入的折扣金额

    /**
     * 折扣选择框
     */
    private var orderDiscountChooseDialog: DiscountChooseDialog? = null
    private var onAddToReceiptListener: OnAddToReceiptListener? = null

    /**
     * Views must exist before events are wired, since initBaseEvent looks up views from the
     * inflated content; subclass initView and initEvent therefore run during construction.
     */
    init {
        initBaseView()
        initBaseEvent()
    }

    private fun initBaseView() {
        val containerView = LayoutInflater.from(mContext).inflate(R.layout.biz_office_dialog_order_base_goods, null)
        setContentView(containerView)

        setLoadingViewStatus(LoadingView.HIDE)
        // The subclass layoutView is placed inside the common scroll container, under the shared
        // header and operate bar.
        containerView.findViewById<ScrollView>(R.id.mScrollView).addView(layoutView) // 内容视图

        initView()
    }

    private fun initBaseEvent() {
        findViewById<AppCompatImageButton>(R.id.mIbBack).setOnClickListener { dismiss() } // 返回
        findViewById<AppCompatTextView>(R.id.mTvClearOrder).setOnClickListener { clear() } // 清空订单

        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { onEmptyLayoutClick() } // 重新加载数据
        findViewById<AppCompatTextView>(R.id.mTvAddToReceipt).setOnClickListener { onAddToReceiptClick() } // 确认添加到收银台

        getDiscountTextView()?.setOnClickListener { showDiscountDialog() }
        // Any edit made while this watcher is attached switches to amount mode and zeroes
        // discount, so updateGoodsAmountView recomputes the tenths value from the typed amount.
        discountAmountTextWatcher = object : DecimalInputWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                discountType = DISCOUNT_TYPE_MANUAL
                discountInputType = DISCOUNT_INPUT_TYPE_INPUT
                val amountText = getDiscountEditText()?.text.toString().trim()
                inputDiscountAmount =
                    if (TextUtils.isEmpty(amountText))
                        DecimalUtils.toDecimal(0.0, 2)
                    else
                        DecimalUtils.roundString(amountText, 2)

                discount = 0.0
                calculateDiscountAmount()
            }

            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        }
        getDiscountEditText()?.addTextChangedListener(discountAmountTextWatcher)
        discountAmountTextWatcher?.setEditText(getDiscountEditText())
        findViewById<AppCompatImageButton>(R.id.mIvPayAmountEdit).setOnClickListener { showGoodsAmountEditDialog() }

        initEvent()
    }

    /**
     * dalvedorGoodsList is appended to, not replaced, so calling this twice keeps the earlier
     * entries as well.
     */
    override fun initGoodsParams(goodsItemID: Int, pkCompany: String, dalvedorGoodsList: List<DalvedorGoods>) {
        this.goodsType = goodsItemID
        findViewById<AppCompatTextView>(R.id.mTvGoodItemName).text = GoodsItemIds.getGoodsItemName(goodsItemID)
        this.pkCompany = pkCompany
        this.dalvedorGoodsList.addAll(dalvedorGoodsList)
        initData()
    }

    /**
     * 根据goods信息，计算goodsAmount/payAmount
     */
    override fun calculateDiscountAmount() {
        goods.goodsAmount = DecimalUtils.toDecimal(0.0, 2)
        goods.payAmount = DecimalUtils.toDecimal(0.0, 2)

        dalvedorItemGoods?.let {
            // 除这几种商品外，数量需经换算
            val quantity = if (goods.dalvedorGoodsID != 3
                && goods.dalvedorGoodsID != 19
                && goods.dalvedorGoodsID != 30) {
                OrderGoodsHelper.monthsToYears(goods.quantity)
            } else {
                goods.quantity
            }
            // Price is unitPrice times the quantity passed through roundDecimal with scale 0, and
            // payAmount starts equal to it before any discount.
            var goodsAmount = (it.unitPrice).multiply(DecimalUtils.roundDecimal(quantity, 0)) // 商品合计

            goods.goodsAmount = DecimalUtils.toDecimal(goodsAmount, 2)
            goods.payAmount = goods.goodsAmount
        }
        updateGoodsAmountView()
    }

    override fun clear() {
        // Quantity is reset to 12, and the listener is then told the item was removed; that
        // removal step also reprices with the cleared discount.
        goods.quantity = 12
        clearDiscount()
        removeGoodsToReceipt()
    }

    /**
     * Resets the discount state without repricing; callers must follow with
     * calculateDiscountAmount, as clear does via removeGoodsToReceipt.
     */
    fun clearDiscount() {
        discountType = DISCOUNT_TYPE_DEFAULT
        discountInputType = DISCOUNT_INPUT_TYPE_INPUT
        discount = 0.0
        inputDiscountAmount = DecimalUtils.toDecimal(0.0, 2)
        updateDiscountLabelView()
        updateDiscountAmountView()
    }

    /**
     * Sets the amount with the watcher detached, so nothing is recalculated and discount is left
     * unchanged until calculateDiscountAmount runs.
     */
    fun setDiscountAmount(amount: BigDecimal, discountType: Int = DISCOUNT_TYPE_DEFAULT) {
        this.discountType = discountType
        discountInputType = DISCOUNT_INPUT_TYPE_INPUT
        inputDiscountAmount = DecimalUtils.toDecimal(amount, 2)
        updateDiscountAmountView()
    }

    fun setOnAddToReceiptListener(listener: OnAddToReceiptListener) {
        this.onAddToReceiptListener = listener
    }

    fun addGoodsToReceipt() {
        // 编辑状态，返回goods
        onAddToReceiptListener?.onChange(goods)
        dismiss()
    }

    private fun removeGoodsToReceipt() {
        // 删除状态，返回null
        onAddToReceiptListener?.onChange(null)
        calculateDiscountAmount()
    }

    /**
     * 设置通用布局正在加载数据的状态
     */
    fun setLoadingViewStatus(status: Int) {
        // The operate layout is hidden for every status and shown again only for HIDE, so loading,
        // empty or error states never expose the add button.
        findViewById<ConstraintLayout>(R.id.mClOperateLayout).visibility = View.GONE
        findViewById<LoadingView>(R.id.mLoadingView).showType(status)

        if (status == LoadingView.HIDE) {
            findViewById<ConstraintLayout>(R.id.mClOperateLayout).visibility = View.VISIBLE
        }
    }

    fun updatePayAmountView() {
        findViewById<AppCompatTextView>(R.id.mTvPayAmount).text = AmountSpanFormatter.INSTANCE.format(
            String.format("¥%s", DecimalUtils.toDecimal(goods.payAmount, 2))
        )
    }

    fun getPayAmountEditView(): AppCompatImageButton {
        return findViewById<AppCompatImageButton>(R.id.mIvPayAmountEdit)
    }

    /**
     * 显示折扣框
     */
    private fun showDiscountDialog() {
        // The picker is built once and reused; its listener switches to select mode, stores the
        // picked tenths value and reprices.
        if (orderDiscountChooseDialog == null) {
            orderDiscountChooseDialog = DiscountChooseDialog(mContext)
            orderDiscountChooseDialog!!.setTitle("订单折扣")
            orderDiscountChooseDialog!!.setDiscountListener { dis ->
                discountType = DISCOUNT_TYPE_MANUAL
                discountInputType = DISCOUNT_INPUT_TYPE_SELECT
                discount = dis.toDouble()
                if (goodsType == 16) { // 该商品系列的折扣文案前加“标”
                    getDiscountTextView()?.text = String.format("标%s折", dis)
                } else {
                    getDiscountTextView()?.text = String.format("%s折", dis)
                }
                calculateDiscountAmount()
            }
        }
        // The current discount is pushed in each time so the picker opens on the value last
        // applied, including one derived from a typed amount.
        orderDiscountChooseDialog?.setDiscount(discount.toString())
        if (orderDiscountChooseDialog?.isShowing != true) {
            orderDiscountChooseDialog?.show()
        }
    }

    /** A goods dialog with no views of its own to set up keeps this. */
    override fun initView() {
    }

    /** A goods dialog's own refresh of its views; the frame has nothing of its own to refresh. */
    open fun update() {
    }

    /**
     * 手动输入，或者通过折扣计算
     */
    fun updateGoodsAmountView() {
        if (discountInputType == DISCOUNT_INPUT_TYPE_SELECT) {
            // discount is in tenths, so picking 8 on a payAmount of 100 gives a factor of about
            // 0.2, a discountPrice near 20, and a payAmount near 80.
            val discountPrice = goods.payAmount.multiply(DecimalUtils.toDecimal(1 - discount / 10, 2))
            goods.payAmount = DecimalUtils.toDecimal(goods.payAmount.subtract(discountPrice), 2)
            inputDiscountAmount = discountPrice
            updateDiscountAmountView()
        } else if (discountInputType == DISCOUNT_INPUT_TYPE_INPUT) {
            // A typed amount up to the price is subtracted, and the tenths discount is derived
            // from it: 20 off 100 gives ratio 0.2, then (1 − 0.2) × 10 = 8.
            if (goods.payAmount >= inputDiscountAmount) {
                try {
                    val discountRatio = inputDiscountAmount.setScale(6, BigDecimal.ROUND_HALF_UP)
                        .divide(goods.payAmount.setScale(6, BigDecimal.ROUND_HALF_UP), BigDecimal.ROUND_HALF_UP) // 商品定价
                    val currentDiscount = DecimalUtils.toDecimal(
                        DecimalUtils.roundInt(1, 6).subtract(discountRatio).multiply(BigDecimal.valueOf(10.0)), 6
                    )

                    // A zero amount gives ratio 0 and exactly 10, which is stored as 0.0 so the
                    // label shows no discount.
                    discount = if (currentDiscount.compareTo(BigDecimal.valueOf(10.0)) == 0) {
                        0.0 // 10折标记为无折扣
                    } else {
                        val discountStr = DecimalUtils.formatDecimal(currentDiscount, 6)
                        DecimalUtils.roundDouble(discountStr.toDouble(), 2)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                goods.payAmount = DecimalUtils.toDecimal(goods.payAmount.subtract(inputDiscountAmount), 2)
            } else {
                // An amount above the price is clipped to it: 80 typed on a price of 50 becomes 50
                // off and a payAmount of 0.
                inputDiscountAmount = goods.payAmount
                goods.payAmount = DecimalUtils.toDecimal(0.0, 2)
            }
            updateDiscountLabelView()
        }

        if (discount == 0.0 || inputDiscountAmount.compareTo(DecimalUtils.toDecimal(0.0, 2)) == 0) {
            discountType = DISCOUNT_TYPE_DEFAULT
        }
        updatePayAmountView()
    }

    /**
     * 更新折扣文本
     */
    private fun updateDiscountLabelView() {
        if (discount == 0.0) {
            getDiscountTextView()?.text = "折扣"
        } else {
            // Truncated to two places without rounding, so 8.0 shows as 8.00.
            val discountValue = BigDecimal.valueOf(discount).setScale(2, BigDecimal.ROUND_DOWN)
            if (goodsType == 16) { // 该商品系列的折扣文案前加“标”
                getDiscountTextView()?.text = String.format("标%s折", discountValue.toString())
            } else {
                getDiscountTextView()?.text = String.format("%s折", discountValue.toString())
            }
        }
    }

    /**
     * 更新折扣金额文本
     */
    private fun updateDiscountAmountView() {
        // Zero or negative amounts leave the field empty rather than showing 0.00.
        val discountValue = if (inputDiscountAmount > DecimalUtils.toDecimal(0.0, 2)) {
            DecimalUtils.formatDecimal(inputDiscountAmount, 2)
        } else {
            ""
        }
        // The watcher is detached while setting text because its onTextChanged reprices, which
        // calls back into this method and would loop.
        getDiscountEditText()?.removeTextChangedListener(discountAmountTextWatcher)
        getDiscountEditText()?.setText(discountValue)
        getDiscountEditText()?.setSelection(discountValue.length)
        getDiscountEditText()?.addTextChangedListener(discountAmountTextWatcher)
    }

    /**
     * 修改商品价格
     */
    private fun showGoodsAmountEditDialog() {
        val containerView = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_discount_amount, null)
        val discountAmountEditText = containerView.findViewById<EditText>(R.id.mEtDiscountAmount)
        val discountAmountTextWatcher = DecimalInputWatcher()
        discountAmountTextWatcher.setEditText(discountAmountEditText)
        discountAmountEditText.addTextChangedListener(discountAmountTextWatcher)
        if (goods.payAmount == DecimalUtils.toDecimal(0.0, 2)) {
            discountAmountEditText.setText("")
        } else {
            discountAmountEditText.setText(DecimalUtils.formatDecimal(goods.payAmount, 2))
        }
        discountAmountEditText.setSelection(discountAmountEditText.text.length)
        // Posted 200 ms ahead so it runs after the dialog below has been shown and the field is on
        // screen.
        HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mContext, discountAmountEditText) }, 200)

        val goodsEditAmountDialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setTitle("修改订单价格")
            .setView(containerView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> }
            .create()
        goodsEditAmountDialog.show()
        // Replacing the button's click listener after show keeps the dialog from dismissing
        // automatically; getButton returns null before show.
        goodsEditAmountDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            setGoodsEditAmount(discountAmountEditText.text.toString().trim())
            goodsEditAmountDialog.dismiss()
        }
    }

    /**
     * 通过按金额输入单价
     */
    private fun setGoodsEditAmount(amountStr: String) {
        val discountAmount = if (amountStr != "") DecimalUtils.roundString(amountStr, 2) else DecimalUtils.toDecimal(0.0, 2)
        // This runs with the watcher attached, so "0.00" reprices to the full undiscounted amount
        // before the comparison below uses payAmount.
        getDiscountEditText()?.setText(String.format("%s", "0.00")) // 修改价格直接一次清空就行
        val editAmount = DecimalUtils.toDecimal(discountAmount, 2)
        // Below the full price, the difference is typed into the discount field, and the watcher
        // turns it back into this price: 100 entered on 120 sets 20.00, leaving 100.
        if (editAmount < goods.payAmount) {
            val discountValue = goods.payAmount.subtract(editAmount)
            getDiscountEditText()?.setText(DecimalUtils.formatDecimal(discountValue, 2))
        } else {
            // 直接设商品价格
            goods.goodsAmount = discountAmount
            goods.payAmount = discountAmount
            updatePayAmountView()
        }
    }

    /**
     * 数量
     */
    fun showQuantityEdiDialog(title: String = "请输入月数") {
        val containerView = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_goods_quantity_edit, null)
        val discountAmountEditText = containerView.findViewById<EditText>(R.id.mEtQuantity)

        discountAmountEditText.setText(goods.quantity.toString())
        discountAmountEditText.setSelection(discountAmountEditText.text.length)
        HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mContext, discountAmountEditText) }, 200)

        val dialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setTitle(title)
            .setView(containerView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> }
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // An empty field becomes quantity 0, which prices the item at zero.
            goods.quantity = if (TextUtils.isEmpty(discountAmountEditText.text.toString())) 0 else Integer.parseInt(discountAmountEditText.text.toString())
            calculateDiscountAmount()
            dialog.dismiss()
        }
    }
}
