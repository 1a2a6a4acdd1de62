/*
 * Lets the user build an order for one company from a fixed list of product types, each row
 * opening its own product screen for a result. Rows are added in a fixed order, and the prefill
 * and batch paths hard-code row positions, so lastClickItemPosition is what ties a returned or
 * prefilled Order to its row. Order tasks passed in as JSON are turned into prefilled Orders, and
 * a batch mobile task then sends the user straight to the mobile screen. Totals, selection and
 * submission belong to the base class: this screen reports row changes through onOrderItemChanged
 * and refreshOrderData, and overrides its hooks for amounts, button text and success.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.OrderTask
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderListActivity
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderListAdapter
import com.dalvedor.android.biz.office.order.v1.base.view.OrderSettingView
import com.dalvedor.android.biz.office.order.v1.helper.AmountSpanFormatter
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.OrderItem
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.PackageBusinessStatus
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.model.OrderDetailsParams
import com.dalvedor.android.biz.widget.RedDotTips
import com.dalvedor.android.biz.widget.TitleBar
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * 下订单-选择套餐
 */
class AddOrderListActivity : BaseOrderListActivity() {

    /**
     * Assigned in initView; initEvent and initOrderItems use it, so initView has to run before
     * both.
     */
    private lateinit var orderListAdapter: BaseOrderListAdapter
    /**
     * Index into the adapter list, not an item id. Every product screen returns through the same
     * request code, so this index is the only record of which row a returned Order belongs to.
     */
    private var lastClickItemPosition = 0
    /**
     * Stays null when no JSON was passed or parsing threw. Null turns off prefill and the batch
     * dialog, and shows the split-order menu instead.
     */
    private var orderTaskList: List<OrderTask>? = null

    override val layoutId: Int
        get() = R.layout.biz_office_activity_add_order_list

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // The list is built once here. Rows are attached to the adapter and are never added or
        // removed later.
        val mRvAddOrder = findViewById<RecyclerView>(R.id.mRvAddOrder)
        mRvAddOrder.layoutManager = LinearLayoutManager(mContext)
        mRvAddOrder.isNestedScrollingEnabled = false

        orderListAdapter = BaseOrderListAdapter()
        mRvAddOrder.adapter = orderListAdapter

        val mTvCoupon = findViewById<AppCompatTextView>(R.id.mTvCoupon)
        setCouponView(mTvCoupon)
    }

    override fun initEvent() {
        val mTitleBar = findViewById<TitleBar>(R.id.mTitleBar)
        mTitleBar.setOnMenuClickListener { splitOrder() }
        // Both row buttons act on the adapter item at the clicked position.
        orderListAdapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, view: View, position: Int ->

            if (view.id == R.id.tv_clear_selection_package) { //取消选择套餐
                // Clearing mutates the shared OrderItem in place, so the base class sees the
                // change on its next refresh. The 2 passed below is the code this screen uses when
                // an order is removed; setOrderItemData passes 1 when one is attached.
                val orderItem = orderListAdapter.getItem(position)
                orderItem.order = null
                orderListAdapter.notifyItemChanged(position)
                refreshOrderData(true)

                onOrderItemChanged(2, orderItem.id)
            } else if (view.id == R.id.tv_selection_package) { //选择套餐
                // Remembered before launching, because onActivityResult attaches the returned
                // Order to this row.
                lastClickItemPosition = position
                val orderItem = orderListAdapter.getItem(position)
                // Row id 17 is not opened directly. The company's mobile business status is
                // fetched first, and only then is the product screen opened.
                if (orderItem.id == 17) { //手机梵讯
                    checkPackageBusinessStatus(orderItem.cls)
                } else {
                    startOrderActivity(orderItem.cls)
                }
            }
        }

        val mTvCreateOrder = findViewById<AppCompatTextView>(R.id.mTvCreateOrder)
        mTvCreateOrder.setOnClickListener { createOrder() }
    }

    override fun initData() {
        // Missing extras become empty strings, so pkCompany and company are never null from here
        // on.
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        company = intent.getStringExtra(EXTRA_COMPANY_NAME) ?: ""
        // Resets the base-class selection count, so the amount view starts in its empty state.
        mCount = 0

        val isPageFromSelectCustomer = intent.getBooleanExtra(EXTRA_PAGE_FROM_SELECT_CUSTOMER, false)
        val orderTaskListJson = intent.getStringExtra(EXTRA_ORDER_TASK_LIST_JSON)
        // A malformed JSON string is only logged. orderTaskList then stays null and the screen
        // works as a plain new order.
        try {
            orderTaskList =
                JsonUtils.fromJson2(orderTaskListJson, object : TypeToken<List<OrderTask>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (isPageFromSelectCustomer) {
            val mTitleBar = findViewById<TitleBar>(R.id.mTitleBar)
            // Coming from customer selection, this screen is shown as step 2 of 2.
            mTitleBar.titleText = "添加订单（2/2）"
        }
        val mViewOrderSetting = findViewById<OrderSettingView>(R.id.mViewOrderSetting)
        // The setting view needs the company key before updateOrderAmountView calls
        // updateSettingView.
        mViewOrderSetting.setPKCompany(pkCompany)

        // Must fill the adapter before fetchCommonData. translateOrderTasks and setOrderItemData
        // look rows up by position and expect all ten rows to be present.
        initOrderItems()
        fetchCommonData()
    }

    /**
     * 更新订单类型右侧的合计显示
     */
    override fun updateOrderAmountView() {
        // With no selection, the count badge and both amount lines are hidden and the "no package
        // selected" label is shown instead.
        if (mCount == 0) {
            findViewById<RedDotTips>(R.id.mTvOrderCount).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvAmountOfSellPay).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvRealAmountAndDiscountAmount).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvUnselectedPackage).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatTextView>(R.id.mTvAmountOfSellPay).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.mTvRealAmountAndDiscountAmount).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.mTvUnselectedPackage).visibility = View.GONE

            findViewById<RedDotTips>(R.id.mTvOrderCount).update(mCount)
            // Example: with totalSellPrice 1200, the text is "¥" plus the two-decimal form of
            // 1200. AmountSpanFormatter then styles that string before it is set.
            val amountOfSell = String.format(
                Locale.CHINA,
                "¥%s",
                DecimalUtils.formatDecimal(totalSellPrice, 2)
            )
            // Shows the original total and the discount total, both at two decimals, under the
            // amount to pay.
            val realAmountAndDiscountAmount = String.format(
                "原价%s(优惠%s)",
                DecimalUtils.formatDecimal(totalRealPrice, 2),
                DecimalUtils.formatDecimal(totalDiscountPrice, 2)
            )

            findViewById<AppCompatTextView>(R.id.mTvAmountOfSellPay).text =
                AmountSpanFormatter.INSTANCE.format(amountOfSell)
            findViewById<AppCompatTextView>(R.id.mTvRealAmountAndDiscountAmount).text = realAmountAndDiscountAmount
        }
        val mViewOrderSetting = findViewById<OrderSettingView>(R.id.mViewOrderSetting)
        mViewOrderSetting.updateSettingView(selectedOrderList)
        // Refreshes every row, because any row's attached order can change the totals.
        orderListAdapter.notifyDataSetChanged()
    }

    //更新提交按钮文字
    override fun updateCommitButtonText() {
        // isNeedApprove comes from the base class. When approval is needed the button reads
        // "submit application", otherwise "generate receipt".
        if (isNeedApprove) {
            findViewById<AppCompatTextView>(R.id.mTvCreateOrder).text = "提交申请"
        } else {
            findViewById<AppCompatTextView>(R.id.mTvCreateOrder).text = "生成收款单"
        }
    }

    /**
     * 根据传入的订单任务填充订单项，并检查批量订单
     */
    override fun fetchCommonDataSuccess() {
        // Tasks are turned into Orders first. The batch check below then relies on the orderItemID
        // that translation writes onto each task.
        translateOrderTasks()
        showBatchOrderDialog()
    }

    /**
     * 获取所有订单项的对象
     */
    override fun getOrderItemData(): List<OrderItem> {
        // Returns the adapter's own backing list, so rows edited here are the same objects the
        // base class reads.
        return orderListAdapter.data
    }

    override fun getOrderDivideView(): View {
        return findViewById<AppCompatImageView>(R.id.mIvOrderDivide)
    }

    //跳转收款单详情
    override fun createOrderTaskSuccess(params: OrderDetailsParams) {
        val intent = ReceiptDetailsActivity.createIntent(mContext, params)
        startActivity(intent)
        // Finishes this screen so that going back from the receipt details does not reopen the
        // order being built.
        finish()
    }

    /**
     * The order of these adds fixes row positions 0 to 9. The hard-coded positions in
     * translateOrderTasks (0, 3, 4, 5, 6, 7, 8) and in showBatchOrderDialog (3) depend on this
     * order.
     */
    private fun initOrderItems() {
        val orderItems = ArrayList<OrderItem>()
        orderItems.add(
            OrderItem(
                16,
                R.drawable.biz_office_ic_housing_collection,
                "房源采集",
                HousingCollectionOrderActivity::class.java
            )
        )
        orderItems.add(
            OrderItem(
                25,
                R.drawable.biz_office_ic_mobile_dalvedor,
                "手机梵讯套餐",
                MobileDalvedorPackageOrderActivity::class.java
            )
        )
        orderItems.add(
            OrderItem(
                32,
                R.drawable.biz_office_ic_dalvedor_micro_station,
                "微站小程序套餐",
                MicroStationSmallProgramPackageOrderActivity::class.java
            )
        )
        orderItems.add(
            OrderItem(
                17,
                R.drawable.biz_office_ic_mobile_dalvedor,
                "手机梵讯",
                MobileDalvedorOrderActivity::class.java
            )
        )
        orderItems.add(
            OrderItem(
                20,
                R.drawable.biz_office_ic_vr_camera,
                "VR相机",
                VrCameraOrderActivity::class.java
            )
        )
        orderItems.add(
            OrderItem(
                21,
                R.drawable.biz_office_ic_vr_service,
                "VR服务",
                VrServiceOrderActivity::class.java
            )
        )
        orderItems.add(
            OrderItem(
                22,
                R.drawable.biz_office_ic_corporate_websites,
                "企业网站",
                CorporateWebsitesOrderActivity::class.java
            )
        )
        orderItems.add(
            OrderItem(
                23,
                R.drawable.biz_office_ic_software_named,
                "软件冠名",
                SoftwareNamedOrderActivity::class.java
            )
        )
        orderItems.add(
            OrderItem(
                24,
                R.drawable.biz_office_ic_data_import,
                "数据导入",
                DataImportOrderActivity::class.java
            )
        )
        orderItems.add(
            OrderItem(
                34,
                R.drawable.biz_office_ic_custom_development,
                "定制开发",
                CustomDevelopmentOrderActivity::class.java
            )
        )
        orderListAdapter.setList(orderItems)
    }

    /**
     * 检测是否存在批量订单
     */
    private fun showBatchOrderDialog() {
        // Only the first task with orderType 2 and isBatch 1 opens the dialog; the break stops the
        // loop after it.
        if (orderTaskList != null) {
            for (orderTask in orderTaskList!!) {
                if (orderTask.orderType == 2 && orderTask.isBatch == 1) {
                    // The dialog cannot be cancelled, so the user has to go to the mobile screen.
                    // That screen is opened directly, without the business-status check a row
                    // click performs.
                    AlertDialog.Builder(mContext)
                        .setMessage("手机梵讯为批量订单，请选择人员")
                        .setCancelable(false)
                        .setPositiveButton("去选择") { _, _ ->
                            //跳转手机梵讯选人，位置为列表中手机梵讯订单项
                            lastClickItemPosition = 3
                            val intent = Intent(mContext, MobileDalvedorOrderActivity::class.java)
                            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
                            startActivityForResult(intent, REQUEST_CODE_MOBILE_DALVEDOR)
                        }.show()
                    break
                }
            }
        } else {
            // The split-order menu text is set only when no order tasks were passed in.
            val mTitleBar = findViewById<TitleBar>(R.id.mTitleBar)
            mTitleBar.setMenuText("分单")
        }
        // Runs on both branches, so totals also include any orders prefilled by
        // translateOrderTasks.
        refreshOrderData(true)
    }

    /**
     * 处理订单过来创建
     */
    private fun translateOrderTasks() {
        // Each task becomes one Order, attached to the row its orderType maps to.
        if (orderTaskList == null) {
            return
        }
        for (orderTask in orderTaskList!!) {
            val order = Order()
            // An empty user or department key gives an empty array, which makes buyCount 0 for
            // order types 1 and 2.
            order.pkUsers = if (TextUtils.isEmpty(orderTask.pkUser)) arrayOf() else arrayOf(orderTask.pkUser)
            order.pkDepartments =
                if (TextUtils.isEmpty(orderTask.pkDepartment)) arrayOf() else arrayOf(orderTask.pkDepartment)
            order.dalvedorProductID = orderTask.dalvedorProductID
            order.dalvedorProductVipRankID = orderTask.dalvedorProductVipRankID
            // Year is rounded to one decimal. Real and sell price both take the task's sellPrice
            // rounded to two decimals, and the discount is fixed at zero, so a prefilled order
            // shows no discount.
            order.year = DecimalUtils.roundDouble(orderTask.year.toDouble(), 1)
            order.giveDays = 0
            order.buyOff = orderTask.buyoff
            order.discountPriceTotal = DecimalUtils.scaleDouble(0.0, 2)
            order.realPrice = DecimalUtils.roundDouble(orderTask.sellPrice, 2)
            order.sellPrice = DecimalUtils.roundDouble(orderTask.sellPrice, 2)
            order.pkOrder = orderTask.pkOrder
            order.isBatch = orderTask.isBatch
            // orderType chooses the row position and row id. For example, orderType 7 sets
            // position 5, which initOrderItems fills with id 21, the VR service row. The position
            // and the id must stay in step with initOrderItems.
            when (orderTask.orderType) {
                1 -> {
                    when (orderTask.userType) {
                        // Only orderType 1 reads userType. A userType other than 0, 1 or 2 leaves
                        // packageName unset.
                        0 -> order.packageName = "个人账户"
                        1 -> order.packageName = "门店账户"
                        2 -> order.packageName = "公司账户"
                    }
                    order.buyCount = order.pkDepartments.size
                    lastClickItemPosition = 0
                    // The row id is written back onto the task. setOrderItemData later finds batch
                    // mobile tasks by this id.
                    orderTask.orderItemID = 16
                }
                2 -> {
                    order.packageName = "手机梵讯"
                    order.buyCount = order.pkUsers.size
                    lastClickItemPosition = 3
                    orderTask.orderItemID = 17
                }
                6 -> {
                    order.packageName = "VR相机"
                    order.buyCount = 1
                    lastClickItemPosition = 4
                    orderTask.orderItemID = 20
                }
                7 -> {
                    order.packageName = "VR服务"
                    order.buyCount = 1
                    lastClickItemPosition = 5
                    orderTask.orderItemID = 21
                }
                8 -> {
                    order.packageName = "数据导入"
                    order.buyCount = 1
                    lastClickItemPosition = 8
                    orderTask.orderItemID = 24
                }
                9 -> {
                    order.packageName = "管理系统冠名"
                    order.buyCount = 1
                    lastClickItemPosition = 7
                    orderTask.orderItemID = 23
                }
                10 -> {
                    order.packageName = "企业网站"
                    order.buyCount = 1
                    lastClickItemPosition = 6
                    orderTask.orderItemID = 22
                }
                else -> {
                    // Unknown order types get -1 so the check below skips them. Once the loop
                    // ends, lastClickItemPosition holds the last task's value.
                    lastClickItemPosition = -1
                }
            }

            if (lastClickItemPosition >= 0) {
                setOrderItemData(order)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // One request code serves every product screen. The result must carry an Order under
        // EXTRA_RESULT_SELECTION_PACKAGE, since the cast below does not accept a missing extra.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_MOBILE_DALVEDOR) {
                val order = data.getSerializableExtra(EXTRA_RESULT_SELECTION_PACKAGE) as Order
                setOrderItemData(order)
                refreshOrderData(true)
            }
        }
    }

    /**
     * Attaches the Order to the row at lastClickItemPosition and reports the change with code 1.
     * It is used both for prefilled tasks and for results from product screens.
     */
    private fun setOrderItemData(order: Order) {
        val orderItem = orderListAdapter.getItem(lastClickItemPosition)
        if (orderItem != null) {
            order.orderItemID = orderItem.id
            // For the mobile row, the first batch task is looked up and its pkOrder and isBatch
            // are copied onto the Order, so an Order returned from the product screen keeps the
            // task's batch link.
            if (order.orderItemID == 17) { //手机梵讯
                if (orderTaskList != null) {
                    for (orderTask in orderTaskList!!) {
                        if (orderTask.orderItemID == 17 && orderTask.isBatch == 1) {
                            order.pkOrder = orderTask.pkOrder
                            order.isBatch = orderTask.isBatch
                            break
                        }
                    }
                }
            }
            orderItem.order = order
            onOrderItemChanged(1, orderItem.id)
        }
    }

    /**
     * Every product screen gets the company key and returns through the same request code.
     */
    private fun startOrderActivity(cls: Class<*>) {
        val intent = Intent(mContext, cls)
        intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
        startActivityForResult(intent, REQUEST_CODE_MOBILE_DALVEDOR)
    }

    //调起手机梵讯前获取企业是否已开通手机冠名
    private fun checkPackageBusinessStatus(cls: Class<*>) {
        // The request runs on the IO scheduler, its result is handled on the main thread, and the
        // subscription ends when the activity is destroyed.
        OrderRepository.getInstance(mContext)
            .getMobileMealBusinessStatus(pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<PackageBusinessStatus>() {
                override fun onStart() {
                    showLoading("获取业务状态...")
                }

                override fun onSuccess(data: PackageBusinessStatus) {
                    dismissLoading()
                    // Opening is blocked only when isPartner is 1 and endTime is not yet expired.
                    // Any other status opens the product screen.
                    if (ExpiryDateUtils.isNotExpired(data.endTime) && data.isPartner == 1) {
                        showToast("已开通手机冠名，不可同时开通普通手机梵讯")
                    } else {
                        startOrderActivity(cls)
                    }
                }

                // On failure the loading indicator is closed and the error message is shown; the
                // product screen is not opened.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    /**
     * Does nothing when no order is selected. Otherwise the invoice and special-task settings are
     * read from the setting view and passed to the base-class submit.
     */
    private fun createOrder() {
        if (selectedOrderList.isNotEmpty()) {
            submitOrder(
                findViewById<OrderSettingView>(R.id.mViewOrderSetting).getAddInvoiceSetting(),
                findViewById<OrderSettingView>(R.id.mViewOrderSetting).getAddSpecialTaskSetting()
            )
        }
    }

    /**
     * Overridden with no body, so a reset of the order list does nothing extra on this screen.
     */
    override fun onOrderListReset() {

    }

    /**
     * Base-class hooks: automatic selection is turned off and the selection limit is -1.
     */
    override fun isAutoSelectEnabled() = false

    override fun getSelectionLimit() = -1


    companion object AddOrderListLauncher {
        private const val EXTRA_PAGE_FROM_SELECT_CUSTOMER = "EXTRA_PAGE_FROM_SELECT_CUSTOMER"
        private const val EXTRA_ORDER_TASK_LIST_JSON = "EXTRA_ORDER_TASK_LIST_JSON"

        const val EXTRA_PK_COMPANY = "EXTRA_PK_COMPANY"
        const val EXTRA_COMPANY_NAME = "EXTRA_COMPANY_NAME"
        const val EXTRA_KEY_PK_STORE = "EXTRA_KEY_PK_STORE"


        private const val REQUEST_CODE_MOBILE_DALVEDOR = 17
        const val EXTRA_RESULT_SELECTION_PACKAGE = "EXTRA_RESULT_SELECTION_PACKAGE"

        @JvmOverloads
        fun createIntent(
            context: Context?,
            pkCompany: String?,
            companyName: String?,
            pageFromSelectCustomer: Boolean = false,
            orderTaskListJson: String? = null,
        ): Intent {
            val intent = Intent(context, AddOrderListActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_COMPANY_NAME, companyName)
            intent.putExtra(EXTRA_PAGE_FROM_SELECT_CUSTOMER, pageFromSelectCustomer)
            // The task list is passed as a JSON string and parsed again in initData.
            intent.putExtra(EXTRA_ORDER_TASK_LIST_JSON, orderTaskListJson)
            return intent
        }
    }
}
