/*
 * Shows the WeChat contact record for one customer clue phone number and lets the user create,
 * change or delete it. The phone number arrives as an intent extra, is read in initData and is
 * then sent with every request. loadRecords fetches the record, turns it into a list of zero or
 * one item, and fills the adapter and loading view. The title bar menu and a row's edit button
 * open a status picker, and the chosen status is sent by updateWechatStatus, which then reloads
 * the list. The delete button asks for confirmation before deleteWechatRecord runs, and the row is
 * removed only on the client. After any change to the adapter data, updateMenuText must run so the
 * menu label matches whether a record exists.
 */
package com.dalvedor.android.biz.customer.clue.details.wxrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.WechatStatusUtils
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.clue.details.wxrecord.model.CustomerClueContactWechatRecord
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerClueContactWechatActivity : BizActivity() {
    companion object {
        /**
         * createIntent writes this key and initData reads it, so both must keep using the same
         * constant.
         */
        private const val EXTRA_CELLPHONE = "extraCellphone"

        fun createIntent(context: Context, cellphone: String): Intent {
            return Intent(context, CustomerClueContactWechatActivity::class.java).apply {
                putExtra(EXTRA_CELLPHONE, cellphone)
            }
        }
    }

    private lateinit var adapter: CustomerClueContactWechatAdapter
    /**
     * Stays empty if the extra is missing, and every request then sends an empty phone number.
     */
    private var cellphone: String = ""

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_contact_wechat

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        findViewById<RecyclerView>(R.id.mRvCustomerClueContactWechat).apply {
            layoutManager = LinearLayoutManager(mContext)
            // Inside apply, a bare adapter means the RecyclerView property, so the qualified this
            // is needed to set the activity field. initEvent relies on that field already being
            // set here.
            this@CustomerClueContactWechatActivity.adapter = CustomerClueContactWechatAdapter()
            adapter = this@CustomerClueContactWechatActivity.adapter
        }
        // Loading stays on screen until loadRecords switches it to hidden, empty or error.
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    override fun initEvent() {
        // The menu always opens the picker with the default status, whatever label it shows.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            showWechatStatusDialog()
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val record = adapter.getItem(position)
            when (view.id) {
                R.id.mTvEdit -> {
                    // Preselects the row's current status in the picker.
                    showWechatStatusDialog(record.status)
                }
                R.id.mTvDelete -> {
                    // Only the positive button sends the delete request; cancelling does nothing.
                    AlertDialog.Builder(mContext)
                        .setMessage("是否删除该条微信记录？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定") { _, _ ->
                            // 执行删除操作
                            deleteWechatRecord(record)
                        }
                        .show()
                }
            }
        }
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            // Tapping the empty layout retries the fetch.
            loadRecords()
        }
    }

    override fun initData() {
        cellphone = intent.getStringExtra(EXTRA_CELLPHONE) ?: ""
        loadRecords()
    }

    private fun loadRecords() {
        CustomerClueApiService.getInstance(mContext).getCustomerClueContactWechatRecord(cellphone)
            .map {
                // 仅保留有账号名和更新时间的记录
                ArrayList<CustomerClueContactWechatRecord>(1).apply {
                    // The response is a single record. For example, one with an empty user name
                    // gives an empty list, which shows the empty state and sets the menu label.
                    if (!TextUtils.isEmpty(it.dalvedorUserName) && !DateUtils.isEmpty(it.updateTime)) {
                        add(it)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<MutableList<CustomerClueContactWechatRecord>>() {
                override fun onSuccess(data: MutableList<CustomerClueContactWechatRecord>) {
                    adapter.setList(data)
                    // Checks the adapter after setList, so the list that decides the view is the
                    // one just shown.
                    if (adapter.data.isNotEmpty()) {
                        findViewById<LoadingView>(R.id.mLoadingView).hide()
                    } else {
                        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                    }
                    updateMenuText()
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                    // The adapter keeps whatever it showed before; only the view switches to the
                    // error state.
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                }
            })
    }

    private fun updateMenuText() {
        // The label appears only when there is no record to edit.
        findViewById<TitleBar>(R.id.mTitleBar).setMenuText(if (adapter.data.isEmpty()) "创建" else "")
    }

    /**
     * A status of -1 preselects nothing, unless some option's value equals -1.
     */
    private fun showWechatStatusDialog(status: Int = -1) {
        val dataList = WechatStatusUtils.INSTANCE.getWechatStatusListV2().apply {
            // Sets the select flag on each option whose values equals the given status.
            forEach { it.isSelect = it.values == status }
        }
        OptionsBottomDialog(mContext).apply {
            setData(dataList) { _, position ->
                updateWechatStatus(dataList[position].values as Int)
            }
        }.show()
    }

    private fun updateWechatStatus(status: Int) {
        // Sends the phone number and the chosen status; the same call serves both creating and
        // editing.
        val params: MutableMap<String, Any> = HashMap(2)
        params["cellphone"] = cellphone
        params["status"] = status
        CustomerClueApiService.getInstance(mContext).updateCustomerClueContactWechatStatus(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("更新成功")
                    // Reloads from the server instead of patching the row, so the list shows the
                    // server's view of the record.
                    loadRecords()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    private fun deleteWechatRecord(record: CustomerClueContactWechatRecord) {
        // Only the phone number is sent. The record argument is used only to remove the row
        // locally.
        val params: MutableMap<String, Any> = HashMap(1)
        params["cellphone"] = cellphone
        CustomerClueApiService.getInstance(mContext).deleteCustomerClueContactWechatStatus(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("删除成功")
                    // Removes the row without a refetch. The empty state and menu label are then
                    // updated by hand, matching what loadRecords does.
                    adapter.remove(record)
                    if (adapter.data.isEmpty()) {
                        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                    }
                    updateMenuText()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }
}
