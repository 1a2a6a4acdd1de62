/*
 * Builds one micro station small program package order and returns it to the calling screen as its
 * result. On start it loads the company's headcount and the package's business status, then checks
 * the company-package box, whose listener resets the form and prices it. Pricing runs through
 * recalculateOrderAmount: the company path or the increase-number path sets discountAmount to the
 * full price, recalculateDiscountAmount applies whatever discount the base-class fields count,
 * amount and totalAmount describe, and updatePackageAmountView shows the result. The discount
 * state survives quantity changes and is cleared only by a type switch or a price edit.
 * checkOrderInfo then builds an Order from the current rank and prices.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.DecimalInputWatcher
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao
import com.dalvedor.android.biz.model.DalvedorProductVipRanks
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.OrderPackageID
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderActivity
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.PackageBusinessStatus
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.OrderTypeView
import com.dalvedor.android.biz.office.order.v1.packagereceipt.microstationsmallprogramaccount.MicroStationSmallProgramUser
import com.dalvedor.android.biz.office.order.v1.packagereceipt.microstationsmallprogramaccount.PackageMicroStationSmallProgramAccountSelectActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_micro_station_small_program_package_order.*
import java.math.BigDecimal

/**
 * 微站小程序套餐订单
 */
class MicroStationSmallProgramPackageOrderActivity : BaseOrderActivity() {

    /**订单折扣选择*/
    private var orderDiscountChooseDialog: DiscountChooseDialog? = null
    /**默认公司人数*/
    private var defaultCompanyUserCount = 0
    /**当前匹配的套餐等级*/
    private var productVipRanks: DalvedorProductVipRanks? = null
    /**套餐是否未到期（可增号）*/
    private var isRenewal = false

    /**
     * Package end time from the business status; when empty, increase-number pricing falls back to
     * a full 12 months at the full per-account price.
     */
    private var packageEndTime: String? = null

    /**
     * Rank ID reported by the business status; the increase-number path prices against this rank
     * instead of matching one by headcount.
     */
    private var dalvedorProductVipRankID = 0

    /**
     * Accounts picked in the selection screen; cleared whenever the package type or headcount
     * changes, and sent as mealUsers on a company-package order.
     */
    private var microStationSmallProgramAccountList: List<MicroStationSmallProgramUser>? = null

    /**
     * Company key read from the launching intent, empty when the extra is absent.
     */
    private var pkCompany = ""

    /**
     * Years to buy in company mode, but the number of accounts in increase-number mode; the minus
     * button keeps it at 1 or more.
     */
    private var buyYearsCount = 1

    /**
     * Task type from the business status; it decides whether the standard-version note appears in
     * the increase-number tips and is copied onto increase-number orders.
     */
    private var taskType = -1

    /**
     * The two package type codes double as values of count: PACKAGE_TYPE_COMPANY marks a rate
     * discount held in amount, PACKAGE_TYPE_INCREASE_NUMBER a fixed reduction held in totalAmount.
     */
    companion object {
        /**
         * 公司套餐
         */
        private const val PACKAGE_TYPE_COMPANY = 17
        /**
         * 公司套餐增号
         */
        private const val PACKAGE_TYPE_INCREASE_NUMBER = 18

        /**
         * Request code for the account selection screen, matched in onActivityResult.
         */
        private const val REQUEST_CODE_SELECT_MICRO_STATION_SMALL_PROGRAM_ACCOUNT = 0x20
    }

    override val layoutId: Int
        get() = R.layout.biz_office_activity_micro_station_small_program_package_order

    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).setOnClickListener { _: View ->
            showCompanyUserCountDialog()
        }
        // Unchecking is ignored, so a box unchecked by hand can leave both boxes off; pricing then
        // takes the company path and checkOrderInfo refuses the order.
        findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).setOnCheckedChangeListener { _, isChecked ->
            run {
                if (isChecked) {
                    packageTypeSwitch(PACKAGE_TYPE_COMPANY)
                }
            }
        }
        // Passes the current selection and headcount to the selection screen; its answer comes
        // back in onActivityResult.
        findViewById<AppCompatTextView>(R.id.mTvAccount).setOnClickListener {
            startActivityForResult(
                PackageMicroStationSmallProgramAccountSelectActivity.createIntent(
                    mContext,
                    pkCompany,
                    microStationSmallProgramAccountList,
                    getCompanyUserCount()
                ),
                REQUEST_CODE_SELECT_MICRO_STATION_SMALL_PROGRAM_ACCOUNT
            )
        }
        findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).setOnCheckedChangeListener { _, isChecked ->
            run {
                if (isChecked) {
                    packageTypeSwitch(PACKAGE_TYPE_INCREASE_NUMBER)
                }
            }
        }
        findViewById<AppCompatImageView>(R.id.mIvOrderYearSubtract).setOnClickListener {
            // Decrement then clamp, so the count never drops below 1.
            buyYearsCount--
            if (buyYearsCount <= 0) {
                buyYearsCount = 1
            }
            updateBuyYearsCount()
        }
        findViewById<AppCompatImageView>(R.id.mIvOrderYearAdd).setOnClickListener {
            buyYearsCount++
            updateBuyYearsCount()
        }
        findViewById<AppCompatTextView>(R.id.mTvDiscount).setOnClickListener { _ -> chooseDiscount() }
        findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).setOnClickListener { _ ->
            showDiscountAmountDialog()
        }
        findViewById<AppCompatImageView>(R.id.mIvEditAmount).setOnClickListener { _ ->
            showTotalAmountEditDialog()
        }
        findViewById<AppCompatTextView>(R.id.mTvAddToOrder).setOnClickListener { _ -> checkOrderInfo() }
    }

    override fun initData() {
        pkCompany = intent.getStringExtra("EXTRA_PK_COMPANY") ?: ""

        // Loads asynchronously; the form is put into a package type only once this succeeds, in
        // handleBusinessStatusData.
        loadBusinessStatus()

        findViewById<AppCompatTextView>(R.id.mTvBuyYearCount).text = buyYearsCount.toString()
    }

    /**
     * Resets the form for a new package type: quantity back to 1, selected accounts dropped, and
     * all discount state cleared so a discount chosen for one type is not carried into the other.
     */
    private fun packageTypeSwitch(type: Int) {
        buyYearsCount = 1
        microStationSmallProgramAccountList = null
        findViewById<AppCompatTextView>(R.id.mTvAccount).text = ""
        // This recalculation runs while the previous type's box may still be checked and before
        // the discount state is cleared, so the recalculateOrderAmount call at the end is what
        // sets the shown price.
        updateBuyYearsCount()

        // A count of 0 matches neither branch of recalculateDiscountAmount, so the next price is
        // shown undiscounted.
        count = 0
        amount = 0.0
        totalAmount = BigDecimal.valueOf(0.0)
        mTvDiscount.text = "折扣"
        mTvDiscountAmount.text = ""
        if (type == PACKAGE_TYPE_COMPANY) {
            // If the other box was checked, unchecking it fires its listener with false, which
            // does nothing, so this does not recurse.
            findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).isChecked = false
            findViewById<AppCompatTextView>(R.id.mTvOpenYearsTitle).text = "年数："
            findViewById<AppCompatTextView>(R.id.mTvOpenYearsUnit).text = "年"

            findViewById<AppCompatTextView>(R.id.mTvGiveDaysTitle).text = "赠送："
            findViewById<AppCompatTextView>(R.id.mTvGiveDaysUnit).text = "天"
            // In company mode the field takes free gift days typed by the user.
            findViewById<AppCompatEditText>(R.id.mEtGiveDays).isEnabled = true
            findViewById<AppCompatEditText>(R.id.mEtGiveDays).setText("")

            findViewById<Group>(R.id.mGroupNumberOfCompany).visibility = View.VISIBLE
            // Account selection is offered only when the package has expired (isRenewal false).
            findViewById<Group>(R.id.mGroupAccount).visibility = if (isRenewal) View.GONE else View.VISIBLE
        } else {
            findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).isChecked = false
            findViewById<AppCompatTextView>(R.id.mTvOpenYearsTitle).text = "数量："
            findViewById<AppCompatTextView>(R.id.mTvOpenYearsUnit).text = "个"

            findViewById<AppCompatTextView>(R.id.mTvGiveDaysTitle).text = "月数："
            findViewById<AppCompatTextView>(R.id.mTvGiveDaysUnit).text = "月"
            // In increase-number mode the same field is read-only; getIncreaseNumberUnitPrice
            // fills it with the remaining months.
            findViewById<AppCompatEditText>(R.id.mEtGiveDays).isEnabled = false
            findViewById<AppCompatEditText>(R.id.mEtGiveDays).setText("")

            findViewById<Group>(R.id.mGroupNumberOfCompany).visibility = View.GONE
            findViewById<Group>(R.id.mGroupAccount).visibility = View.GONE
        }
        recalculateOrderAmount()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result carrying data replaces the selection; otherwise the previous
        // list stays.
        if (requestCode == REQUEST_CODE_SELECT_MICRO_STATION_SMALL_PROGRAM_ACCOUNT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                microStationSmallProgramAccountList =
                    SerializableUtils.deserialize<Any>(data.getSerializableExtra("extraSelectedList")) as List<MicroStationSmallProgramUser>
                if (!microStationSmallProgramAccountList.isNullOrEmpty()) {
                    mTvAccount.text = String.format("已选 %d 个", microStationSmallProgramAccountList!!.size)
                } else {
                    mTvAccount.text = ""
                }
            }
        }
    }

    private fun updateBuyYearsCount() {
        // Any quantity change reprices with the current discount state, so a rate is reapplied to
        // the new price while a fixed reduction stays the same amount.
        mTvBuyYearCount.text = buyYearsCount.toString()
        recalculateOrderAmount()
    }

    /**
     * 根据界面获取公司人数
     */
    private fun getCompanyUserCount(): Int {
        // An empty label counts as 0, which the pricing and order paths treat as no headcount yet.
        val companyUserCountStr = mTvNumberOfCompany.text.toString().trim()
        return if (TextUtils.isEmpty(
                companyUserCountStr
            )
        ) 0 else companyUserCountStr.toInt()
    }

    private fun loadBusinessStatus() {
        // Two requests in sequence: the headcount is stored in defaultCompanyUserCount before the
        // status request starts, then the map step looks up the reported rank in the local
        // database to build the display name.
        OrderRepository.getInstance(mContext).getCompanyUserCount(pkCompany, 30)
            .flatMap { companyUserCount: Int ->
                defaultCompanyUserCount = companyUserCount
                OrderRepository.getInstance(mContext).getWeizhanMealBusinessStatus(pkCompany)
            }
            .map { t: PackageBusinessStatus ->
                val dalvedorProductVipRanksList = DaoManager.getInstance()
                    .daoSession
                    .dalvedorProductVipRanksDao
                    .queryBuilder()
                    .where(
                        DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(17),
                        DalvedorProductVipRanksDao.Properties.DalvedorProductVipRankID.eq(t.dalvedorProductVipRankID)
                    )
                    .list()
                // With no local rank for the reported ID, the name falls back to a generic label
                // without the rank description.
                if (dalvedorProductVipRanksList.isNotEmpty()) {
                    t.packageName =
                        String.format(
                            "微站小程序%s套餐",
                            dalvedorProductVipRanksList[0].description
                        )
                } else {
                    t.packageName = "微站小程序套餐"
                }
                return@map t
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<PackageBusinessStatus>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: PackageBusinessStatus) {
                    dismissLoading()
                    handleBusinessStatusData(data)
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                    // The dialog cannot be dismissed with back; the user must either leave the
                    // screen or retry, so the form is never used without status data.
                    AlertDialog.Builder(mContext)
                        .setMessage("获取微站小程序开通状态失败")
                        .setCancelable(false)
                        .setNegativeButton("取消") { _: DialogInterface?, _: Int -> finish() }
                        .setPositiveButton("重新获取") { _: DialogInterface?, _: Int -> loadBusinessStatus() }
                        .show()
                }
            })
    }

    /**
     * 业务状态信息处理
     *
     * @param packageBusinessStatus 业务状态信息
     */
    private fun handleBusinessStatusData(packageBusinessStatus: PackageBusinessStatus) {

        // Order matters here: the headcount label and isRenewal must be set before the company box
        // is checked on the last line, because that check runs packageTypeSwitch, which reads
        // both.
        taskType = packageBusinessStatus.taskType
        mTvServiceName.text = packageBusinessStatus.packageName
        dalvedorProductVipRankID = packageBusinessStatus.dalvedorProductVipRankID

        packageEndTime = packageBusinessStatus.endTime
        // The helper returns a label in slot 0 and, in slot 1, a color string that
        // Color.parseColor must accept.
        val expiryStatusArr = ExpiryDateUtils.getExpiryStatus(packageBusinessStatus.endTime)
        mTvEndTime.text = String.format("(%s)", expiryStatusArr[0])
        mTvEndTime.setTextColor(Color.parseColor(expiryStatusArr[1]))

        mTvNumberOfCompany.text = defaultCompanyUserCount.toString()

        // A package that has not expired can take extra accounts; otherwise the increase-number
        // option is disabled and hidden.
        isRenewal = ExpiryDateUtils.isNotExpired(packageBusinessStatus.endTime)
        if (isRenewal) {
            findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.mGroupAccount).visibility = View.GONE

            findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).isEnabled = false
            findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).visibility = View.GONE
        }
        // Checking the box fires its listener, which calls packageTypeSwitch and performs the
        // first price calculation.
        findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).isChecked = true
    }

    /**
     * 显示输入公司人数对话框
     */
    private fun showCompanyUserCountDialog() {
        // Pre-fills the input with the current headcount and puts the cursor at its end.
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.biz_office_layout_order_increase_number_count,
            null
        )
        val mEtNumber = view.findViewById<EditText>(R.id.mEtNumber)
        mEtNumber.setText(mTvNumberOfCompany.text.toString())
        mEtNumber.setSelection(mEtNumber.text.length)
        // The keyboard request is delayed 200 ms so it runs after the dialog built below has been
        // shown.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(
                mContext,
                mEtNumber
            )
        }, 200)

        AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setTitle("请输入公司人数")
            .setView(view)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton(
                "确定"
            ) { _: DialogInterface?, _: Int ->
                mTvNumberOfCompany.text = mEtNumber.text.toString()
                recalculateOrderAmount()
                // The selected accounts are dropped because they were picked against the old
                // headcount.
                microStationSmallProgramAccountList = null
                findViewById<AppCompatTextView>(R.id.mTvAccount).text = ""
            }.show()
    }

    /**
     * 选择折扣
     */
    private fun chooseDiscount() {
        // The dialog and its listener are created once and reused; each opening pre-fills it with
        // the current rate from amount.
        if (orderDiscountChooseDialog == null) {
            orderDiscountChooseDialog = DiscountChooseDialog(mContext)
            orderDiscountChooseDialog?.setTitle("订单折扣")
            orderDiscountChooseDialog?.setDiscountListener { value: String ->
                count = PACKAGE_TYPE_COMPANY
                amount = value.toDouble()
                recalculateOrderAmount()
            }
        }
        orderDiscountChooseDialog?.setDiscount(amount.toString())
        if (orderDiscountChooseDialog?.isShowing == false) {
            orderDiscountChooseDialog?.show()
        }

    }

    /**
     * 显示输入折扣金额对话框
     */
    private fun showDiscountAmountDialog() {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.biz_office_layout_order_discount_amount, null)
        val mEtDiscountAmount = view.findViewById<EditText>(R.id.mEtDiscountAmount)
        val decimalInputWatcher = DecimalInputWatcher()
        decimalInputWatcher.setEditText(mEtDiscountAmount)
        mEtDiscountAmount.addTextChangedListener(decimalInputWatcher)
        // Pre-filled with the reduction last shown, not with the price.
        mEtDiscountAmount.setText(mTvDiscountAmount.text)
        mEtDiscountAmount.setSelection(mEtDiscountAmount.text.length)

        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(
                mContext,
                mEtDiscountAmount
            )
        }, 200)

        val alertDialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setTitle("请输入折扣金额")
            .setView(view)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton(
                "确定"
            ) { _: DialogInterface?, _: Int -> }.create()
        alertDialog.show()

        // The button listener is replaced after show(), since getButton returns null before that;
        // the dialog then closes only through the dismiss() call below.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Entering a fixed reduction switches to the amount branch and clears amount so the
            // rate is recomputed from the reduction; 150 against a price of 1000 shows 8.5折 and
            // leaves 850.
            count = PACKAGE_TYPE_INCREASE_NUMBER
            val discountCount =
                mEtDiscountAmount.text.toString().trim()
            totalAmount =
                DecimalUtils.scaleDouble(
                    if (TextUtils.isEmpty(
                            discountCount
                        )
                    ) 0.0 else discountCount.toDouble(), 2
                )
            amount = 0.0
            recalculateOrderAmount()
            alertDialog.dismiss()
        }
    }

    /**
     * 修改订单价格
     */
    private fun showTotalAmountEditDialog() {
        // Lets the user type the final price; the confirm handler turns it into a fixed reduction
        // against the undiscounted price.
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.biz_office_layout_order_discount_amount,
            null
        )
        val mEtDiscountAmount = view.findViewById<EditText>(R.id.mEtDiscountAmount)
        val decimalInputWatcher = DecimalInputWatcher()
        decimalInputWatcher.setEditText(mEtDiscountAmount)
        mEtDiscountAmount.addTextChangedListener(decimalInputWatcher)
        // Pre-filled with the current price after discount.
        mEtDiscountAmount.setText(DecimalUtils.formatDecimal(discountAmount, 2))
        mEtDiscountAmount.setSelection(mEtDiscountAmount.text.length)

        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(
                mContext,
                mEtDiscountAmount
            )
        }, 200)

        val alertDialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setTitle("修改订单价格")
            .setView(view)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton(
                "确定"
            ) { _: DialogInterface?, _: Int -> }.create()
        alertDialog.show()

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Clearing the discount state and recalculating first resets discountAmount to the
            // undiscounted price, which the typed price is measured against below.
            count = 0
            amount = 0.0
            totalAmount = BigDecimal.valueOf(0.0)
            recalculateOrderAmount()

            val totalAmountStr =
                mEtDiscountAmount.text.toString().trim()
            val totalAmountBD =
                DecimalUtils.scaleDouble(
                    if (TextUtils.isEmpty(
                            totalAmountStr
                        )
                    ) 0.0 else totalAmountStr.toDouble(), 2
                )
            count = PACKAGE_TYPE_INCREASE_NUMBER
            // A typed price above the full price becomes no reduction; a full price of 1000 and
            // 880 typed gives a reduction of 120, then 8.8折 and a price of 880.
            totalAmount = if (totalAmountBD > discountAmount) {
                BigDecimal.valueOf(0.0)
            } else {
                discountAmount.subtract(totalAmountBD)
            }
            amount = 0.0
            recalculateOrderAmount()
            alertDialog.dismiss()
        }
    }

    /**
     * The increase-number box alone selects the path; with both boxes off, the company path runs.
     */
    private fun recalculateOrderAmount() {
        if (mCbIncreaseNumberPackage.isChecked) {
            recalculateCompanyPackageIncreaseNumberAmount()
        } else {
            recalculateCompanyPackageAmount()
        }
    }

    /**
     * 重新计算折扣金额
     */
    private fun recalculateDiscountAmount() {
        // On entry discountAmount holds the full price; each branch leaves it as the price after
        // discount and shows the reduction in mTvDiscountAmount. In the rate branch amount is out
        // of 10: price 1000 and rate 8 give a reduction of 1000 × 0.2 = 200 and a price of 800.
        if (count == PACKAGE_TYPE_COMPANY) {
            val multiply = discountAmount
                .multiply(BigDecimal.valueOf(1 - amount / 10))
            mTvDiscountAmount.text = DecimalUtils.formatDecimal(multiply, 2)
            discountAmount = DecimalUtils.toDecimal(discountAmount.subtract(multiply), 2)
        } else if (count == PACKAGE_TYPE_INCREASE_NUMBER) {
            // A fixed reduction is applied only when it does not exceed a non-zero price; the rate
            // shown comes from the two-place ratio, so it can differ slightly from the exact one.
            if (discountAmount.toDouble() >= totalAmount.toDouble()
                && discountAmount.toDouble() != 0.0
            ) {
                try {
                    val ratio = totalAmount.divide(
                        discountAmount,
                        2,
                        BigDecimal.ROUND_HALF_UP
                    )
                    var amount =
                        BigDecimal.valueOf(1.0).subtract(ratio).multiply(BigDecimal.valueOf(10.0))
                    // A ratio of 0 means no reduction, so the label returns to the plain default
                    // and amount to 0.
                    if (amount.compareTo(BigDecimal.valueOf(10.0)) == 0) {
                        mTvDiscount.text = "折扣"
                        this.amount = 0.0
                    } else {
                        val amountStr = DecimalUtils.formatDecimal(amount, 1)
                        this.amount = amountStr.toDouble()
                        mTvDiscount.text = String.format("%s折", amountStr)
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                mTvDiscountAmount.text = DecimalUtils.formatDecimal(totalAmount, 2)
                discountAmount = DecimalUtils.toDecimal(discountAmount.subtract(totalAmount), 2)
            } else {
                // A reduction larger than the price, or any reduction on a price of 0, is capped
                // at the price, leaving 0 and a 0折 label.
                totalAmount = discountAmount
                mTvDiscountAmount.text = DecimalUtils.formatDecimal(discountAmount, 2)
                discountAmount = BigDecimal.valueOf(0.0)
                mTvDiscount.text = "0折"
            }
        }
    }

    private fun recalculateCompanyPackageAmount() {
        // Clearing productVipRanks first means an early return below leaves ¥0.00 shown and makes
        // checkOrderInfo reject the order.
        productVipRanks = null
        updatePackageAmountView()

        val companyCount = getCompanyUserCount()
        if (companyCount == 0) {
            return
        }

        // Picks the rank whose headcount range contains the company count; if several rows match,
        // the first returned wins.
        val dalvedorProductVipRanksList = DaoManager.getInstance()
            .daoSession
            .dalvedorProductVipRanksDao
            .queryBuilder()
            .where(
                DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(17),
                DalvedorProductVipRanksDao.Properties.MinCount.le(companyCount),
                DalvedorProductVipRanksDao.Properties.MaxCount.ge(companyCount)
            )
            .list()
        if (dalvedorProductVipRanksList.isEmpty()) {
            return
        }

        productVipRanks = dalvedorProductVipRanksList[0]
        mTvNumberOfCompanyTips.text = String.format(
            "系统会根据门店及公司人数自动匹配对应套餐类型(%s)",
            productVipRanks!!.description
        )

        // The full price is the rank's yearly price times the years; 1200 per year for 2 years
        // gives 2400 before the discount state reduces it.
        val realPrice = DecimalUtils.roundDouble(productVipRanks!!.price * buyYearsCount, 2)
        discountAmount = realPrice
        recalculateDiscountAmount()

        updatePackageAmountView()
    }

    /**
     * 增号开通月数，无到期时间时按12个月计算
     */
    private fun getIncreaseNumberOpenMonth(): Double {
        // Months come from the end time through ExpiryDateUtils; no end time means a full year.
        if (!TextUtils.isEmpty(packageEndTime)) {
            return ExpiryDateUtils.getRemainingMonths(packageEndTime).toDouble()
        } else {
            return 12.0
        }
    }

    /**
     * 获取增号的单价
     */
    private fun getIncreaseNumberUnitPrice(): BigDecimal {
        val unitPrice: BigDecimal

        // Needs productVipRanks set; scales the per-account price by the share of a year still
        // remaining.
        if (!TextUtils.isEmpty(packageEndTime)) {
            val mouthCount = getIncreaseNumberOpenMonth()
            // Shows the months in the read-only field as a side effect, so each recalculation
            // refreshes it.
            findViewById<AppCompatEditText>(R.id.mEtGiveDays).setText(mouthCount.toInt().toString())

            // Months divided by 12 to four places: 7 months gives 0.5833, and with an add-quota
            // price of 100 the unit price is 58.33.
            val proportion =
                DecimalUtils.scaleDouble(mouthCount, 2)
                    .setScale(6, BigDecimal.ROUND_HALF_UP)
                    .divide(DecimalUtils.roundInt(12, 2).setScale(6, BigDecimal.ROUND_HALF_UP), 4, BigDecimal.ROUND_HALF_UP)
            unitPrice = proportion.multiply(
                DecimalUtils.roundDouble(
                    productVipRanks!!.addQuotaPrice,
                    2
                )
            )
        } else {
            unitPrice = DecimalUtils.roundDouble(productVipRanks!!.addQuotaPrice, 2)
        }

        // Rounded to two places, so the on-screen total and the order's realPrice both start from
        // the same unit price.
        return DecimalUtils.toDecimal(unitPrice, 2)
    }

    /**
     * 重新计算公司套餐 增号金额
     */
    private fun recalculateCompanyPackageIncreaseNumberAmount() {
        // Unlike the company path, the rank comes from the ID reported by the business status, not
        // from the headcount.
        productVipRanks = null
        updatePackageAmountView()

        //查询对应的单价信息
        val dalvedorProductVipRanksList = DaoManager.getInstance()
            .daoSession
            .dalvedorProductVipRanksDao
            .queryBuilder()
            .where(
                DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(17),
                DalvedorProductVipRanksDao.Properties.DalvedorProductVipRankID.eq(dalvedorProductVipRankID)
            )
            .list()
        // With no matching rank, productVipRanks stays null, the amount shows ¥0.00, and the order
        // cannot be submitted.
        if (dalvedorProductVipRanksList.isEmpty()) {
            showToast("计算价格出错")
            return
        }

        productVipRanks = dalvedorProductVipRanksList[0]

        mTvNumberOfCompanyTips.text = String.format(
            "该公司当前为%s，单个账号%s元/个。%s",
            productVipRanks!!.description,
            DecimalUtils.formatDouble(productVipRanks!!.addQuotaPrice, 2),
            if (OrderPackageID.instance.isPackageFixed(taskType)) "\n该公司为标准版本，增号需同时增加手机橙屋和微站小程序且数量保持一致，否则需要通过审批才能生效。" else ""
        )

        // The full price is the unit price times the account count held in buyYearsCount, such as
        // 58.33 × 3 = 174.99.
        discountAmount =
            DecimalUtils.toDecimal(
                getIncreaseNumberUnitPrice().multiply(
                    BigDecimal.valueOf(buyYearsCount.toDouble())
                ), 2
            )
        recalculateDiscountAmount()

        updatePackageAmountView()
    }

    /**
     * 更新套餐金额
     */
    private fun updatePackageAmountView() {
        // Without a current rank the amount shows 0.00 whatever discountAmount holds.
        if (productVipRanks != null) {
            mTvAmount.text = String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2))
        } else {
            mTvAmount.text = String.format("¥%s", DecimalUtils.formatDouble(0.0, 2))
        }
    }

    /**
     * 检查订单信息
     */
    private fun checkOrderInfo() {
        // Validates the type and rank, builds the matching order, hands it back in the result
        // intent and closes the screen.
        val isCompanyPackage = mCbCompanyPackage.isChecked
        val isIncreaseNumberPackage = mCbIncreaseNumberPackage.isChecked
        if (!isCompanyPackage && !isIncreaseNumberPackage) {
            showToast("请选择套餐类型")
            return
        }
        if (productVipRanks == null) {
            showToast("数据错误，请重新选择套餐")
            return
        }
        var orderInfo: Order? = null
        if (isCompanyPackage) {
            orderInfo = createCompanyPackageOrder()
        } else if (isIncreaseNumberPackage) {
            orderInfo = createPackageIncreaseNumberOrder()
        }
        if (orderInfo == null) {
            return
        }
        // The price after discount overrides the sellPrice the builder set.
        orderInfo.sellPrice = discountAmount
        orderInfo.activityType = mViewOrderType.orderType
        val result = Intent()
        result.putExtra("EXTRA_RESULT_SELECTION_PACKAGE", orderInfo)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * 创建公司套餐订单
     */
    private fun createCompanyPackageOrder(): Order? {
        // A zero headcount is rejected here even though a rank is already set.
        val companyCount = getCompanyUserCount()
        if (companyCount == 0) {
            showToast("请输入公司人数")
            return null
        }
        val vipRanks = productVipRanks ?: return null
        // Each selected account becomes a deduction entry with its own end time; no selection
        // gives an empty list.
        val deductionUserList: MutableList<Order.DeductionUser> = ArrayList()
        if (microStationSmallProgramAccountList != null) {
            for (u in microStationSmallProgramAccountList!!) {
                val deductionUser = Order.DeductionUser(u.pkUser, u.endTime)
                deductionUserList.add(deductionUser)
            }
        }
        val giveDaysStr =
            findViewById<AppCompatEditText>(R.id.mEtGiveDays).text.toString().trim()
        val giveDays = if (TextUtils.isEmpty(giveDaysStr)) 0 else giveDaysStr.toInt()

        val discountPriceTotalStr =
            findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text.toString()
        // The reduction is read back from its label; an empty label counts as 0.00.
        val discountPriceTotal = if (TextUtils.isEmpty(discountPriceTotalStr)) {
            "0.00"
        } else {
            discountPriceTotalStr
        }

        val order = Order()
        order.pkUsers = arrayOf()
        order.pkDepartments = arrayOf()
        order.dalvedorProductID = vipRanks.dalvedorProductID
        order.dalvedorProductVipRankID = vipRanks.dalvedorProductVipRankID
        order.year = buyYearsCount.toDouble()
        order.giveDays = giveDays
        order.buyOff = 0
        order.packageName = String.format("微站小程序%s套餐", vipRanks.description)
        order.discountPriceTotal = DecimalUtils.roundString(discountPriceTotal, 2)
        // Prices on this order are the rank's per-year price; the total after discount is filled
        // in by checkOrderInfo.
        order.realPrice = DecimalUtils.roundDouble(vipRanks.price, 2)
        order.sellPrice = DecimalUtils.roundDouble(vipRanks.price, 2)
        order.buyCount = 1
        order.departmentCount = 0
        order.isAddQuota = 0
        // In a company order the headcount goes into addQuota while isAddQuota stays 0.
        order.addQuota = companyCount
        order.unitPrice = DecimalUtils.roundDouble(vipRanks.price, 2)
        order.mealUsers = deductionUserList

        return order
    }

    /**
     * 创建公司套餐增号订单
     */
    private fun createPackageIncreaseNumberOrder(): Order {
        // Builds the increase-number order; year holds the open months here, not years.
        val discountPriceTotalStr =
            findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text.toString()
        val discountPriceTotal = if (TextUtils.isEmpty(discountPriceTotalStr)) {
            "0.00"
        } else {
            discountPriceTotalStr
        }

        val order = Order()
        order.pkUsers = arrayOf()
        order.pkDepartments = arrayOf()
        order.dalvedorProductID = productVipRanks!!.dalvedorProductID
        order.dalvedorProductVipRankID = productVipRanks!!.dalvedorProductVipRankID
        order.year = this.getIncreaseNumberOpenMonth()
        order.giveDays = 0
        order.buyOff = 0
        order.packageName = String.format("微站小程序%s套餐增号", productVipRanks!!.description)
        order.discountPriceTotal = DecimalUtils.roundString(discountPriceTotal, 2)

        // Recomputes the unit price, which also rewrites the months field.
        order.unitPrice = getIncreaseNumberUnitPrice()
        order.realPrice =
            DecimalUtils.toDecimal(order.unitPrice.multiply(BigDecimal.valueOf(buyYearsCount.toDouble())), 2)
        order.sellPrice = order.realPrice

        order.buyCount = 1
        order.departmentCount = 0
        order.isAddQuota = 1
        // addQuota carries the account count and isAddQuota 1 marks the order as an increase.
        order.addQuota = buyYearsCount
        order.taskType = taskType

        return order
    }

}
