package com.dalvedor.android.biz.today.approve.details.extra.opportunity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.approve.api.ApproveApiService
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The data behind an approval of type 结束商机: the opportunity and why it ends; the company opens its details. */
class ApproveBusinessOpportunityEndExtraInformationActivity : BizActivity() {
    private var approveRecordID = 0
    private var pkCompany = ""
    private var company = ""

    override val layoutId: Int
        get() = R.layout.biz_today_activity_approve_simple_extra_information

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<LoadingView>(R.id.mLoadingView).showType(2)
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvCompany).setOnClickListener {
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(mContext, pkCompany, company)
            }
        }
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { loadData() }
    }

    override fun initData() {
        approveRecordID = intent.getIntExtra(EXTRA_APPROVE_RECORD_ID, 0)
        loadData()
    }

    private fun loadData() {
        ApproveApiService.getInstance(mContext).getApproveEndOpportunityAdditionalData(approveRecordID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<ApproveBusinessOpportunityEnd>() {
                override fun onSuccess(data: ApproveBusinessOpportunityEnd) {
                    pkCompany = data.pkCompany
                    company = data.company
                    findViewById<AppCompatTextView>(R.id.mTvCompany).text = data.company
                    findViewById<AppCompatTextView>(R.id.mTvContent).text = "商机：${data.opportunityName}\n原因：${data.reason}"
                    findViewById<LoadingView>(R.id.mLoadingView).hide()
                }

                override fun onFailure(e: RespException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(1)
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID"

        @JvmStatic
        fun createIntent(context: Context, approveRecordID: Int): Intent =
            Intent(context, ApproveBusinessOpportunityEndExtraInformationActivity::class.java).putExtra(EXTRA_APPROVE_RECORD_ID, approveRecordID)
    }
}
