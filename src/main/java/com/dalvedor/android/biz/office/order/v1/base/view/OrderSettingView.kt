/*
 * Shows order settings: an invoice switch that starts on, and a special task switch whose group
 * appears only when the given orders need it. A caller sets the company key with setPKCompany,
 * then passes orders to updateSettingView. That call may fetch the company's special task status
 * once and set the switch from the result. The get methods turn the switches into 1 or 0 for the
 * caller. The host context must be an RxAppCompatActivity, because the fetch binds to its
 * lifecycle.
 */
package com.dalvedor.android.biz.office.order.v1.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set only after a successful fetch, so a failed or still pending request lets the next
     * updateSettingView call ask again.
     */
    private var isCheckSpecialTask = false

    /**
     * Sent as the key of the status request, so it must be set before updateSettingView can start
     * a fetch.
     */
    private var pkCompany: String = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_order_setting, this)
        initData()
    }

    private fun initData() {
        findViewById<SwitchCompat>(R.id.mSwitchOrderInvoice).isChecked = true
    }

    fun setPKCompany(pkCompany: String) {
        this.pkCompany = pkCompany
    }

    fun updateSettingView(list: List<Order>) {
        // Product ID 17 is the one that carries a special task
        val haveSpecialTask =
            list.any { order -> order.dalvedorProductID == 17 }
        findViewById<Group>(R.id.mGroupSpecialTask).isVisible = haveSpecialTask
        if (haveSpecialTask && !isCheckSpecialTask) {
            checkSpecialTask()
        }
    }

    private fun checkSpecialTask() {
        OrderRepository.getInstance(context)
            .getSpecialTaskStatus(pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(
                (context as RxAppCompatActivity).bindUntilEvent(
                    ActivityEvent.DESTROY
                )
            )
            .subscribe(object : RespHandler<Int>() {
                override fun onSuccess(data: Int) {
                    isCheckSpecialTask = true
                    // A status of 1 turns the special task switch off
                    findViewById<SwitchCompat>(R.id.mSwitchOrderSpecialTask).isChecked =
                        data != 1
                }

            })
    }

    fun getAddInvoiceSetting(): Int {
        return if (findViewById<SwitchCompat>(R.id.mSwitchOrderInvoice).isChecked)
            1 else 0
    }

    /**
     * Returns 1 only when the switch is on and its group is visible, so a switch left on from
     * earlier orders counts as 0 once no order has product 17.
     */
    fun getAddSpecialTaskSetting(): Int {
        return if (findViewById<SwitchCompat>(R.id.mSwitchOrderSpecialTask).isChecked && findViewById<Group>(
                R.id.mGroupSpecialTask
            ).isVisible
        ) {
            1
        } else {
            0
        }
    }
}
