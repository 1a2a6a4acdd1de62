/*
 * Shows the receipt details for a package order, built from the OrderDetailsParams that
 * createIntent puts into the launching intent. initData reads those params, fills the company,
 * package name, amount and period texts, and adds up the discount, deduction and coupon totals
 * over all orders. It then fills the item list, either at once or after refreshOpenStatus has run
 * two chained repository requests. Those requests count how many services report an end time, and
 * that count decides which marketing rows appear. Activity results are passed on to the QR-code
 * receipt view, and an approval record is linked when its ID is positive.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.OrderPackageID
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository
import com.dalvedor.android.biz.office.order.v1.base.BaseReceiptDetailsActivity
import com.dalvedor.android.biz.office.order.v1.base.view.OrderQRCodeReceiptView
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.model.OrderDetailsParams
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * buildReceiptItems writes to the lateinit receiptDetailsAdapter, so initView must have run before
 * initData reaches it, or the access throws.
 */
class PackageReceiptDetailsActivity : BaseReceiptDetailsActivity() {

    companion object {
        private const val EXTRA_ORDER_DETAILS_PARAMS = "extraOrderDetailsParams"

        /**
         * Stores the params under the same key that initData reads back with getSerializableExtra,
         * so the params must survive Serializable transport.
         */
        fun createIntent(context: Context, params: OrderDetailsParams): Intent {
            val intent = Intent(context, PackageReceiptDetailsActivity::class.java)
            intent.putExtra(EXTRA_ORDER_DETAILS_PARAMS, params)
            return intent
        }
    }

    /**
     * Created in initView; only buildReceiptItems fills it, with the sorted item list.
     */
    private lateinit var receiptDetailsAdapter: PackageReceiptDetailsAdapter

    override fun initEvent() {

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val rvServiceDetails = findViewById<RecyclerView>(R.id.mRvServiceDetails)
        rvServiceDetails.layoutManager = LinearLayoutManager(mContext)
        //设置ScrollView越过边界的时候，阻止子View的滑动事件
        rvServiceDetails.isNestedScrollingEnabled = false
        receiptDetailsAdapter = PackageReceiptDetailsAdapter()
        rvServiceDetails.adapter = receiptDetailsAdapter
    }

    override val layoutId: Int
        get() = R.layout.biz_office_activity_package_receipt_details

    override fun initData() {
        // If the extra is missing, the cast to a non-null type throws, so this screen has to be
        // started through createIntent.
        val orderDetailsParams =
            intent.getSerializableExtra(EXTRA_ORDER_DETAILS_PARAMS) as OrderDetailsParams

        val tvCompany = findViewById<AppCompatTextView>(R.id.mTvCompany)
        tvCompany.text = orderDetailsParams.company

        //软件名称
        val tvPackageName = findViewById<AppCompatTextView>(R.id.mTvPackageName)
        val packageName =
            StringBuilder(OrderPackageID.instance.getPackageNameByID(orderDetailsParams.packageID))
        // Only package IDs 5 and 10 get the company user count appended to the name, in full-width
        // parentheses.
        if (orderDetailsParams.packageID == 5 || orderDetailsParams.packageID == 10) {
            packageName.append("（" + orderDetailsParams.companyUserCount + "人）")
        }
        tvPackageName.text = packageName.toString()

        val mTvPackageAmount = findViewById<AppCompatTextView>(R.id.mTvPackageAmount)
        // The order amount and the seller-pay text both format sellAmount, and the real amount
        // formats realAmount, each to 2 decimal places.
        mTvPackageAmount.text = String.format(
            "订单金额：${'¥'}%s",
            DecimalUtils.formatDecimal(orderDetailsParams.sellAmount, 2)
        )

        val mTvRealAmount = findViewById<AppCompatTextView>(R.id.mTvRealAmount)
        mTvRealAmount.text = String.format(
            "${'¥'}%s", DecimalUtils.formatDecimal(orderDetailsParams.realAmount, 2)
        )

        val mTvAmountOfSellPay = findViewById<AppCompatTextView>(R.id.mTvAmountOfSellPay)
        mTvAmountOfSellPay.text = String.format(
            "${'¥'}%s",
            DecimalUtils.formatDecimal(orderDetailsParams.sellAmount, 2)
        )

        val orders = orderDetailsParams.orderList
        // A null or empty pkOrderTask, or a null order list, ends the screen; the return keeps the
        // rest of initData from running on a finishing activity. An empty list passes this check.
        if (TextUtils.isEmpty(orderDetailsParams.pkOrderTask) || orders == null) {
            showToast("数据错误")
            finish()
            return
        }

        // The service period is taken from the first order only, e.g. year 1 and giveDays 30 give
        // "（1年加赠送30天）", while giveDays 0 gives "（1年）".
        if (orders.isNotEmpty()) {
            var giveDays = ""
            val mGiveDays = orders[0].giveDays
            if (mGiveDays > 0) {
                giveDays = "加赠送" + orders[0].giveDays + "天"
            }
            val mTvServiceParams = findViewById<AppCompatTextView>(R.id.mTvServiceParams)
            mTvServiceParams.text = String.format("（%d年%s）", orders[0].year.toInt(), giveDays)
        }

        val orderQRCodeReceiptView =
            findViewById<OrderQRCodeReceiptView>(R.id.mViewOrderQRCodeReceipt)
        // The check above makes pkOrderTask non-null here; a null sellAmount is replaced by zero
        // at scale 2.
        orderQRCodeReceiptView.setData(
            orderDetailsParams.pkOrderTask!!,
            orderDetailsParams.sellAmount ?: DecimalUtils.toDecimal("0.00", 2),
            orderDetailsParams.packageID, orders
        )

        //展示订单详情
        var discountPriceTotal = BigDecimal.valueOf(0.0)
        var discountAmount = BigDecimal.valueOf(0.0)
        var deductionPrice = BigDecimal.valueOf(0.0)

        // For each order, the coupon and deduction amounts are summed on their own, and the
        // order's discountPriceTotal minus both (null counts as zero) goes into the discount
        // total. For example, 100 with coupon 20 and deduction 30 adds 50, 20 and 30.
        for (order in orders) {

            if (order.discountAmount != null) {
                discountAmount = discountAmount.add(order.discountAmount)
            }

            if (order.deductionPrice != null) {
                deductionPrice = deductionPrice.add(order.deductionPrice)
            }

            discountPriceTotal = discountPriceTotal.add(
                order.discountPriceTotal.subtract(
                    order.discountAmount ?: BigDecimal.valueOf(0.0)
                ).subtract(
                    order.deductionPrice ?: BigDecimal.valueOf(0.0)
                )
            )

        }

        // A pair of rows is hidden when its total is zero or below; the texts below are set either
        // way, so hidden rows still hold a value.
        if (discountPriceTotal.toDouble() <= 0) {

            findViewById<AppCompatTextView>(R.id.mTvDiscountAmountTitle).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvDiscountAmount).visibility = View.GONE

        }

        if (deductionPrice.toDouble() <= 0) {

            findViewById<AppCompatTextView>(R.id.mTvBalanceDeductionTitle).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvBalanceDeduction).visibility = View.GONE

        }

        if (discountAmount.toDouble() <= 0) {

            findViewById<AppCompatTextView>(R.id.mTvCouponAmountTitle).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvCouponAmount).visibility = View.GONE

        }

        // All three totals are shown with a leading minus sign, as reductions.
        findViewById<AppCompatTextView>(R.id.mTvDiscountAmount)
            .text = String.format("-¥%s", DecimalUtils.formatDecimal(discountPriceTotal, 2))

        findViewById<AppCompatTextView>(R.id.mTvBalanceDeduction)
            .text = String.format("-¥%s", DecimalUtils.formatDecimal(deductionPrice, 2))

        findViewById<AppCompatTextView>(R.id.mTvCouponAmount)
            .text = String.format("-¥%s", DecimalUtils.formatDecimal(discountAmount, 2))

        // Any order with dalvedorProductID 17 triggers the open-status lookup. Otherwise both flags
        // are false, so neither marketing row is added.
        if (hasMicroStationSmallProgramPackage(orders)) {
            // A null pkCompany is sent as an empty string.
            refreshOpenStatus(orders, orderDetailsParams.pkCompany ?: "")
        } else {
            buildReceiptItems(orders, false, false)
        }

        // The link is only requested for a positive approveRecordID, keyed by the order task.
        if (orderDetailsParams.approveRecordID > 0) {
            relateApprove(orderDetailsParams.approveRecordID, orderDetailsParams.pkOrderTask ?: "")
        }

    }

    /**
     * openCount is an IntRef shared by both map steps of one chain; each call makes a new one, so
     * a retry starts again from zero. The result ranges from 0 to 2.
     */
    private fun refreshOpenStatus(orders: List<Order>, pkCompany: String) {

        val openCount = Ref.IntRef()

        OrderRepository.getInstance(mContext)
            .getWeizhanMealBusinessStatus(pkCompany)
            .map { weizhanMiniProgramSetMeal ->

                if (!TextUtils.isEmpty(weizhanMiniProgramSetMeal.endTime)) {
                    // The meal status adds 1 when its endTime is non-empty.
                    openCount.element++
                }

                weizhanMiniProgramSetMeal
            }
            .flatMap {
                OrderRepository.getInstance(mContext)
                    .getWeizhanMiniProgramBusinessStatus(pkCompany)
            }
            .map {

                // The break makes the store list add at most 1, however many stores have a
                // weizhanEndTime.
                for (store in it) {
                    if (!TextUtils.isEmpty(store.weizhanEndTime)) {
                        openCount.element++
                        break
                    }
                }
                openCount.element
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Int>() {
                // Reaching here means the lookup succeeded, so marketing is true; the poster flag
                // is true once any service counted.
                override fun onSuccess(response: Int) {
                    dismissLoading()
                    buildReceiptItems(orders, true, response > 0)

                }

                // The loading indicator shown here is dismissed on both success and failure.
                override fun onStart() {
                    showLoading()
                }

                // The dialog can't be cancelled, so its button is the way on; it reruns
                // refreshOpenStatus with the same orders and company, starting a new chain.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setMessage("获取微站小程序开通状态失败，请重新尝试")
                        .setPositiveButton("重新获取") { _, _ ->
                            refreshOpenStatus(orders, pkCompany)
                        }
                        .show()
                }
            })
    }

    /**
     * Rows form a fixed catalogue keyed by orderItemID, and matching orders fill them in; the two
     * flags only come from initData or refreshOpenStatus.
     */
    private fun buildReceiptItems(orders: List<Order>, hasMarketing: Boolean, hasPoster: Boolean) {

        val itemList = ArrayList<PackageReceiptItem>()

        itemList.add(PackageReceiptItem(16, "房源采集", "", false))
        itemList.add(PackageReceiptItem(25, "手机梵讯套餐", "", false))
        itemList.add(PackageReceiptItem(32, "微站小程序套餐", "", false))
        itemList.add(PackageReceiptItem(33, "经纪人百科", "", false))
        itemList.add(PackageReceiptItem(20, "VR相机", "", false))
        itemList.add(PackageReceiptItem(21, "VR服务", "", false))
        itemList.add(PackageReceiptItem(23, "软件冠名", "", false))
        itemList.add(PackageReceiptItem(22, "企业网站", "", false))
        itemList.add(PackageReceiptItem(24, "数据导入", "", false))
        itemList.add(PackageReceiptItem(0, "隐号通话", "", false))
        itemList.add(PackageReceiptItem(0, "ERP短信", "", false))
        itemList.add(PackageReceiptItem(0, "付费课程", "", false))
        itemList.add(PackageReceiptItem(0, "定制化开发服务", "", false))
        itemList.add(PackageReceiptItem(0, "房产ERP管理软件", "", true))

        itemList.add(PackageReceiptItem(0, "一对一专业顾问服务", "", true))

        // For example, a count of 0 adds both the adviser row and the materials row; a count of 1
        // or more adds only the adviser row. Without marketing, neither is added.
        if (hasMarketing) {
            itemList.add(PackageReceiptItem(0, "一对一微营销顾问服务", "", true))
        }


        if (hasMarketing && hasPoster.not()) {
            itemList.add(PackageReceiptItem(0, "二维码海报等营销物料", "", true))
        }

        // The first order whose orderItemID equals the row's marks it bought and sets its label;
        // the break stops later orders with the same ID from overwriting it. IDs 20 and 33 show
        // the name and buyCount, e.g. "（name*3个）"; IDs 21 and 23 show nothing; all other IDs show
        // the name in parentheses.
        for (item in itemList) {
            for (order in orders) {
                if (item.orderItemID == order.orderItemID) {
                    if (order.orderItemID == 20 || order.orderItemID == 33) {
                        item.packageName = String.format(
                            Locale.CHINA,
                            "（%s*%d个）",
                            getBusinessPackageName(order.orderItemID, order.packageName),
                            order.buyCount
                        )
                    } else if (order.orderItemID == 23 || order.orderItemID == 21) {
                        item.packageName = ""
                    } else {
                        item.packageName = String.format(
                            Locale.CHINA,
                            "（%s）",
                            getBusinessPackageName(order.orderItemID, order.packageName)
                        )
                    }
                    item.isBuyStatus = true
                    break
                }
            }

        }

        // sortedWith returns a new list, so the order of itemList only matters as input to
        // ReceiptItemComparator.
        val sortData = itemList.sortedWith(ReceiptItemComparator())
        receiptDetailsAdapter.setList(sortData)

    }

    /**
     * For IDs 32 and 25, every occurrence of the text that matches the row title is removed, so
     * the label does not repeat the title; other IDs keep the name unchanged.
     */
    private fun getBusinessPackageName(orderItemID: Int, packageName: String): String {
        return when (orderItemID) {
            32 -> {
                packageName.replace("微站小程序", "")
            }
            25 -> {
                packageName.replace("手机梵讯", "")
            }
            else -> packageName
        }


    }

    /**
     * Returns true at the first order with dalvedorProductID 17; an empty list gives false.
     */
    private fun hasMicroStationSmallProgramPackage(orders: List<Order>): Boolean {
        for (order in orders) {
            if (order.dalvedorProductID == 17) {
                return true
            }
        }

        return false
    }

    /**
     * Each result goes to the QR receipt view with the same arguments, after the base class has
     * handled it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findViewById<OrderQRCodeReceiptView>(R.id.mViewOrderQRCodeReceipt).onActivityResult(
            requestCode,
            resultCode, data
        )
    }

    private fun relateApprove(approveRecordID: Int, pkObject: String) {
        // Sized for the two entries put below; the call is bound to DESTROY like the status
        // lookup.
        val params: MutableMap<String, Any> = HashMap(2)
        params["approveRecordID"] = approveRecordID
        params["pkObject"] = pkObject

        OrderRepository.getInstance(mContext)
            .relateApprove(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(RelateApproveHandler())
    }

}
