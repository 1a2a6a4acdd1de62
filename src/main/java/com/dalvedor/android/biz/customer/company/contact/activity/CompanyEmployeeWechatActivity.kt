/*
 * Shows the WeChat contact records of one company employee, identified by pkUser, and lets the
 * current user create their own record, change a record's status or delete one, saving each change
 * through CompanyApiService. createIntent carries pkUser, initData reads it and loads the list,
 * and that load fills the adapter, sets the LoadingView state and refreshes the title menu. Add,
 * update and delete change the adapter list in place on success, then recheck the menu and post
 * UpdateCompanyEmployeeInfoEvent. The adapter is created in initView and must exist before
 * initEvent registers listeners on it.
 */
package com.dalvedor.android.biz.customer.company.contact.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.dalvedor.android.biz.customer.company.contact.adapter.CompanyEmployeeWechatAdapter
import com.dalvedor.android.biz.customer.company.contact.event.UpdateCompanyEmployeeInfoEvent
import com.dalvedor.android.biz.customer.company.contact.model.CompanyEmployeeWechatRecords
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompanyEmployeeWechatActivity : BizActivity() {

    private lateinit var adapter: CompanyEmployeeWechatAdapter
    /**
     * Read once when the activity is constructed; its dalvedorUserID is passed to the adapter,
     * stamped on new records and compared in checkIsAddCreate to find the current user's own
     * records.
     */
    private val user: User = UserCache.getUser(BizApplication.context)
    /**
     * Stays empty until initData reads the extra, so loads and newly built records use whatever
     * initData stored; a missing extra leaves it empty and requests are still sent with it.
     */
    private var pkUser = ""

    companion object {
        private const val EXTRA_PK_USER = "extraPkUser"

        /**
         * Builds the only intent this screen reads; pkUser must be the employee whose records are
         * listed.
         */
        fun createIntent(context: Context, pkUser:String): Intent {
            val intent = Intent(context, CompanyEmployeeWechatActivity::class.java)
            intent.putExtra(EXTRA_PK_USER, pkUser)
            return intent
        }
    }


    override val layoutId: Int
        get() = R.layout.biz_customer_activity_company_employee_wechat

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val rvRecords = findViewById<RecyclerView>(R.id.mRvCompanyEmployeeWechat)
        rvRecords.layoutManager = LinearLayoutManager(getMContext())
        adapter = CompanyEmployeeWechatAdapter(user.dalvedorUserID)
        rvRecords.adapter = adapter

        // Stays in the loading state until the first list response replaces it with hidden,
        // EMPTY_DATA or ERROR.
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    override fun initEvent() {
        // A new record gets no userWeixinRecordID here, so addOrUpdateUserWechatRecord sees an ID
        // of 0 and treats the save as a create.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            val recordsBean = CompanyEmployeeWechatRecords()
            recordsBean.createTime = DateUtils.getCurTimeString()
            recordsBean.dalvedorUserID = user.dalvedorUserID
            recordsBean.dalvedorUserName = user.dalvedorUserName
            recordsBean.pkUser = pkUser
            addOrUpdateUserWechatRecord(recordsBean)
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val recordsBean =
                adapter.getItem(position) as CompanyEmployeeWechatRecords
            when (view.id) {
                R.id.mTvEdit -> showWechatStatusDialog(recordsBean)

                // Deleting asks for confirmation first; only the positive button sends the
                // request.
                R.id.mTvDelete -> {
                    AlertDialog.Builder(getMContext())
                        .setMessage("是否删除该条微信记录？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定") { _, _ ->
                            deleteUserWechatRecord(recordsBean)
                        }.show()
                }
            }
        }

        // Tapping the empty layout retries the full load.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            getCompanyEmployeeWechatRecords()
        }
    }

    override fun initData() {
        pkUser = intent.getStringExtra(EXTRA_PK_USER) ?: ""
        getCompanyEmployeeWechatRecords()
    }

    private fun getCompanyEmployeeWechatRecords() {
        CompanyApiService.getInstance(getMContext()).getCompanyEmployeeWechatRecords(pkUser)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CompanyEmployeeWechatRecords>>() {
                // setList replaces the whole list, so a reload drops any local additions not
                // returned by the server.
                override fun onSuccess(data: List<CompanyEmployeeWechatRecords>) {
                    adapter.setList(data)
                    if (adapter.data.isNotEmpty()) findViewById<LoadingView>(R.id.mLoadingView).hide()
                   else findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)

                    checkIsAddCreate()
                }

                // The adapter keeps whatever it showed before; only the LoadingView switches to
                // the error state.
                override fun onFailure(apiException: ApiException) {
                    showToast(apiException.message)
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                }
            } )
    }

    // The "create" menu is only offered while the current user has no record yet
    private fun checkIsAddCreate() {
        // Counts the records owned by the current user; with three records of which one is theirs,
        // counts is 1 and the menu text becomes empty.
        var counts = 0
        for (recordsBean in adapter.data) {
            if (recordsBean.dalvedorUserID == user.dalvedorUserID) {
                counts += 1
            }
        }
        findViewById<TitleBar>(R.id.mTitleBar).setMenuText(if (counts == 0) "创建" else "")
    }

    private fun showWechatStatusDialog(recordsBean: CompanyEmployeeWechatRecords) {
        val optionsDatas =
            ArrayList<Options>()
        optionsDatas.add(Options("已发送微信请求", "已发送微信请求"))
        optionsDatas.add(Options("添加不上微信", "添加不上微信"))
        optionsDatas.add(Options("已添加微信", "已添加微信"))
        for (bean in optionsDatas) {
            // Preselects the option whose value equals the record's current description; an
            // unknown or null description leaves none selected.
            bean.setSelect(bean.values == recordsBean.description)
        }

        val optionsBottomDialog = OptionsBottomDialog(getMContext())
        optionsBottomDialog.setData(optionsDatas) { select, data ->
            recordsBean.description = optionsDatas[data].values as String
            addOrUpdateUserWechatRecord(recordsBean)
        }
        optionsBottomDialog.show()
    }


    private fun addOrUpdateUserWechatRecord(recordsBean: CompanyEmployeeWechatRecords) {
        CompanyApiService.getInstance(getMContext()).addOrUpdateUserWechatRecord(recordsBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Int>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(ID: Int) {
                    dismissLoading()
                    showToast("更新成功")
                    // An ID of 0 marks a record never saved; storing the server's ID, say 57,
                    // means the next edit of it takes the else branch and only refreshes the list.
                    if (recordsBean.userWeixinRecordID == 0) {
                        recordsBean.userWeixinRecordID = ID
                        adapter.addData(recordsBean)
                        // Clears the EMPTY_DATA state that was shown while the list had no
                        // records.
                        if (adapter.data.isNotEmpty()) findViewById<LoadingView>(R.id.mLoadingView).hide()
                    } else adapter.notifyDataSetChanged()

                    checkIsAddCreate()
                    // Other screens listening for UpdateCompanyEmployeeInfoEvent reload after every
                    // successful add, edit or delete.
                    EventBusUtils.post(UpdateCompanyEmployeeInfoEvent())
                }

                override fun onFailure(apiException: ApiException) {
                    // A failed create adds nothing to the adapter, so only a failed edit needs the
                    // reload below.
                    dismissLoading()
                    showToast(apiException.message)
                    // An edited record already holds the unsaved status, so the list is reloaded
                    // from the server to show the stored one again.
                    if (recordsBean.userWeixinRecordID != 0) getCompanyEmployeeWechatRecords()
                }
            })
    }

    private fun deleteUserWechatRecord(recordsBean: CompanyEmployeeWechatRecords) {
        // Uses the stored server ID, so only records that already came back with an ID can be
        // deleted meaningfully.
        CompanyApiService.getInstance(getMContext()).deleteUserWechatRecord(recordsBean.userWeixinRecordID)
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
                    // Removes the same object the click handler took from the adapter.
                    adapter.remove(recordsBean)
                    // Shows the empty state again once the last record is gone, so the
                    // empty-layout click can retry loading.
                    if (adapter.data.isEmpty()) findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                    checkIsAddCreate()
                    EventBusUtils.post(UpdateCompanyEmployeeInfoEvent())
                }

                override fun onFailure(apiException: ApiException) {
                    dismissLoading()
                    showToast(apiException.message)
                }
            })
    }

}
