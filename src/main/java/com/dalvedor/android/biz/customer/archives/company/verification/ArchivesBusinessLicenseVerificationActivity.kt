/*
 * Callers open the screen through newIntent with the current name, which initData puts into the
 * input. Search trims the input and, if it is not empty, queries the keyword lookup on the io
 * scheduler, then fills the list on the main thread until the activity is destroyed. Leaving
 * through the menu or through a row both go through setResultAndFinish, which returns RESULT_OK
 * with the name extra. The record extra is added only when a row was tapped.
 */
package com.dalvedor.android.biz.customer.archives.company.verification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.archives.api.ArchivesApiService
import com.dalvedor.android.biz.widget.TitleBar
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 营业执照名称认证：按名称查询企业，选中一条带回其证照信息（已有档案时带回档案 ID）；
 * 「确定」带回输入的名称。
 */
class ArchivesBusinessLicenseVerificationActivity : BizActivity() {
    /**
     * Rows show only the name and credit code; the other identifiers travel in the record that is
     * returned when the row is tapped.
     */
    private val adapter = object : BaseQuickAdapter<ArchivesBusinessLicenseVerification, BaseViewHolder>(R.layout.biz_customer_item_business_license_verification) {
        override fun convert(holder: BaseViewHolder, item: ArchivesBusinessLicenseVerification) {
            holder.setText(R.id.mTvCompany, item.company)
            holder.setText(R.id.mTvCreditCode, item.creditCode)
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_business_license_verification

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val list = findViewById<RecyclerView>(R.id.mRvVerification)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun initEvent() {
        // The menu confirms the typed name without searching, so the result carries a null record;
        // empty input is refused with a toast.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            val company = findViewById<AppCompatEditText>(R.id.mEtCompany).text.toString().trim()
            if (TextUtils.isEmpty(company)) showToast("营业执照名称不能为空") else setResultAndFinish(company, null)
        }
        findViewById<AppCompatTextView>(R.id.mTvSearch).setOnClickListener { search() }
        // A tapped row returns its own company name, not what was typed, together with the full
        // record.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            setResultAndFinish(item.company, item)
        }
    }

    override fun initData() {
        // A missing extra falls back to an empty string, so the field is never set from null.
        findViewById<AppCompatEditText>(R.id.mEtCompany).setText(intent.getStringExtra(EXTRA_COMPANY) ?: "")
    }

    private fun search() {
        val company = findViewById<AppCompatEditText>(R.id.mEtCompany).text.toString().trim()
        // Empty input stops here, before any request is made.
        if (TextUtils.isEmpty(company)) {
            showToast("营业执照名称不能为空")
            return
        }
        // Each tap starts a new request, and bindUntilEvent(DESTROY) disposes it when the activity
        // is destroyed, so the callbacks never touch a screen that is gone.
        ArchivesApiService.getInstance(mContext).businessLicenseVerificationByKeyword(company)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<ArchivesBusinessLicenseVerification>>() {
                    override fun onStart() = showLoading()

                    override fun onSuccess(data: List<ArchivesBusinessLicenseVerification>) {
                        dismissLoading()
                        // setList replaces the earlier results, so an empty response also clears
                        // the list before the toast appears.
                        adapter.setList(data)
                        if (data.isEmpty()) showToast("未查询到该企业")
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    private fun setResultAndFinish(company: String, data: ArchivesBusinessLicenseVerification?) {
        // When data is null the record key is still written, holding null, so readers must check
        // its value rather than only whether the key exists.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_COMPANY, company).putExtra(EXTRA_BUSINESS_LICENSE_DATA, data))
        finish()
    }

    companion object {
        /**
         * The same key is read from the launch intent and written into the result, so the name
         * goes in and comes back under one key.
         */
        private const val EXTRA_COMPANY = "extraCompany"
        private const val EXTRA_BUSINESS_LICENSE_DATA = "extraBusinessLicenseData"

        /**
         * Callers outside this class use this to build the launch intent, because the extra keys
         * are private.
         */
        fun newIntent(context: Context, company: String): Intent =
                Intent(context, ArchivesBusinessLicenseVerificationActivity::class.java).putExtra(EXTRA_COMPANY, company)
    }
}
