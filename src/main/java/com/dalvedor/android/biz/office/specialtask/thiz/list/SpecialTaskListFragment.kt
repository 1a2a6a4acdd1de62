/*
 * Shows a paged, filterable and searchable list of special tasks and opens a task's details when
 * its row is tapped. Filter choices, the search key, swipe-to-refresh, tapping the empty layout
 * and the update and cancel bus events all go through refresh, which restarts at page 1. Load-more
 * instead calls the loader directly for the next page. The swipe layout's refreshing flag tells
 * the result handlers whether to replace or append rows. A sequence number drops responses of
 * requests that a later refresh has superseded.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.list

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.AppSettings
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.api.SpecialTaskApiService
import com.dalvedor.android.biz.office.specialtask.thiz.details.activity.SpecialTaskDetailsActivity
import com.dalvedor.android.biz.office.specialtask.thiz.event.CancelSpecialTaskEvent
import com.dalvedor.android.biz.office.specialtask.thiz.event.UpdateSpecialTaskEvent
import com.dalvedor.android.biz.office.specialtask.thiz.event.UpdateSpecialTaskNoticeEvent
import com.dalvedor.android.biz.office.specialtask.thiz.list.model.SpecialTask
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_fragment_special_task_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpecialTaskListFragment : BizFragment() {

    companion object {

        fun newInstance(): SpecialTaskListFragment {
            return SpecialTaskListFragment()
        }
    }

    private lateinit var adapter: SpecialTaskListAdapter

    private var userId: Int = 0               // userID
    private var tenantId: Int = 0            // 租户ID

    private var specialTaskTypeId: Int = 0  // 特殊任务类别ID
    private var taskStatus: Int = 0          // 业务状态
    private var designStatus: Int = 0

    // 分页
    private var pageIndex: Int = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0

    /**
     * Reused for every request; all eight keys are overwritten on each call, so no value from an
     * earlier filter or page survives.
     */
    private val params = mutableMapOf<String, Any>()

    override val layoutId: Int
        get() = R.layout.biz_office_fragment_special_task_list

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvSpecialTask.layoutManager = LinearLayoutManager(mContext)
        adapter = SpecialTaskListAdapter()
        mRvSpecialTask.adapter = adapter
        mFilterTabLayout.setupDropDownMenuView(mDropDownMenuView, mFilterMenuLayout)
        // The filter menu reports all three filter values at once; they are stored before refresh
        // so the new request sends them.
        mFilterMenuLayout.setupFilterTabAndDropDownMenuView(mDropDownMenuView, mFilterTabLayout) { taskTypeID, designStatus, taskStatus ->
            specialTaskTypeId = taskTypeID
            this.designStatus = designStatus
            this.taskStatus = taskStatus
            refresh()
        }
        // Subscribes the @Subscribe handlers below; the matching unregister is in onDestroy.
        EventBusUtils.register(this)
    }

    override fun initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
        mLoadingView.setOnEmptyLayoutClickListener { refresh() }
        mSearchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
                KeyboardUtils.hideKeyboard(mContext, mSearchView)
            }
            true
        }
        adapter.setOnItemClickListener({ _, _, position ->
            val bizModel = adapter.getItem(position)
            startActivity(SpecialTaskDetailsActivity.createIntent(mContext, bizModel.specialTaskNewID))
        })
        // Does not reset pageIndex, so it asks for the page that the last successful response
        // advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener { getSpecialTaskManageList() }
    }

    override fun initData() {
        userId = UserCache.getUserID(mContext)
        tenantId = AppSettings.getOrganizationId()
        // No request is made here; posting waits for the view to be laid out before opening the
        // filter menu, and the list first loads when a filter choice, search or swipe calls
        // refresh.
        mSwipeRefreshLayout.post { mFilterMenuLayout.showDropDownMenu() }
    }

    private fun refresh() {
        pageIndex = 1
        requestSeq++
        mLoadingView.hide()
        // Setting this flag is what makes the success handler replace the list rather than append
        // to it.
        mSwipeRefreshLayout.isRefreshing = true
        getSpecialTaskManageList()
    }

    private fun getSpecialTaskManageList() {
        params.put("dalvedorUserID", userId)
        params.put("organizationID", tenantId)
        params.put("keywords", mSearchView.text.toString().trim())
        params.put("specialTaskTypeID", specialTaskTypeId)
        params.put("taskStatus", taskStatus)
        params.put("designStatus", designStatus)
        params.put("page", pageIndex)
        params.put("pageSize", 10)
        // Captured so the callbacks can tell whether a newer refresh started while this request
        // was in flight.
        val seq = requestSeq

        SpecialTaskApiService.getInstance(mContext)
            .getSpecialTaskList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<SpecialTask>() {
                override fun onSuccess(result: SpecialTask) {
                    // For example, a request sent at seq 3 whose filter is then changed (seq 4)
                    // returns here without touching the list; a load-more taken under seq 3 is
                    // dropped the same way.
                    if (seq != requestSeq) return
                    handleSpecialTaskManageData(result)
                }

                override fun onFailure(error: RespException) {
                    if (seq != requestSeq) return
                    handleFailureData(error)
                }
            })
    }

    private fun handleSpecialTaskManageData(task: SpecialTask) {
        // A refresh replaces the rows and scrolls to the top; a load-more appends.
        if (mSwipeRefreshLayout.isRefreshing) {
            adapter.setList(task.specialTaskList)
            mRvSpecialTask.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            adapter.addData(task.specialTaskList)
        }

        // With totalCount 25 and pages of 10, sizes 10 and 20 complete and advance pageIndex to 2
        // and 3; at size 25 the end is reached and loadMoreEnd gets false, while totalCount 5
        // would pass true.
        if (adapter.data.size < task.totalCount) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd(task.totalCount < 8)
        }

        if (adapter.data.isNotEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun handleFailureData(error: RespException) {
        // pageIndex is left unchanged, so a load-more retry asks for the same page again.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }

        // Rows already shown stay visible; the error view only replaces an empty list.
        if (adapter.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }

        showToast(error.message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateSpecialTaskEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CancelSpecialTaskEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateSpecialTaskNoticeEvent) {
        // Clears the notice flag on the first row with the matching id and redraws only that row;
        // return leaves onEvent, since forEachIndexed is inline.
        adapter.data.forEachIndexed { index, bizModel ->
            if (bizModel.specialTaskNewID == event.specialTaskNewID) {
                bizModel.taskNoticeStatus = 0
                adapter.notifyItemChanged(index)
                return
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }
}
