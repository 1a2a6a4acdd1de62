/*
 * Builds the membership line item for an order receipt. The user picks a business type (new,
 * renew, upgrade or add seats) and a version, then sets seats, months or added seats, gift days, a
 * discount and a balance deduction; the dialog prices the item and adds it to the receipt.
 * initData fetches the company's membership status, and its handler picks the version and business
 * type that status allows. Those selections drive update(), which looks up the matching tier item,
 * writes the hint text, recomputes the amounts on one of two pricing paths and refreshes the pay
 * view. onAddToReceiptClick validates the choices, fills goods with price, concessionals and an
 * extra map, and then calls addGoodsToReceipt. businessType, vipType, increaseNumberQuota and the
 * seat field are the shared state these steps read.
 */
package com.dalvedor.android.biz.office.order.v2.goods.member

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.DecimalInputWatcher
import com.dalvedor.android.biz.common.utils.ChronoUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService
import com.dalvedor.android.biz.office.order.v2.event.ApproveMemberVipNormalEvent
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.member.level.MemberLevelNumberDialog
import com.dalvedor.android.biz.office.order.v2.goods.member.model.MemberBusinessStatus
import com.dalvedor.android.biz.office.order.v2.common.OrderGoodsHelper
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar

class MemberGoodsDialog(context: Context) : AbstractGoodsDialog(context) {
    /**
     * Created on first use in showBestDiscountDialog and reused afterwards, so its listener is
     * attached only once.
     */
    private var mOrderBestDiscountChooseDialog: DiscountChooseDialog? = null //特惠
    /**
     * Assigned only in the success callback of getMemberBusinessStatus. clear(), the hint text for
     * types 2 to 4, the type 4 item lookup and the add-seat pricing all read it, so they depend on
     * that response having arrived.
     */
    private lateinit var memberBusinessStatus: MemberBusinessStatus
    /**
     * Kept as a field so setBalanceDeductionText can detach and reattach this exact watcher around
     * a programmatic text change.
     */
    private var balanceDeductionTextWatcher: DecimalInputWatcher? = null



    /**
     * Stays 0 until a business type checkbox is chosen, and onAddToReceiptClick refuses to add the
     * item while it is 0.
     */
    private var businessType = 0 //业务类型：1：新开通、2：续费标准版/待开通、3：升级、4：增人

    /**
     * Prorated price of one added seat, recomputed on every add-seat recalculation; it is written
     * to extra only when it is non-null.
     */
    private var increaseNumberUnitPrice: BigDecimal? = null //增人单价
    /**
     * The ratio of pay amount to the discounted total, times 10, worked out by
     * updateBestDiscountView. It is preset in the discount dialog and stays 0.0 when the pay
     * amount is not below the discounted total.
     */
    private var beatDiscount = 0.0

    //余额抵扣金额
    private var balanceDeductionAmount = DecimalUtils.scaleDouble(0.0, 2)


    //会员版本：-1：全部 1：标准版  2：普及版
    private var vipType = -1
    /**
     * Number of seats being added, used only when businessType is 4; the stepper and the edit
     * dialog keep it at 1 or more.
     */
    private var increaseNumberQuota = 1
    /**
     * Captured once when the dialog object is built. It stamps createTime and the start date,
     * while the end date in onAddToReceiptClick counts from a fresh Calendar.
     */
    private var currentTime: Calendar = Calendar.getInstance()

    /**
     * Inflates a new view with no parent on each read.
     */
    override val layoutView: View
        get() {
            return LayoutInflater.from(context)
                .inflate(R.layout.biz_office_dialog_order_member_goods, null)
        }


    /**
     * Wires every control to a state change followed by update(), so each edit immediately
     * reprices the item.
     */
    override fun initEvent() {
        //company number choose
        findViewById<AppCompatTextView>(R.id.mTvNumberOfCompanyTitle).setOnClickListener { v: View? ->
            showMemberLevelNumberDialog()
        }

        // Fires on every text change, including the setText calls from the level dialog, clear()
        // and handleMemberBusinessStatus, so those calls reprice the item too.
        findViewById<AppCompatEditText>(R.id.mEtNumberOfCompany).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                update()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })



        // The four business type boxes act as one radio group through businessTypeChange, which
        // unchecks all of them before checking the tapped one.
        findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeNew).setOnClickListener { v: View? ->
            businessTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeNew))
        }
        findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeRenew).setOnClickListener { v: View? ->
            businessTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeRenew))
        }
        findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeUpgrade).setOnClickListener { v: View? ->
            businessTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeUpgrade))
        }
        findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeIncreaseNumber).setOnClickListener { v: View? ->
            businessTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeIncreaseNumber))
        }

        findViewById<AppCompatCheckBox>(R.id.mCbVipTypeStandard).setOnClickListener { v: View? ->
            vipTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbVipTypeStandard))
        }

        findViewById<AppCompatCheckBox>(R.id.mCbVipTypePublic).setOnClickListener { v: View? ->
            vipTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbVipTypePublic))
            // Tapping the popular version always shows the approval notice, even when that version
            // is already selected.
            showVipTypePublicApproveMessage()
        }

        //goods years
        findViewById<AppCompatImageButton>(R.id.mIbMonthsAdd).setOnClickListener { v: View? -> updateGoodsYears(1) }

        findViewById<AppCompatTextView>(R.id.mTvMonths).setOnClickListener { v: View? -> showMemberQuantityEdiDialog() }

        findViewById<AppCompatImageButton>(R.id.mIbMonthsSubtract).setOnClickListener { v: View? -> updateGoodsYears(-1) }

        findViewById<AppCompatTextView>(R.id.mTvBestDiscount).setOnClickListener { v: View? -> showBestDiscountDialog() }


        //balance deduction
        balanceDeductionTextWatcher = (object : DecimalInputWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val editText = findViewById<AppCompatEditText>(R.id.mEtBalanceDeduction)
                val balanceStr = (editText.text.toString()).trim()
                balanceDeductionAmount = if (TextUtils.isEmpty(balanceStr)) {
                    DecimalUtils.scaleDouble(0.0, 2)
                } else {
                    // 余额抵扣最多保留2位小数
                    DecimalUtils.roundString(balanceStr, 2)
                }
                update()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<AppCompatEditText>(R.id.mEtBalanceDeduction).addTextChangedListener(balanceDeductionTextWatcher)
        // The watcher also receives the field itself, which DecimalInputWatcher presumably needs
        // for its own input handling.
        balanceDeductionTextWatcher?.setEditText(findViewById(R.id.mEtBalanceDeduction));
    }

    override fun initView() {}

    /**
     * Selecting a type also selects the goods group. Types 1 to 3 use group 1, which is priced by
     * seat range; type 4 uses group 2, which is matched by VIP rank in itemGoodsByGoodsID.
     */
    private fun businessTypeChange(cb: CheckBox) {
        findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeNew).isChecked = false
        findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeRenew).isChecked = false
        findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeUpgrade).isChecked = false

        findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeIncreaseNumber).isChecked = false

        cb.isChecked = true

        if (cb === findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeNew)) {
            //new
            goods.dalvedorGoodsID = 1
            businessType = 1
        } else if (cb === findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeRenew)) {
            //renew
            goods.dalvedorGoodsID = 1
            businessType = 2
        } else if (cb === findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeUpgrade)) {
            //upgrade
            goods.dalvedorGoodsID = 1
            businessType = 3
        } else if (cb === findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeIncreaseNumber)) {
            //increase number
            goods.dalvedorGoodsID = 2
            businessType = 4
        }

        // Adding seats has no seat count, gift days or best-discount label, and the counter is
        // relabelled to count seats instead of months.
        if (businessType == 4) {//增人
            findViewById<Group>(R.id.mGroupNumberOfCompany).visibility = View.GONE
            findViewById<Group>(R.id.mGroupGiveDays).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvBestDiscount).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvMonthsTitle).text = "数量"
            findViewById<AppCompatTextView>(R.id.mTvMonthsUnit).text = "个"
            // goods.quantity is set to 12 in both branches. The type 4 counter shows
            // increaseNumberQuota instead, but the end date in onAddToReceiptClick still adds
            // goods.quantity months.
            goods.quantity = 12
            increaseNumberQuota = 1

        } else {
            findViewById<Group>(R.id.mGroupNumberOfCompany).visibility = View.VISIBLE
            findViewById<Group>(R.id.mGroupGiveDays).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.mTvBestDiscount).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.mTvMonthsTitle).text = "月数"
            findViewById<AppCompatTextView>(R.id.mTvMonthsUnit).text = "月"

            //默认1年12个月
            goods.quantity = 12
            increaseNumberQuota = 1
        }
        // Switching type drops any gift days and discount entered for the previous type before
        // repricing.
        findViewById<AppCompatEditText>(R.id.mEtGiveDays).setText("")
        clearDiscount()
        update()
    }

    /**
     * Works like businessTypeChange for the two version boxes. Choosing the popular version hides
     * the upgrade box, and nothing in this method shows it again.
     */
    private fun vipTypeChange(cb: CheckBox) {
        findViewById<AppCompatCheckBox>(R.id.mCbVipTypeStandard).isChecked = false
        findViewById<AppCompatCheckBox>(R.id.mCbVipTypePublic).isChecked = false
        cb.isChecked = true
        if (cb === findViewById<AppCompatCheckBox>(R.id.mCbVipTypeStandard)) {
            //标准版
            vipType = 1
        } else if (cb === findViewById<AppCompatCheckBox>(R.id.mCbVipTypePublic)) {
            //普及版
            vipType = 2
            //普及版不支持升级
            findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeUpgrade).visibility = View.GONE
        }
        update()
    }

    /**
     * Shows the loading state until the status request finishes; the success handler sets up every
     * selection.
     */
    override fun initData() {
        setLoadingViewStatus(LoadingView.LOADING)
        getMemberBusinessStatus()
    }

    /**
     * Retries the same status request after a failed load.
     */
    override fun onEmptyLayoutClick() {
        getMemberBusinessStatus()
    }

    override fun onAddToReceiptClick() {
        val numberOfCompany = numberOfCompany
        // The seat count comes from the text field, and an empty field reads as 0, which is
        // rejected here.
        if (numberOfCompany == 0) {
            showToast("请输入开通人数")
            return
        }
        if (businessType == 0) {
            showToast("请选择类型")
            return
        }
        // Over 6 seats in total on the popular version only shows a notice and raises the
        // approval event. It does not return, so the item is still added.
        if (vipType == 2 && businessType == 4 && increaseNumberQuota + memberBusinessStatus.quota > 6) {
            // Posts the approval event with true, then shows a notice; the code below still runs.
            EventBusUtils.post(ApproveMemberVipNormalEvent(true))
            AlertDialog.Builder(mContext)
                .setMessage("普及版会员开通总人数已超过6人，需要提交Morgan审批！")
                .setPositiveButton("确定", null)
                .show()
        }

        if (businessType == 3) {//升级逻辑判断
            // An upgrade must raise the seat count above the current quota: with a quota of 5,
            // entering 5 is rejected and 6 is accepted.
            if (numberOfCompany <= memberBusinessStatus.quota) {
                showToast("会员升级，开通人数必须大于当前已开通人数！")
                return
            }
        }
        // dalvedorItemGoods is null when no tier matches the current type, version and seat count.
        val dalvedorItemGoods: DalvedorGoods.GoodsItem = dalvedorItemGoods ?: run {
            showToast("订单数据错误")
            return
        }

        val giveDays =giveDays// 赠送天数

        //商品基础信息
        goods.dalvedorGoodsItemID = dalvedorItemGoods.dalvedorGoodsItemID
        goods.customDalvedorGoodsItemName = dalvedorItemGoods.goodsItemName
        goods.priceType = dalvedorItemGoods.priceType
        goods.unitPrice = dalvedorItemGoods.unitPrice
        // createTime uses the full date-time format, while startTime and endTime below are dates
        // only.
        goods.createTime = DateUtils.DEFAULT_YMD_HMS_ISO.format(
            currentTime.time
        ) //当前时间
        //支付信息记录
        val concessionals: MutableList<Goods.Concessional> = ArrayList(2)

        //判断优惠券
        var disAmount: BigDecimal = goods.customDiscountAmount // 优惠特惠金额
        // Example: a custom discount of 100.00 and a balance deduction of 30.00 give a type 1
        // entry of 70.00. A result of 0 or less adds no entry.
        disAmount = disAmount.subtract(balanceDeductionAmount) // 减去余额抵扣金额
        disAmount = DecimalUtils.roundDecimal(disAmount, 2)
        if (disAmount.compareTo(DecimalUtils.scaleDouble(0.0, 2)) > 0) { //优惠金额 > 0
            concessionals.add(Goods.Concessional(1, disAmount))
        }

        //是否有余额钱包(新开通 余额不为0)
        if (businessType == 1 && balanceDeductionAmount.compareTo(DecimalUtils.scaleDouble(0.0, 2)) > 0) {
            concessionals.add(Goods.Concessional(2, balanceDeductionAmount))
        }

        goods.concessionals = concessionals

        //extra
        val extra: MutableMap<String, Any> = LinkedHashMap()
        extra["vipRank"] = dalvedorItemGoods.extra.vipRank
        extra["giveDays"] = giveDays
        // For add-seat orders quota is the number of seats added; for the other types it is the
        // total seat count entered.
        extra["quota"] = if (businessType == 4) increaseNumberQuota else numberOfCompany
        extra["businessType"] = businessType //1. 新开通      2. 续费标准版/待开通   3. 升级   4. 增人
        extra["existsSpecialTask"] = memberBusinessStatus.existsSpecialTask
        val startTime: String = DateUtils.DEFAULT_YMD.format(currentTime.time)
        extra["startTime"] = startTime //创建时间
        // End date = today + giveDays days + goods.quantity months. With 10 gift days and 12
        // months it is one year and ten days from now.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, giveDays)
        cal.add(Calendar.MONTH, goods.quantity)
        val endTime: String = DateUtils.DEFAULT_YMD.format(cal.time)
        extra["endTime"] = endTime //实际到期时间
        // discountUnitPrice and increaseNumberUnitPrice are included only when set, so the map may
        // lack either key.
        if (dalvedorItemGoods.extra.discountPrice != null) {
            val discountUnitPrice = DecimalUtils.roundDecimal(dalvedorItemGoods.extra.discountPrice, 2)
            extra["discountUnitPrice"] = discountUnitPrice //普及版特惠价
        }
        if (increaseNumberUnitPrice != null) {
            extra["increaseNumberUnitPrice"] = increaseNumberUnitPrice!! //增人单价
        }

        goods.extra = extra
        addGoodsToReceipt()
    }

    override fun getDiscountTextView(): AppCompatTextView? {
        return findViewById(R.id.mTvDiscount)
    }

    override fun getDiscountEditText(): AppCompatEditText? {
        return findViewById(R.id.mEtDiscount)
    }


    /**
     * Refreshes the matched item first, because the hint text and both pricing paths read
     * dalvedorItemGoods.
     */
    override fun update() {
        dalvedorItemGoods = itemGoodsByGoodsID //订单标准数据

        if (dalvedorItemGoods != null) {
            val dalvedorItemGoods = dalvedorItemGoods
            val tipsStr: String
            val typeStr: String

            // The standard version shows a VIP rank suffix. A new opening takes it from the
            // matched item, while the other types take it from the current membership status.
            if (vipType == 2) {//普及版
                typeStr = "普及版"
                tipsStr = ""
            } else {
                typeStr = "标准版"
                tipsStr = if (businessType == 1) {
                    "VIP" + dalvedorItemGoods!!.extra.vipRank
                } else {
                    "VIP" + memberBusinessStatus.vipRank
                }
            }

            val businessTypeHintText = findViewById<AppCompatTextView>(R.id.mTvBusinessTypeHint)
            when (businessType) {
                1 //新开通
                -> businessTypeHintText.text = "开通" + typeStr + "会员" + tipsStr + "（" + numberOfCompany + "人）"
                2 //续费
                -> businessTypeHintText.text = "已开通" + typeStr + "会员" + tipsStr + "（" +
                    memberBusinessStatus.quota + "人）" + "，到期：" +
                    DateUtils.formatDate(memberBusinessStatus.endTime, DateUtils.DEFAULT_YMD) +
                    "。续费成功之后10分钟内生效。"
                3 //升级
                -> businessTypeHintText.text = "已开通" + typeStr + "会员" + tipsStr + "（" +
                    memberBusinessStatus.quota + "人）" + "，到期：" +
                    DateUtils.formatDate(memberBusinessStatus.endTime, DateUtils.DEFAULT_YMD) +
                    "。升级成功之后10分钟内新版本立即生效"
                4 //增人
                -> {
                    // Days left until the current membership ends, shown next to the per-seat
                    // price of the matched item.
                    val diffDays = DateUtils.getDiffByUnit(
                        memberBusinessStatus.endTime, ChronoUtils.DateUnit.DAY
                    )
                    businessTypeHintText.text = "已开通" + typeStr +
                        "会员" + tipsStr + "（" +
                        memberBusinessStatus.quota + "人）" + "，单个账号" +
                        DecimalUtils.formatDecimal(this.dalvedorItemGoods!!.unitPrice, 2) + "元/个，距到期" +
                        DateUtils.formatDate(memberBusinessStatus.endTime, DateUtils.DEFAULT_YMD) +
                        "还有" + diffDays + "天"
                }
                else -> businessTypeHintText.text = ""
            }

        } else {
            // With no matching tier the hint is blank and both pricing paths leave the amounts at
            // 0.00.
            findViewById<AppCompatTextView>(R.id.mTvBusinessTypeHint).text = ""
        }

        // Add-seat pricing skips the best-discount label and the balance deduction, which run only
        // on the other path.
        if (businessType == 4) { //增人业务逻辑
            recalculateGoodsIncreaseNumberAmount()
        } else {
            recalculateGoodsAmount()
        }

        // The shared counter shows added seats for type 4 and months for the other types.
        findViewById<AppCompatTextView>(R.id.mTvMonths).text =
            (if (businessType == 4) increaseNumberQuota else goods.quantity).toString()

        updatePayAmountView()
    }


    /**
     * Runs after the base reset. It restores one added seat, empties gift days and sets the seat
     * field back to the current quota, which triggers update() through its watcher.
     */
    override fun clear() {
        super.clear()

        increaseNumberQuota = 1

        findViewById<AppCompatEditText>(R.id.mEtGiveDays).setText("")
        val mEtNumberOfCompany = findViewById<AppCompatEditText>(R.id.mEtNumberOfCompany)
        mEtNumberOfCompany.setText(memberBusinessStatus.quota.toString()) //默认已开通人数
    }

    /**
     * Total for added seats = prorated seat price × seats added, to two decimals. Example: 100.00
     * per seat × 3 seats = 300.00.
     */
    private fun recalculateGoodsIncreaseNumberAmount() {
        // Zeroed first, so the amounts stay 0.00 when no tier matched.
        goods.goodsAmount = DecimalUtils.scaleDouble(0.0, 2)
        goods.payAmount = DecimalUtils.scaleDouble(0.0, 2)
        if (dalvedorItemGoods != null) {

            //按剩余天数折算的增人单价
            increaseNumberUnitPrice = getIncreaseNumberUnitPrice()

            //计算实际增加数量的金额
            var goodsAmount = increaseNumberUnitPrice!! * DecimalUtils.roundInt(increaseNumberQuota, 0)
            // 最多保留2位小数
            goodsAmount = DecimalUtils.roundDecimal(goodsAmount, 2)

            goods.goodsAmount = goodsAmount
            goods.payAmount = goods.goodsAmount //总支付金额
        }
        updateGoodsAmountView()
    }

    /**
     * Prices months-based types by whole years from OrderGoodsHelper.monthsToYears, then refreshes
     * the amount view, the best-discount label and the balance deduction, in that order.
     */
    private fun recalculateGoodsAmount() {
        goods.goodsAmount = DecimalUtils.scaleDouble(0.0, 2)
        goods.payAmount = DecimalUtils.scaleDouble(0.0, 2)
        if (dalvedorItemGoods != null) {

            //判断是否开启特惠价(标准版)
            if (discountType == 17 && businessType != 4) {
                val dalvedorItemGoods = dalvedorItemGoods
                val oldUnitPrice = dalvedorItemGoods!!.unitPrice
                if (vipType == 1) { //标准版
                    var goodsAmount = oldUnitPrice * DecimalUtils.roundInt(OrderGoodsHelper.monthsToYears(goods.quantity), 0)
                    // 最多保留2位小数
                    goodsAmount = DecimalUtils.roundDecimal(goodsAmount, 2)
                    goods.goodsAmount = goodsAmount
                    goods.payAmount = goods.goodsAmount //总支付金额

                } else {
                    /**
                     * 特惠价格增加>1人， 每超出一人就增加200元
                     */
                    var unitPrice = DecimalUtils.roundInt((numberOfCompany - 1) * 200, 0)
                    unitPrice = oldUnitPrice + unitPrice


                    var goodsAmount = unitPrice * DecimalUtils.roundInt(OrderGoodsHelper.monthsToYears(goods.quantity), 0)
                    // 最多保留2位小数
                    goodsAmount = DecimalUtils.roundDecimal(goodsAmount, 2)

                    goods.goodsAmount = goodsAmount
                    goods.payAmount = goods.goodsAmount //总支付金额
                }
            } else {
                // The base path: unit price × years, with no per-seat surcharge.
                var goodsAmount: BigDecimal = dalvedorItemGoods!!.unitPrice  //商品原价


                goodsAmount = goodsAmount * DecimalUtils.roundInt(OrderGoodsHelper.monthsToYears(goods.quantity), 0)
                //保留2位小数
                goodsAmount = DecimalUtils.roundDecimal(goodsAmount, 2)

                goods.goodsAmount = goodsAmount
                goods.payAmount = goods.goodsAmount //总支付金额
            }
        }
        updateGoodsAmountView()

        //更新最优惠折扣
        updateBestDiscountView()

        //更新抵扣额度
        calculateBalanceDeductionAmount()
    }


    /**
     * 增人单价：有到期时间时按剩余天数折算
     */
    private fun getIncreaseNumberUnitPrice(): BigDecimal {
        // Prorates a year's unit price by days left. The int 4 passed to divide is the legacy
        // ROUND_HALF_UP constant, so the quotient keeps the dividend's scale of 6. Example: 365.00
        // over 365 days is 1.000000, × 100 days = 100, giving 100.00.
        var oldUnitPrice: BigDecimal = if (!TextUtils.isEmpty(memberBusinessStatus.endTime)) {
            val discountDay = getIncreaseNumberOpenDay()
            val unitPrice = dalvedorItemGoods!!.unitPrice
            DecimalUtils.roundDecimal(
                DecimalUtils.roundDecimal(
                    unitPrice.setScale(6, RoundingMode.HALF_UP)
                        .divide(DecimalUtils.roundInt(365, 2)
                            .setScale(6, RoundingMode.HALF_UP), 4)
                        .multiply(DecimalUtils.roundInt(discountDay, 0)), 0
                ), 2
            )
        } else {//待开通业务
            // With no end date the full unit price applies, to two decimals.
            DecimalUtils.roundDecimal(dalvedorItemGoods!!.unitPrice, 2)
        }

        oldUnitPrice = DecimalUtils.roundDecimal(oldUnitPrice, 2)

        return oldUnitPrice
    }

    /**
     * Clamps days left to 0 or more, so an end date already past gives a prorated seat price of 0.
     */
    private fun getIncreaseNumberOpenDay(): Int {
        val diffDays = DateUtils.getDiffByUnit(memberBusinessStatus.endTime, ChronoUtils.DateUnit.DAY)

        return if (diffDays > 0) {
            diffDays.toInt()
        } else 0
    }

    /**
     * The chosen level is written into the seat field, and its watcher then runs update().
     */
    private fun showMemberLevelNumberDialog() {
        val memberLevelNumberDialog = MemberLevelNumberDialog(mContext)
        memberLevelNumberDialog.setOnLevelSelectedListener { option: Int ->
            val mEtNumberOfCompany = findViewById<AppCompatEditText>(R.id.mEtNumberOfCompany)
            mEtNumberOfCompany.setText(option.toString())
        }
        memberLevelNumberDialog.show()
    }

    /**
     * Runs only when the matched item has a discountPrice; otherwise the label and beatDiscount
     * keep their previous values.
     */
    private fun updateBestDiscountView() {
        if (dalvedorItemGoods != null && dalvedorItemGoods?.extra?.discountPrice !=null) {
            val discountPrice = dalvedorItemGoods?.extra?.discountPrice ?: BigDecimal.ZERO

            // Discounted total = discountPrice × years, compared against the pay amount before any
            // balance deduction.
            val discountAmount = discountPrice *
                DecimalUtils.roundInt(
                    OrderGoodsHelper.monthsToYears(goods.quantity), 2
                )
            // Example: a pay amount of 800.00 against a discounted total of 1000.00 gives 0.800000
            // × 10 = 8, shown as an 8 rate. When the pay amount is not below the total, the label
            // resets and beatDiscount returns to 0.0.
            if (goods.payAmount.compareTo(discountAmount) < 0) {//特惠价格>订单总额
                //更新订单总额小于特惠总额时的特惠折扣
                beatDiscount = goods.payAmount.setScale(6, RoundingMode.HALF_UP)
                    .divide(discountAmount.setScale(6, RoundingMode.HALF_UP), 4)
                    .multiply(DecimalUtils.roundInt(10, 2)).toDouble()
                beatDiscount = DecimalUtils.roundDouble(beatDiscount, 2)

                if (beatDiscount > 0) {
                    findViewById<AppCompatTextView>(R.id.mTvBestDiscount).text = String.format("惠%s折", DecimalUtils.formatDouble(beatDiscount, 2))
                } else {
                    findViewById<AppCompatTextView>(R.id.mTvBestDiscount).text = "惠折"
                }
            } else {
                findViewById<AppCompatTextView>(R.id.mTvBestDiscount).text = "惠折"
                beatDiscount = 0.0  //初始化|重置最优惠折扣
            }
        }
    }

    private fun showVipTypePublicApproveMessage() {
        AlertDialog.Builder(mContext)
            .setMessage(
                "开通普及版会员需要提交审批，请确保已和上级沟通，否则可能无法通过审批，普及版默认有1个月微站小程序试用。"
            )
            .setPositiveButton("确定", null)
            .show()
    }


    /**
     * Finds the tier item for the current choices. Type 4 takes the first item in group 2 whose
     * VIP rank equals the status rank. Otherwise, in group 1, the popular version takes the item
     * with minQuota 1 and maxQuota 1200, and the standard version takes the first item whose range
     * contains the seat count; for example, 8 seats with tiers 1–5 and 6–20 match the second.
     */
    private val itemGoodsByGoodsID: DalvedorGoods.GoodsItem?
        /**
         * 服务项目数据
         *
         * @return
         */
        get() {
            if (businessType == 4) {
                for (goodsLast in dalvedorGoodsList) {
                    if (goodsLast.dalvedorGoodsID == goods.dalvedorGoodsID
                        && goods.dalvedorGoodsID == 2
                    ) {
                        for (goodsItem in goodsLast.items) {
                            if (memberBusinessStatus.vipRank ==
                                goodsItem.extra.vipRank
                            ) {
                                return goodsItem
                            }
                        }
                    }
                }
            } else {
                val numberOfCompany = numberOfCompany
                for (goodsLast in dalvedorGoodsList) {
                    if (goodsLast.dalvedorGoodsID == goods.dalvedorGoodsID
                        && goods.dalvedorGoodsID == 1
                    ) {
                        for (goodsItem in goodsLast.items) {
                            if (vipType == 2) {//普及版
                                if (goodsItem.extra.minQuota == 1 && goodsItem.extra.maxQuota == 1200) {
                                    return goodsItem
                                }
                            } else {
                                if (numberOfCompany >= goodsItem.extra.minQuota && numberOfCompany <= goodsItem.extra.maxQuota) {
                                    return goodsItem
                                }
                            }
                        }
                    }
                }
            }
            // Null when nothing matches; update() and onAddToReceiptClick both handle that case.
            return null
        }





    /**
     * This must run last in recalculation, so the best-discount label above sees payAmount before
     * the balance is taken off. A deduction larger than payAmount is capped to payAmount and the
     * input is rewritten to match.
     */
    private fun calculateBalanceDeductionAmount() {
        // Example: a pay amount of 300.00 with a deduction of 500.00 caps the deduction at 300.00,
        // rewrites the field to 300.00 and leaves a pay amount of 0.00.
        if (goods.payAmount.compareTo(balanceDeductionAmount) >= 0) {
            //订单支付金额 >= 余额抵扣
            goods.payAmount = goods.payAmount.subtract(balanceDeductionAmount)
        } else {
            //超出支付金额 将抵扣额度缩小为支付额度
            balanceDeductionAmount = DecimalUtils.roundDecimal(goods.payAmount, 2)
            val amount = DecimalUtils.formatDecimal(
                goods.payAmount, 2
            )
            setBalanceDeductionText(amount)
            goods.payAmount = goods.payAmount.subtract(balanceDeductionAmount)
        }
    }

    /**
     * The watcher is detached during setText so this programmatic write does not call update()
     * again from inside update().
     */
    private fun setBalanceDeductionText(amount: String) {
        val mEtBalanceDeduction = findViewById<AppCompatEditText>(R.id.mEtBalanceDeduction)
        mEtBalanceDeduction.removeTextChangedListener(balanceDeductionTextWatcher)
        mEtBalanceDeduction.setText(amount)
        mEtBalanceDeduction.setSelection(amount.length)
        mEtBalanceDeduction.addTextChangedListener(balanceDeductionTextWatcher)
    }

    /**
     * A delta of 1 increments and any other value decrements. Added seats have a floor of 1 and
     * months a floor of 0.
     */
    private fun updateGoodsYears(delta: Int) {
        if (businessType == 4) { //增人数量修改
            if (delta == 1) {
                increaseNumberQuota++
            } else {
                increaseNumberQuota--
            }

            if (increaseNumberQuota <= 0) {
                increaseNumberQuota = 1
            }
        } else {
            val quantity = goods.quantity
            if (delta == 1) {
                goods.quantity = quantity + 1
            } else {
                goods.quantity = quantity - 1
            }

            if (goods.quantity <= 0) {
                goods.quantity = 0
            }
        }
        update()
    }

    /**
     * 修改月数
     */
    private fun showMemberQuantityEdiDialog() {
        // Edits the same value the counter shows: added seats for type 4, months otherwise.
        val layoutView = LayoutInflater.from(
            mContext
        ).inflate(R.layout.biz_office_layout_order_goods_quantity_edit, null)
        val quantityEditText: EditText = layoutView.findViewById<View>(R.id.mEtQuantity) as EditText
        val givenQuantity: Int = if (businessType == 4) increaseNumberQuota else goods.quantity
        quantityEditText.setText(givenQuantity.toString())
        quantityEditText.setSelection(quantityEditText.text.length)
        // The keyboard is requested 200 ms later, after the dialog has had time to show.
        HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mContext, quantityEditText) }, 200)
        val title = if (businessType == 4) "请输入数量" else "请输入月数"
        val dialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setTitle(title)
            .setView(layoutView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { dialog: DialogInterface?, which: Int -> }
            .create()

        dialog.show()
        val mbConfirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        mbConfirmButton.setOnClickListener { v: View? ->
            val quantity: Int = if (TextUtils.isEmpty(quantityEditText.text.toString())) 0 else quantityEditText.text.toString().toInt()
            if (businessType == 4) { //增人数量修改
                if (quantity == 0) {
                    showToast("请输入正确的增号数量")
                    return@setOnClickListener
                }
                increaseNumberQuota = quantity
            } else {
                goods.quantity = quantity
            }
            update()
            dialog.dismiss()
        }
    }

    /**
     * Read fresh from the field on each access; an empty field gives 0.
     */
    private val numberOfCompany: Int
        get() {
            val numberStr = findViewById<AppCompatEditText>(R.id.mEtNumberOfCompany)
                .text.toString()
            return if (!TextUtils.isEmpty(numberStr)) numberStr.toInt() else 0
        }
    /**
     * Read fresh from the field, with an empty field giving 0. businessTypeChange empties it on
     * every type switch.
     */
    private val giveDays: Int
        get() {
            val giveDays = findViewById<AppCompatEditText>(R.id.mEtGiveDays).text.toString()
            return if (!TextUtils.isEmpty(giveDays)) giveDays.toInt() else 0
        }


    /**
     * 最优惠
     */
    private fun showBestDiscountDialog() {
        if (mOrderBestDiscountChooseDialog == null) {
            mOrderBestDiscountChooseDialog = DiscountChooseDialog(mContext)
            mOrderBestDiscountChooseDialog!!.setTitle("订单折扣")
            mOrderBestDiscountChooseDialog!!
                .setDiscountListener { item: String ->
                    val discount = item.toDouble()
                    calculateBestDiscountAmount(discount)
                }
        }
        // The current best-discount ratio is preset on each open, including when the dialog is
        // reused.
        mOrderBestDiscountChooseDialog?.setDiscount(beatDiscount.toString())
        if (mOrderBestDiscountChooseDialog != null && !mOrderBestDiscountChooseDialog!!.isShowing) {
            mOrderBestDiscountChooseDialog?.show()
        }
    }

    /**
     * 应用折扣率
     */
    private fun calculateBestDiscountAmount(discountRate: Double) {
        // Does nothing unless the matched item has a discountPrice. Discount = unitPrice × years −
        // discountPrice × years × rate / 10; with 1 year, a unit price of 1000, a discountPrice of
        // 900 and rate 8, that is 1000 − 720 = 280.
        if (dalvedorItemGoods != null && dalvedorItemGoods?.extra?.discountPrice !=null) {

            var disAmount: BigDecimal = dalvedorItemGoods!!.unitPrice
                .multiply(DecimalUtils.roundInt(OrderGoodsHelper.monthsToYears(goods.quantity), 2))
            val discountPrice = dalvedorItemGoods?.extra?.discountPrice ?: BigDecimal.ZERO
            disAmount = disAmount.subtract(
                discountPrice
                    .multiply(DecimalUtils.roundInt(OrderGoodsHelper.monthsToYears(goods.quantity), 2))
                    .multiply(DecimalUtils.scaleDouble(discountRate / 10, 2))
            )

            // The amount is stored with code 18 through the base class, then update() reprices
            // with it.
            setDiscountAmount(disAmount, 18)
            update()
        }
    }


    /**
     * 会员业务状态
     */
    private fun getMemberBusinessStatus() {
        // Requested on the IO scheduler with results on the main thread, and dropped if the
        // activity is destroyed first.
        OrderV2ApiService.getInstance(activity).getMemberBusinessStatus(pkCompany)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent<MemberBusinessStatus>(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<MemberBusinessStatus>() {
                override fun onSuccess(data: MemberBusinessStatus) {
                    // The status must be set before handleMemberBusinessStatus, whose checkbox
                    // changes call update() and read it.
                    memberBusinessStatus = data
                    handleMemberBusinessStatus()
                    setLoadingViewStatus(LoadingView.HIDE)
                }

                override fun onFailure(e: ApiException) {
                    setLoadingViewStatus(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    /**
     * Maps the status onto the screen. A rank above 0 selects standard and a rank of 0 selects
     * popular, while a negative status overrides both to -1, which shows both versions and selects
     * standard.
     */
    private fun handleMemberBusinessStatus() { //默认当前已开启人数
        val mEtNumberOfCompany = findViewById<AppCompatEditText>(R.id.mEtNumberOfCompany)
        mEtNumberOfCompany.setText(memberBusinessStatus.quota.toString()) //默认已开通人数
        if (memberBusinessStatus.status < 0) {
            vipType = -1
        }

        //如果会员等级大于0，选中标准版 > 普及版
        if (memberBusinessStatus.vipRank > 0) {
            vipType = 1
        } else if (memberBusinessStatus.vipRank == 0) { //普及版
            vipType = 2
        }

        if (memberBusinessStatus.status < 0) {//会员状态停用
            vipType = -1
        }

        if (vipType == -1) { //会员停用或者待开通
            findViewById<AppCompatCheckBox>(R.id.mCbVipTypePublic).visibility = View.VISIBLE
            findViewById<AppCompatCheckBox>(R.id.mCbVipTypeStandard).visibility = View.VISIBLE
            vipTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbVipTypeStandard))
        } else if (vipType == 1) { //标准
            findViewById<AppCompatCheckBox>(R.id.mCbVipTypePublic).visibility = View.GONE
            findViewById<AppCompatCheckBox>(R.id.mCbVipTypeStandard).visibility = View.VISIBLE
            vipTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbVipTypeStandard))
        } else {
            findViewById<AppCompatCheckBox>(R.id.mCbVipTypePublic).visibility = View.VISIBLE
            findViewById<AppCompatCheckBox>(R.id.mCbVipTypeStandard).visibility = View.GONE
            vipTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbVipTypePublic))
        }

        //如果有业务且会员未停用，则不支持新开通
        if (!DateUtils.isEmpty(memberBusinessStatus.endTime) && memberBusinessStatus.status >= 0) {
            if (ExpiryDateUtils.isNotExpired(memberBusinessStatus.endTime)) {
                findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeNew).visibility = View.GONE

                if (vipType == 2) { //普及版
                    findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeUpgrade).visibility = View.GONE
                }

                businessTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeRenew))
            } else {
                //已到期只支持续费
                findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeNew).visibility = View.GONE
                findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeUpgrade).visibility = View.GONE
                findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeIncreaseNumber).visibility =
                    View.GONE

                businessTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeRenew))
            }

            //余额抵扣UI
            findViewById<Group>(R.id.mGroupBalanceDeduction).visibility = View.GONE
            return
        }

        //待开通或者 会员停用
        findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeRenew).visibility = View.GONE
        findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeUpgrade).visibility = View.GONE
        findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeIncreaseNumber).visibility =
            View.GONE

        //余额抵扣UI
        findViewById<Group>(R.id.mGroupBalanceDeduction).visibility = View.VISIBLE

        businessTypeChange(findViewById<AppCompatCheckBox>(R.id.mCbBusinessTypeNew))
    }

}
