/*
 * Builds the order page for one fixed store package: it turns the package into a list of
 * paid-service order items, prices them, lets the user adjust them, and then submits them through
 * the base order-list activity. initData reads the package from the intent and starts two fetches
 * that can finish in either order. One fetch loads the shared activity types, and the other builds
 * the service items on an IO thread. The adapter's list is the shared state that both fetches,
 * every editor and the base class read and write. recalculateOrderData splits the package price
 * across the items, and refreshOrderData pushes the totals back to the views.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.packagefixed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderListActivity
import com.dalvedor.android.biz.office.order.v1.base.view.OrderSettingView
import com.dalvedor.android.biz.office.order.v1.helper.ActivityTypeCache
import com.dalvedor.android.biz.office.order.v1.helper.AmountSpanFormatter
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.HousingCollectionAddStoreActivity
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.HousingCollectionStore
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.OrderItem
import com.dalvedor.android.biz.office.order.v1.packagereceipt.balancededuction.AccountBalanceDeductionActivity
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packageselected.StorePackage
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.PackageReceiptDetailsActivity
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.model.OrderDetailsParams
import com.dalvedor.android.biz.widget.RedDotTips
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

/**
 * 门店套餐-固定套餐下单页
 */
class StorePackageFixedListActivity : BaseOrderListActivity() {

    /**
     * Set to true only for package ids 6 to 9 while the service list is built. While it is false,
     * the item with id 16 needs a chosen store before submission, and a store picked on return is
     * applied to that item.
     */
    private var isMultipleStore = false

    /**
     * Holds the OrderItems that pricing, balance deduction, activity type and submission all read
     * and mutate. It is created in initView, before initEvent attaches listeners to it.
     */
    private lateinit var mAdPaidService: PaidServiceFixedAdapter

    /**
     * Read from the intent in initData. Being lateinit, any use before that throws.
     */
    private lateinit var storePackage: StorePackage

    /**
     * Opening years, kept at 1 or more by the subtract button and shown with no decimals. Each
     * recalculation copies it into every order's year.
     */
    private var openYears = 1.0

    /**
     * Filled once in fetchCommonDataSuccess from the activity type cache, with only the first
     * entry marked selected. It feeds the type dialog and is re-applied once the service items
     * arrive.
     */
    private val orderTypeList: MutableList<Options> = mutableListOf()

    companion object {

        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_COMPANY = "extraCompany"
        private const val EXTRA_STORE_PACKAGE = "extraStorePackage"
        private const val REQUEST_CODE_ADD_STORE = 17
        private const val REQUEST_CODE_ACCOUNT_BALANCE_DEDUCTION = 81

        // The three extras are read back in initData. The package goes in as a Serializable and is
        // cast back to StorePackage there.
        fun createIntent(context: Context, pkCompany: String, company: String, storePackage: StorePackage): Intent {
            return Intent(context, StorePackageFixedListActivity::class.java).apply {
                putExtra(EXTRA_PK_COMPANY, pkCompany)
                putExtra(EXTRA_COMPANY, company)
                putExtra(EXTRA_STORE_PACKAGE, storePackage)
            }
        }

    }

    override val layoutId: Int
        get() = R.layout.biz_office_activity_store_package_fixed

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        val mRvPaidService = findViewById<RecyclerView>(R.id.mRvPaidService)
        mRvPaidService.layoutManager = LinearLayoutManager(mContext)
        mAdPaidService = PaidServiceFixedAdapter()
        mRvPaidService.adapter = mAdPaidService

        val mTvOrderCoupon = findViewById<AppCompatTextView>(R.id.mTvOrderCoupon)
        setCouponView(mTvOrderCoupon)
    }

    override fun initEvent() {

        val mTitleBar = findViewById<TitleBar>(R.id.mTitleBar)
        mTitleBar.setOnMenuClickListener {
            splitOrder()
        }

        // Only the store-select child view reacts. The store picker opens with the item's first
        // department preselected, if it has one.
        mAdPaidService.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.mTvStoreSelect) {
                val item = mAdPaidService.getItem(position) as OrderItem
                var mHousingCollectionStore: HousingCollectionStore? = null
                if (item.order.pkDepartments != null && item.order.pkDepartments.isNotEmpty()) {
                    mHousingCollectionStore = HousingCollectionStore().apply {
                        pkCompanyDepartment = item.order.pkDepartments[0]
                    }
                }
                val storeList: MutableList<HousingCollectionStore> = mutableListOf()
                if (mHousingCollectionStore != null) {
                    storeList.add(mHousingCollectionStore)
                }
                val intent = HousingCollectionAddStoreActivity.createIntent(mContext, pkCompany, storeList, true)
                startActivityForResult(intent, REQUEST_CODE_ADD_STORE)
            }
        }

        // Decrementing from 1 gives 0, which the check resets to 1, so the count never drops below
        // one year.
        val mIbYearsSubtract = findViewById<AppCompatImageButton>(R.id.mIbYearsSubtract)
        mIbYearsSubtract.setOnClickListener {
            openYears -= 1
            if (openYears <= 0) {
                openYears = 1.0
            }
            recalculateOrderData()
        }

        val mIbYearsAdd = findViewById<AppCompatImageButton>(R.id.mIbYearsAdd)
        mIbYearsAdd.setOnClickListener {
            // There is no upper limit. Each step reprices all items through recalculateOrderData.
            openYears += 1
            recalculateOrderData()
        }

        val mEtGiveDays = findViewById<AppCompatEditText>(R.id.mEtGiveDays)
        mEtGiveDays.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Empty text counts as 0 days. The value goes to every item's giveDays, and
            // refreshOrderData(false) runs without recomputing sell prices.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val giveDays = if (!TextUtils.isEmpty(s)) {
                    Integer.parseInt(s!!.toString())
                } else 0
                mAdPaidService.data.forEach {
                    it.order.giveDays = giveDays
                }
                refreshOrderData(false)
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        val mTvBalanceDeduction = findViewById<AppCompatTextView>(R.id.mTvBalanceDeduction)
        mTvBalanceDeduction.setOnClickListener {
            // Only items that hold an order are sent to the balance deduction screen. Its result
            // is merged back in onActivityResult.
            val validityOrderItemList = getValidityOrderItemList()
            if (validityOrderItemList.isEmpty()) {
                showToast("请先选择套餐")
                return@setOnClickListener
            }
            val intent = AccountBalanceDeductionActivity.createIntent(
                    mContext,
                    pkCompany,
                    validityOrderItemList,
                    getCompanyUserCount()
            )
            startActivityForResult(intent, REQUEST_CODE_ACCOUNT_BALANCE_DEDUCTION)
        }

        val mTvOrderType = findViewById<AppCompatTextView>(R.id.mTvOrderType)
        mTvOrderType.setOnClickListener {
            val orderTypeDialog = OptionsDialog(mContext)
            // The first selected option's values is cast to Int as the activity type id. Its title
            // becomes the label.
            orderTypeDialog.setDataWithListener(orderTypeList) { _, optionsList ->
                val mType = optionsList[0].values as Int
                val typeName = optionsList[0].title
                setOrderActivityType(mType, typeName)
            }
            orderTypeDialog.show()
        }

        val mTvCreateOrder = findViewById<AppCompatTextView>(R.id.mTvCreateOrder)
        mTvCreateOrder.setOnClickListener {
            checkInfo()
        }

    }

    /**
     * The company key and the package id are set before fetchCommonData and getPaidServiceData
     * start. Those two async loads may complete in either order.
     */
    override fun initData() {

        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        setCompany(intent.getStringExtra(EXTRA_COMPANY) ?: "")
        storePackage = intent.getSerializableExtra(EXTRA_STORE_PACKAGE) as StorePackage
        setStorePackageID(storePackage.id)

        val mTitleBar = findViewById<TitleBar>(R.id.mTitleBar)
        mTitleBar.setTitleText(storePackage.packageName)

        val mViewOrderSetting = findViewById<OrderSettingView>(R.id.mViewOrderSetting)
        mViewOrderSetting.setPKCompany(pkCompany)

        fetchCommonData()
        getPaidServiceData()
    }

    /**
     * Draws the base class's running totals. For example, openYears 2.0 shows as "2", and a sell
     * total of 1880 becomes "¥1880.00" before span formatting.
     */
    override fun updateOrderAmountView() {
        val mTvOpenYears = findViewById<AppCompatTextView>(R.id.mTvOpenYears)
        mTvOpenYears.text = DecimalUtils.formatDouble(openYears, 0)

        val mTvOrderCount = findViewById<RedDotTips>(R.id.mTvOrderCount)
        mTvOrderCount.update(getOrderCount())

        val mTvAmountOfSellPay = findViewById<AppCompatTextView>(R.id.mTvAmountOfSellPay)
        val totalPriceFormat = String.format("¥%s", DecimalUtils.formatDecimal(totalSellPrice, 2))
        mTvAmountOfSellPay.text = AmountSpanFormatter.INSTANCE.format(totalPriceFormat)


        val mTvRealAmountAndDiscountAmount = findViewById<AppCompatTextView>(R.id.mTvRealAmountAndDiscountAmount)
        val orderPriceFormat = String.format("原价%s（优惠%s）",
                DecimalUtils.formatDecimal(totalRealPrice, 2),
                DecimalUtils.formatDecimal(totalDiscountPrice, 2))
        mTvRealAmountAndDiscountAmount.text = orderPriceFormat

        val mViewOrderSetting = findViewById<OrderSettingView>(R.id.mViewOrderSetting)
        mViewOrderSetting.updateSettingView(getSelectedOrderList())

        mAdPaidService.notifyDataSetChanged()
    }

    override fun updateCommitButtonText() {
        // An order that needs approval submits an application; others generate a receipt.
        if (isNeedApprove()) {
            val mTvCreateOrder = findViewById<AppCompatTextView>(R.id.mTvCreateOrder)
            mTvCreateOrder.text = "提交申请"
        } else {
            val mTvCreateOrder = findViewById<AppCompatTextView>(R.id.mTvCreateOrder)
            mTvCreateOrder.text = "生成收款单"
        }
    }

    /**
     * The user count comes from the package itself, not from a lookup. It is also passed to the
     * balance deduction screen.
     */
    override fun getCompanyUserCount(): Int {
        return storePackage.userCount
    }

    /**
     * The first cached activity type is both marked selected and applied right away. If the
     * service items have not arrived yet, the apply touches no orders, so getPaidServiceData
     * applies it again.
     */
    override fun fetchCommonDataSuccess() {
        val mTitleBar = findViewById<TitleBar>(R.id.mTitleBar)
        mTitleBar.setMenuText("分单")

        ActivityTypeCache.getInstance().activityTypes.forEachIndexed { index, activityTypeInfo ->
            if (index == 0) {
                setOrderActivityType(activityTypeInfo.activityType, activityTypeInfo.activityTypeString)
            }
            orderTypeList.add(Options(activityTypeInfo.activityTypeString, activityTypeInfo.activityType, index == 0))
        }

        // 刷新数据
        recalculateOrderData()
    }

    /**
     * A created order opens the receipt details screen with the params from the base class.
     */
    override fun createOrderTaskSuccess(params: OrderDetailsParams) {
        startActivity(PackageReceiptDetailsActivity.createIntent(mContext, params))
    }

    /**
     * Gives the base class the adapter's live list, not a copy.
     */
    override fun getOrderItemData(): List<OrderItem> {
        return mAdPaidService.data
    }

    override fun getOrderDivideView() = findViewById<AppCompatImageView>(R.id.mIvOrderDivide)

    override fun recalculateOrderAfterSelectedCoupon() {
        recalculateOrderData()
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_ADD_STORE -> {
                    val list = SerializableUtils.deserialize(data.getSerializableExtra("SELECT_STORE_RESULT")) as List<HousingCollectionStore>?
                    val mHousingCollectionStore = if (list != null && list.isNotEmpty()) list[0] else return
                    mAdPaidService.data.forEachIndexed { index, orderItem ->
                        if (orderItem.id == 16 && !isMultipleStore) {
                            val mPKDepartments: MutableList<String> = mutableListOf()
                            mPKDepartments.add(mHousingCollectionStore.pkCompanyDepartment)
                            orderItem.order.pkDepartments = mPKDepartments.toTypedArray()
                            orderItem.tag = mHousingCollectionStore.departmentName
                            mAdPaidService.notifyItemChanged(index)
                            return
                        }
                    }
                }
                REQUEST_CODE_ACCOUNT_BALANCE_DEDUCTION -> {
                    val balanceDeductionAmount = data.getStringExtra("extraBalanceDeductionAmountResult")
                    // The exact text "¥0.00" clears the label. Any other amount is shown with a
                    // leading "- ".
                    if (balanceDeductionAmount == "¥0.00") {
                        findViewById<AppCompatTextView>(R.id.mTvBalanceDeduction).text = ""
                    } else
                        findViewById<AppCompatTextView>(R.id.mTvBalanceDeduction).text = String.format("- %s", balanceDeductionAmount)
                    val list = SerializableUtils.deserialize(data.getSerializableExtra("extraBalanceDeductionListResult")) as List<OrderItem>

                    // 更新修改数据
                    mAdPaidService.data.forEach { adapterItem ->
                        for (resultItem in list) {
                            if (adapterItem.id == resultItem.id) {
                                adapterItem.order = resultItem.order
                                break
                            }
                        }
                    }

                    refreshOrderData(false)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Keeps the adapter's items whose order is non-null, in the same order.
     */
    private fun getValidityOrderItemList(): List<OrderItem> {
        val orderItemList: MutableList<OrderItem> = mutableListOf()
        mAdPaidService.data.forEach {
            if (it.order != null) {
                orderItemList.add(it)
            }
        }
        return orderItemList
    }

    /**
     * Writes the type id into every item that has an order. With an empty adapter, only the label
     * changes.
     */
    private fun setOrderActivityType(typeID: Int, typeName: String) {
        mAdPaidService.data.forEach {
            if (it.order != null) {
                it.order.activityType = typeID
            }
        }

        val mTvOrderType = findViewById<AppCompatTextView>(R.id.mTvOrderType)
        mTvOrderType.text = typeName
    }

    private fun getPaidServiceData() {
        // The list is built on an IO thread and delivered on the main thread. The bindUntilEvent
        // step ties the subscription to the activity's DESTROY event.
        Observable.create<List<OrderItem>> { emitter ->
            emitter.onNext(getPaidServiceObservableByPackageID())
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<OrderItem>>() {
                    override fun onSuccess(data: List<OrderItem>) {
                        mAdPaidService.setMultipleStore(isMultipleStore)
                        mAdPaidService.setList(data)
                        // The activity types may have come first: price the services now they are here.
                        orderTypeList.firstOrNull { it.isSelect }?.let { setOrderActivityType(it.values as Int, it.title) }
                        recalculateOrderData()
                    }
                })
    }

    /**
     * Maps the package id to three service levels. For example, id 3 gives VIP3 for the
     * micro-station order, VIP2 for house collection and VIP3 for the mobile order. Ids not listed
     * keep the initial values and leave isMultipleStore false. Because this runs on the IO thread,
     * isMultipleStore is written before onSuccess hands it to the adapter.
     */
    private fun getPaidServiceObservableByPackageID(): List<OrderItem> {
        var configVip = ""
        var microConfigVip = ""
        var mobileConfigVip = ""
        when (storePackage.id) {
            1 -> {
                configVip = "VIP1"
                microConfigVip = "VIP1"
                mobileConfigVip = "VIP1"
            }
            2 -> {
                configVip = "VIP2"
                microConfigVip = "VIP1"
                mobileConfigVip = "VIP2"
            }
            3 -> {
                configVip = "VIP3"
                microConfigVip = "VIP2"
                mobileConfigVip = "VIP3"
            }
            4 -> {
                configVip = "VIP5"
                microConfigVip = "VIP2"
                mobileConfigVip = "VIP5"
            }
            6 -> {
                configVip = "VIP2"
                microConfigVip = "VIP1"
                mobileConfigVip = "VIP2"
                isMultipleStore = true
            }
            7 -> {
                configVip = "VIP3"
                microConfigVip = "VIP1"
                mobileConfigVip = "VIP3"
                isMultipleStore = true
            }
            8 -> {
                configVip = "VIP5"
                microConfigVip = "VIP2"
                mobileConfigVip = "VIP5"
                isMultipleStore = true
            }
            9 -> {
                configVip = "VIP6"
                microConfigVip = "VIP3"
                mobileConfigVip = "VIP6"
                isMultipleStore = true
            }
            else -> {
            }
        }

        // Items are added in a fixed order and only when the factory returns an order. The order
        // matters because the last item added takes the pricing remainder in recalculateOrderData.
        val mPaidServiceData: MutableList<OrderItem> = mutableListOf()
        PaidServiceOrderData.getHouseCollectionOrder(isMultipleStore, microConfigVip)?.let {
            mPaidServiceData.add(OrderItem(16, R.drawable.biz_office_ic_housing_collection, "房源采集", it))
            onOrderItemChanged(1, 16)
        }
        PaidServiceOrderData.getMicroStationSmallProgramPackageOrder(configVip)?.let {
            mPaidServiceData.add(OrderItem(32, R.drawable.biz_office_ic_dalvedor_micro_station, "微站小程序套餐", it))
            onOrderItemChanged(1, 32)
        }
        PaidServiceOrderData.getMobileDalvedorPackageOrder(mobileConfigVip)?.let {
            mPaidServiceData.add(OrderItem(25, R.drawable.biz_office_ic_mobile_dalvedor, "手机梦诗套餐", it))
            onOrderItemChanged(1, 25)
        }
        return mPaidServiceData
    }

    /**
     * Reprices every item from openYears and the package. All items except the last get unitPrice
     * × discountRate × years, rounded to whole units. The last gets the package price × years
     * minus that subtotal, so the item prices add up to the package price. Example: with price
     * 1000, 2 years, rate 0.8 and unit prices 300, 400, 500, the items get 480, 640 and 2000 −
     * 1120 = 880.
     */
    private fun recalculateOrderData() {
        // Any shown balance deduction is cleared, because the deduction fields it came from are
        // reset below.
        val mTvBalanceDeduction = findViewById<AppCompatTextView>(R.id.mTvBalanceDeduction)
        mTvBalanceDeduction.text = ""

        var subTotal = BigDecimal.valueOf(0.0)
        mAdPaidService.data.forEachIndexed { index, orderItem ->
            val order = orderItem.order
            // Deduction and coupon fields came from the previous prices. They are cleared so they
            // must be chosen again against the new ones.
            order.deductionPrice = null
            order.deductionUsers = null
            order.mealUsers = null
            order.virtualDeductionPrice = null

            order.discountAmount = null
            order.discountTicketID = 0
            order.year = openYears
            // With only one item, this branch gives it the whole package price × years.
            if (index == mAdPaidService.data.size - 1) {
                val surplusPrice = storePackage.amountOfSellPay.multiply(DecimalUtils.scaleDouble(openYears, 0)).subtract(subTotal)
                order.sellPrice = DecimalUtils.roundDecimal(surplusPrice, 2)
            } else {
                // Rounding to zero places first, then storing at two places, keeps whole-unit
                // prices such as 480.00.
                order.sellPrice = DecimalUtils.roundDecimal(order.unitPrice
                        .multiply(DecimalUtils.scaleDouble(storePackage.discountRate, 2))
                        .multiply(DecimalUtils.scaleDouble(order.year, 0)), 0)
                order.sellPrice = DecimalUtils.roundDecimal(order.sellPrice, 2)
                subTotal += order.sellPrice
            }

            // The list price is the unit price × years. For the last item above, 500 × 2 = 1000
            // against 880, which records a discount of 120.
            order.realPrice = DecimalUtils.roundDecimal(order.unitPrice.multiply(DecimalUtils.scaleDouble(order.year, 2)), 2)
            val discountPrice = order.realPrice - order.sellPrice
            order.discountPriceTotal = discountPrice
        }
        refreshOrderData(true)
    }

    /**
     * return@forEach only skips to the next item. The plain return stops submission when the id 16
     * item has no store.
     */
    private fun checkInfo() {
        if (!isMultipleStore) { // 如果不是连锁企业套餐，需要检查房源采集是否选择了门店
            mAdPaidService.data.forEach {
                if (it.id == 16) {
                    if (it.order.pkDepartments == null || it.order.pkDepartments.isEmpty()) {
                        showToast("请选择房源采集门店")
                        return
                    } else
                        return@forEach
                }
            }
        }

        val mViewOrderSetting = findViewById<OrderSettingView>(R.id.mViewOrderSetting)
        submitOrder(mViewOrderSetting.getAddInvoiceSetting(), mViewOrderSetting.getAddSpecialTaskSetting())
    }

    /**
     * Answers false whatever discount totals the recalculation produced for this page.
     */
    override fun isCheckDiscountTotalAmountApprove(): Boolean {
        return false
    }

}
