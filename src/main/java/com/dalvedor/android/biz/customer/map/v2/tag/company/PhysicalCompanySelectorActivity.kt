/*
 * Lets the user pick a physical company in the city passed in. load() sends the city key and the
 * search box's trimmed text to the API and fills the list with the first page of up to 50
 * companies. Pressing search on the keyboard reloads the list. Tapping a row returns that row's
 * model as a result and finishes the screen. initData runs the same load once when the screen
 * starts.
 */
package com.dalvedor.android.biz.customer.map.v2.tag.company

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.map.v2.api.MapApiService
import com.dalvedor.android.biz.widget.SearchView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 选择物理公司：列出城市内（可按名称搜索）的物理公司，点选一家带回给标记门店界面。
 */
class PhysicalCompanySelectorActivity : BizActivity() {
    /**
     * Each row shows only the company name; the key travels in the model that is returned on
     * click.
     */
    private val adapter = object : BaseQuickAdapter<PhysicalCompanySelector.PhysicalCompanySelectorModel, BaseViewHolder>(R.layout.biz_customer_item_physical_company_selector) {
        override fun convert(holder: BaseViewHolder, item: PhysicalCompanySelector.PhysicalCompanySelectorModel) {
            holder.setText(R.id.mTvCompany, item.realCompanyName)
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_physical_company_selector

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val list = findViewById<RecyclerView>(R.id.mRvCompany)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun initEvent() {
        // Only IME_ACTION_SEARCH triggers a load. Returning true for every action marks it as
        // handled, so the keyboard's default action never runs for this box.
        findViewById<SearchView>(R.id.mSearchView).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) load()
            true
        }
        // The chosen model goes back with RESULT_OK. Leaving with back sets no result, so the
        // caller sees RESULT_CANCELED.
        adapter.setOnItemClickListener { _, _, position ->
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SELECTED, adapter.getItem(position)))
            finish()
        }
    }

    /**
     * The first load uses whatever the search box holds when the screen starts.
     */
    override fun initData() = load()

    private fun load() {
        // LinkedHashMap keeps the parameters in the order they are put in.
        val params = LinkedHashMap<String, Any?>()
        // A missing city extra is sent as "".
        params["pkCity"] = intent.getStringExtra(EXTRA_PK_CITY) ?: ""
        // Trimming makes a box holding only spaces send an empty keyword.
        params["keyword"] = findViewById<SearchView>(R.id.mSearchView).text.toString().trim()
        // The request always asks for page 1 with 50 rows, and no code asks for later pages. A
        // city with 120 matches therefore lists only the first 50.
        params["pageIndex"] = 1
        params["pageSize"] = 50
        MapApiService.getInstance(mContext).getPhysicalCompanyData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<PhysicalCompanySelector>() {
                    override fun onSuccess(data: PhysicalCompanySelector) {
                        // setList replaces the previous results, so a new search does not add to
                        // the old rows.
                        adapter.setList(data.list)
                        // An empty reply clears the list first and then shows the toast.
                        if (data.list.isEmpty()) showToast("暂无物理公司")
                    }

                    override fun onFailure(e: ApiException) {
                        // A failed request leaves the previous results on screen and only shows
                        // the message.
                        showToast(e.message)
                    }
                })
    }

    companion object {
        private const val EXTRA_PK_CITY = "extraPkCity"
        private const val EXTRA_SELECTED = "extraPhysicalCompanySelected"

        /**
         * Start this intent with startActivityForResult to receive the picked company, since the
         * choice comes back only through setResult.
         */
        fun createIntent(context: Context, pkCity: String): Intent =
                Intent(context, PhysicalCompanySelectorActivity::class.java).putExtra(EXTRA_PK_CITY, pkCity)
    }
}
