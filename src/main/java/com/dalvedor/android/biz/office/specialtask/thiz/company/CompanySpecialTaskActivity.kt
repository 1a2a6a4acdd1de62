/*
 * Shows a paged list of special tasks for one company, loading ten items per request from
 * SpecialTaskApiService. Swipe refresh, a click on the empty layout and UpdateSpecialTaskEvent all
 * go through refresh(), which restarts at page 1 before loading. The adapter's load-more callback
 * fetches the next page. Responses are handled on the main thread, and whether the swipe spinner
 * is still showing decides whether the list is replaced or appended to. The create params read
 * from the intent in initData must be set before any load or menu click, since both read them.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.company

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.SpecialTaskCreateParams
import com.dalvedor.android.biz.office.specialtask.api.SpecialTaskApiService
import com.dalvedor.android.biz.office.specialtask.thiz.details.activity.SpecialTaskDetailsActivity
import com.dalvedor.android.biz.office.specialtask.thiz.edit.activity.SpecialTaskEditActivity
import com.dalvedor.android.biz.office.specialtask.thiz.event.UpdateSpecialTaskEvent
import com.dalvedor.android.biz.office.specialtask.thiz.list.SpecialTaskListAdapter
import com.dalvedor.android.biz.office.specialtask.thiz.list.model.SpecialTask
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_company_special_task.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * @description 企业特殊任务列表页
 */
class CompanySpecialTaskActivity : BizActivity() {
    private lateinit var mAdCompanySpecialTask: SpecialTaskListAdapter
    /**
     * Page number for the next request, starting at 1; it advances only after a successful
     * response that still leaves items unloaded.
     */
    private var pageIndex: Int = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0
    /**
     * One map shared by every request, with its three keys overwritten before each call.
     */
    private val params = mutableMapOf<String, Any>()

    private lateinit var specialTaskCreateParams: SpecialTaskCreateParams

    override val layoutId: Int
        get() = R.layout.biz_office_company_special_task

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvCompanySpecialTask.layoutManager = LinearLayoutManager(mContext)
        mAdCompanySpecialTask = SpecialTaskListAdapter()
        mRvCompanySpecialTask.adapter = mAdCompanySpecialTask
        // Paired with the unregister in onDestroy, so onEvent is delivered only while the activity
        // is alive.
        EventBusUtils.register(this)
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            startActivity(SpecialTaskEditActivity.companion.createIntent(mContext, specialTaskCreateParams))
        }
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
        mLoadingView.setOnEmptyLayoutClickListener { refresh() }
        mAdCompanySpecialTask.setOnItemClickListener { _, _, p ->
            startActivity(
                SpecialTaskDetailsActivity.createIntent(
                    mContext,
                    (mAdCompanySpecialTask.getItem(p) as SpecialTask.SpecialTaskModel).specialTaskNewID
                )
            )
        }
        // Load-more keeps the current requestSeq, so if a refresh starts while this page is in
        // flight, its response is dropped.
        mAdCompanySpecialTask.loadMoreModule.setOnLoadMoreListener { getCompanySpecialTaskList() }
    }

    override fun initData() {
        specialTaskCreateParams =
            intent.getSerializableExtra(EXTRA_SPECIAL_TASK_CREATE) as SpecialTaskCreateParams
        // Posting runs the first refresh once the view is attached rather than during setup.
        mSwipeRefreshLayout.post { refresh() }
    }

    private fun refresh() {
        pageIndex = 1
        requestSeq++
        mLoadingView.hide()
        mSwipeRefreshLayout.isRefreshing = true
        getCompanySpecialTaskList()
    }

    private fun getCompanySpecialTaskList() {
        params["pkCompany"] = specialTaskCreateParams.pkCompany
        params["page"] = pageIndex
        params["pageSize"] = 10
        // Captures the sequence for this call. For example, a page request made with seq 1 is
        // ignored on return if a refresh has since raised requestSeq to 2.
        val seq = requestSeq
        SpecialTaskApiService.getInstance(mContext)
            .getCompanySpecialTaskList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<SpecialTask>() {
                override fun onSuccess(data: SpecialTask) {
                    if (seq != requestSeq) return
                    handleCompanySpecialTaskData(data)
                }

                override fun onFailure(e: RespException) {
                    if (seq != requestSeq) return
                    handleFailureData(e)
                }
            })
    }

    private fun handleCompanySpecialTaskData(task: SpecialTask) {
        // An active spinner means this response answers a refresh for page 1, so it replaces the
        // list and scrolls to the top; otherwise it is a load-more page and is appended.
        if (mSwipeRefreshLayout.isRefreshing) {
            mAdCompanySpecialTask.setList(task.specialTaskList)
            mRvCompanySpecialTask.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdCompanySpecialTask.addData(task.specialTaskList)
        }
        // With totalCount 25, page 1 leaves 10 < 25, so pageIndex becomes 2; after page 3 the list
        // holds 25 and loading ends.
        if (mAdCompanySpecialTask.data.size < task.totalCount) {
            mAdCompanySpecialTask.loadMoreModule.loadMoreComplete()
            pageIndex += 1
        } else mAdCompanySpecialTask.loadMoreModule.loadMoreEnd(task.totalCount < 8)

        // 3: empty layout
        if (mAdCompanySpecialTask.data.isNotEmpty()) mLoadingView.hide()
        else mLoadingView.showType(LoadingView.EMPTY_DATA)
    }

    private fun handleFailureData(e: RespException) {
        // pageIndex is left unchanged, so a retry requests the same page again.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdCompanySpecialTask.loadMoreModule.loadMoreFail()
        }
        // 1: error layout
        if (mAdCompanySpecialTask.data.isEmpty()) mLoadingView.showType(LoadingView.ERROR)

        showToast(e.message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateSpecialTaskEvent) {
        // Any update event reloads the whole list from page 1.
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    companion object {
        private const val EXTRA_SPECIAL_TASK_CREATE = "extraSpecialTaskCreate"

        /**
         * @param context Context
         * @param params SpecialTaskCreateParams
         * @return Intent
         */
        fun createIntent(context: Context, params: SpecialTaskCreateParams): Intent {
            return Intent(context, CompanySpecialTaskActivity::class.java).also {
                // The params travel as a Serializable extra, which initData reads back with the
                // same key.
                it.putExtra(EXTRA_SPECIAL_TASK_CREATE, params)
            }
        }
    }
}
