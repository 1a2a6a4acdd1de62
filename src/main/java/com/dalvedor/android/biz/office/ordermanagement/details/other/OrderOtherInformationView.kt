/*
 * A vertical LinearLayout that inflates its own sections. Two sections are RecyclerViews fed by
 * adapters, and two are plain text views. Screens call setData once details arrive; the
 * five-argument overload suits orders without parcels and forwards an empty express list. Each
 * call replaces every list and sets each section's visibility from whether its list is empty.
 */
package com.dalvedor.android.biz.office.ordermanagement.details.other

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.ordermanage.orderDetail.OrderDetailModel
import com.dalvedor.android.biz.office.ordermanagement.details.model.OrderDiscount
import com.dalvedor.android.biz.office.ordermanagement.details.model.OrderFinanceRecord
import com.dalvedor.android.biz.office.ordermanagement.details.model.VrCameraDetails

/**
 * The lower part of a legacy order's details: payments booked, invoices, the orders a discount
 * came with and, for VR cameras, the parcels sent. A section with nothing in it is hidden.
 */
class OrderOtherInformationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Both adapters are created with the view and attached once in init; setData only swaps their
     * lists.
     */
    private val financeRecordsAdapter = OrderFinanceRecordsAdapter()
    private val discountAdapter = OrderDiscountAdapter()
    private var orderType = 0
    private var orderID = ""

    init {
        orientation = VERTICAL
        // attachToRoot true makes this view the parent of the inflated sections, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_order_other_information, this, true)
        findViewById<RecyclerView>(R.id.mRvFinanceRecords).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = financeRecordsAdapter
        }
        findViewById<RecyclerView>(R.id.mRvDiscountOrders).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = discountAdapter
        }
    }

    fun setData(
        financeRecords: List<OrderFinanceRecord>,
        invoices: List<OrderDetailModel.Invoice>,
        preferentialOrders: List<OrderDiscount>,
        orderType: Int,
        orderID: String
    ) {
        // Passing an empty express list hides the parcel section.
        setData(financeRecords, invoices, preferentialOrders, emptyList(), orderType, orderID)
    }

    fun setData(
        financeRecords: List<OrderFinanceRecord>,
        invoices: List<OrderDetailModel.Invoice>,
        preferentialOrders: List<OrderDiscount>,
        expressList: List<VrCameraDetails.Express>,
        orderType: Int,
        orderID: String
    ) {
        this.orderType = orderType
        this.orderID = orderID
        // setList replaces the adapter's data, so a second call shows only the new records, not
        // the old ones as well.
        financeRecordsAdapter.setList(financeRecords)
        discountAdapter.setList(preferentialOrders)
        show(R.id.mGroupFinanceRecords, financeRecords.isNotEmpty())
        show(R.id.mGroupDiscountOrders, preferentialOrders.isNotEmpty())
        // Invoices are plain text, one per line: the creation time cut to at most ten characters,
        // the status and the two-decimal amount, each two spaces apart. A createTime shorter than
        // ten characters is shown whole.
        findViewById<AppCompatTextView>(R.id.mTvInvoices).text = invoices.joinToString("\n") {
            "${it.createTime.take(10)}  ${it.statusName}  ¥${DecimalUtils.formatDecimal(it.amount, 2)}"
        }
        show(R.id.mGroupInvoices, invoices.isNotEmpty())
        // One parcel per line: carrier and tracking number, two spaces apart.
        findViewById<AppCompatTextView>(R.id.mTvExpress).text =
            expressList.joinToString("\n") { "${it.expressCompany}  ${it.expressNumber}" }
        show(R.id.mGroupExpress, expressList.isNotEmpty())
    }

    /**
     * GONE rather than INVISIBLE, so an empty section takes no space.
     */
    private fun show(id: Int, visible: Boolean) {
        findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
