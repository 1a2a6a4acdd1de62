/*
 * Adds a software-named goods line to an order. The user picks a goods entry from a selection
 * dialog, enters a company head count and gift days, and steps a month count up or down. The
 * chosen goods ID fills goodItems, and the head count then picks one item from it by its
 * minQuota..maxQuota range. Each of these changes ends in update(), which refreshes the discount
 * and pay amount views. onAddToReceiptClick copies the resolved item's price data onto goods,
 * builds the extra map with start and end dates, and calls addGoodsToReceipt. updateCategory must
 * run before any head-count lookup, because goodItems is lateinit.
 */
package com.dalvedor.android.biz.office.order.v2.goods.softwarenamed

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.softwarenamed.softwarename.SoftwareName
import com.dalvedor.android.biz.office.order.v2.goods.softwarenamed.softwarename.SoftwareNameSelectDialog
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import java.util.Calendar

/**
 *
 * @description: 软件冠名商品对话框
 *
 */
internal class SoftwareNamedGoodsDialog(context: Context) : AbstractGoodsDialog(context) {

    //软件冠名商品子项，用于缓存
    private lateinit var goodItems: List<DalvedorGoods.GoodsItem>

    private var endTime = ""

    /**
     * Captured once when the dialog is created. createTime and startTime use this moment, while
     * the endTime in extra starts from a fresh Calendar at click time.
     */
    private var currentTime = Calendar.getInstance()

    private var softwareNameSelectDialog: SoftwareNameSelectDialog? = null

    /**
     * ID last picked in the selection dialog. It is 0 until a pick is made, and it is passed back
     * so the dialog reopens with that entry preselected.
     */
    private var selectedSoftwareNameID = 0

    override val layoutView: View
        get() = LayoutInflater.from(context).inflate(
            R.layout.biz_office_dialog_order_software_named_goods,
            null
        )

    override fun initView() {

    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.tv_category).setOnClickListener {
            showSoftwareNameDialog()
        }
        findViewById<AppCompatEditText>(R.id.mEtNumberOfCompany).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                getItemGoodsByCount()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<AppCompatImageButton>(R.id.mIbMonthsAdd).setOnClickListener { updateGoodsYears(1) }
        findViewById<AppCompatImageButton>(R.id.mIbMonthsSubtract).setOnClickListener { updateGoodsYears(-1) }
        findViewById<AppCompatTextView>(R.id.mTvMonths).setOnClickListener { showQuantityEdiDialog() }

    }

    override fun initData() {
        // Loads the items of goods ID 20 as the starting category, which also resolves an item for
        // the current head count.
        updateCategory(20)
        update()
    }

    override fun getDiscountTextView(): AppCompatTextView = findViewById(R.id.mTvDiscount)

    override fun getDiscountEditText(): AppCompatEditText = findViewById(R.id.mEtDiscount)

    override fun update() {
        super.update()
        calculateDiscountAmount()
        findViewById<AppCompatTextView>(R.id.mTvMonths).setText(goods.quantity.toString())
        val quota = findViewById<AppCompatEditText>(R.id.mEtNumberOfCompany).text.toString()
        // A blank or zero head count forces payAmount to 0.00 after the base update, so no price
        // is shown without a quota.
        if (quota.trim() == "" || quota.trim().toInt() == 0) {
            val roundInt = DecimalUtils.toDecimal(0, 2)
            goods.payAmount = roundInt
        }
        updatePayAmountView()
    }

    override fun clear() {
        super.clear()
        findViewById<AppCompatEditText>(R.id.mEtNumberOfCompany).setText("")
        findViewById<AppCompatEditText>(R.id.mEtGiveDays).setText("")
    }


    private fun getNumberOfCompany(): Int {
        val quota = findViewById<AppCompatEditText>(R.id.mEtNumberOfCompany).text.toString()
        return if (!TextUtils.isEmpty(quota)) quota.toInt() else 0
    }

    private fun getGiveDays(): Int {
        val giveDays = findViewById<AppCompatEditText>(R.id.mEtGiveDays).text.toString()
        return if (!TextUtils.isEmpty(giveDays)) giveDays.toInt() else 0
    }

    private fun updateGoodsYears(type: Int) {
        // Any type other than 1 decrements. The result is clamped so quantity never goes below 0;
        // for example, 0 minus 1 becomes 0.
        if (type == 1)
            goods.quantity++
        else
            goods.quantity--
        if (goods.quantity <= 0)
            goods.quantity = 0
        update()
    }

    private fun showSoftwareNameDialog() {
        var softwareNameID = selectedSoftwareNameID
        // The dialog and its list are built only once, from goods whose goodsName equals the
        // literal, each labelled with its first item's name. Later calls reuse this dialog, so
        // goods loaded afterwards do not appear in it.
        if (softwareNameSelectDialog == null) {
            val softwareNameList = mutableListOf<SoftwareName>()
            for (dalvedorGoods in dalvedorGoodsList) {
                if (dalvedorGoods.goodsName == "软件冠名") {
                    softwareNameList.add(
                        SoftwareName(
                            dalvedorGoods.dalvedorGoodsID, dalvedorGoods.items[0].goodsItemName, false
                        )
                    )
                }
            }
            softwareNameSelectDialog = SoftwareNameSelectDialog(mContext, softwareNameList.toList())
            // A pick stores the ID, reloads goodItems for it and re-resolves the item, which also
            // refreshes the totals.
            softwareNameSelectDialog?.setOnComboSelectedListener { selectSoftwareNameID, softwareName ->
                selectedSoftwareNameID = selectSoftwareNameID
                updateCategory(selectSoftwareNameID)
                update()
            }
        }
        softwareNameSelectDialog?.setSelectedSoftwareNameID(softwareNameID)
        softwareNameSelectDialog?.show()
    }

    private fun getItemGoodsByCount() {
        dalvedorItemGoods = null
        val string = findViewById<AppCompatEditText>(R.id.mEtNumberOfCompany).text.toString()
        val cValue = if (string.trim().toString() == "") 0 else string.toInt()
        var flag = false
        // Every item whose range contains the count is assigned in turn, so with overlapping
        // ranges the last one wins. For example, ranges 1..10 and 10..50 with a count of 10 yield
        // the second item.
        for (goodsItem in goodItems) {
            val vipInfo = goodsItem.extra
            if (vipInfo.minQuota <= cValue && cValue <= vipInfo.maxQuota) {
                dalvedorItemGoods = goodsItem
                flag = true
            }

        }
        // No range matched. A count of 0 falls back to the first item, and any other count, such
        // as one above every maxQuota, falls back to the last.
        if (!flag) {
            dalvedorItemGoods =
                if (cValue == 0) goodItems.first() else goodItems.last()
        }
        if (dalvedorItemGoods != null)
            findViewById<AppCompatTextView>(R.id.tv_category).text = dalvedorItemGoods?.goodsItemName

        update()
    }

    private fun updateCategory(goodID: Int) {
        goods.dalvedorGoodsID = goodID
        for (dalvedorGoods in dalvedorGoodsList) {
            // Goods with null or empty items are skipped, which leaves goodItems unchanged. The
            // goods ID is set on goods in either case.
            if (dalvedorGoods.dalvedorGoodsID == goodID && !dalvedorGoods.items.isNullOrEmpty()) {
                goodItems = dalvedorGoods.items
            }
        }
        getItemGoodsByCount()
    }

    override fun onEmptyLayoutClick() {

    }

    override fun onAddToReceiptClick() {
        val quota = getNumberOfCompany()
        // The head count is required, while gift days may be left blank and then count as 0.
        if (quota == 0) {
            showToast("请输入公司人数")
            return
        }
        if (dalvedorItemGoods == null) {
            showToast("数据错误")
            return
        }
        val giveDays = getGiveDays()
        val goodsItem = dalvedorItemGoods!!
        goods.dalvedorGoodsItemID = goodsItem.dalvedorGoodsItemID
        goods.customDalvedorGoodsItemName = goodsItem.goodsItemName
        goods.priceType = goodsItem.priceType
        goods.unitPrice = goodsItem.unitPrice
        goods.createTime = DateUtils.DEFAULT_YMD_HMS_ISO.format(currentTime.time)

        val cons = mutableListOf<Goods.Concessional>()
        // A manual discount is recorded as a concessional only when it is above 0.00. Otherwise
        // the list stays empty, and it still replaces any previous entries.
        if (goods.customDiscountAmount > DecimalUtils.scaleDouble(0.0, 2)) {
            cons.add(
                    Goods.Concessional(
                            1,
                            goods.customDiscountAmount
                    )
            )
        }
        //随意减免优惠
        goods.concessionals = cons

        val extra = mutableMapOf<String, Any>()
        val info = goodsItem.extra

        extra["vipRank"] = info.vipRank

        extra["quota"] = quota
        extra["giveDays"] = giveDays
        extra["customerEndTime"] = endTime
        extra["startTime"] = DateUtils.DEFAULT_YMD.format(currentTime.time)
        // The end date counts from now: gift days are added first, then quantity as months. The
        // order matters at month ends. For example, the 21st of a 31-day month plus 10 days is the
        // 31st, and adding one month then clamps to the last day of a 30-day month.
        val ca = Calendar.getInstance()
        ca.add(Calendar.DATE, giveDays)
        ca.add(Calendar.MONTH, goods.quantity)
        extra["endTime"] = DateUtils.DEFAULT_YMD.format(ca.time)
        goods.extra = extra

        //添加商品到订单
        addGoodsToReceipt()
    }

}
