/*
 * Holds one cash-receipt row: a payment-method picker, an amount field watched by
 * DecimalInputWatcher, a remark field, and one button that either asks the parent to add a row or,
 * after confirmation, to delete this one. The parent sets the listener and calls setData right
 * after construction. Later, getReceiptData validates the inputs and builds a CashReceipt, or
 * shows a toast and returns null. Payment methods are fetched from the server on this row's first
 * picker tap and cached in paymentMethodList.
 */
package com.dalvedor.android.biz.office.order.v2.details.view.cashreceipt

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.DecimalInputWatcher
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService
import com.dalvedor.android.biz.office.order.v2.details.model.CashReceipt
import com.dalvedor.android.biz.office.order.v2.details.model.PaymentMethod
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.biz_office_layout_cash_receipt_view_v2.view.*

/**
 * 现金管理收款视图
 */
class CashReceiptV2View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // -1 means nothing is picked yet; 0 is a mode that needs neither an amount nor a remark in
    // getReceiptData.
    private var paymentMethod = -1 //选中的支付方式id
    private var paymentMethodList: List<Options>? = null

    // True only for the first row; it decides both the button icon and whether a tap adds a row or
    // deletes this one.
    private var isDefaultItem = false // 是默认还是删除
    private var mOnChangeListener: OnChangeListener? = null
    private var dalvedorOrderID = 0 //订单id

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_cash_receipt_view_v2, this)
        initEvent()
    }

    private fun initEvent() {
        val decimalInputWatcher = DecimalInputWatcher()
        mEtPaymentAmount.addTextChangedListener(decimalInputWatcher)
        decimalInputWatcher.setEditText(mEtPaymentAmount)

        // Deleting asks for confirmation first, but adding does not; with no listener set, taps do
        // nothing.
        mIbAddOrDeletePaymentRecord.setOnClickListener {
            if (isDefaultItem) {
                //新增
                mOnChangeListener?.addRecord()
            } else {
                //确定删除
                AlertDialog.Builder(context)
                    .setMessage("确定删除此条记录？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        mOnChangeListener?.deleteRecord(this)
                    }
                    .show()
            }
        }

        mTvPaymentMethod.setOnClickListener {
            showPaymentMethodDialog()
        }
    }

    fun setData(isDefaultItem: Boolean, dalvedorOrderID: Int, remark: String) {
        this.isDefaultItem = isDefaultItem
        this.dalvedorOrderID = dalvedorOrderID

        mIbAddOrDeletePaymentRecord.setImageResource(
            if (isDefaultItem) R.drawable.biz_office_ic_order_payment_record_add
            else R.drawable.biz_office_ic_order_payment_record_delete
        )
        // Pre-fills the remark with the order remark; the user may edit it, and getReceiptData
        // reads it back.
        mEtDescription.setText(remark)
    }

    /**
     * 获取收款参数
     */
    fun getReceiptData(): CashReceipt? {
        // Checks run in order (method, amount, remark); the first failure shows a toast and
        // returns null, which makes the parent abort submission.
        if (paymentMethod == -1) {
            activity.showToast("请选择收款方式")
            return null
        }
        var paymentAmount = mEtPaymentAmount.text.toString().trim()

        //收款方式为0时金额为0.00,否则需要验证
        if (paymentMethod == 0) {
            // Mode 0 ignores whatever was typed and always sends 0.00.
            paymentAmount = "0.00"
        } else {
            if (TextUtils.isEmpty(paymentAmount)) {
                activity.showToast("请输入收款金额")
                return null
            }
        }

        val description = mEtDescription.text.toString().trim()

        //收款方式不为0时需要备注
        if (paymentMethod != 0 && TextUtils.isEmpty(description)) {
            activity.showToast("请输入收款备注")
            return null
        }

        val userID = UserCache.getUserID(activity)
        // The trimmed amount text, for example "12.5", is passed to DecimalUtils.toDecimal with 2
        // and sent together with the cached user id.
        val paymentAmountFormat = DecimalUtils.toDecimal(paymentAmount, 2)

        return CashReceipt(paymentMethod, paymentAmountFormat, userID, description)
    }

    fun setOnChangeListener(listener: OnChangeListener?) {
        mOnChangeListener = listener
    }

    /**
     * 弹出选择收款方式
     */
    private fun showPaymentMethodDialog() {
        // A missing or empty cache starts a fetch instead of opening the dialog; the fetch calls
        // this method again once data arrives.
        if (paymentMethodList == null || paymentMethodList!!.isEmpty()) {
            getPaymentMethodList()
        } else {
            val dialog = OptionsBottomDialog(activity)
            dialog.setData(paymentMethodList!!) { _, position ->
                mTvPaymentMethod.text = paymentMethodList!![position].title
                // values holds the receiptAccountID set in mapToOptions and is read back as Int to
                // become paymentMethod.
                paymentMethod = paymentMethodList!![position].values as Int
            }
            dialog.show()
        }
    }

    /**
     * 获取支付方式列表
     */
    private fun getPaymentMethodList() {
        OrderV2ApiService.getInstance(activity)
            .getPaymentMethodList(dalvedorOrderID)
            .map(::mapToOptions)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<Options>>() {
                override fun onStart() {
                    activity.showLoading()
                }

                override fun onSuccess(data: List<Options>) {
                    activity.dismissLoading()
                    paymentMethodList = data
                    // An empty result opens no dialog and leaves the cache empty, so the next tap
                    // fetches again.
                    if (data.isNotEmpty()) showPaymentMethodDialog()
                }

                override fun onFailure(e: ApiException) {
                    activity.dismissLoading()
                    activity.showToast(e.message)
                }
            })
    }

    private fun mapToOptions(dataList: List<PaymentMethod>): List<Options> {
        val list = ArrayList<Options>()
        for (item in dataList) {
            // The title is the account name, and the value is the account id, which later becomes
            // the payment mode.
            list.add(Options(item.receiptAccountName, item.receiptAccountID))
        }
        return list
    }

    // Implemented by the parent layout: addRecord appends a new row and deleteRecord removes the
    // given row.
    interface OnChangeListener {
        fun addRecord()
        fun deleteRecord(view: CashReceiptV2View?)
    }

    // The row must be inflated with a BizActivity context; toasts, the loading indicator and API
    // calls all go through it.
    private val activity: BizActivity get() = context as BizActivity
}
