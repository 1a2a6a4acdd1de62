/*
 * Form for adding a task to one KA customer, opened with the Details extra that createIntent puts.
 * initView reads the customer and shows its company and the starting date; the date field opens a
 * DatePickerDialog that updates executeDate and its label. commit validates the trimmed text,
 * sends the customer ID, physical company key, text and formatted date, and on success posts
 * UpdateKACustomerDetailsEvent and closes.
 */
package com.dalvedor.android.biz.customer.kacm.details.task.activity

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.kacm.details.event.UpdateKACustomerDetailsEvent
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails
import com.dalvedor.android.biz.customer.kacm.service.KACustomerManagementApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 * 给 KA 客户添加任务：任务内容与计划执行日期
 */
class KACustomerAddTaskActivity : BizActivity() {
    override val layoutId: Int
        get() = R.layout.biz_customer_activity_ka_customer_add_task

    private lateinit var customer: KACustomerDetails.Details
    /**
     * Starts at the current moment; the picker overwrites only year, month and day, keeping the
     * time of day from when the activity was created.
     */
    private val executeDate: Calendar = Calendar.getInstance()

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The cast throws if the extra is absent or of another type, so the activity has to be
        // started with createIntent's extra.
        customer = intent.getSerializableExtra(EXTRA_CUSTOMER) as KACustomerDetails.Details
        findViewById<TextView>(R.id.mTvCompany).text = customer.company
        showExecuteDate()
    }

    override fun initEvent() {
        findViewById<View>(R.id.mTvExecuteTime).setOnClickListener {
            DatePickerDialog(this, { _, year, month, day ->
                executeDate.set(year, month, day)
                showExecuteDate()
            }, executeDate.get(Calendar.YEAR), executeDate.get(Calendar.MONTH), executeDate.get(Calendar.DAY_OF_MONTH)).show()
        }
        findViewById<View>(R.id.mBtnCommit).setOnClickListener { commit() }
    }

    override fun initData() {}

    private fun showExecuteDate() {
        findViewById<TextView>(R.id.mTvExecuteTime).text = DateUtils.format(executeDate.time, DateUtils.DATE_FORMAT)
    }

    private fun commit() {
        val content = findViewById<EditText>(R.id.mEtDescription).text.toString().trim()
        // Trimming first makes whitespace-only input count as empty, so it shows the prompt
        // instead of sending.
        if (content.isEmpty()) {
            showToast("请输入任务内容")
            return
        }
        // linkedMapOf keeps insertion order; the date sent is formatted the same way as the label.
        val params = linkedMapOf<String, Any>(
            "customerID" to customer.customerID,
            "pkRealCompany" to customer.pkRealCompany,
            "taskContent" to content,
            "planExecuteTime" to DateUtils.format(executeDate.time, DateUtils.DATE_FORMAT)
        )
        KACustomerManagementApiService.getInstance(mContext).addTask(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                // The event is posted before finish, so listeners learn of the new task before
                // this screen closes.
                override fun onSuccess(data: Any) {
                    showToast("添加任务成功")
                    EventBusUtils.post(UpdateKACustomerDetailsEvent())
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }

                override fun onFinish() {
                    dismissLoading()
                }
            })
    }

    companion object {
        private const val EXTRA_CUSTOMER = "extraCustomer"

        fun createIntent(context: Context, customer: KACustomerDetails.Details): Intent {
            return Intent(context, KACustomerAddTaskActivity::class.java).putExtra(EXTRA_CUSTOMER, customer)
        }
    }
}
