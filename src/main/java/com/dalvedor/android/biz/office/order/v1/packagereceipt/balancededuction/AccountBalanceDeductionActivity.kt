/*
 * Lets the user split a balance deduction across the items of a package order, then hands the
 * adjusted order items back to the caller. initData copies the order items passed in the Intent.
 * It may first load two package statuses. handleBalanceDeductionOrderData then prepares the items
 * and fills the adapter. For item 25 it also loads a remaining-days figure. Tapping a row either
 * asks for an amount (virtualDeductionPrice) or opens an account selector whose result comes back
 * through onActivityResult. save() turns the entered amounts into real sellPrice, deductionPrice
 * and discountPriceTotal values on a cloned list and returns that list as the activity result.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.balancededuction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.DecimalInputWatcher
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository
import com.dalvedor.android.biz.office.order.v1.helper.AmountSpanFormatter
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MobileDalvedorPersonal
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.OrderItem
import com.dalvedor.android.biz.office.order.v1.packagereceipt.microstationsmallprogramaccount.MicroStationSmallProgramUser
import com.dalvedor.android.biz.office.order.v1.packagereceipt.microstationsmallprogramaccount.PackageMicroStationSmallProgramAccountSelectActivity
import com.dalvedor.android.biz.office.order.v1.packagereceipt.mobilefoowwaccount.PackageMobileDalvedorAccountSelectActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_account_balance_deduction.*
import java.io.Serializable
import java.math.BigDecimal

class AccountBalanceDeductionActivity : BizActivity() {

    /**
     * Accounts last picked in the selector opened for item 25. They are passed back into that
     * selector so it can show the earlier choice, and they stay null until the first result
     * arrives.
     */
    private var mobileDalvedorUserAccount: List<MobileDalvedorPersonal>? = null
    /**
     * Accounts last picked in the selector opened for item 32. They are kept and passed back the
     * same way as the field above.
     */
    private var microStationSmallProgramUserAccount: List<MicroStationSmallProgramUser>? = null
    /**
     * Read from the Intent and forwarded unchanged to both account selectors.
     */
    private var companyUserCount = 0
    /**
     * A deep copy of the items the caller passed in. handleBalanceDeductionOrderData edits it in
     * place and then gives it to the adapter.
     */
    private var orderItemList: MutableList<OrderItem>? = null
    /**
     * Set from the expiry check in getMobileDalvedorAndMicroStationSmallProgramPackageStatus and
     * passed to the adapter through setDeductionFlags. It stays false when no item has id 25 or
     * 32.
     */
    private var isRenewalMobileDalvedor = false
    /**
     * Same as the field above, but taken from the second status call.
     */
    private var isRenewalMicroStationSmallProgram = false
    private var pkCompany = ""
    private lateinit var mAdAccountBalanceDeduction: AccountBalanceDeductionAdapter

    companion object {

        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_ORDER_ITEM_LIST = "extraOrderItemList"
        private const val EXTRA_COMPANY_USER_COUNT = "extraCompanyUserCount"

        /**
         * The two request codes let onActivityResult tell which selector produced a result.
         */
        private const val REQUEST_CODE_SELECT_MOBILE_DALVEDOR_ACCOUNT = 17
        private const val REQUEST_CODE_SELECT_MICRO_STATION_SMALL_PROGRAM_ACCOUNT = 18

        /**
         * Both result keys are public because the caller reads them after this activity finishes.
         */
        const val EXTRA_BALANCE_DEDUCTION_LIST_RESULT = "extraBalanceDeductionListResult"
        const val EXTRA_BALANCE_DEDUCTION_AMOUNT_RESULT = "extraBalanceDeductionAmountResult"

        /**
         * The list is put in as a Serializable extra. initData reads it back with
         * getSerializableExtra and deep-copies it.
         */
        fun createIntent(context: Context, pkCompany: String, orderItemList: List<OrderItem>, companyUserCount: Int) = Intent(context, AccountBalanceDeductionActivity::class.java)
            .apply {
                putExtra(EXTRA_PK_COMPANY, pkCompany)
                putExtra(EXTRA_ORDER_ITEM_LIST, orderItemList as Serializable)
                putExtra(EXTRA_COMPANY_USER_COUNT, companyUserCount)
            }
    }

    override val layoutId: Int
        get() = R.layout.biz_office_activity_account_balance_deduction

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvDeductionOrder.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mContext)

            // The adapter must be created here, before initEvent and initData run, because both
            // use the lateinit field.
            mAdAccountBalanceDeduction = AccountBalanceDeductionAdapter()
            adapter = mAdAccountBalanceDeduction
        }
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            // The title bar menu undoes every deduction on the list and recomputes the total.
            clearBalanceDeduction()
        }

        mAdAccountBalanceDeduction.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val item = mAdAccountBalanceDeduction.getItem(position)
            when (view.id) {
                R.id.mTvBalance -> {
                    // Opens the amount dialog. The position is passed along so only this row is
                    // refreshed after the user confirms.
                    showBalanceDialog(item.businessName, item.order, position)
                }
                R.id.mTvDeductionAccount -> {
                    // 25、32 为需要选择抵扣账号的业务
                    if (item.id == 25) {
                        // The previous selection and the user count go to the selector. Its answer
                        // arrives in onActivityResult under
                        // REQUEST_CODE_SELECT_MOBILE_DALVEDOR_ACCOUNT.
                        startActivityForResult(
                            PackageMobileDalvedorAccountSelectActivity.createIntent(mContext, REQUEST_CODE_SELECT_MOBILE_DALVEDOR_ACCOUNT, pkCompany, mobileDalvedorUserAccount, companyUserCount),
                            REQUEST_CODE_SELECT_MOBILE_DALVEDOR_ACCOUNT
                        )
                    } else if (item.id == 32) {
                        startActivityForResult(
                            PackageMicroStationSmallProgramAccountSelectActivity.createIntent(mContext, pkCompany, microStationSmallProgramUserAccount, companyUserCount),
                            REQUEST_CODE_SELECT_MICRO_STATION_SMALL_PROGRAM_ACCOUNT
                        )
                    }
                }
            }
        })

        mTvConfirm.setOnClickListener {
            save()
        }
    }

    /**
     * Rows for items 25 and 32 depend on the renewal flags. When either item is present, the
     * status calls must finish before the list is built. Otherwise the list is built right away.
     */
    override fun initData() {
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        companyUserCount = intent.getIntExtra(EXTRA_COMPANY_USER_COUNT, 0)
        // All later edits go to this copy rather than to the list object passed in. If the extra
        // is missing or not a list, the cast throws.
        orderItemList = SerializableUtils.deepCopy<Any>(intent.getSerializableExtra(EXTRA_ORDER_ITEM_LIST)) as MutableList<OrderItem>

        orderItemList!!.apply {
            if (any { it.id == 25 || it.id == 32 }) {
                getMobileDalvedorAndMicroStationSmallProgramPackageStatus()
            } else {
                handleBalanceDeductionOrderData()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled selector or a missing Intent leaves the current selection unchanged.
        if (resultCode != RESULT_OK || data == null) return

        when (requestCode) {
            REQUEST_CODE_SELECT_MOBILE_DALVEDOR_ACCOUNT -> {
                // The selection is read from the "extraSelectedList" key and deep-copied. The copy
                // is kept so the next launch of the selector starts from it.
                mobileDalvedorUserAccount = SerializableUtils.deepCopy<Any>(data.getSerializableExtra("extraSelectedList")) as List<MobileDalvedorPersonal>

                val deductionUsers = ArrayList<Order.DeductionUser>()
                // Each selected account becomes a DeductionUser that holds its pkUser and endTime.
                mobileDalvedorUserAccount!!.forEach {
                    deductionUsers.add(Order.DeductionUser(it.pkUser, it.endTime))
                }

                // Only the first row with id 25 gets the users. The return inside the lambda is
                // non-local, so it also ends onActivityResult.
                mAdAccountBalanceDeduction.data.forEachIndexed { index, orderItem ->
                    if (orderItem.id == 25) {
                        orderItem.order.deductionUsers = deductionUsers
                        mAdAccountBalanceDeduction.notifyItemChanged(index)
                        return
                    }
                }
            }
            REQUEST_CODE_SELECT_MICRO_STATION_SMALL_PROGRAM_ACCOUNT -> {
                microStationSmallProgramUserAccount =
                    SerializableUtils.deepCopy<Any>(data.getSerializableExtra("extraSelectedList")) as List<MicroStationSmallProgramUser>

                val mealUsers = ArrayList<Order.DeductionUser>()
                microStationSmallProgramUserAccount!!.forEach {
                    mealUsers.add(Order.DeductionUser(it.pkUser, it.endTime))
                }

                // This mirrors the branch above, but stores mealUsers on the first row with id 32
                // and then leaves onActivityResult.
                mAdAccountBalanceDeduction.data.forEachIndexed { index, orderItem ->
                    if (orderItem.id == 32) {
                        orderItem.order.mealUsers = mealUsers
                        mAdAccountBalanceDeduction.notifyItemChanged(index)
                        return
                    }
                }
            }
        }

    }

    /**
     * The two status requests run one after the other through flatMap, and each sets one renewal
     * flag. A renewal flag is true when the returned endTime has not expired. Only a success of
     * both requests builds the list. Any failure shows a dialog that offers a retry.
     */
    private fun getMobileDalvedorAndMicroStationSmallProgramPackageStatus() {
        OrderRepository.getInstance(mContext)
            .getMobileMealBusinessStatus(pkCompany)
            .flatMap {
                isRenewalMobileDalvedor = ExpiryDateUtils.isNotExpired(it.endTime)
                OrderRepository.getInstance(mContext)
                    .getWeizhanMealBusinessStatus(pkCompany)
            }
            .map {
                isRenewalMicroStationSmallProgram = ExpiryDateUtils.isNotExpired(it.endTime)
                // The result value itself is unused. The subscriber only needs to know that both
                // flags are now set.
                Any()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading("获取套餐开通状态...")
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    handleBalanceDeductionOrderData()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showGetMobileDalvedorAndMicroStationSmallProgramPackageStatusFailureDialog()
                }
            })
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. The user must either leave the screen
     * or retry the same request chain.
     */
    private fun showGetMobileDalvedorAndMicroStationSmallProgramPackageStatusFailureDialog() {
        AlertDialog.Builder(mContext)
            .setMessage("获取套餐开通状态失败")
            .setCancelable(false)
            .setNegativeButton("取消") { dialogInterface, which ->
                finish()
            }
            .setPositiveButton("重新获取") { dialogInterface, which ->
                getMobileDalvedorAndMicroStationSmallProgramPackageStatus()
            }
            .show()
    }

    /**
     * Prepares the items before the adapter sees them. The flags are set first so rows are bound
     * with them. Items 25 and 32 get a fixed name and itemType 18, and all other items get
     * itemType 17. Then the first item with id 33 is removed, the list is shown and the total is
     * computed. When item 25 is present, its remaining days are fetched afterwards.
     */
    private fun handleBalanceDeductionOrderData() {
        orderItemList?.let {
            var isAddDeductionAccountField = false

            mAdAccountBalanceDeduction.setDeductionFlags(isRenewalMobileDalvedor, isRenewalMicroStationSmallProgram)
            // 业务项使用类型 18，其余项使用类型 17
            it.forEach { orderItem ->
                when (orderItem.id) {
                    25 -> {
                        isAddDeductionAccountField = true
                        orderItem.businessName = "手机云舟"
                        orderItem.itemType = 18
                    }
                    32 -> {
                        orderItem.businessName = "微站小程序"
                        orderItem.itemType = 18
                    }
                    else -> {
                        orderItem.itemType = 17
                    }
                }
            }

            // 移除不参与余额抵扣的项
            for (orderItem in it) {
                if (orderItem.id == 33) {
                    it.remove(orderItem)
                    // The loop breaks right after the removal, so the iterator is never advanced
                    // past the change. This also means only one matching item is removed.
                    break
                }
            }

            mAdAccountBalanceDeduction.setList(it)
            calculateBalanceTotal()

            if (isAddDeductionAccountField) {
                getMobileDalvedorBusinessStatus()
            }
        }
    }

    /**
     * Retrying here repeats only the remaining-days request, not the package status requests.
     */
    private fun showGetMobileDalvedorBusinessStatusFailureDialog() {
        AlertDialog.Builder(mContext)
            .setMessage("获取手机云舟剩余时间失败")
            .setCancelable(false)
            .setNegativeButton("取消") { dialogInterface, which ->
                finish()
            }
            .setPositiveButton("重新获取") { dialogInterface, which ->
                getMobileDalvedorBusinessStatus()
            }
            .show()
    }

    /**
     * Adds up the remaining days of entries that have isMealType 0 and isTrail 0 and whose endTime
     * has not expired and is not permanent. For example, two such entries with 10 and 5 days left
     * give 15, and an empty response gives 0. The sum is written to endTimeDays of the first row
     * with id 25.
     */
    private fun getMobileDalvedorBusinessStatus() {
        OrderRepository.getInstance(mContext)
            .getMobileUserBusinessStatusNew(pkCompany)
            .map {
                var remainingDays = 0
                it.forEach { item ->
                    if (item.isMealType == 0) {
                        if (ExpiryDateUtils.isNotExpired(item.endTime)) {
                            if (!ExpiryDateUtils.isPermanent(item.endTime) && item.isTrail == 0) {
                                remainingDays += ExpiryDateUtils.getRemainingDays(item.endTime)
                            }
                        }
                    }
                }
                remainingDays
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Int>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(remainingDays: Int) {
                    dismissLoading()
                    mAdAccountBalanceDeduction.data.forEachIndexed { index, orderItem ->
                        if (orderItem.id == 25) {
                            orderItem.order.endTimeDays = remainingDays
                            mAdAccountBalanceDeduction.notifyItemChanged(index)
                            // The non-local return ends onSuccess after the first matching row has
                            // been updated.
                            return
                        }
                    }
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showGetMobileDalvedorBusinessStatusFailureDialog()
                }
            })
    }

    /**
     * Edits the amount the user wants to deduct for one row. The value is stored only in
     * virtualDeductionPrice. The real price fields change only in save.
     */
    private fun showBalanceDialog(businessName: String, order: Order, position: Int) {
        val inputView = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_discount_amount, null)
        val etVolumDiscount = inputView.findViewById<EditText>(R.id.mEtDiscountAmount)

        val decimalInputWatcher = DecimalInputWatcher()
        decimalInputWatcher.setEditText(etVolumDiscount)
        etVolumDiscount.addTextChangedListener(decimalInputWatcher)

        etVolumDiscount.setText(order.virtualDeductionPrice?.let { DecimalUtils.formatDecimal(it, 2) } ?: "")
        etVolumDiscount.setSelection(etVolumDiscount.text.length)
        // The keyboard request is delayed by 200 ms so it runs after the dialog below has been
        // shown.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, etVolumDiscount)
        }, 200)

        val dialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setMessage(businessName)
            .setView(inputView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { dialogInterface, which -> }
            .create()

        dialog.show()

        // Dialog buttons are only available after show(). With this listener the dialog stays open
        // when the amount is too large.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val amount = etVolumDiscount.text.toString()
            // Blank or whitespace-only input counts as 0, which clears the row's deduction to zero
            // rather than to null.
            val inputAmount = BigDecimal.valueOf(if (TextUtils.isEmpty(amount.trim())) 0.0 else etVolumDiscount.text.toString().toDouble())
            // The ceiling leaves out this row's own earlier entry, so the user can replace it
            // instead of having it counted twice.
            val inputMaxValue = getInputAmountMaxValue(order.orderItemID)
            if (inputAmount > inputMaxValue) {
                showToast("输入总金额不能大于订单实际支付总金额")
                return@setOnClickListener
            }

            order.virtualDeductionPrice = inputAmount
            mAdAccountBalanceDeduction.notifyItemChanged(position)
            calculateBalanceTotal()
            dialog.dismiss()
        }
    }

    /**
     * Returns the largest amount one row may take. The sum runs over every row: each sellPrice
     * plus any applied deductionPrice, minus the virtualDeductionPrice of all other rows. For
     * example, with rows at 100 and 50, nothing applied yet and 30 entered on the second row, the
     * first row may take up to 120.
     */
    private fun getInputAmountMaxValue(orderItemID: Int): BigDecimal {
        var inputAmountMax = BigDecimal.valueOf(0.0)

        mAdAccountBalanceDeduction.data.forEach {
            inputAmountMax += it.order.sellPrice
            if (it.order.deductionPrice != null) {
                // Adding deductionPrice back gives the price before any deduction was applied.
                // This keeps the ceiling the same after a deduction has been applied.
                inputAmountMax += it.order.deductionPrice
            }

            if (it.order.virtualDeductionPrice != null && it.order.orderItemID != orderItemID) {
                inputAmountMax -= it.order.virtualDeductionPrice
            }
        }

        return inputAmountMax
    }

    /**
     * Sums every non-null virtualDeductionPrice, shows the result with two decimals and a ¥ sign,
     * and styles it with AmountSpanFormatter. save later returns this displayed text as the
     * amount.
     */
    private fun calculateBalanceTotal() {
        var total = BigDecimal.valueOf(0.0)

        mAdAccountBalanceDeduction.data.forEach {
            if (it.order.virtualDeductionPrice != null) {
                total += it.order.virtualDeductionPrice
            }
        }
        val totalStr = String.format("¥%s", DecimalUtils.formatDecimal(total, 2))
        mTvAmount.text = AmountSpanFormatter.INSTANCE.format(totalStr)
    }

    private fun clearBalanceDeduction() {
        mAdAccountBalanceDeduction.data.forEach {
            resetOrderBalanceDeduction(it.order)
        }
        mAdAccountBalanceDeduction.notifyDataSetChanged()
        calculateBalanceTotal()
    }

    /**
     * Reverses an applied deduction and clears the selected users. For example, sellPrice 60,
     * deductionPrice 40 and discountPriceTotal 40 become 100, null and 0.
     */
    private fun resetOrderBalanceDeduction(order: Order) {
        if (order.deductionPrice != null) {
            order.discountPriceTotal = DecimalUtils.roundDecimal(order.discountPriceTotal - order.deductionPrice, 2)
            order.sellPrice = DecimalUtils.roundDecimal(order.sellPrice + order.deductionPrice, 2)
        }

        order.deductionUsers = null
        order.mealUsers = null
        order.deductionPrice = null
        order.virtualDeductionPrice = null
    }

    /**
     * The calculation runs on the io scheduler and the result is handled on the main thread. On
     * success, the adjusted list and the displayed total text, including its ¥ sign, become the
     * activity result and the screen closes.
     */
    private fun save() {
        val resultSingle = Observable.create<List<OrderItem>> {
            val orderItemList = calculateBalanceDeductionData()
            it.onNext(orderItemList)
            it.onComplete()
        }

        resultSingle.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<OrderItem>>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: List<OrderItem>) {
                    dismissLoading()

                    val resultIntent = Intent()

                    resultIntent.putExtra(EXTRA_BALANCE_DEDUCTION_LIST_RESULT, data as Serializable)
                    val amount = mTvAmount.text.toString().trim()
                    resultIntent.putExtra(EXTRA_BALANCE_DEDUCTION_AMOUNT_RESULT, amount)

                    setResult(RESULT_OK, resultIntent)

                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }

            })

    }

    // 计算抵扣金额，并抵扣,返回订单列表
    private fun calculateBalanceDeductionData(): List<OrderItem> {

        // 克隆一份
        val orderItemList = SerializableUtils.deepCopy<MutableList<OrderItem>>(mAdAccountBalanceDeduction.data)

        // First step: every order is brought back to its undeducted price. deductionPrice is set
        // to 0 rather than null, so the additions below never meet a null.
        orderItemList.forEach { orderItem ->
            val order = orderItem.order
            if (order.deductionPrice != null) {
                order.discountPriceTotal = DecimalUtils.roundDecimal(order.discountPriceTotal - order.deductionPrice, 2)
                order.sellPrice = DecimalUtils.roundDecimal(order.sellPrice + order.deductionPrice, 2)
            }
            order.deductionPrice = BigDecimal.valueOf(0.0)
        }

        // 逐项抵扣，累计超出售价、需由其他项抵扣的金额
        var inputAmount = BigDecimal.valueOf(0.0)
        // Second step: each row takes its entered amount from its own sellPrice. When the amount
        // is larger than the price, the row is reduced to 0 and the excess is collected. For
        // example, sellPrice 100 with 120 entered leaves sellPrice 0, deductionPrice 100 and an
        // excess of 20.
        orderItemList.forEach { orderItem ->
            val order = orderItem.order
            if (order.virtualDeductionPrice != null) {
                if (order.sellPrice >= order.virtualDeductionPrice) {
                    order.sellPrice = DecimalUtils.roundDecimal(order.sellPrice - order.virtualDeductionPrice, 2)
                    order.deductionPrice = order.virtualDeductionPrice
                    order.discountPriceTotal = DecimalUtils.roundDecimal(order.discountPriceTotal + order.deductionPrice, 2)
                } else {
                    order.deductionPrice = order.sellPrice
                    order.sellPrice = BigDecimal.valueOf(0.0)
                    order.discountPriceTotal = DecimalUtils.roundDecimal(order.discountPriceTotal + order.deductionPrice, 2)
                    inputAmount = DecimalUtils.roundDecimal(inputAmount + (order.virtualDeductionPrice - order.deductionPrice), 2)
                }
            }
        }

        // 按售价从高到低排序
        orderItemList.sortWith(Comparator { o1, o2 ->
            o2.order.sellPrice.compareTo(o1.order.sellPrice)
        })

        // Third step: the collected excess is taken from rows in descending sellPrice order. The
        // first row whose price covers what is left absorbs it, and the loop stops there.
        // Continuing the example with another row at 80, that row becomes sellPrice 60 with
        // deductionPrice 20. When nothing is left over, the first branch matches with 0 and
        // changes nothing.
        for (orderItem in orderItemList) {
            val order = orderItem.order
            when {
                // 后项小于前项
                order.sellPrice >= inputAmount -> {
                    order.sellPrice = DecimalUtils.roundDecimal(order.sellPrice - inputAmount, 2)
                    order.deductionPrice = DecimalUtils.roundDecimal(order.deductionPrice + inputAmount, 2)
                    order.discountPriceTotal = DecimalUtils.roundDecimal(order.discountPriceTotal + inputAmount, 2)
                    break
                }

                // 前1项大于0，减前1项，才可以换行
                inputAmount > BigDecimal.valueOf(0.0) -> {
                    // 前项减到0， 后项替补
                    inputAmount -= order.sellPrice
                    // This row cannot cover the rest, so its whole remaining price is moved into
                    // the deduction. The leftover then passes to the next, cheaper row.
                    order.deductionPrice = DecimalUtils.roundDecimal(order.deductionPrice + order.sellPrice, 2)
                    order.discountPriceTotal = DecimalUtils.roundDecimal(order.discountPriceTotal + order.sellPrice, 2)
                    order.sellPrice = BigDecimal.valueOf(0.0)
                }
            }
        }

        // The returned list is sorted by the remaining sellPrice, so its order can differ from the
        // adapter's order.
        return orderItemList
    }
}
