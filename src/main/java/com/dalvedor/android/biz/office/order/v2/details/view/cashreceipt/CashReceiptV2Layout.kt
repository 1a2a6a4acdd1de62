/*
 * Builds the cash-receipt form as a vertical list of CashReceiptV2View rows and submits all rows
 * in one request. initData must run first: it stores the order id and remark that every row
 * receives, then adds the first (default) row. Further rows are added or removed through each
 * row's OnChangeListener. Tapping the submit button collects every row's data, checks that the
 * rows share one payment mode, and posts them; on success the hosting activity is closed.
 */
package com.dalvedor.android.biz.office.order.v2.details.view.cashreceipt

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService
import com.dalvedor.android.biz.office.order.v2.details.model.CashReceipt
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.biz_office_layout_cash_receipt_layout_v2.view.*

/**
 * 详情页现金收款视图2.0
 */
class CashReceiptV2Layout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Order id handed to each new row and sent as dalvedorOrderID on submit; it stays 0 until
    // initData runs.
    private var dalvedorOrderID: Int = 0
    private var remark = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_cash_receipt_layout_v2, this)
        initEvent()
    }

    private fun initEvent() {
        mBtnReceiveCashOpenOrder.setOnClickListener {
            checkInfo()
        }
    }


    // Call once after construction; the fields are set before addDefaultData so the first row is
    // built with this id and remark.
    fun initData(dalvedorOrderID: Int, remark: String) {
        this.dalvedorOrderID = dalvedorOrderID
        this.remark = remark
        addDefaultData()
    }

    /**
     * 添加收款记录模板
     */
    private fun addCashReceiptView(isDefault: Boolean) {
        // Rows added later through addRecord pass false, so only the first row shows the add icon
        // and every other row shows delete; each row copies the current id and remark when it is
        // created.
        val cashReceiptView = CashReceiptV2View(context)
        mLlContent.addView(cashReceiptView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        cashReceiptView.setOnChangeListener(object : CashReceiptV2View.OnChangeListener {
            override fun addRecord() {
                addCashReceiptView(false)
            }

            override fun deleteRecord(view: CashReceiptV2View?) {
                mLlContent.removeView(view)
            }
        })
        cashReceiptView.setData(isDefault, dalvedorOrderID, remark)
    }

    /**
     * 添加收款记录默认模板
     */
    private fun addDefaultData() {
        addCashReceiptView(true)
    }

    /**
     * 检查数据
     */
    private fun checkInfo() {
        val cashReceiptList = ArrayList<CashReceipt>()
        val childCount = mLlContent.childCount
        if (childCount > 0) {
            var index = 0
            // Stops at the first row whose getReceiptData returns null; that row has already shown
            // its own toast, so nothing is submitted. With no rows the loop is skipped and an
            // empty trades list is sent.
            do {
                val childAt = mLlContent.getChildAt(index)
                val receiptData = (childAt as CashReceiptV2View).getReceiptData()
                if (receiptData != null) {
                    cashReceiptList.add(receiptData)
                } else {
                    return
                }
                index++
            } while (index < childCount)
        }
        if (cashReceiptList.size == mLlContent.childCount) {
            if (cashReceiptList.size > 1) {
                // For example, rows with tradeMode 0 and 3 give a set of size 2, which blocks
                // submission.
                val typeSet = LinkedHashSet<Int>()
                for (receipt in cashReceiptList) {
                    typeSet.add(receipt.tradeMode)
                }
                if (typeSet.size > 1) {
                    activity.showToast("多条收款记录，收款方式必须一致。")
                    return
                }
            }
            // Request body: the order id, the row receipts in on-screen order, and src fixed at 1.
            val map = HashMap<String, Any>(2)
            map["dalvedorOrderID"] = dalvedorOrderID
            map["trades"] = cashReceiptList
            map["src"] = 1
            submitCashReceipt(map)
        }
    }

    private fun submitCashReceipt(map: Map<String, Any>) {
        // The request runs on the io scheduler, results arrive on the main thread, and the
        // subscription is disposed when the activity is destroyed so callbacks do not reach a dead
        // activity.
        OrderV2ApiService.getInstance(activity)
            .cashReceipt(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    activity.showLoading()
                }

                override fun onSuccess(data: Any) {
                    activity.dismissLoading()
                    activity.showToast("订单已收款成功")
                    // Success closes the whole hosting activity; on failure the rows stay filled
                    // so the user can retry.
                    activity.finish()
                }

                override fun onFailure(e: ApiException) {
                    activity.dismissLoading()
                    activity.showToast(e.message)
                }

            })
    }

    // The layout must be inflated with a BizActivity as its context; any other context fails this
    // cast on first use.
    private val activity: BizActivity get() = context as BizActivity
}
