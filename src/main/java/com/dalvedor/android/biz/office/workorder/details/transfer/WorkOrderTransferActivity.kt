/*
 * Lists today's duty roster and transfers the work order given in the launch intent to whichever
 * colleague is tapped. The roster comes from the API with today's date and is sorted so the
 * order's own category leads. The transfer sends the current user, the target and the intent's
 * description, then posts WorkOrderCreatedEvent and closes. Both requests are bound to the
 * activity lifecycle and end at destroy.
 */
package com.dalvedor.android.biz.office.workorder.details.transfer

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
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.workorder.api.WorkOrderApiService
import com.dalvedor.android.biz.office.workorder.duty.WorkDuty
import com.dalvedor.android.biz.office.workorder.event.WorkOrderCreatedEvent
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Hands a work order over to a colleague on duty today for its category (those of other
 * categories are listed after them); a tap transfers it.
 */
class WorkOrderTransferActivity : BizActivity() {
    companion object {
        private const val EXTRA_ID = "extraID"
        private const val EXTRA_CATEGORY = "extraCategory"
        private const val EXTRA_DESCRIPTION = "extraDescription"

        /**
         * id, category and description travel as extras. category drives the sort, and description
         * is sent with the transfer.
         */
        fun createIntent(context: Context, id: Int, category: String, description: String): Intent =
            Intent(context, WorkOrderTransferActivity::class.java).putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_CATEGORY, category).putExtra(EXTRA_DESCRIPTION, description)
    }

    /**
     * Each row shows the colleague's name and category.
     */
    private val adapter = object : BaseQuickAdapter<WorkDuty, BaseViewHolder>(R.layout.biz_office_item_work_duty) {
        override fun convert(holder: BaseViewHolder, item: WorkDuty) {
            holder.setText(R.id.mTvUserName, item.dalvedorUserName)
            holder.setText(R.id.mTvCategory, item.category)
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_office_activity_work_order_transfer

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.mRecyclerView).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initEvent() {
        adapter.setOnItemClickListener { _, _, position -> transfer(adapter.getItem(position)) }
    }

    override fun initData() {
        // A missing category reads as empty, and only duties whose category equals it move ahead.
        val category = intent.getStringExtra(EXTRA_CATEGORY).orEmpty()
        val loadingView = findViewById<LoadingView>(R.id.mLoadingView)
        // Today's date, formatted by DATE_FORMAT, selects the roster, and bindUntilEvent drops the
        // callbacks once the activity is destroyed.
        WorkOrderApiService.getInstance(this).getWorkDutyList(DateUtils.getCurrentTime(DateUtils.DATE_FORMAT))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<WorkDuty>>() {
                override fun onSuccess(data: List<WorkDuty>) {
                    // sortedBy is stable, so keys 0 for a match and 1 otherwise keep the server
                    // order within each group. For category A and rows B1, A1, C1, A2, the list
                    // becomes A1, A2, B1, C1.
                    adapter.setList(data.sortedBy { if (it.category == category) 0 else 1 })
                    // An empty roster shows the empty layout; otherwise the loading layout is
                    // hidden.
                    if (data.isEmpty()) loadingView.showType(LoadingView.EMPTY_DATA) else loadingView.hide()
                }

                override fun onFailure(e: ApiException) {
                    // A failure shows the error layout and toasts the message.
                    loadingView.showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    private fun transfer(duty: WorkDuty) {
        val user = UserCache.getUser(this)
        // The order's id and description come from the intent (0 and empty if missing), the sender
        // comes from the cached user, and the target comes from the tapped duty.
        val params = mapOf<String, Any>(
            "id" to intent.getIntExtra(EXTRA_ID, 0), "dalvedorUserID" to user.dalvedorUserID,
            "dalvedorUserName" to user.dalvedorUserName, "description" to intent.getStringExtra(EXTRA_DESCRIPTION).orEmpty(),
            "toDalvedorUserID" to duty.dalvedorUserID, "toDalvedorUserName" to duty.dalvedorUserName
        )
        val request: Observable<Any> = WorkOrderApiService.getInstance(this).transferWorkOrder(params)
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                // A loading dialog covers the request and is dismissed on both outcomes.
                override fun onStart() = showLoading()

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("转派成功")
                    // Posted before finishing, so the details presenter, which listens for this
                    // event, reloads the order.
                    EventBusUtils.post(WorkOrderCreatedEvent())
                    finish()
                }

                // On failure the screen stays open, so another colleague can be tapped.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }
}
