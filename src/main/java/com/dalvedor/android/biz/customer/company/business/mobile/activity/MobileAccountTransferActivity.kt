/*
 * Lets the user pick another user of the same company for a mobile demo account. createIntent
 * passes the company key and the account as extras. initData loads the company's users, drops the
 * one whose pkUser equals the account's, and shows the rest as name and cellphone rows. Tapping a
 * row sets RESULT_OK with extraSelectedPkUser and closes the screen, so a caller sees the choice
 * only if it started the screen for a result.
 */
package com.dalvedor.android.biz.customer.company.business.mobile.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.model.CompanyUser
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileUser
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 手机示例转让：选公司的另一个账号，选中的 pkUser 以 extraSelectedPkUser 返回
 */
class MobileAccountTransferActivity : BizActivity() {

    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_ACCOUNT = "extraMobileAccount"

        /**
         * The account travels as a Serializable extra, and initData reads it back with
         * getSerializableExtra, so MobileUser.Account has to stay serializable.
         */
        fun createIntent(context: Context, pkCompany: String, account: MobileUser.Account): Intent =
            Intent(context, MobileAccountTransferActivity::class.java)
                .putExtra(EXTRA_PK_COMPANY, pkCompany)
                .putExtra(EXTRA_ACCOUNT, account)
    }

    /**
     * Reuses the two-line business text layout: the name is the title and the cellphone is the
     * content.
     */
    private val adapter = object : BaseQuickAdapter<CompanyUser, BaseViewHolder>(R.layout.biz_customer_item_business_text) {
        override fun convert(holder: BaseViewHolder, item: CompanyUser) {
            holder.setText(R.id.mTvTitle, item.userName)
            holder.setText(R.id.mTvContent, item.cellphone)
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_mobile_account_transfer

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val recyclerView = findViewById<RecyclerView>(R.id.mRvCompanyUser)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
    }

    override fun initEvent() {
        // The result key is a literal rather than a companion constant, so the caller must read
        // exactly "extraSelectedPkUser".
        adapter.setOnItemClickListener { _, _, position ->
            setResult(Activity.RESULT_OK, Intent().putExtra("extraSelectedPkUser", adapter.getItem(position).pkUser))
            finish()
        }
    }

    /**
     * bindUntilEvent(DESTROY) drops the response once the screen is destroyed, so a late reply
     * doesn't touch the adapter or views.
     */
    override fun initData() {
        // The cast allows null: with no account extra, account?.pkUser is null and the filter
        // keeps only users whose pkUser is not null.
        val account = intent.getSerializableExtra(EXTRA_ACCOUNT) as MobileUser.Account?
        CompanyApiService.getInstance(mContext).getCompanyUserList(intent.getStringExtra(EXTRA_PK_COMPANY) ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CompanyUser>>() {
                override fun onSuccess(data: List<CompanyUser>) {
                    adapter.setList(data.filter { it.pkUser != account?.pkUser })
                    // The list counts as empty after filtering. For example, a company whose only
                    // user is the account's own shows the empty state; otherwise the loading view
                    // is hidden.
                    findViewById<LoadingView>(R.id.mLoadingView).let { if (adapter.data.isEmpty()) it.showType(LoadingView.EMPTY_DATA) else it.hide() }
                }

                override fun onFailure(e: ApiException) {
                    // A failure only toasts, leaving the loading view and list as they were.
                    showToast(e.message)
                }
            })
    }
}
