/*
 * Shows a paged list of work orders for the cached user ID, ten per page. `refresh` resets to page
 * one, increments `requestSeq`, turns the swipe spinner on and calls `load`. `load` requests the
 * current page on the IO thread and handles the reply on the main thread until the activity is
 * destroyed. The reply replaces the list when the spinner is on and appends otherwise, so
 * `refresh` must set the spinner before it loads. Pull-to-refresh, a tap on the empty layout,
 * `initData` and a `WorkOrderCreatedEvent` all go through `refresh`, while the load-more module
 * calls `load` directly.
 */
package com.dalvedor.android.biz.office.workorder.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HtmlUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.workorder.api.WorkOrderApiService
import com.dalvedor.android.biz.office.workorder.details.activity.WorkOrderDetailsActivity
import com.dalvedor.android.biz.office.workorder.event.WorkOrderCreatedEvent
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The work orders the user created or handles, newest first, a page at a time; a tap opens one.
 */
class WorkOrderListActivity : BizActivity() {
    private val pageSize = 10
    /**
     * This is the 1-based page the next `load` asks for. It moves forward only after a full page
     * arrives.
     */
    private var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0

    /**
     * The `LoadMoreModule` interface gives this adapter the `loadMoreModule` that `initEvent` and
     * `load` drive.
     */
    private val adapter = object : BaseQuickAdapter<WorkOrder.Item, BaseViewHolder>(R.layout.biz_office_item_work_order), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: WorkOrder.Item) {
            // The title is the category in brackets followed by the description with its HTML
            // stripped by `HtmlUtils`.
            holder.setText(R.id.mTvTitle, String.format("[%s] %s", item.category, HtmlUtils.toPlainText(item.description)))
            holder.setText(R.id.mTvCompany, item.company)
            // The creator name and the create time are separated by four spaces.
            holder.setText(R.id.mTvCreateTime, String.format("%s    %s", item.creatorName, item.createTime))
            holder.setText(R.id.mTvStatus, item.statusName)
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_office_activity_work_order_list

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.mRecyclerView).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initEvent() {
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener { refresh() }
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { refresh() }
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(WorkOrderDetailsActivity.createIntent(this, adapter.getItem(position).id))
        }
        adapter.loadMoreModule.setOnLoadMoreListener { load() }
        // This registration is paired with the unregister in `onDestroy`, so `onEvent` receives
        // events only while the activity exists.
        EventBusUtils.register(this)
    }

    override fun initData() {
        refresh()
    }

    private fun refresh() {
        pageIndex = 1
        // Any load already in flight keeps the old sequence number, so its reply is dropped by the
        // check in `onSuccess` or `onFailure`.
        requestSeq++
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        load()
    }

    private fun load() {
        // The request sends the user ID, page number and page size, for example page 1 with size
        // 10.
        val params = mapOf<String, Any>("dalvedorUserID" to UserCache.getUserID(this), "pageIndex" to pageIndex, "pageSize" to pageSize)
        // Each request remembers the sequence number that was current when it started.
        val seq = requestSeq
        WorkOrderApiService.getInstance(this).getWorkOrderList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<WorkOrder>() {
                override fun onSuccess(data: WorkOrder) {
                    // A reply to a request from before the latest `refresh` is ignored.
                    if (seq != requestSeq) return
                    // A missing list is treated as an empty page.
                    val list = data.workOrderList ?: emptyList()
                    val refreshLayout = findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    // When the spinner is on, this reply answers a `refresh`, so it replaces the
                    // list. Otherwise it is a load-more page and is appended.
                    if (refreshLayout.isRefreshing) {
                        adapter.setList(list)
                        refreshLayout.isRefreshing = false
                    } else {
                        adapter.addData(list)
                    }
                    // A full page means more may exist. For example, 10 items move `pageIndex`
                    // from 1 to 2, while 6 items end loading, and the flag is true when fewer than
                    // 7 rows are shown in total.
                    if (list.size >= pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                        pageIndex++
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(adapter.data.size < 7)
                    }
                    val loadingView = findViewById<LoadingView>(R.id.mLoadingView)
                    // The empty view appears only when no rows are left after this reply.
                    if (adapter.data.isEmpty()) loadingView.showType(LoadingView.EMPTY_DATA) else loadingView.hide()
                }

                override fun onFailure(e: ApiException) {
                    if (seq != requestSeq) return
                    // On failure the spinner stops, load-more is marked failed so it can be
                    // retried, and the error view replaces an empty list.
                    findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                    adapter.loadMoreModule.loadMoreFail()
                    if (adapter.data.isEmpty()) findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    /**
     * The handler is delivered on the main thread, because `refresh` touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WorkOrderCreatedEvent) = refresh()

    override fun onDestroy() {
        super.onDestroy()
        // This stops event delivery to a destroyed activity.
        EventBusUtils.unregister(this)
    }
}
