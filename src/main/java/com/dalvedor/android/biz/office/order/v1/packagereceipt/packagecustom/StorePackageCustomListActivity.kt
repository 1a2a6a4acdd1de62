/*
 * Screen for building a custom package order from several fixed business items, covering
 * single-store and multi-store variants. Each list row is an OrderItem whose order is bound by a
 * selection screen, a server lookup, a clue record or a resubmitted approval list. Shared screen
 * state (open years, gift days, activity type, discount mode and amount, company head count) is
 * pushed into every bound order. resetOrderPrices rebuilds base prices, distributeDiscount then
 * spreads a total discount across the orders, and updateOrderAmountView redraws the totals.
 * Pricing must therefore always run as a reset followed by a spread, and any change to years or
 * head count throws away the entered discount.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.packagecustom

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.DecimalInputWatcher
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderListActivity
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderListAdapter
import com.dalvedor.android.biz.office.order.v1.base.view.OrderSettingView
import com.dalvedor.android.biz.office.order.v1.helper.ActivityTypeCache
import com.dalvedor.android.biz.office.order.v1.helper.AmountSpanFormatter
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.CorporateWebsitesOrderActivity
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.HousingCollectionOrderActivity
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.SoftwareNamedOrderActivity
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.VrCameraOrderActivity
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.VrServiceOrderActivity
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.OrderItem
import com.dalvedor.android.biz.office.order.v1.packagereceipt.balancededuction.AccountBalanceDeductionActivity
import com.dalvedor.android.biz.office.order.v1.packagereceipt.brokerencyclopedia.BrokerEncyclopediaOrderActivity
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packagecustom.model.PackageClue
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.PackageReceiptDetailsActivity
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.model.OrderDetailsParams
import com.dalvedor.android.biz.widget.RedDotTips
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

// 套餐定制列表（定制套餐）
class StorePackageCustomListActivity : BaseOrderListActivity() {

    private lateinit var orderAdapter: BaseOrderListAdapter

    /**
     * Non-zero only when the screen opens from a clue record; in that case initData skips the
     * head-count request and fetchCommonDataSuccess loads the clue instead.
     */
    private var clueMealRecordID = 0// 线索ID
    /**
     * Non-null only when orders are resubmitted after approval; fetchCommonDataSuccess binds these
     * once the common data has arrived.
     */
    private var approvalOrderAgainList: List<Order>? = null// 审批再次提交的订单
    /**
     * bindSelectedOrder writes into the row at this position, so every handler must set it before
     * it launches a selection screen or a status request.
     */
    private var lastClickItemPosition = 0// 记录上一次点击的位置
    /**
     * Appended to packageName while an order is named and stripped again before any toggle, so the
     * marker never appears twice.
     */
    private val namedText = "【冠名】"

    override val layoutId: Int = R.layout.biz_office_activity_store_package_custom

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Nested scrolling is turned off, presumably so the list scrolls together with its
        // enclosing layout.
        val mRvPaidService = findViewById<RecyclerView>(R.id.mRvPaidService)
        mRvPaidService.layoutManager = LinearLayoutManager(mContext)
        mRvPaidService.isNestedScrollingEnabled = false
        orderAdapter = BaseOrderListAdapter(true)
        mRvPaidService.adapter = orderAdapter

        val mTvCoupon = findViewById<AppCompatTextView>(R.id.mTvCoupon)

        setCouponView(mTvCoupon)
    }

    override fun initEvent() {
        // The title-bar menu text is set to "分单" only after the common data loads (initSplitMenu).
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            splitOrder()
        }

        // The head count typed here drives item 25 and item 32, so confirming a new value clears
        // both of those orders.
        findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).setOnClickListener {
            showCompanyUserCountDialog()
        }

        // 编辑总金额
        findViewById<AppCompatImageView>(R.id.mIvEditAmount).setOnClickListener {
            showTotalAmountEditDialog()
        }

        // 提交订单
        findViewById<AppCompatTextView>(R.id.mTvCommitOrder).setOnClickListener {
            commitOrder()
        }

        // adapter
        orderAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val item = orderAdapter.getItem(position) as OrderItem
            when (view.id) {
                // Removes only this row's order, then re-prices every remaining order and resets
                // the discount.
                R.id.tv_clear_selection_package -> {
                    // 清除当前项订单
                    clearOrderByItemId(item.id)
                }

                R.id.tv_selection_package -> {
                    lastClickItemPosition = position
                    // Rows built without a target screen (items 25 and 32) stop here; those rows
                    // are filled through their switch instead.
                    if (item.cls == null) {
                        return@OnItemChildClickListener
                    }

                    val intent = Intent(mContext, item.cls)
                    // The selection screen returns its Order under EXTRA_RESULT_SELECTION_PACKAGE,
                    // and onActivityResult binds it to the row at lastClickItemPosition.
                    intent.putExtra("EXTRA_PK_COMPANY", getPkCompany())
                    intent.putExtra(EXTRA_IS_PACKAGE, true)
                    if (item.id == 25 || item.id == 32) {
                        intent.putExtra(EXTRA_COMPANY_USER_COUNT, getCompanyUserCount())
                    }
                    startActivityForResult(intent, REQUEST_CODE_SELECTION_PACKAGE)
                }
                // 是否开启套餐
                R.id.switch_package -> {
                    lastClickItemPosition = position
                    // The switch toggles: a row that already has an order is cleared, and an empty
                    // row is filled.
                    if (item.order != null) {
                        // 清除订单
                        clearOrderByItemId(item.id)
                    } else {
                        if (item.id == 25) {
                            // Without a head count the switch is refused, and notifyItemChanged
                            // redraws the row so the switch returns to its off state.
                            if (getCompanyUserCount() <= 0) {
                                showToast("请输入公司人数")
                                orderAdapter.notifyItemChanged(position)
                                return@OnItemChildClickListener
                            }
                            // 请求套餐业务状态
                            loadPackageBusinessStatus()
                        } else if (item.id == 32) {
                            if (getCompanyUserCount() <= 0) {
                                showToast("请输入公司人数")
                                orderAdapter.notifyItemChanged(position)
                                return@OnItemChildClickListener
                            }
                            // Item 32 is built locally from the head count; when the factory
                            // returns null, nothing is bound.
                            val order = PackageOrderData.getMicroStationSmallProgramPackageOrder(getCompanyUserCount())
                            order?.let {
                                bindSelectedOrder(it)
                            }
                        }
                    }
                }
                // 是否冠名
                R.id.switch_is_named -> {
                    lastClickItemPosition = position
                    val order = item.order
                    order?.run {
                        // isNamedEnabled is false once the company already holds an unexpired
                        // package, and in that case toggling is refused with the opened package
                        // name.
                        if (isNamedEnabled) {
                            // The marker is removed first so that, in both branches, packageName
                            // ends with at most one copy of it.
                            order.packageName = order.packageName.replace(namedText, "")

                            // 判断人数
                            if (getCompanyUserCount() >= 10) {
                                if (order.isPartner == 1) {
                                    order.isPartner = 0
                                    // Builds a fresh order priced for the new named state; the
                                    // isPartner and packageName just set are copied onto it.
                                    updateOrderPartner(item, false)
                                } else {
                                    order.isPartner = 1
                                    order.packageName = order.packageName + namedText
                                    updateOrderPartner(item, true)
                                }
                            } else {
                                order.isPartner = 0
                                showToast("冠名至少开通10人")
                                orderAdapter.notifyItemChanged(lastClickItemPosition)
                            }
                        } else {
                            showToast("该公司已开通${order.openedPackageName ?: ""}，请先禁用套餐再提交订单")
                            orderAdapter.notifyItemChanged(lastClickItemPosition)
                        }
                    }
                }
            }
        })

        // 订单设置标题
        findViewById<AppCompatTextView>(R.id.mTvOrderSettingTitle).setOnClickListener {
            val message = "1、开通年数、赠送天数仅对房源采集、手机梵讯套餐、微站小程序套餐、VR服务生效。VR相机、企业网站、软件冠名需要单独修改数量或年数。\n" +
                    "2、企业网站次年续费与首次开通收费标准不同，系统会自动计算。"
            AlertDialog.Builder(mContext)
                .setTitle("订单设置说明")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show()
        }

        // 年数调整
        findViewById<AppCompatImageButton>(R.id.mIbYearsSubtract).setOnClickListener {
            // openYears is a Double, so the decrement goes 2.0 -> 1.0 -> 0.0, and the check below
            // clamps it back to 1.0. There is no upper bound on the add side.
            openYears--
            if (openYears <= 0) {
                openYears = 1.0
            }
            // A change in years alters every year-based price, so prices are rebuilt and any
            // discount is dropped.
            resetOrderPrices()
        }

        findViewById<AppCompatImageButton>(R.id.mIbYearsAdd).setOnClickListener {
            openYears++
            resetOrderPrices()
        }

        // 赠送天数
        findViewById<AppCompatTextView>(R.id.mTvGiveDays).setOnClickListener {
            showGiveDaysDialog()
        }

        // 折扣
        findViewById<AppCompatTextView>(R.id.mTvDiscount).setOnClickListener {
            showDiscountSelectDialog()
        }

        // 折扣金额
        findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).setOnClickListener {
            showDiscountAmountDialog()
        }

        // 余额抵扣
        findViewById<AppCompatTextView>(R.id.mTvBalanceDeduction).setOnClickListener {
            // Only rows with a bound order are passed to the deduction screen, together with the
            // company key and head count.
            val orders = getSelectedOrderItems()
            if (orders.isEmpty()) {
                showToast("请先选择套餐")
                return@setOnClickListener
            }

            // 选择余额抵扣
            startActivityForResult(
                AccountBalanceDeductionActivity.createIntent(mContext, getPkCompany(), orders, getCompanyUserCount()),
                REQUEST_CODE_BALANCE_DEDUCTION
            )
        }

        // 订单/活动类型
        findViewById<AppCompatTextView>(R.id.mTvOrderType).setOnClickListener {
            val dialog = OptionsDialog(mContext)
            // The chosen option's values field holds the activity type Int, and that value is
            // applied to every bound order.
            dialog.setDataWithListener(orderTypeList) { _, data ->
                val options: Options = data[0] as Options
                activityType = options.values as Int
                applyOrderType(options.values as Int, options.title)
            }
            dialog.show()
        }
    }

    override fun initData() {
        val extraPkCompany = intent.getStringExtra(EXTRA_PK_COMPANY)
        // Missing string extras become empty strings and a missing store package ID becomes 0, so
        // later getters never return null from these.
        setPkCompany(extraPkCompany ?: "")
        val extraCompany = intent.getStringExtra(EXTRA_COMPANY)
        setCompany(extraCompany ?: "")
        val extraStorePackageID = intent.getIntExtra(EXTRA_STORE_PACKAGE_ID, 0)
        setStorePackageID(extraStorePackageID)
        clueMealRecordID = intent.getIntExtra(EXTRA_CLUE_MEAL_RECORD_ID, 0)

        // The list arrives as a Serializable extra and is turned back into a list by
        // SerializableUtils; it stays null when the extra is absent.
        approvalOrderAgainList =
            SerializableUtils.deserialize(intent.getSerializableExtra(EXTRA_ORDER_APPROVE_AGAIN)) as List<Order>?

        findViewById<TitleBar>(R.id.mTitleBar).setTitleText(if (getStorePackageID() == 5) "单门店定制套餐" else "多门店定制套餐")

        // The rows must exist before fetchCommonData, because the clue and approval binding done
        // in fetchCommonDataSuccess searches orderAdapter.data.
        initOrderItems()

        // 非线索订单、非审批订单时获取公司人数
        if (clueMealRecordID == 0 && approvalOrderAgainList == null) {
            // Clue and approval flows supply their own head count, so the server count is only
            // requested for a fresh order.
            loadCompanyUserCount()
        }

        findViewById<OrderSettingView>(R.id.mViewOrderSetting).setPKCompany(getPkCompany())

        fetchCommonData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and results without data are ignored, so rows keep their previous
        // orders.
        if (resultCode != RESULT_OK || data == null) return

        when (requestCode) {
            REQUEST_CODE_SELECTION_PACKAGE -> {
                val order = data.getSerializableExtra("EXTRA_RESULT_SELECTION_PACKAGE") as Order
                // 绑定选择的订单
                bindSelectedOrder(order)
            }
            // 余额抵扣
            REQUEST_CODE_BALANCE_DEDUCTION -> {
                val balanceDeductionAmount = data.getStringExtra("extraBalanceDeductionAmountResult")
                // The deduction screen returns a formatted amount. The exact text "¥0.00" clears
                // the field; any other value is shown as "- " plus that text.
                if (balanceDeductionAmount == "¥0.00") {
                    findViewById<AppCompatTextView>(R.id.mTvBalanceDeduction).text = ""
                } else {
                    findViewById<AppCompatTextView>(R.id.mTvBalanceDeduction).text = String.format("- %s", balanceDeductionAmount)
                }

                // 回调订单信息
                val itemList = SerializableUtils.deserialize(
                    data.getSerializableExtra("extraBalanceDeductionListResult")
                ) as List<OrderItem>
                // The returned OrderItems are matched to rows by id, and each matching row's order
                // is replaced with the version carrying the deduction fields. Rows with no match
                // keep their order.
                val orderItems = orderAdapter.data
                for (orderItem in orderItems) {
                    for (oItem in itemList) {
                        if (orderItem.id == oItem.id) {
                            orderItem.order = oItem.order
                            break
                        }
                    }
                }
                // No reset is done here: resetOrderPrices would wipe the deduction fields that
                // were just copied in.
                refreshOrderData(false)
            }
        }
    }

    // 显示公司人数
    private fun showCompanyUserCountDialog() {
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_increase_number_count, null)

        val etNumber = layoutView.findViewById<EditText>(R.id.mEtNumber)
        etNumber.setText(findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).text.toString())
        etNumber.setSelection(etNumber.text.length)
        // The keyboard is shown after a 200 ms delay, presumably so the dialog window exists
        // before focus is requested.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, etNumber)
        }, 200)

        val builder = AlertDialog.Builder(mContext, R.style.DialogSoftInput)

        builder.setTitle("请输入公司人数")
            .setView(layoutView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                refreshCompanyUserCount(etNumber.text.toString())
            }
            .show()
    }

    // 刷新公司人数
    private fun refreshCompanyUserCount(count: String) {
        // The text view is the only store of the head count; getCompanyUserCount parses it back.
        findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).text = count

        // 清除人数相关项的订单
        clearOrderByItemId(25)
        clearOrderByItemId(32)
    }

    // 获取选择的订单项
    private fun getSelectedOrderItems(): MutableList<OrderItem> {
        val itemList = mutableListOf<OrderItem>()
        // Rows keep their adapter order, and rows without an order are skipped; an empty result
        // means nothing has been picked yet.
        for (item in orderAdapter.data) {
            if (item.order != null) {
                itemList.add(item)
            }
        }
        return itemList
    }

    // 根据 id 移除订单
    private fun clearOrderByItemId(id: Int) {
        // Item ids are unique in initOrderItems, so the loop stops after the first match. An
        // unknown id changes nothing and triggers no re-price.
        for (item in orderAdapter.data) {
            if (item.id == id) {
                item.order = null
                resetOrderPrices()
                onOrderItemChanged(2, item.id)
                break
            }
        }
    }

    private fun bindSelectedOrder(order: Order) {
        // The target row comes from lastClickItemPosition, not from the order. A stale position
        // would bind the order to the wrong row.
        val orderItem = orderAdapter.getItem(lastClickItemPosition) as OrderItem?
        orderItem?.run {
            // The screen-wide gift days and activity type overwrite whatever the incoming order
            // carried, keeping every bound order consistent.
            order.orderItemID = orderItem.id
            orderItem.order = order
            orderItem.order?.giveDays = giveDays
            orderItem.order?.activityType = activityType
            // The code passed to onOrderItemChanged is 1 after binding, while clearOrderByItemId
            // passes 2.
            onOrderItemChanged(1, orderItem.id)
        }

        // 重算订单
        resetOrderPrices()
    }

    private fun bindOrderList(orderList: List<Order>) {
        // Each order finds its row through orderItemID. Orders with no matching row are skipped
        // silently, and a later order with the same orderItemID replaces an earlier one.
        for (order in orderList) {
            var orderItem: OrderItem? = null
            for (item in orderAdapter.data) {
                if (order.orderItemID == item.id) {
                    orderItem = item
                    break
                }
            }
            orderItem?.run {
                order.orderItemID = orderItem.id
                orderItem.order = order
                orderItem.order?.giveDays = giveDays
                orderItem.order?.activityType = activityType
                onOrderItemChanged(1, orderItem.id)
            }
        }
        // 重算订单
        resetOrderPrices()
    }

    /**
     * Prices are rebuilt from scratch so that distributeDiscount can apply a discount to clean
     * values. Pass false to keep the chosen discount or input amount (recalculateOrderAmounts does
     * this); the default true clears them and the discount labels.
     */
    private fun resetOrderPrices(isResetDiscountAmount: Boolean = true) {
        if (isResetDiscountAmount) {
            discount = 0.0
            inputDiscountAmount = BigDecimal.valueOf(0.0)
            findViewById<AppCompatTextView>(R.id.mTvDiscount).text = "折扣"
            findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text = ""
        }

        // 重置抵扣
        findViewById<AppCompatTextView>(R.id.mTvBalanceDeduction).text = ""

        for (item in orderAdapter.data) {
            if (item.order == null) {
                continue
            }

            // 重置抵扣信息
            item.order?.deductionPrice = null
            item.order?.deductionUsers = null
            item.order?.mealUsers = null
            item.order?.virtualDeductionPrice = null

            // 重置优惠
            item.order?.discountAmount = null
            item.order?.discountTicketID = 0

            // Year-based items get realPrice = unitPrice × openYears × buyCount (the count goes
            // through roundInt). For example, unit price 100, 2 years and count 3 give realPrice
            // 600.00, and sellPrice is set to that same value with no discount recorded.
            if (item.id != 20 && item.id != 22 && item.id != 23 && item.id != 33) {
                // 除 VR 相机、企业网站、软件冠名、经纪人百科外，按开通年数计算
                item.order?.year = openYears
                // 优惠前总价=单价*年数*数量
                item.order?.realPrice = DecimalUtils.roundDecimal(
                    item.order!!.unitPrice.multiply(BigDecimal.valueOf(openYears))
                        .multiply(DecimalUtils.roundInt(item.order!!.buyCount, 2)), 2)
                item.order?.sellPrice = item.order!!.realPrice
                item.order?.discountPriceTotal =  BigDecimal.valueOf(0.0)
            } else if (item.id == 22 && (item.order?.year ?: 1.0) >= 2) {
                // 企业网站次年收费
                item.order?.sellPrice = DecimalUtils.roundDecimal(item.order!!.realPrice.multiply(BigDecimal.valueOf(0.9)), 2)
                item.order?.discountPriceTotal = item.order!!.realPrice.subtract(item.order!!.sellPrice)
            } else {
                // 恢复优惠前的售价
                item.order?.sellPrice = DecimalUtils.roundDecimal(item.order!!.sellPrice.add(item.order!!.discountPriceTotal), 2)
                item.order?.discountPriceTotal = BigDecimal.valueOf(0.0)
            }
        }

        // The argument passed to refreshOrderData is true after a re-price and false after changes
        // that do not touch prices.
        refreshOrderData(true)
    }

    // 赠送天数
    private fun showGiveDaysDialog() {
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_increase_number_count, null)

        val etNumber = layoutView.findViewById<EditText>(R.id.mEtNumber)
        etNumber.setText(findViewById<AppCompatTextView>(R.id.mTvGiveDays).text.toString())
        etNumber.setSelection(etNumber.text.length)

        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, etNumber)
        }, 200)

        val builder = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
        builder.setTitle("请输入赠送天数")
            .setView(layoutView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> }

        val dialog = builder.create()
        dialog.show()

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // An empty field means 0 days. The listener is attached after show(), which replaces
            // the dialog's default auto-dismiss; that is why dismiss() is called explicitly.
            giveDays = if (TextUtils.isEmpty(etNumber.text.toString())) {
                0
            } else {
                etNumber.text.toString().toInt()
            }
            applyGiveDays()
            dialog.dismiss()
        }
    }

    // 赠送天数
    private fun applyGiveDays(){
        for (item in orderAdapter.data) {
            // Item 20 is excluded from gift days, and rows without an order are skipped. Orders
            // bound later receive giveDays in bindSelectedOrder.
            if (item.order != null && item.id != 20) {
                item.order?.giveDays = giveDays
            }
        }
        // A value of 0 is shown as an empty field, which the dialog then reads back as 0.
        findViewById<AppCompatTextView>(R.id.mTvGiveDays).text = if (giveDays == 0) "" else "$giveDays"

        // 刷新
        refreshOrderData(false)
    }

    // 设置订单信息（订单类型）
    private fun applyOrderType(activityType: Int, activityTitle: String) {
        // 更新所有订单的活动类型
        for (item in orderAdapter.data) {
            // Only orders bound right now are updated; orders bound later take the activityType
            // field in bindSelectedOrder.
            if (item.order == null) {
                continue
            }

            item.order!!.activityType = activityType
        }
        findViewById<AppCompatTextView>(R.id.mTvOrderType).text = activityTitle
    }

    // 选择折扣
    private fun showDiscountSelectDialog() {
        // getOrderCount comes from the base class; with no orders there is nothing to spread a
        // discount over.
        if (getOrderCount() == 0) {
            showToast("请添加订单")
            return
        }

        // The dialog is created once and reused, so its listener is registered only once; each
        // opening reloads the current discount value.
        if (orderDiscountChooseDialog == null) {
            orderDiscountChooseDialog = DiscountChooseDialog(mContext)
            orderDiscountChooseDialog!!.setTitle("订单折扣")
            orderDiscountChooseDialog!!.setDiscountListener { discountString ->
                discountType = SELECT_DISCOUNT
                // The chosen value is a tenths rating: 8.5 means the buyer pays 85%. See
                // distributeDiscount.
                discount = discountString.toDouble()
                recalculateOrderAmounts()
            }
        }

        orderDiscountChooseDialog!!.setDiscount(discount.toString())
        if (!orderDiscountChooseDialog!!.isShowing) {
            orderDiscountChooseDialog!!.show()
        }
    }

    // 输入折扣金额
    private fun showDiscountAmountDialog() {
        if (getOrderCount() == 0) {
            showToast("请添加订单")
            return
        }

        // This layout is shared with showTotalAmountEditDialog; DecimalInputWatcher is attached to
        // the amount field.
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_discount_amount, null)

        val etDiscountAmount = layoutView.findViewById<EditText>(R.id.mEtDiscountAmount)
        val decimalInputWatcher = DecimalInputWatcher()
        decimalInputWatcher.setEditText(etDiscountAmount)
        etDiscountAmount.addTextChangedListener(decimalInputWatcher)

        etDiscountAmount.setText(findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text)
        etDiscountAmount.setSelection(etDiscountAmount.text.length)

        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, etDiscountAmount)
        }, 200)

        val builder = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
        builder.setTitle("请输入折扣金额")
            .setView(layoutView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> }

        val dialog = builder.create()
        dialog.show()

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            discountType = INPUT_DISCOUNT
            val discountAmountString = etDiscountAmount.text.toString().trim()
            // An empty field becomes 0.0, and scaleDouble(…, 2) turns the input into a BigDecimal
            // with 2 places. Clearing discount keeps only the input mode active.
            inputDiscountAmount = DecimalUtils.scaleDouble(
                    if (TextUtils.isEmpty(discountAmountString)) 0.0 else discountAmountString.toDouble(), 2)
            discount = 0.0
            recalculateOrderAmounts()
            dialog.dismiss()
        }
    }

    /**
     * Prices are reset while the chosen discount is kept, and the discount is then spread again.
     * This order matters: spreading without a reset would stack onto the previous discount.
     */
    private fun recalculateOrderAmounts() {
        resetOrderPrices(false)
        distributeDiscount()
    }

    private fun distributeDiscount() {
        // 分配总优惠
        val totalDiscount: BigDecimal = if (discountType == SELECT_DISCOUNT) {
            // Select mode: total discount = total sell × (1 − discount/10). For example, sell 1000
            // at 8.5 gives 1000 × 0.15 = 150.
            getTotalSellPrice().multiply(BigDecimal.valueOf(1 - (discount / 10)))
        } else {
            // Input mode takes the typed amount, rounded by roundDecimal to 2 places.
            DecimalUtils.roundDecimal(inputDiscountAmount, 2)
        }

        // 如果分配的优惠超出总售价，则分配全部价格
        val totalDiscountAmount = if (totalDiscount.compareTo(getTotalSellPrice()) == 1) getTotalSellPrice() else totalDiscount
        // 折扣率
        val discountRate = totalDiscountAmount.setScale(6, RoundingMode.HALF_UP)
            .divide(getTotalRealPrice().setScale(6, RoundingMode.HALF_UP), RoundingMode.HALF_UP)
        // A zero discount in either mode restores the placeholder labels; otherwise the labels
        // show the effective rating and amount.
        if ((discountType == SELECT_DISCOUNT && discount == 0.0) ||
            (discountType == INPUT_DISCOUNT && inputDiscountAmount.compareTo(BigDecimal.valueOf(0.0)) == 0)) {
            findViewById<AppCompatTextView>(R.id.mTvDiscount).text = "折扣"
            findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text = ""
        } else {
            // Rating = (1 − rate) × 10, truncated to one place. A rate of 0.15 gives 8.5, and a
            // rate of 0.1234 gives 8.766, which truncates to 8.7.
            val dz = BigDecimal.valueOf(1.0)
                .subtract(discountRate)
                .multiply(BigDecimal.valueOf(10))
                .setScale(1, RoundingMode.DOWN)
            findViewById<AppCompatTextView>(R.id.mTvDiscount).text = String.format("%s折", dz.toString())
            findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text = DecimalUtils.formatDecimal(totalDiscountAmount, 2)
        }

        val orderList = getSelectedOrderList()

        // Running total of the shares handed out so far, used to give the last order the exact
        // remainder.
        var tempTotalDiscountAmount = BigDecimal.valueOf(0.0)
        for ((count, order) in orderList.withIndex()) {
            if (count == orderList.size - 1) {
                // The last order takes the total minus the earlier shares. For example, with total
                // 150 and an earlier share of 90, the last share is 60, so the shares always add
                // up to the capped total.
                val discountAmount = DecimalUtils.roundDecimal(totalDiscountAmount.subtract(tempTotalDiscountAmount), 2)
                // 调整优惠
                order.sellPrice = DecimalUtils.roundDecimal(order.sellPrice.subtract(discountAmount), 2)
                // 记录优惠金额
                order.discountPriceTotal = DecimalUtils.roundDecimal(order.discountPriceTotal.add(discountAmount), 2)
            } else {
                // 优惠金额
                val discountAmount = DecimalUtils.roundDecimal(order.realPrice.multiply(discountRate), 0)
                // 优惠金额计算
                order.sellPrice = DecimalUtils.roundDecimal(order.sellPrice.subtract(discountAmount), 2)
                // 记录优惠金额
                order.discountPriceTotal = DecimalUtils.roundDecimal(order.discountPriceTotal.add(discountAmount), 2)

                tempTotalDiscountAmount = DecimalUtils.roundDecimal(tempTotalDiscountAmount.add(discountAmount), 2)
            }
        }

        refreshOrderData(true)
    }

    // 输入总价
    private fun showTotalAmountEditDialog() {
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_discount_amount, null)

        val etDiscountAmount = layoutView.findViewById<EditText>(R.id.mEtDiscountAmount)
        val decimalInputWatcher = DecimalInputWatcher()
        decimalInputWatcher.setEditText(etDiscountAmount)
        etDiscountAmount.addTextChangedListener(decimalInputWatcher)

        // The field starts with the current discounted total, which the user edits as the new
        // price.
        etDiscountAmount.setText(DecimalUtils.formatDecimal(getTotalSellPrice(), 2))
        etDiscountAmount.setSelection(etDiscountAmount.text.length)

        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, etDiscountAmount)
        }, 200)

        val builder = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setTitle("修改订单价格")
            .setView(layoutView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> }

        val dialog = builder.create()
        dialog.show()

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // Resets prices and clears the discount so that getTotalSellPrice below returns the
            // undiscounted total.
            resetOrderPrices()

            val sellAmountString = etDiscountAmount.text.toString().trim()
            val sellAmount = DecimalUtils.scaleDouble(if (TextUtils.isEmpty(sellAmountString)) 0.0 else sellAmountString.toDouble(), 2)

            // 优惠总金额
            discountType = INPUT_DISCOUNT
            // The discount is the undiscounted total minus the entered price. For example, total
            // 1000 and input 900 give 100. An input above the total gives 0, so the total cannot
            // be raised.
            inputDiscountAmount = if (sellAmount.compareTo(getTotalSellPrice()) == 1) BigDecimal.valueOf(0.0) else getTotalSellPrice().subtract(sellAmount)
            // 折扣
            discount = 0.0
            // 计算订单价格
            distributeDiscount()

            dialog.dismiss()
        }
    }

    override fun updateOrderAmountView() {
        // Years are shown with 0 decimal places, for example "2".
        findViewById<AppCompatTextView>(R.id.mTvOpenYears).text = DecimalUtils.formatDouble(openYears, 0)

        // With no orders, the totals, the order-count badge and the edit-price button are hidden,
        // and the "not selected" hint is shown instead.
        if (getOrderCount() == 0) {
            // 还没选择套餐
            findViewById<RedDotTips>(R.id.mTvOrderCount).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvAmountOfSellPay).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvRealAmountAndDiscountAmount).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.mIvEditAmount).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvUnselectedPackage).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatTextView>(R.id.mTvAmountOfSellPay).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.mTvRealAmountAndDiscountAmount).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.mIvEditAmount).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.mTvUnselectedPackage).visibility = View.GONE

            findViewById<RedDotTips>(R.id.mTvOrderCount).update(getOrderCount())
            val amountOfSellPay = String.format(Locale.CHINA, "¥%s", DecimalUtils.formatDecimal(getTotalSellPrice(), 2))
            // The original total and the discount total both come from base-class getters, shown
            // to 2 places.
            val realAmountAndDiscountAmount = String.format("原价%s(优惠%s)", DecimalUtils.formatDecimal(getTotalRealPrice(), 2), DecimalUtils.formatDecimal(getTotalDiscountPrice(), 2))

            findViewById<AppCompatTextView>(R.id.mTvAmountOfSellPay).text = AmountSpanFormatter.INSTANCE.format(amountOfSellPay)
            findViewById<AppCompatTextView>(R.id.mTvRealAmountAndDiscountAmount).text = realAmountAndDiscountAmount
        }

        // 刷新订单设置
        findViewById<OrderSettingView>(R.id.mViewOrderSetting).updateSettingView(getSelectedOrderList())

        // The whole list is redrawn because every row's price may have changed.
        orderAdapter.notifyDataSetChanged()
    }

    /**
     * Reads the discount from its label instead of from state, so it follows what
     * distributeDiscount last displayed. An empty label or 0.00 gives false; only a positive
     * amount gives true.
     */
    override fun isCheckDiscountTotalAmountApprove(): Boolean {
        val discountAmount = findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).text.toString()
        if (TextUtils.isEmpty(discountAmount.trim())) {
            return false
        }

        val discountAmountDecimal = DecimalUtils.roundString(discountAmount.trim(), 2)
        val zeroAmount = DecimalUtils.roundString("0.00", 2)

        if (discountAmountDecimal.compareTo(zeroAmount) == 0) {
            return false
        } else if (discountAmountDecimal.compareTo(zeroAmount) == 1) {
            return true
        }

        return false
    }

    override fun updateCommitButtonText() {
        if (isNeedApprove()) {
            // 提交申请
            findViewById<AppCompatTextView>(R.id.mTvCommitOrder).text = "提交申请"
        } else {
            findViewById<AppCompatTextView>(R.id.mTvCommitOrder).text = "提交订单"
        }
    }

    /**
     * Whitespace is trimmed first and an empty label counts as 0; every head-count rule in this
     * screen reads through this getter.
     */
    override fun getCompanyUserCount(): Int =
        findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).text.toString().trim().let { userCount ->
            if (TextUtils.isEmpty(userCount)) 0 else userCount.toInt()
        }

    override fun fetchCommonDataSuccess() {
        // The split-order menu is enabled only after the common data has loaded.
        initSplitMenu()

        var count = 0
        val activityTypeTmpList = ActivityTypeCache.getInstance().activityTypes
        // The first cached activity type becomes the default and the first option is marked
        // selected. An empty cache leaves activityType at 0 and the option list empty.
        for (tmpActivityType in activityTypeTmpList) {
            if (count == 0) {
                activityType = tmpActivityType.activityType
                applyOrderType(tmpActivityType.activityType, tmpActivityType.activityTypeString)
            }
            // count++ == 0 is true only for the first option, and it also advances the counter.
            val option = Options(tmpActivityType.activityTypeString, tmpActivityType.activityType, count++ == 0)
            orderTypeList.add(option)
        }

        // 根据前页面选择，设置默认值
        if (clueMealRecordID > 0) {
            // 加载套餐线索订单
            loadPackageClue()
        } else if (approvalOrderAgainList != null && approvalOrderAgainList!!.isNotEmpty()) {
            // 处理审批单据
            bindOrderList(approvalOrderAgainList!!)

            // 显示公司人数
            val approveCompanyUserCount = intent.getIntExtra(EXTRA_ORDER_APPROVE_COMPANY_USER_COUNT, 0)
            // The count is set after binding and is written straight to the label, so
            // refreshCompanyUserCount is not called and the approval orders for items 25 and 32
            // are kept.
            findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).text = approveCompanyUserCount.toString()
        }
    }

    override fun createOrderTaskSuccess(params: OrderDetailsParams) {
        startActivity(PackageReceiptDetailsActivity.createIntent(mContext, params))
    }

    override fun getOrderItemData(): List<OrderItem> = orderAdapter.data

    override fun getOrderDivideView(): View? = findViewById<AppCompatImageView>(R.id.mIvOrderDivide)

    /**
     * Choosing a coupon re-prices and spreads the current discount again, which also clears
     * deduction and coupon fields on each order before the base class applies the coupon.
     */
    override fun recalculateOrderAfterSelectedCoupon() {
        recalculateOrderAmounts()
    }

    private fun initOrderItems() {
        // Rows appear in this order, and the numeric ids are what the pricing and toggle rules
        // check. Items 25 and 32 have no selection screen; they are filled through their switches.
        val itemList = mutableListOf<OrderItem>()
        // 房源采集
        itemList.add(OrderItem(16, R.drawable.biz_office_ic_housing_collection, "房源采集", HousingCollectionOrderActivity::class.java))
        // 手机梵讯套餐
        itemList.add(OrderItem(25, R.drawable.biz_office_ic_mobile_dalvedor, "手机梵讯套餐"))
        // 微站小程序
        itemList.add(OrderItem(32, R.drawable.biz_office_ic_dalvedor_micro_station, "微站小程序套餐"))
        // VR相机
        itemList.add(OrderItem(20, R.drawable.biz_office_ic_vr_camera, "VR相机", VrCameraOrderActivity::class.java))
        // VR服务
        itemList.add(OrderItem(21, R.drawable.biz_office_ic_vr_service, "VR服务", VrServiceOrderActivity::class.java))
        // 企业网站
        itemList.add(OrderItem(22, R.drawable.biz_office_ic_corporate_websites,"企业网站", CorporateWebsitesOrderActivity::class.java))
        // 软件冠名
        itemList.add(OrderItem(23, R.drawable.biz_office_ic_software_named, "软件冠名", SoftwareNamedOrderActivity::class.java))
        // 经纪人百科
        itemList.add(OrderItem(33, R.drawable.biz_office_ic_broker_encyclopedia, "经纪人百科", BrokerEncyclopediaOrderActivity::class.java))

        orderAdapter.addData(itemList)
    }

    private fun loadPackageClue() {
        OrderRepository.getInstance(mContext).getClueMealDetail(clueMealRecordID)
            .map {
                // Orders are built from the clue inside map, before the result is delivered on the
                // main thread.
                it.orderList = PackageClueOrderCreator.createOrders(it)
                return@map it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<PackageClue>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(packageClue: PackageClue) {
                    dismissLoading()
                    applyPackageClueData(packageClue)
                }

                override fun onFailure(apiException: ApiException) {
                    dismissLoading()
                    // The failure dialog is not cancellable and offers a retry that calls this
                    // method again, with no limit on attempts.
                    AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setMessage("获取套餐线索订单失败，尝试重新获取。")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("重新获取") { _, _ ->
                            loadPackageClue()
                        }
                        .show()
                }

            })
    }

    private fun applyPackageClueData(packageClue: PackageClue) {
        // A clue with more than one department switches the screen to store package ID 10 and the
        // multi-store title.
        if (packageClue.departmentCount > 1) {
            // 门店数大于 1，则设置为多门店套餐
            setStorePackageID(10)
            findViewById<TitleBar>(R.id.mTitleBar).setTitleText("多门店定制套餐")
        }

        // Orders are bound before the head count label is set, which keeps the clue orders for
        // items 25 and 32 from being cleared.
        bindOrderList(packageClue.orderList)

        findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).text = packageClue.userCount.toString()

        // 折扣
        if (packageClue.reducedRate > 0 && getOrderCount() > 0) {
            discountType = SELECT_DISCOUNT
            // reducedRate is turned into a tenths rating. For example, 0.85 × 10 gives 8.5, and it
            // is applied only when at least one order is bound.
            discount = DecimalUtils.roundDouble(packageClue.reducedRate * 10, 2)
            recalculateOrderAmounts()
        }

        // 优惠券
        for (coupon in getCouponList()) {
            // The coupon is matched by ticket ID against the base-class coupon list. When no
            // coupon matches, nothing is applied.
            if (coupon.ticketID == packageClue.discountTicketID) {
                setSelectedCoupon(coupon)
                applySelectedCoupon()
                break
            }
        }
    }

    private fun loadCompanyUserCount() {
        // Failures are not handled here, so on error the head-count label keeps its previous text.
        OrderRepository.getInstance(mContext).getCompanyUserCount(getPkCompany(), 30)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Int>() {
                override fun onSuccess(numberOfCompany: Int) {
                    findViewById<AppCompatTextView>(R.id.mTvNumberOfCompany).text = numberOfCompany.toString()
                }
            })
    }

    private fun loadPackageBusinessStatus() {
        // The head count is read once, before the request, and the order is priced for that count.
        val userCount = getCompanyUserCount()
        OrderRepository.getInstance(mContext).getMobileMealBusinessStatus(getPkCompany())
            .map { packageBusinessStatus ->
                val order = PackageOrderData.getMobileDalvedorPackageOrder(userCount,
                    packageBusinessStatus.isPartner == 1 && ExpiryDateUtils.isNotExpired(packageBusinessStatus.endTime))
                order?.run {
                    val isNotExpired = ExpiryDateUtils.isNotExpired(packageBusinessStatus.endTime)
                    // Three cases: expired or never opened allows naming; opened but not named
                    // locks naming off; opened and named locks naming on and appends the marker.
                    if (!isNotExpired) {
                        // 未开通或过期
                        order.isNamedEnabled = true
                        order.isPartner = 0
                    } else if (isNotExpired && packageBusinessStatus.isPartner == 0) {
                        // 已开通套餐，未冠名
                        order.isNamedEnabled = false
                        order.isPartner = 0
                    } else if (isNotExpired && packageBusinessStatus.isPartner == 1) {
                        // 已开通套餐，已冠名
                        order.isNamedEnabled = false
                        order.isPartner = 1
                        order.packageName += namedText
                    }

                    if (isNotExpired) {
                        // 已开通的套餐名称
                        val dalvedorProductVipRankList = DaoManager.getInstance().daoSession.dalvedorProductVipRanksDao.queryBuilder()
                            .where(
                                DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(18),
                                DalvedorProductVipRanksDao.Properties.DalvedorProductVipRankID.eq(packageBusinessStatus.dalvedorProductVipRankID))
                            .list()
                        if (dalvedorProductVipRankList.isNotEmpty()) {
                            order.openedPackageName = dalvedorProductVipRankList[0].description
                        }
                    }
                }

                // A null order becomes an empty list, which onSuccess reports with a toast.
                return@map listOfNotNull(order)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<Order>>() {
                override fun onStart() {
                    showLoading("获取业务状态...")
                }

                override fun onSuccess(orders: List<Order>) {
                    dismissLoading()
                    // 绑定订单
                    orders.firstOrNull()?.let { bindSelectedOrder(it) } ?: showToast("获取套餐订单数据失败")
                }

                override fun onFailure(apiException: ApiException) {
                    dismissLoading()
                    showToast(apiException.message)
                }

                override fun onFinish() {
                    // The clicked row is always redrawn, so after a failure the switch shows its
                    // real (unbound) state.
                    orderAdapter.notifyItemChanged(lastClickItemPosition)
                }
            })
    }

    // 按是否冠名重新生成手机梵讯套餐订单
    private fun updateOrderPartner(orderItem: OrderItem, isNamed: Boolean) {
        // The order is regenerated because its price depends on the named flag. The new object
        // takes the current order's state and replaces it, then prices are reset; if the factory
        // returns null, the old order stays.
        val order = PackageOrderData.getMobileDalvedorPackageOrder(getCompanyUserCount(), isNamed)
        val currentOrder = orderItem.order
        if (order != null && currentOrder != null) {
            order.isPartner = currentOrder.isPartner
            order.isNamedEnabled = currentOrder.isNamedEnabled
            order.packageName = currentOrder.packageName
            order.orderItemID = currentOrder.orderItemID
            order.giveDays = currentOrder.giveDays
            order.activityType = currentOrder.activityType
            orderItem.order = order
            resetOrderPrices()
        }
    }

    private fun initSplitMenu() {
        findViewById<TitleBar>(R.id.mTitleBar).setMenuText("分单")

        refreshOrderData(false)
    }

    private fun commitOrder() {
        // 定制套餐，至少选择2项
        val orderList = getSelectedOrderList()
        // At least two bound orders are required before submitting.
        if (orderList.size < 2) {
            showToast("定制套餐至少选择2项业务！")
            return
        }

        // 冠名需要至少10人
        for (order in orderList) {
            // Any order for product 18 that is named needs a head count of at least 10; this
            // repeats the check done on the named switch because the head count may have changed
            // since.
            if (order.dalvedorProductID == 18 && order.isPartner == 1) {
                if (getCompanyUserCount() < 10) {
                    showToast("冠名至少开通10人，请修改公司人数")
                    return
                }
            }
        }

        // Invoice and special-task settings come from the settings view; submitOrder belongs to
        // the base class.
        submitOrder(
            findViewById<OrderSettingView>(R.id.mViewOrderSetting).getAddInvoiceSetting(),
            findViewById<OrderSettingView>(R.id.mViewOrderSetting).getAddSpecialTaskSetting()
        )
    }

    companion object {
        const val EXTRA_IS_PACKAGE = "extraIsPackage"

        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_COMPANY = "extraCompany"
        private const val EXTRA_STORE_PACKAGE_ID = "extraStorePackageID"

        private const val EXTRA_CLUE_MEAL_RECORD_ID = "extraClueMealRecordID"// 套餐线索来源

        private const val EXTRA_ORDER_APPROVE_AGAIN = "extraOrderApproveAgain"// 订单审批再次提交的订单
        private const val EXTRA_ORDER_APPROVE_COMPANY_USER_COUNT = "extraOrderApproveCompanyUserCount"// 审批公司人数

        const val EXTRA_COMPANY_USER_COUNT = "extraCompanyUserCount"// 公司人数

        private const val REQUEST_CODE_SELECTION_PACKAGE = 17// 选择套餐
        private const val REQUEST_CODE_BALANCE_DEDUCTION = 81// 余额抵扣

        /**
         * The values 18 and 17 only tell the two modes apart. discountType starts at 0, which
         * matches neither mode.
         */
        private const val INPUT_DISCOUNT = 18// 输入折扣
        private const val SELECT_DISCOUNT = 17// 选择折扣

        /**
         * A plain fresh order, with clue ID 0.
         */
        fun createIntent(context: Context, pkCompany: String, company: String, storePackageID: Int): Intent =
            createIntent(context, pkCompany, company, storePackageID, 0)

        fun createIntent(
            context: Context, pkCompany: String, company: String, storePackageID: Int,
            approvalOrderAgains: List<Order>?, companyUserCount: Int): Intent {
            // Builds the base intent with clue ID 0, so an approval resubmission never loads a
            // clue.
            val intent = createIntent(context, pkCompany, company, storePackageID, 0)
            if (approvalOrderAgains != null) {
                // The list is cast to Serializable, and initData reads it back through
                // SerializableUtils.
                val serializable: Serializable = approvalOrderAgains as Serializable
                intent.putExtra(EXTRA_ORDER_APPROVE_AGAIN, serializable)
            }
            intent.putExtra(EXTRA_ORDER_APPROVE_COMPANY_USER_COUNT, companyUserCount)
            return intent
        }

        /**
         * All extras that initData reads are set here; the approval extras are added only by the
         * overload above.
         */
        fun createIntent(context: Context, pkCompany: String, company: String, storePackageID: Int, clueMealRecordID: Int): Intent {
            val intent = Intent(context, StorePackageCustomListActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_COMPANY, company)
            intent.putExtra(EXTRA_STORE_PACKAGE_ID, storePackageID)
            intent.putExtra(EXTRA_CLUE_MEAL_RECORD_ID, clueMealRecordID)
            return intent
        }
    }

    /**
     * Kept at 1.0 or more by the minus button; it multiplies the price of every year-based item.
     */
    private var openYears = 1.0// 开通年数
    private val orderTypeList = mutableListOf<Options>()// 订单类型/活动类型
    private var activityType = 0// 活动类型
    /**
     * Used only in input mode. resetOrderPrices(true) and showDiscountSelectDialog's path do not
     * keep it; a select choice leaves it untouched but ignored.
     */
    private var inputDiscountAmount: BigDecimal = BigDecimal.valueOf(0.0)// 输入的折扣金额
    private var orderDiscountChooseDialog: DiscountChooseDialog? = null// 选择折扣
    private var discountType = 0// 折扣类型
    /**
     * A tenths rating where 0.0 means no discount; the input and total-price dialogs set it back
     * to 0.0.
     */
    private var discount = 0.0// 选择的折扣
    /**
     * Applied to every bound order except item 20, and copied onto each order when it is bound.
     */
    private var giveDays = 0// 赠送天数
}
