/*
 * Shows an electronic contract that has already been initiated, in a web view, and lets the user
 * mark it invalid. A caller builds the launch intent with createIntent, and initData reads the
 * URL, record id and status back from those extras. It then loads the page, or shows an empty
 * state when the URL is missing. The title bar menu opens a confirmation dialog whose positive
 * button sends the id and status to the contract API. On success the activity posts a list-refresh
 * event and closes; on failure it shows the error message.
 */
package com.dalvedor.android.biz.office.contract.electronic.initiated

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.contract.api.ContractApiService
import com.dalvedor.android.biz.office.contract.electronic.list.event.ContractListRefreshEvent
import com.dalvedor.android.biz.widget.load.LoadingView
import com.tencent.smtt.sdk.WebViewClient
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_electronic_contract_initiated.*

/**
 * 已发起电子合同
 */
class ElectronicContractInitiatedActivity : BizActivity() {

    companion object {
        private const val EXTRA_URL = "extraUrl"
        private const val EXTRA_E_CONTRACT_RECORD_ID = "extraEContractRecordID"
        private const val EXTRA_STATUS = "extraStatus"

        /**
         * The extra keys must match the ones initData reads; if an extra is absent, the id and
         * status default to 0 there.
         */
        fun createIntent(context: Context, url: String, eContractRecordID: Int, status: Int): Intent {
            val intent = Intent(context, ElectronicContractInitiatedActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_E_CONTRACT_RECORD_ID, eContractRecordID)
            intent.putExtra(EXTRA_STATUS, status)
            return intent
        }
    }

    // Set from the intent in initData and sent unchanged with the invalidation request.
    private var contractRecordId: Int = 0
    private var contractStatus: Int = 0//合同状态

    override val layoutId: Int
        get() = R.layout.biz_office_activity_electronic_contract_initiated

    override fun initView(bundle: Bundle?, view: View?) {
        mWebView.setWebViewClient(WebViewClient())
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener { showInvalidDialog() }
    }

    override fun initData() {
        // A null URL becomes an empty string, so loadUrl still runs and the empty check below
        // catches it.
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        contractRecordId = intent.getIntExtra(EXTRA_E_CONTRACT_RECORD_ID, 0)
        contractStatus = intent.getIntExtra(EXTRA_STATUS, 0)

        mWebView.loadUrl(url)

        if (TextUtils.isEmpty(url)) {
            mLoadingView.setEmptyDataContent("暂无有效合同")
            mLoadingView.showType(LoadingView.EMPTY_DATA)
            // Blanks the menu label when there is no contract page to act on.
            mTitleBar.setMenuText("")
        }

    }

    /**
     * 弹出无效合同弹框
     */
    private fun showInvalidDialog() {
        // The negative button has a null listener, so it only dismisses the dialog.
        AlertDialog.Builder(mContext)
                .setMessage("确定该合同无效吗？确定后不可恢复！")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> invalidContract() }
                .show()
    }

    private fun invalidContract() {
        // The request runs on an IO thread and delivers its result on the main thread. It is
        // disposed on DESTROY, so the callbacks do not run after the activity is gone.
        ContractApiService.getInstance(mContext)
                .invalidElectronicContract(contractRecordId, contractStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        showToast("无效成功")
                        // The list-refresh event is raised before finish, after the server
                        // confirms invalidation.
                        EventBusUtils.post(ContractListRefreshEvent())
                        finish()
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    override fun onDestroy() {
        if (mWebView != null) {
            // The web view is detached from its parent before it is destroyed. Any exception is
            // only printed, so super.onDestroy still runs.
            try {
                (mWebView.parent as ViewGroup).removeView(mWebView)
                mWebView.removeAllViews()
                mWebView.destroy()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        super.onDestroy()
    }

}
