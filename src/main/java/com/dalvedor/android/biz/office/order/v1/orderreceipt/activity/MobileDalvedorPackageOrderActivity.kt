/*
 * Prices a company package or an add-account package for one company and returns the finished
 * Order to the caller as an activity result. On start, one Rx chain loads the company's headcount
 * and then its current package status. It derives the partner, renewal and named flags from them,
 * and then checks the company box, which drives the first price calculation. Most input changes
 * end in recalculateOrderAmount. That method rebuilds the list price from the local rank table and
 * then applies the discount state held in count, amount and totalAmount. addToOrder validates,
 * builds the Order from the same state and finishes with RESULT_OK.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity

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
import androidx.appcompat.widget.SwitchCompat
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
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MobileDalvedorPersonal
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.PackageBusinessStatus
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.OrderTypeView
import com.dalvedor.android.biz.office.order.v1.packagereceipt.mobilefoowwaccount.PackageMobileDalvedorAccountSelectActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Uses inherited price state. count picks the discount mode (0 none, 17 rate, 18 fixed reduction),
 * amount holds the rate in tenths and totalAmount holds the reduction. discountAmount holds the
 * price, which recalculateDiscountAmount turns from list price into payable price.
 */
class MobileDalvedorPackageOrderActivity : BaseOrderActivity() {
    companion object {
        /**
         * Both type constants are used only by packageTypeSwitch, to choose which labels,
         * visibility and price path apply.
         */
        private const val PACKAGE_TYPE_COMPANY = 17 //公司套餐
        private const val PACKAGE_TYPE_INCREASE_NUMBER = 18 //增号套餐
        /**
         * Matched in onActivityResult to take the account picker's result.
         */
        private const val REQUEST_CODE_SELECT_MOBILE_DALVEDOR_ACCOUNT = 0x20
    }

    /**
     * Created on first use and kept, so its discount listener is registered only once.
     */
    private var orderDiscountChooseDialog: DiscountChooseDialog? = null

    /**
     * Headcount from the first request; written into the headcount field when the status arrives,
     * which seeds the company price.
     */
    private var defaultCompanyUserCount = 0
    /**
     * Rank row behind the shown price. It is reset to null at the start of each recalculation and
     * set only when a row matches, so null means no valid price and addToOrder refuses.
     */
    private var productVipRanks: DalvedorProductVipRanks? = null
    /**
     * End time of the current package; when non-empty, the add-account price is prorated by the
     * remaining months.
     */
    private var packageEndTime: String? = null
    /**
     * Rank the company currently holds; add-account mode prices against this row rather than
     * against headcount.
     */
    private var dalvedorProductVipRankID = 0
    /**
     * Accounts picked in the selection screen; cleared whenever headcount or package type changes,
     * and copied into the company order's mealUsers.
     */
    private var mobileDalvedorUserAccountList: List<MobileDalvedorPersonal>? = null

    /**
     * True while the current package end time has not passed; partners keep the add-account box
     * and have the account picker hidden in company mode.
     */
    private var isPartner = false //是否为合伙人
    /**
     * Only while this is true can the named switch change namedMode.
     */
    private var isRenewal = false //是否为续费
    /**
     * When 1, selects customPrice and customAddQuotaPrice over price and addQuotaPrice and adds
     * namedText to labels and package names; it is also sent as order.isPartner.
     */
    private var namedMode = 0 //0正式，1冠名
    private var pkCompany: String = ""
    /**
     * Means years in company mode but account quantity in add-account mode; the minus handler
     * keeps it at least 1.
     */
    private var buyYearsCount = 1 //购买年限
    /**
     * Appended to labels in named mode and stripped again by updateNamedTexts, so it must not
     * occur elsewhere in those labels.
     */
    private val namedText: String = "【冠名】"
    /**
     * Shown in the toast when a named-mode change is refused.
     */
    private var openedPackageName: String = ""//已开通的套餐名称

    /**
     * Stays -1 until the status arrives; fed to OrderPackageID.isPackageFixed for the tips text
     * and copied into the add-account order.
     */
    private var taskType = -1

    override val layoutId: Int
        get() = R.layout.biz_office_activity_mobile_dalvedor_package_order

    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    override fun initData() {
        // The company key must be set before the status request below, which passes it to both
        // calls.
        pkCompany = intent.getStringExtra("EXTRA_PK_COMPANY") ?: ""
        getMobileDalvedorPackageBusinessStatus() //获取开通状态

        // Shows the starting count of 1 before any price is known.
        findViewById<AppCompatTextView>(R.id.mTvBuyYearCount).text = buyYearsCount.toString()
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).setOnClickListener {
            showCompanyUserCountDialog() //公司人数
        }
        // Only checking reacts. When packageTypeSwitch unchecks the other box, that listener fires
        // with false and is ignored, so the two boxes do not keep switching each other.
        findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                packageTypeSwitch(PACKAGE_TYPE_COMPANY)
            }
        }
        findViewById<AppCompatTextView>(R.id.mTvAccount).setOnClickListener {
            //选择账号
            startActivityForResult(PackageMobileDalvedorAccountSelectActivity.createIntent(mContext, 18, pkCompany, mobileDalvedorUserAccountList, getCompanyUserCount()), REQUEST_CODE_SELECT_MOBILE_DALVEDOR_ACCOUNT)
        }
        findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                packageTypeSwitch(PACKAGE_TYPE_INCREASE_NUMBER)
            }
        }
        findViewById<AppCompatImageView>(R.id.mIvOrderYearSubtract).setOnClickListener {
            // Clamped back to 1 instead of being blocked, so the count never reaches 0; the add
            // handler has no upper bound.
            buyYearsCount--
            if (buyYearsCount <= 0) {
                buyYearsCount = 1
            }
            updateBuyYearCountView()
        }
        findViewById<AppCompatImageView>(R.id.mIvOrderYearAdd).setOnClickListener {
            buyYearsCount++
            updateBuyYearCountView()
        }
        findViewById<AppCompatTextView>(R.id.mTvDiscount).setOnClickListener {
            chooseDiscount() //选择折扣
        }
        findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).setOnClickListener {
            showDiscountAmountDialog() //输入折扣金额
        }
        findViewById<AppCompatImageView>(R.id.mIvEditAmount).setOnClickListener {
            showTotalAmountEditDialog() //修改订单价格
        }
        findViewById<AppCompatTextView>(R.id.mTvAddToOrder).setOnClickListener {
            addToOrder() //添加订单
        }
    }

    /**
     * 套餐切换
     */
    private fun packageTypeSwitch(packageType: Int) {
        // Clears everything tied to the previous mode: accounts, count and discount state. count 0
        // makes recalculateDiscountAmount leave the price alone, so a new mode starts from list
        // price.
        mobileDalvedorUserAccountList = null
        findViewById<AppCompatTextView>(R.id.mTvAccount).text = ""

        buyYearsCount = 1
        // This call already recalculates once with the old discount state; the final recalculation
        // below prices again after the reset.
        updateBuyYearCountView() //年数重置为1

        count = 0
        amount = 0.0
        totalAmount = BigDecimal.valueOf(0.0)
        findViewById<AppCompatTextView>(R.id.mTvDiscount).text = "折扣"
        findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text = ""

        // Company mode: the count means years, the extra field is editable give-days, and
        // headcount is shown; the account picker is shown only for non-partners.
        if (packageType == PACKAGE_TYPE_COMPANY) {
            findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).isChecked = false

            findViewById<AppCompatTextView>(R.id.mTvOpenYearsTitle).text = "年数："
            findViewById<AppCompatTextView>(R.id.mTvOpenYearsUnit).text = "年"

            findViewById<AppCompatTextView>(R.id.mTvGiveDaysTitle).text = "赠送："
            findViewById<AppCompatTextView>(R.id.mTvGiveDaysUnit).text = "天"
            findViewById<AppCompatEditText>(R.id.mEtGiveDays).isEnabled = true
            findViewById<AppCompatEditText>(R.id.mEtGiveDays).setText("")

            findViewById<Group>(R.id.mGroupNumberOfCompany).visibility = View.VISIBLE
            findViewById<Group>(R.id.mGroupAccount).visibility = if (isPartner) View.GONE else View.VISIBLE //非合伙人补差价
        } else {
            findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).isChecked = false

            findViewById<AppCompatTextView>(R.id.mTvOpenYearsTitle).text = "数量："
            findViewById<AppCompatTextView>(R.id.mTvOpenYearsUnit).text = "个"

            findViewById<AppCompatTextView>(R.id.mTvGiveDaysTitle).text = "月数："
            findViewById<AppCompatTextView>(R.id.mTvGiveDaysUnit).text = "月"
            findViewById<AppCompatEditText>(R.id.mEtGiveDays).isEnabled = false
            findViewById<AppCompatEditText>(R.id.mEtGiveDays).setText("")

            findViewById<Group>(R.id.mGroupNumberOfCompany).visibility = View.GONE
            findViewById<Group>(R.id.mGroupAccount).visibility = View.GONE
        }

        // Runs after both checkbox states are settled, because recalculateOrderAmount branches on
        // the add-account box.
        recalculateOrderAmount() //重新计算金额
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled or empty result keeps the previous selection untouched.
        if (requestCode == REQUEST_CODE_SELECT_MOBILE_DALVEDOR_ACCOUNT) {
            if (resultCode == RESULT_OK && data != null) {
                // The list arrives serialized under "extraSelectedList" and is cast without a
                // check, so the picker must return MobileDalvedorPersonal items.
                val serializableExtra = data.getSerializableExtra("extraSelectedList")
                @Suppress("UNCHECKED_CAST")
                mobileDalvedorUserAccountList = SerializableUtils.deserialize(serializableExtra) as List<MobileDalvedorPersonal>

                if (!mobileDalvedorUserAccountList.isNullOrEmpty()) {
                    // Shows only the number of selected accounts; an empty list clears the text.
                    findViewById<AppCompatTextView>(R.id.mTvAccount).text = String.format("已选 %d 个", mobileDalvedorUserAccountList!!.size)
                } else {
                    findViewById<AppCompatTextView>(R.id.mTvAccount).text = ""
                }
            }
        }
    }

    /**
     * 更新年数数量展示
     */
    private fun updateBuyYearCountView() {
        // Every change to years or quantity passes through here, so the price always follows the
        // count.
        findViewById<AppCompatTextView>(R.id.mTvBuyYearCount).text = "$buyYearsCount"

        recalculateOrderAmount() //重新计算金额
    }

    /**
     * 获取公司人数
     */
    private fun getCompanyUserCount(): Int {
        // The headcount view text is the only store of headcount. A blank text gives 0, which the
        // pricing and order builders treat as not set.
        val companyUserCount = findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).text.toString().trim()
        return if (companyUserCount.isEmpty()) 0 else Integer.parseInt(companyUserCount)
    }

    /**
     * 【获取手机套餐开通状态】
     */
    private fun getMobileDalvedorPackageBusinessStatus() {
        // Headcount is fetched first and the package status second. The map step runs on the io
        // scheduler, so the rank query and flag updates finish before onSuccess runs on the main
        // thread.
        OrderRepository.getInstance(mContext)
                .getCompanyUserCount(pkCompany, 30)
                .flatMap {
                    defaultCompanyUserCount = it
                    OrderRepository.getInstance(mContext).getMobileMealBusinessStatus(pkCompany)
                }
                .map { packageBusinessStatus: PackageBusinessStatus ->
                    val list = DaoManager.getInstance().daoSession.dalvedorProductVipRanksDao.queryBuilder()
                            .where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(18), DalvedorProductVipRanksDao.Properties.DalvedorProductVipRankID.eq(packageBusinessStatus.dalvedorProductVipRankID))
                            .list()
                    // The first matching rank's description goes into the package name; with no
                    // row, a name without a description is used.
                    if (list.isNotEmpty()) {
                        val packageName: String = list[0].description
                        packageBusinessStatus.packageName = "手机禾木${packageName}套餐"
                    } else {
                        packageBusinessStatus.packageName = "手机禾木套餐"
                    }

                    //根据到期时间判断是否合伙人， 合伙人【续费】
                    isPartner = ExpiryDateUtils.isNotExpired(packageBusinessStatus.endTime)
                    // Example: an expired end time makes isPartner false, so the company counts as
                    // renewing and named mode starts off. An active package with status flag 1
                    // starts named, but with isRenewal false the switch cannot change it. Flag
                    // values other than 0 and 1 leave isRenewal and namedMode as they were.
                    if (!isPartner) { //现在是普通用户
                        isRenewal = true
                        namedMode = 0
                    } else if (isPartner && packageBusinessStatus.isPartner == 0) {
                        isRenewal = false
                        namedMode = 0
                    } else if (isPartner && packageBusinessStatus.isPartner == 1) {
                        isRenewal = false
                        namedMode = 1
                    }

                    packageBusinessStatus
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<PackageBusinessStatus>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(packageBusinessStatus: PackageBusinessStatus) {
                        dismissLoading()
                        showBusinessStatus(packageBusinessStatus)
                    }

                    override fun onFailure(ex: ApiException) {
                        dismissLoading()
                        this@MobileDalvedorPackageOrderActivity.showToast(ex.message)
                        // There is no way forward without the status. Cancel closes the screen,
                        // retry reruns the whole chain, and the dialog cannot be dismissed any
                        // other way.
                        AlertDialog.Builder(mContext)
                                .setMessage("获取手机禾木开通状态失败")
                                .setCancelable(false)
                                .setNegativeButton("取消") { _: DialogInterface?, _: Int ->
                                    finish()
                                }
                                .setPositiveButton("重新获取") { _: DialogInterface?, _: Int ->
                                    getMobileDalvedorPackageBusinessStatus()
                                }
                                .show()
                    }
                })
    }

    /**
     * 展示开通状态
     */
    private fun showBusinessStatus(packageBusinessStatus: PackageBusinessStatus) {
        // Order matters here: every field that pricing reads is set before the company box is
        // checked at the end.
        taskType = packageBusinessStatus.taskType

        openedPackageName = packageBusinessStatus.packageName

        //套餐名称
        findViewById<AppCompatTextView>(R.id.mTvServiceName).text = packageBusinessStatus.packageName
        dalvedorProductVipRankID = packageBusinessStatus.dalvedorProductVipRankID
        packageEndTime = packageBusinessStatus.endTime

        //剩余天数
        val expiryStatus: Array<String> = ExpiryDateUtils.getExpiryStatus(packageBusinessStatus.endTime)
        // getExpiryStatus returns display text at index 0 and a colour string at index 1, which
        // Color.parseColor reads.
        findViewById<AppCompatTextView>(R.id.mTvEndTime).text = String.format("(%s)", expiryStatus[0]) //到期时间/剩余天数
        findViewById<AppCompatTextView>(R.id.mTvEndTime).setTextColor(Color.parseColor(expiryStatus[1])) //剩余天数颜色

        //公司人数
        findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).text = "$defaultCompanyUserCount"

        //合伙人状态， 非合伙人才显示补差价账户
        if (isPartner) {
            // Non-partners get only the company package: the add-account box is disabled and
            // hidden, and the account picker is shown.
            findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.mGroupAccount).visibility = View.VISIBLE
            findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).isEnabled = false
            findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).visibility = View.GONE
        }

        // The switch mirrors namedMode, and the labels receive the marker before the click
        // listener is attached.
        findViewById<SwitchCompat>(R.id.mSwitchIsNamed).isChecked = namedMode == 1 //冠名
        updateNamedTexts()
        // A click listener rather than a change listener, so the programmatic isChecked above does
        // not trigger it.
        registerIsNamedCheckedListener()

        // Checking fires the listener set in initEvent, which runs packageTypeSwitch and the first
        // price calculation with everything above in place. A box that is already checked fires no
        // change.
        findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).isChecked = true
    }

    private fun registerIsNamedCheckedListener() {
        findViewById<SwitchCompat>(R.id.mSwitchIsNamed).setOnClickListener {
            //判断当前是否为续费状态
            if (isRenewal) {
                // Named mode needs at least 10 people; below that, namedMode is forced to 0 even
                // if it was 1.
                if (getCompanyUserCount() >= 10) {
                    this.namedMode = if (this.namedMode == 1) 0 else 1
                } else {
                    this.namedMode = 0
                    showToast("冠名至少开通10人")
                }
            } else { //已开通其他套餐
                // When not renewing, namedMode stays as loaded and the switch is snapped back
                // below.
                showToast("该公司已开通$openedPackageName，请先禁用套餐再提交订单")
            }

            // The switch toggles itself on click, so its state is reset from namedMode to undo a
            // refused change.
            findViewById<SwitchCompat>(R.id.mSwitchIsNamed).isChecked = this.namedMode == 1
            updateNamedTexts()
            // Named mode changes which price column is read, so the total is rebuilt.
            recalculateOrderAmount() //重新计算价格
        }
    }

    /**
     * 冠名status，控制冠名textview
     */
    private fun updateNamedTexts() {
        // Each label is stripped of namedText first, so repeated calls never add it twice. A label
        // already ending in namedText returns to its base text before the mode decides whether to
        // append it once.
        val servicePackageText: String = findViewById<AppCompatTextView>(R.id.mTvServiceName).text.toString().replace(namedText, "")
        val companyPackageText = findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).text.toString().replace(namedText, "")
        val increaseNumberText = findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).text.toString().replace(namedText, "")

        if (namedMode == 1) { //冠名模式
            findViewById<AppCompatTextView>(R.id.mTvServiceName).text = String.format("%s%s", servicePackageText, namedText)
            findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).text = String.format("%s%s", companyPackageText, namedText)
            findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).text = String.format("%s%s", increaseNumberText, namedText)
        } else { //恢复正常模式
            findViewById<AppCompatTextView>(R.id.mTvServiceName).text = servicePackageText
            findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).text = companyPackageText
            findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).text = increaseNumberText
        }
    }

    /**
     * 弹窗 - 公司人数
     */
    private fun showCompanyUserCountDialog() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_increase_number_count, null)
        val edit = view.findViewById<EditText>(R.id.mEtNumber)
        edit.setText(findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).text.toString())
        edit.setSelection(edit.text.length)
        // The keyboard request is delayed 200 ms so that it runs after the dialog built below is
        // shown.
        HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mContext, edit) }, 200)
        AlertDialog.Builder(mContext, R.style.DialogSoftInput)
                .setTitle("请输入公司人数")
                .setView(view)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _: DialogInterface?, _: Int ->
                    val number = edit.text.toString()
                    // The raw input becomes the headcount text that getCompanyUserCount parses;
                    // the price is recalculated for the new headcount before the accounts are
                    // cleared.
                    this@MobileDalvedorPackageOrderActivity.findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).text = number
                    recalculateOrderAmount() //重新计算金额

                    //清空冠名人员
                    mobileDalvedorUserAccountList = null
                    findViewById<AppCompatTextView>(R.id.mTvAccount).text = ""
                }
                .show()
    }

    /**
     * 选择折扣
     */
    private fun chooseDiscount() {
        if (orderDiscountChooseDialog == null) {
            orderDiscountChooseDialog = DiscountChooseDialog(mContext)
            orderDiscountChooseDialog?.setTitle("订单折扣")
            orderDiscountChooseDialog?.setDiscountListener { discount: String ->
                //折扣选择回调
                count = 17
                amount = discount.toDouble()
                recalculateOrderAmount() //重新计算金额
            }
        }
        // Preselects the current amount, which in fixed-reduction mode holds the rate derived from
        // the reduction.
        orderDiscountChooseDialog?.setDiscount("$amount")
        // Guards against showing the same dialog twice.
        if (orderDiscountChooseDialog?.isShowing == false) {
            orderDiscountChooseDialog?.show()
        }
    }

    /**
     * 输入折扣金额
     */
    private fun showDiscountAmountDialog() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_discount_amount, null)
        val discountAmountEditText = view.findViewById<EditText>(R.id.mEtDiscountAmount)
        val inputFilter = DecimalInputWatcher()
        inputFilter.setEditText(discountAmountEditText)
        discountAmountEditText.addTextChangedListener(inputFilter)
        // Prefilled with the current reduction shown in mTvDiscountAmount.
        discountAmountEditText.setText(findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text)
        discountAmountEditText.setSelection(discountAmountEditText.text.length)
        HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mContext, discountAmountEditText) }, 200)
        val dialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
                .setTitle("请输入折扣金额")
                .setView(view)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _: DialogInterface, _: Int -> }
                .create()
        dialog.show()
        // getButton returns the button only after show(). Replacing its listener here means the
        // dialog closes only through the explicit dismiss below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // 18 marks fixed-reduction mode. totalAmount receives the reduction, with blank input
            // as 0, rounded to 2 places. amount is cleared so that recalculateDiscountAmount
            // derives the rate.
            count = 18
            val discountAmount = discountAmountEditText.text.toString()
            this.totalAmount = DecimalUtils.scaleDouble(if (discountAmount.trim().isEmpty()) 0.0 else discountAmount.trim().toDouble(), 2)
            this.amount = 0.0
            recalculateOrderAmount() //重新计算金额
            dialog.dismiss()
        }
    }

    /**
     * 修改订单价格
     */
    private fun showTotalAmountEditDialog() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_discount_amount, null)
        val discountAmountEditText = view.findViewById<EditText>(R.id.mEtDiscountAmount)
        val inputFilter = DecimalInputWatcher()
        inputFilter.setEditText(discountAmountEditText)
        discountAmountEditText.addTextChangedListener(inputFilter)
        // Prefilled with the current payable price, which discountAmount holds after each
        // recalculation.
        discountAmountEditText.setText(DecimalUtils.formatDecimal(this.discountAmount, 2)) //原价
        discountAmountEditText.setSelection(discountAmountEditText.text.length)
        HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mContext, discountAmountEditText) }, 200)
        val dialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
                .setTitle("修改订单价格")
                .setView(view)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _: DialogInterface, _: Int -> }
                .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // Clears the discount and recalculates so that discountAmount is the undiscounted list
            // price again. Without this step, the new price would be measured against an already
            // discounted one.
            count = 0
            amount = 0.0
            totalAmount = BigDecimal.valueOf(0.0)
            recalculateOrderAmount() //重置

            //金额
            val originPrice = discountAmountEditText.text.toString().trim()
            val paidPrice = DecimalUtils.scaleDouble(if (originPrice.isEmpty()) 0.0 else originPrice.toDouble(), 2)

            // Example: list 1000 and entered 750 gives totalAmount 250, and recalculation yields
            // rate 7.5, reduction 250 and payable 750. An entry above the list price gives
            // reduction 0, and the list price stands.
            count = 18
            if (paidPrice.compareTo(this.discountAmount) == 1) { //订单提交金额 > 订单金额
                this.totalAmount = BigDecimal.valueOf(0.0)
            } else {
                this.totalAmount = this.discountAmount.subtract(paidPrice)
            }
            this.amount = 0.0
            recalculateOrderAmount() //重新计算金额
            dialog.dismiss()
        }
    }

    /**
     * 重新计算订单金额
     */
    private fun recalculateOrderAmount() {
        // The company path also runs when neither box is checked.
        if (findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).isChecked) {
            recalculateCompanyPackageIncreaseNumberAmount()
        } else {
            recalculateCompanyPackageAmount()
        }
    }

    /**
     * 重新计算折扣金额
     */
    private fun recalculateDiscountAmount() {
        // Rate mode example: price 1000 and amount 8 give a reduction of 1000 × (1 − 0.8) = 200,
        // shown in mTvDiscountAmount, and discountAmount becomes 800.
        if (count == 17) {
            //计算折扣金额
            val newDiscountAmount = discountAmount.multiply(BigDecimal.valueOf(1 - amount / 10))
            findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text = DecimalUtils.formatDecimal(newDiscountAmount, 2)
            this.discountAmount = DecimalUtils.roundDecimal(this.discountAmount.subtract(newDiscountAmount), 2)
        } else if (count == 18) {
            // Fixed-reduction mode when the reduction is at most the price and the price is not 0.
            // Example: a reduction of 200 from 1000 gives a ratio of 0.20, so the rate is (1 −
            // 0.20) × 10 = 8.0, stored in amount, and the payable price is 800.
            if (discountAmount.toDouble() >= totalAmount.toDouble() && discountAmount.toDouble() != 0.0) {
                try {
                    val discount = totalAmount.divide(discountAmount, 2, BigDecimal.ROUND_HALF_UP) //算出折扣
                    val discountCount: BigDecimal = BigDecimal.valueOf(1.0).subtract(discount).multiply(BigDecimal.valueOf(10.0)) //减法计算
                    // A zero reduction gives rate 10, which counts as no discount: the label
                    // resets and amount goes back to 0.
                    if (discountCount.compareTo(BigDecimal.valueOf(10.0)) == 0) {
                        findViewById<AppCompatTextView>(R.id.mTvDiscount).text = "折扣"
                        amount = 0.0
                    } else {
                        val discountCountStr: String = DecimalUtils.formatDecimal(discountCount, 1)
                        // amount takes the value formatted to one place, so reopening the rate
                        // dialog shows the same figure as the label.
                        amount = discountCountStr.toDouble() //通过格式化 展现出的个位数字
                        findViewById<AppCompatTextView>(R.id.mTvDiscount).text = java.lang.String.format("%s折", discountCountStr) //根据合计金额
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text = DecimalUtils.formatDecimal(totalAmount, 2)
                discountAmount = DecimalUtils.roundDecimal(discountAmount.subtract(totalAmount), 2)
            } else {
                // When the reduction exceeds the price or the price is 0, the reduction is capped
                // at the price and the payable price becomes 0. Example: price 300 and reduction
                // 500 give totalAmount 300 and discountAmount 0.
                totalAmount = discountAmount
                findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text = DecimalUtils.formatDecimal(totalAmount, 2)
                discountAmount = BigDecimal.valueOf(0.0)
                findViewById<AppCompatTextView>(R.id.mTvDiscount).text = "0折"
            }
        }
    }

    /**
     * 计算公司套餐价格
     */
    private fun recalculateCompanyPackageAmount() {
        // Reset first, so any early return leaves ¥0 on screen and productVipRanks null, which
        // makes addToOrder refuse.
        productVipRanks = null
        updatePackageAmountView()

        //根据公司人数获取对应的套餐
        val companyUserCount = getCompanyUserCount()
        if (companyUserCount == 0) return

        // Picks the rank whose MinCount..MaxCount range contains the headcount, bounds included;
        // if ranges overlap, the first row returned wins.
        val list = DaoManager.getInstance().daoSession.dalvedorProductVipRanksDao.queryBuilder()
                .where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(18),
                        DalvedorProductVipRanksDao.Properties.MinCount.le(companyUserCount),
                        DalvedorProductVipRanksDao.Properties.MaxCount.ge(companyUserCount))
                .list()
        if (list.isEmpty()) return
        productVipRanks = list[0]

        //公司人数提示语
        findViewById<AppCompatTextView>(R.id.mTvNumberOfCompanyTips).text = String.format("系统会根据门店及公司人数自动匹配对应套餐类型(%s)", productVipRanks!!.description)

        //计算折扣金额，年限*套餐金额
        val price = if (namedMode == 1) productVipRanks!!.customPrice else productVipRanks!!.price
        // Example: price 1200 and 3 years give discountAmount 3600 before any discount.
        discountAmount = DecimalUtils.roundInt(price * buyYearsCount, 2)

        //重新计算折扣
        recalculateDiscountAmount()

        // This second update replaces the ¥0 shown above with the payable price.
        updatePackageAmountView() //更新套餐金额
    }

    /**
     * 增号套餐单价
     */
    private fun getIncreaseNumberUnitPrice(): BigDecimal {
        val increaseNumberUnitPrice: BigDecimal
        // Prorated as remaining months / 12 × yearly add price, divided at scale 6 half-up, then
        // rounded to 2 places. Example: 6 months at 120 gives 0.5 × 120 = 60.00. Without an end
        // time, the full yearly price applies.
        if (!TextUtils.isEmpty(packageEndTime)) { //月的价格 = 增号单价（套餐的）/12 * （开通时间-到期时间）
            val increaseNumberOpenMonth = getIncreaseNumberOpenMonth()
            // Side effect: the month count is written into the disabled field, so in add-account
            // mode that field shows the months used for pricing.
            findViewById<AppCompatEditText>(R.id.mEtGiveDays).setText("${increaseNumberOpenMonth.toInt()}")
            // Needs productVipRanks to be non-null; both callers set it or check it first.
            val price = if (namedMode == 1) productVipRanks!!.customAddQuotaPrice else productVipRanks!!.addQuotaPrice
            increaseNumberUnitPrice = DecimalUtils.scaleDouble(increaseNumberOpenMonth, 2).setScale(6, BigDecimal.ROUND_HALF_UP).divide(DecimalUtils.roundInt(12, 2).setScale(6, BigDecimal.ROUND_HALF_UP), BigDecimal.ROUND_HALF_UP)
                    .multiply(DecimalUtils.roundInt(price, 2))
        } else {
            val price = if (namedMode == 1) productVipRanks!!.customAddQuotaPrice else productVipRanks!!.addQuotaPrice
            increaseNumberUnitPrice = DecimalUtils.roundInt(price, 2)
        }
        return DecimalUtils.roundDecimal(increaseNumberUnitPrice, 2)
    }

    /**
     * 获取增号月数
     */
    private fun getIncreaseNumberOpenMonth(): Double {
        return when {
            !TextUtils.isEmpty(packageEndTime) -> {
                // Without an end time the term is 12 months, which matches the unprorated price
                // branch above.
                ExpiryDateUtils.getRemainingMonths(packageEndTime).toDouble()
            }
            else -> 12.0
        }
    }

    /**
     * 计算公司增号套餐价格
     */
    private fun recalculateCompanyPackageIncreaseNumberAmount() {
        productVipRanks = null
        updatePackageAmountView()

        //存储的套餐ID
        val list = DaoManager.getInstance().daoSession.dalvedorProductVipRanksDao.queryBuilder()
                .where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(18),
                        DalvedorProductVipRanksDao.Properties.DalvedorProductVipRankID.eq(dalvedorProductVipRankID))
                .list()
        // With no matching row, the screen keeps ¥0 and a null rank, so adding the order is
        // blocked.
        if (list.isEmpty()) {
            showToast("计算价格出错")
            return
        }
        productVipRanks = list[0]

        val increaseNumberUnitPrice = if (namedMode == 1) productVipRanks!!.customAddQuotaPrice else productVipRanks!!.addQuotaPrice

        // The tips show the yearly per-account price, not the prorated one;
        // OrderPackageID.isPackageFixed(taskType) decides whether an extra note line is appended.
        findViewById<AppCompatTextView>(R.id.mTvNumberOfCompanyTips).text = String.format("该公司当前为%s%s，单个账号%s元/个。%s", productVipRanks!!.description, if (namedMode == 1) namedText else "", DecimalUtils.formatInt(increaseNumberUnitPrice, 2),
                if (OrderPackageID.instance.isPackageFixed(taskType)) "\n该公司为标准版本，增号需同时增加手机禾木和微站小程序且数量保持一致，否则需要通过审批才能生效。" else "")

        //折扣金额 = 增号单价*数量
        discountAmount = DecimalUtils.roundDecimal(getIncreaseNumberUnitPrice().multiply(BigDecimal.valueOf(buyYearsCount.toDouble())), 2)

        //重新计算折扣金额
        recalculateDiscountAmount()

        updatePackageAmountView() //更新套餐金额
    }

    /**
     * 更新套餐金额
     */
    private fun updatePackageAmountView() {
        // A null rank shows zero whatever discountAmount holds.
        if (productVipRanks != null) {
            findViewById<AppCompatTextView>(R.id.mTvAmount).text = String.format("¥%s", DecimalUtils.formatDecimal(this.discountAmount, 2))
        } else {
            findViewById<AppCompatTextView>(R.id.mTvAmount).text = String.format("¥%s", DecimalUtils.formatDouble(0.0, 2))
        }
    }

    /**
     * 添加到订单
     */
    private fun addToOrder() {
        if (!findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).isChecked && !findViewById<AppCompatCheckBox>(R.id.mCbIncreaseNumberPackage).isChecked) {
            showToast("请选择套餐类型")
            return
        }
        if (productVipRanks == null) {
            showToast("数据错误，请重新选择套餐")
            return
        }

        //所选套餐类型：公司、增号
        if (findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).isChecked && namedMode == 1) {
            val companyUserCount = getCompanyUserCount()
            if (companyUserCount < 10) {
                showToast("冠名至少开通10人，请修改公司人数")
                return
            }
        }

        // Only the company builder can return null; the add-account builder always returns an
        // Order.
        val order: Order? = if (findViewById<AppCompatCheckBox>(R.id.mCbCompanyPackage).isChecked) {
            //公司
            createCompanyPackageOrder()
        } else {
            //增号
            createPackageIncreaseNumberOrder()
        }
        if (order == null) return

        // Overrides the sellPrice set by the builders with the payable price after discount.
        order.sellPrice = discountAmount //订单价格

        order.activityType = findViewById<OrderTypeView>(R.id.mViewOrderType).orderType //活动类型

        //创建订单返回到上一个界面
        val packageIntent = Intent()
        // The caller reads the order under "EXTRA_RESULT_SELECTION_PACKAGE".
        packageIntent.putExtra("EXTRA_RESULT_SELECTION_PACKAGE", order as Serializable)
        setResult(RESULT_OK, packageIntent)
        finish()
    }

    /**
     * 公司套餐 订单数据
     */
    private fun createCompanyPackageOrder(): Order? {
        val filedCompanyUserCount = getCompanyUserCount()
        // A blank or zero headcount stops the order with a toast.
        if (filedCompanyUserCount == 0) {
            showToast("请输入公司人数")
            return null
        }
        if (productVipRanks == null) return null

        //已选账号
        val mealUsers: MutableList<Order.DeductionUser> = ArrayList()
        // Each picked account becomes a DeductionUser with its pkUser and endTime; the list stays
        // empty when none were picked.
        if (mobileDalvedorUserAccountList != null) {
            for (mobileDalvedorPersonal in mobileDalvedorUserAccountList!!) {
                mealUsers.add(Order.DeductionUser(mobileDalvedorPersonal.pkUser, mobileDalvedorPersonal.endTime))
            }
        }

        //赠送
        val giveDayStr: String = findViewById<AppCompatEditText>(R.id.mEtGiveDays).text.toString()
        // Blank give-days count as 0.
        val giveDay = if (giveDayStr.trim().isEmpty()) 0 else Integer.parseInt(giveDayStr.trim())

        //合计金额
        val discountTotalPrice = findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text.toString()
        // The reduction text from mTvDiscountAmount goes into discountPriceTotal, as "0.00" when
        // blank.
        val discountTotalPriceValue = if (TextUtils.isEmpty(discountTotalPrice)) "0.00" else discountTotalPrice

        //套餐信息
        val order = Order()
        order.pkUsers = arrayOf()
        order.pkDepartments = arrayOf()

        order.dalvedorProductID = productVipRanks!!.dalvedorProductID //产品Id
        order.dalvedorProductVipRankID = productVipRanks!!.dalvedorProductVipRankID //产品版本id

        order.year = buyYearsCount.toDouble() //年数

        order.giveDays = giveDay //赠送
        order.buyOff = 0 //优惠
        val packageName = String.format("手机禾木%s套餐%s", productVipRanks!!.description, if (namedMode == 1) namedText else "")
        order.packageName = packageName //套餐名称
        order.discountPriceTotal = DecimalUtils.roundString(discountTotalPriceValue, 2) //订单折扣后总金额
        // realPrice, sellPrice and unitPrice all receive the single-year price; addToOrder then
        // replaces sellPrice.
        val price: Int = if (namedMode == 1) productVipRanks!!.customPrice else productVipRanks!!.price
        order.realPrice = DecimalUtils.roundInt(price, 2) //单价套餐真实总金额
        order.sellPrice = DecimalUtils.roundInt(price, 2) //折扣后金额
        order.buyCount = 1 //购买数量
        order.departmentCount = 0 //购买门店

        order.isAddQuota = 0 //是否增号
        // In company mode, addQuota carries the headcount.
        order.addQuota = filedCompanyUserCount //增加的额度
        order.unitPrice = DecimalUtils.roundInt(price, 2) //单价
        order.mealUsers = mealUsers
        // isPartner on the order is taken from namedMode.
        order.isPartner = namedMode
        return order
    }

    /**
     * 公司增号套餐 订单数据
     */
    private fun createPackageIncreaseNumberOrder(): Order {
        //合计金额
        val discountTotalPrice = findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text.toString()
        val discountTotalPriceValue = if (TextUtils.isEmpty(discountTotalPrice)) "0.00" else discountTotalPrice

        //套餐信息
        val order = Order()
        order.pkUsers = arrayOf()
        order.pkDepartments = arrayOf()

        order.dalvedorProductID = productVipRanks!!.dalvedorProductID //产品Id
        order.dalvedorProductVipRankID = productVipRanks!!.dalvedorProductVipRankID //产品版本id

        // In this mode the year field carries the month count.
        order.year = getIncreaseNumberOpenMonth() //月数
        order.giveDays = 0 //赠送
        order.buyOff = 0 //优惠
        val packageName = String.format("手机禾木%s套餐增号%s", productVipRanks!!.description, if (namedMode == 1) namedText else "")
        order.packageName = packageName //套餐名称
        order.discountPriceTotal = DecimalUtils.roundString(discountTotalPriceValue, 2) //订单折扣后总金额
        // Calls getIncreaseNumberUnitPrice again, which also rewrites the months field; the result
        // matches the earlier price while packageEndTime and namedMode are unchanged.
        order.unitPrice = getIncreaseNumberUnitPrice() //单个的单价
        // Example: 60 × 5 accounts gives realPrice 300.
        order.realPrice = DecimalUtils.roundDecimal(order.unitPrice.multiply(BigDecimal.valueOf(buyYearsCount.toDouble())), 2) //单价*数量
        order.sellPrice = order.realPrice //折扣后金额
        order.buyCount = 1 //购买数量
        order.departmentCount = 0 //购买门店
        order.isAddQuota = 1
        // addQuota carries the account quantity chosen with the count buttons.
        order.addQuota = buyYearsCount //增号数量

        order.isPartner = namedMode
        order.taskType = taskType
        return order
    }
}
