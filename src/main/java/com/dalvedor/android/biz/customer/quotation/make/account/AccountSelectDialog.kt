/*
 * Loads a company's users from the order API into a single-choice list, filters that list locally
 * as the user types, and passes the chosen user to a callback on confirm. `dataList` holds the
 * full server result, and each debounced keyword rebuilds `searchList` from it. Both lists hold
 * the same `CompanyUser` objects, so `isSelect` flags carry over between filtered and full views.
 * `selectedPosition` and `selectedCount` always refer to whatever list the adapter currently
 * shows, and `checkInfo` relies on them to pick the result.
 */
package com.dalvedor.android.biz.customer.quotation.make.account

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.widget.textChanges
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.model.CompanyUser
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService
import com.dalvedor.android.biz.office.order.v2.goods.base.BaseGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.course.account.CourseAccountSelectAdapter
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class AccountSelectDialog(context: Context, pkCompany: String, systemAdminName: String) : BaseGoodsDialog(context) {

    private lateinit var adapter: CourseAccountSelectAdapter
    private var listener: ((CompanyUser) -> Unit)? = null

    private var dataList: List<CompanyUser>? = null // 接口返回的完整数据
    private var searchList: MutableList<CompanyUser>? = null // 接口返回的部分数据，根据搜索关键字过滤

    private var selectedCount = 0       // 选中的个数
    private var selectedPosition = -1   // 当前选中的位置

    var pkCompany: String = pkCompany    // 公司id
    var systemAdminName: String = systemAdminName

    /**
     * The order matters: `initView` creates the adapter, which `initEvent` needs to attach its
     * item listener, and loading starts only after the listeners are in place.
     */
    init {
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.biz_customer_dialog_order_account_select, null)
        )

        findViewById<RecyclerView>(R.id.mRvCourseAccount).apply {
            layoutManager = LinearLayoutManager(context)
            // `also` stores the same adapter instance in the dialog's field, so every later method
            // works on the list actually shown.
            adapter = CourseAccountSelectAdapter().also { this@AccountSelectDialog.adapter = it }
        }

        findViewById<AppCompatTextView>(R.id.mTvTitle).text = "选择账号"
    }

    private fun initEvent() {
        findViewById<AppCompatImageButton>(R.id.mIbBack).setOnClickListener {
            onBackClick(it)
        }

        findViewById<AppCompatTextView>(R.id.mTvConfirm).setOnClickListener {
            onConfirmClick(it)
        }

        registerSearchKeywordListener()

        adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        })
    }

    private fun onBackClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        checkInfo()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Single choice is kept by toggling flags. Example: position 0 is selected and row 2 is
        // tapped, so row 0 is cleared, row 2 is set and `selectedPosition` becomes 2. Tapping row
        // 2 again only clears it, which leaves `selectedCount` at 0, so confirm is refused.
        var item = this.adapter.getItem(position) as CompanyUser
        // 单选：先取消上一个选中项
        if (!item.isSelect && selectedCount > 0) {
            val oldItem = this.adapter.getItem(selectedPosition) as CompanyUser
            oldItem.isSelect = !oldItem.isSelect
        }

        item.isSelect = !item.isSelect
        selectedPosition = position

        this.adapter.notifyDataSetChanged()

        countSelected()
    }

    private fun initData() {
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        loadCompanyUsers()
    }

    fun setOnAccountSelectedListener(listener: (CompanyUser) -> Unit) {
        this.listener = listener
    }

    /**
     * Marks the first item whose pkUser is in selectedUser and clears all others. An empty list
     * clears every item.
     */
    fun selectUsers(selectedUser: List<String>) {
        // Only the first match wins. Example: `selectedUser` is ["b","c"] and the rows are a, b,
        // c. Row b becomes selected at index 1. Row c also matches, but `selectedPosition` is no
        // longer its index, so it stays cleared.
        selectedPosition = -1
        for ((index, item) in adapter.data.withIndex()) {
            var isFind = false
            for (id in selectedUser) {
                if (item.pkUser == id) {
                    isFind = true
                    break
                }
            }
            if (isFind && selectedPosition == -1) {
                selectedPosition = index
            }
            item.isSelect = isFind && selectedPosition == index
        }
        adapter.notifyDataSetChanged()
        countSelected()
    }

    private fun countSelected() {
        // Recounted from the adapter's rows, because `onItemClick` and `checkInfo` both use this
        // count as their guard.
        selectedCount = 0
        for (item in adapter.data) {
            if (item.isSelect) {
                selectedCount++
            }
        }
    }

    private fun loadCompanyUsers() {
        OrderV2ApiService.getInstance(activity).getCompanyUserList(pkCompany)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CompanyUser>>() {
                override fun onSuccess(data: List<CompanyUser>) {
                    onDataLoaded(data)
                }

                override fun onFailure(e: ApiException) {
                    // `dataList` stays null on failure, so any later search finds nothing.
                    showToast(e.message)
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                }
            })
    }

    private fun onDataLoaded(data: List<CompanyUser>) {
        dataList = data
        adapter.setList(dataList)
        // An empty server list shows the empty state instead of a blank list.
        if (adapter.data.isEmpty()) {
            findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
        } else {
            findViewById<LoadingView>(R.id.mLoadingView).hide()
        }
    }

    private fun registerSearchKeywordListener() {
        val searchView = findViewById<SearchView>(R.id.mSearchView)
        searchView.textChanges()
            .debounce(400, TimeUnit.MILLISECONDS)
            .skip(1)
            .flatMap {
                searchUsers(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RespHandler<List<CompanyUser>>() {
                override fun onSuccess(data: List<CompanyUser>) {
                    onSearchResult(data)
                }
            })
    }

    private fun searchUsers(it: CharSequence): ObservableSource<List<CompanyUser>> {
        // An empty keyword is contained in every string, so a cleared box matches all users.
        // Matching is case-sensitive: "li" does not match "Li".
        val keyword = it.toString().trim()

        if (searchList == null) {
            searchList = ArrayList()
        } else {
            searchList!!.clear()
        }

        if (dataList != null) {
            for (item in dataList!!) {
                if (item.userName.contains(keyword) || item.email.contains(keyword)
                    || item.cellphone.contains(keyword)
                ) {
                    searchList!!.add(item)
                }
            }
        }

        // Each search emits the same reused `searchList` instance, which is cleared and refilled
        // on the next keystroke.
        return Observable.just(searchList)
    }

    private fun onSearchResult(data: List<CompanyUser>) {
        if (data.isNotEmpty()) { // 有搜索到结果
            adapter.setList(data)
        } else { // 未搜索到结果
            // With no matches, a blank box restores the full list, while a real keyword empties
            // the rows and shows a toast.
            val searchText = findViewById<SearchView>(R.id.mSearchView).text.toString()
            if (TextUtils.isEmpty(searchText.trim())) { // 搜索关键字为空
                adapter.setList(dataList)
            } else {
                adapter.data.clear()
                showToast("暂无搜索结果")
            }
        }
        adapter.notifyDataSetChanged()
        // Row indexes differ between the filtered and full lists, so the selection is located
        // again. This gives -1 when the selected user is filtered out, and the recount then
        // returns 0 so confirm is blocked.
        selectedPosition = adapter.data.indexOfFirst { it.isSelect }
        countSelected()
    }

    private fun checkInfo() {
        if (selectedCount == 0) {
            showToast("请选择客户")
            return
        }

        // `selectedPosition` indexes the rows currently shown, which stays valid because every
        // list change above recomputes it.
        val item = adapter.getItem(selectedPosition) as CompanyUser
        listener?.invoke(item)
        dismiss()
    }

}
