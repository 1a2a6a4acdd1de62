/*
 * Lists mini-program registrations a page at a time, filtered by status and a start and end time
 * that come from the filter menu. A filter change, a pull to refresh or a tap on the empty layout
 * all call refresh. Refresh restarts at page 1 and turns on the refresh spinner. load requests the
 * current page using the stored filter fields. The load-more module calls load directly for the
 * following pages. When a response arrives, the spinner's state decides whether it replaces the
 * list or is appended to it. Each row with a registration status gets its progress steps computed
 * before display.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.api.SpecialTaskApiService
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.SmallProgramEditType
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.activity.SmallProgramEditActivity
import com.dalvedor.android.biz.office.specialtask.smallprogram.list.filter.view.SmallProgramRegisterFilterMenuLayout
import com.dalvedor.android.biz.office.specialtask.smallprogram.list.filter.view.SmallProgramRegisterFilterTabLayout
import com.dalvedor.android.biz.office.specialtask.smallprogram.list.model.SmallProgramRegister
import com.dalvedor.android.biz.office.specialtask.smallprogram.status.SmallProgramRegisterProgressUtils
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Mini-program registrations by step and period, a page at a time; a row opens the registration,
 * its progress link shows its steps.
 */
class SmallProgramRegisterListFragment : BizFragment() {
    private val adapter = SmallProgramRegisterListAdapter()
    /**
     * 1-based; it moves forward only after a successful page that leaves more rows to load.
     */
    private var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0
    /**
     * Sent unchanged as the status parameter until the filter callback replaces it.
     */
    private var statusID = -1
    private var startTime = ""
    private var endTime = ""

    override val layoutId: Int
        get() = R.layout.biz_office_fragment_small_program_register_list

    /**
     * requireView throws once the view is gone; bindUntilEvent in load disposes requests at
     * DESTROY_VIEW, so their callbacks never reach this.
     */
    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        find<RecyclerView>(R.id.mRecyclerView).let {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = adapter
        }
        val menu = find<SmallProgramRegisterFilterMenuLayout>(R.id.mFilterMenuLayout)
        val tab = find<SmallProgramRegisterFilterTabLayout>(R.id.mFilterTabLayout)
        tab.setupWithMenu(menu)
        // The callback stores all three filter values before refreshing, so load reads a
        // consistent set.
        menu.setupWithTab(find<DropDownMenuView>(R.id.mDropDownMenuView), tab) { status, start, end ->
            statusID = status
            startTime = start
            endTime = end
            refresh()
        }
    }

    override fun initEvent() {
        find<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener { refresh() }
        find<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { refresh() }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Opens the registration in details mode, keyed by its pkCompany and showing its
            // company name.
            startActivity(SmallProgramEditActivity.createIntent(mContext, SmallProgramEditType.DETAILS, item.pkCompany, item.company))
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Flips only this row's progress panel and redraws just that position.
            item.setShowProgress(!item.isShowProgress)
            adapter.notifyItemChanged(position)
        }
        // Load-more keeps requestSeq as it is, so an in-flight page is still accepted unless a
        // refresh starts meanwhile.
        adapter.loadMoreModule.setOnLoadMoreListener { load() }
    }

    override fun initData() {
        // Posting defers the filter reset until the swipe layout's message queue runs it, after
        // the view is attached.
        find<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).post {
            find<SmallProgramRegisterFilterMenuLayout>(R.id.mFilterMenuLayout).reset()
        }
    }

    private fun refresh() {
        pageIndex = 1
        // Any response from a request made before this point now fails the seq check and is
        // dropped.
        requestSeq++
        find<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        load()
    }

    private fun load() {
        val params = mapOf<String, Any>("dalvedorUserID" to UserCache.getUserID(mContext), "status" to statusID,
            "startTime" to startTime, "endTime" to endTime, "page" to pageIndex, "pageSize" to 10)
        // Captured per request, so each response is compared with the counter as it stood when the
        // request was made.
        val seq = requestSeq
        SpecialTaskApiService.getInstance(mContext).getSmallProgramRegisterList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<SmallProgramRegister>() {
                override fun onSuccess(data: SmallProgramRegister) {
                    if (seq != requestSeq) return
                    // A missing list is treated as an empty page.
                    val list = data.list ?: emptyList()
                    list.forEach { item ->
                        item.registrationStatus?.let {
                            item.setRegisterProgressList(SmallProgramRegisterProgressUtils.INSTANCE.getProgressListByRegisterStatus(it))
                        }
                    }
                    val refreshLayout = find<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    // After a refresh, page 1 replaces the rows and stops the spinner; a load-more
                    // page arrives with the spinner off and is appended.
                    if (refreshLayout.isRefreshing) {
                        adapter.setList(list)
                        refreshLayout.isRefreshing = false
                    } else {
                        adapter.addData(list)
                    }
                    // With totalCount 25, pages one and two leave 10 and then 20 rows below the
                    // total, so pageIndex moves to 2 and then 3; page three brings the count to 25
                    // and ends paging.
                    if (adapter.data.size < data.totalCount) {
                        adapter.loadMoreModule.loadMoreComplete()
                        pageIndex++
                    } else {
                        // Passing true hides the end-of-list footer, which happens when the total
                        // is below 8.
                        adapter.loadMoreModule.loadMoreEnd(data.totalCount < 8)
                    }
                    // The empty layout is shown only when no rows remain after this page.
                    if (adapter.data.isEmpty()) find<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA) else find<LoadingView>(R.id.mLoadingView).hide()
                }

                override fun onFailure(e: RespException) {
                    if (seq != requestSeq) return
                    // pageIndex is left unchanged, so the next load-more asks for the same page
                    // again.
                    find<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                    adapter.loadMoreModule.loadMoreFail()
                    // Rows already shown stay in place; the error layout appears only when the
                    // list is empty.
                    if (adapter.data.isEmpty()) find<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }
}
