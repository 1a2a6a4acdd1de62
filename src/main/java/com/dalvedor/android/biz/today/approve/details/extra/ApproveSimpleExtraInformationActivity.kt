/*
 * Shared screen for approval source data that comes down to a company and a block of text. A
 * subclass supplies request, which fetches its data by record ID, and fields, which splits that
 * data into company key, company name and display text. initData reads the record ID and calls
 * loadData. A successful load fills the two text views, keeps the company key and name for the
 * company click, and hides the loading view. A failure leaves the loading view in its error state
 * and shows the message.
 */
package com.dalvedor.android.biz.today.approve.details.extra

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The data behind an approval shown as its company and a text (结束商机, 取消专项, 订单优惠);
 * the company opens its details.
 */
abstract class ApproveSimpleExtraInformationActivity<T> : BizActivity() {
    /**
     * Read from the intent in initData; every reload, including the one from the empty-layout
     * click, reuses it.
     */
    private var approveRecordID = 0
    /**
     * These hold what the last successful load set; the company click passes whatever they hold at
     * that moment.
     */
    private var pkCompany = ""
    private var company = ""

    /** The request for this approval type's data. */
    protected abstract fun request(approveRecordID: Int): Observable<T>

    /** The company's key and name, and the text shown for the data. */
    protected abstract fun fields(data: T): Triple<String, String, String>

    override val layoutId: Int
        get() = R.layout.biz_today_activity_approve_simple_extra_information

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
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
        // The request runs on the IO scheduler and the result arrives on the main thread. The
        // stream is bound to the DESTROY event, so no result is delivered to the views after the
        // activity is gone.
        request(approveRecordID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<T>() {
                override fun onSuccess(data: T) {
                    // The Triple is taken apart in fields' order: key, name, then the text.
                    val (key, name, content) = fields(data)
                    pkCompany = key
                    company = name
                    findViewById<AppCompatTextView>(R.id.mTvCompany).text = name
                    findViewById<AppCompatTextView>(R.id.mTvContent).text = content
                    findViewById<LoadingView>(R.id.mLoadingView).hide()
                }

                override fun onFailure(e: RespException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    companion object {
        const val EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID"
    }
}
