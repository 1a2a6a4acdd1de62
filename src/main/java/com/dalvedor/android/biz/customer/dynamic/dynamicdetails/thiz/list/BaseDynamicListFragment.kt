/*
 * Drives a paged, filterable list. Subclasses supply the list id, filter wiring, request and row
 * action, while this class owns paging, refresh and the loading states. It first fetches the team
 * filter data and hands it, or null, to the subclass; a filter change then writes params and calls
 * refresh. refresh resets to page 1 and bumps requestSeq, and each reply is checked against the
 * seq of its own request. A reply replaces the rows or appends to them depending on the swipe
 * layout's refreshing flag.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.VisitorDynamic
import com.dalvedor.android.biz.office.express.api.ExpressApiService
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The paged list of a dynamics tab (客户, 同事): the filter menu fed with the teams, pull to refresh,
 * load more, the empty and failure states; a row opens [open].
 */
abstract class BaseDynamicListFragment<L : List<VisitorDynamic>>(
    protected val adapter: BaseQuickAdapter<VisitorDynamic, BaseViewHolder>
) : BizFragment() {

    protected val params = LinkedHashMap<String, Any>()
    private var pageIndex = 1
    /**
     * A reply with fewer rows than this ends the list.
     */
    private val pageSize = 10
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0

    /** The id of the list's RecyclerView. */
    protected abstract val listId: Int

    /** Joins the filter tab and menu; a change of filter sets [params] and calls [refresh]. */
    protected abstract fun setupFilter(view: View)

    /** Hands the teams to the filter menu (null when they could not be had) and resets it. */
    protected abstract fun onFilterData(data: ExpressFilter?)

    /** The request for the page [params] names. */
    protected abstract fun request(): Observable<L>

    /** Opens the row's portrait. */
    protected abstract fun open(item: VisitorDynamic)

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        setSupportLazyLoad()
        val view = requireView()
        view.findViewById<RecyclerView>(listId).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@BaseDynamicListFragment.adapter
        }
        setupFilter(view)
    }

    override fun initEvent() {
        requireView().findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener { refresh() }
        requireView().findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { refresh() }
        adapter.setOnItemClickListener { _, _, position -> open(adapter.getItem(position)) }
        // Load more asks for the current pageIndex with the params of the last refresh, so its
        // rows append to the current filter's list.
        adapter.loadMoreModule.setOnLoadMoreListener { getDynamicList() }
    }

    /**
     * Only filter data is fetched here. Within this class the list is requested only by refresh
     * and load more, so the first page waits for a refresh call.
     */
    override fun initData() {
        ExpressApiService.getInstance(mContext).getExpressFilterData()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<ExpressFilter>() {
                override fun onSuccess(data: ExpressFilter) {
                    onFilterData(data)
                }

                override fun onFailure(e: ApiException) {
                    // A failed fetch still reaches the subclass, as null, so the menu can be set
                    // up without teams.
                    onFilterData(null)
                }
            })
    }

    protected fun refresh() {
        pageIndex = 1
        requestSeq++
        requireView().findViewById<LoadingView>(R.id.mLoadingView).hide()
        // Setting refreshing here is what makes the coming reply replace the rows instead of
        // appending them.
        requireView().findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        getDynamicList()
    }

    private fun getDynamicList() {
        // Page and size are written into the shared params on every call, so the request built
        // from params carries the current page.
        params["page"] = pageIndex
        params["pageSize"] = pageSize
        // Suppose a refresh runs with seq 1 and another with seq 2 before the first answers. When
        // the first reply arrives it sees 1 != 2 and is dropped.
        val seq = requestSeq
        request()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<L>() {
                override fun onSuccess(data: L) {
                    if (seq != requestSeq) return
                    val swipe = requireView().findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    if (swipe.isRefreshing) adapter.setList(data) else adapter.addData(data)
                    swipe.isRefreshing = false
                    // A full page means more may follow, so the footer is reset and the next page
                    // is queued; 10 rows on page 1 move pageIndex to 2.
                    if (data.size >= pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                        pageIndex++
                    } else {
                        // loadMoreEnd(true) hides the end footer. With fewer than 8 rows no footer
                        // shows, while 8 or 9 rows show the end footer.
                        adapter.loadMoreModule.loadMoreEnd(data.size < 8)
                    }
                    val loading = requireView().findViewById<LoadingView>(R.id.mLoadingView)
                    // Emptiness is judged on all loaded rows, so an empty later page keeps the
                    // earlier rows visible.
                    if (adapter.data.isEmpty()) loading.showType(LoadingView.EMPTY_DATA) else loading.hide()
                }

                override fun onFailure(e: ApiException) {
                    if (seq != requestSeq) return
                    val swipe = requireView().findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    // A failed refresh only stops the spinner. A failed load more marks the footer
                    // failed, and pageIndex is unchanged, so the next try asks for the same page.
                    if (swipe.isRefreshing) swipe.isRefreshing = false else adapter.loadMoreModule.loadMoreFail()
                    // The error layout replaces the list only when no rows are loaded. Otherwise
                    // the rows stay and only the toast reports the failure.
                    if (adapter.data.isEmpty()) requireView().findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }
}
