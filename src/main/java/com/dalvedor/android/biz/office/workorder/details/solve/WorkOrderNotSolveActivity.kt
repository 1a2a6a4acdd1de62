/*
 * A screen for marking a work order as not solved, with a reason the user must type and optional
 * tags chosen from a fixed list. createIntent passes the order id and its description. initData
 * reads both, loads the cached user and fills the tag adapter. The title-bar menu calls
 * submitReason, which checks the reason and joins the selected tags into one comma-separated
 * string. It then hands off to submitNotSolve, which sends a status update. On success it posts a
 * WorkOrderCreatedEvent and closes; the request is tied to the activity's DESTROY event.
 */
package com.dalvedor.android.biz.office.workorder.details.solve

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.workorder.api.WorkOrderApiService
import com.dalvedor.android.biz.office.workorder.event.WorkOrderCreatedEvent
import com.dalvedor.android.biz.office.workorder.tag.WorkOrderTag
import com.dalvedor.android.biz.office.workorder.tag.WorkOrderTagAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_work_order_not_solve.*

class WorkOrderNotSolveActivity : BizActivity() {

    companion object {
        private const val EXTRA_ID = "extraID"
        private const val EXTRA_DESCRIPTION = "extraDescription"

        fun createIntent(context: Context, id: Int, description: String): Intent {
            val intent = Intent(context, WorkOrderNotSolveActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_DESCRIPTION, description)
            return intent
        }
    }

    private var orderId: Int = 0
    // This is assigned in initData, and submitNotSolve reads it. Reading it before it is assigned
    // throws UninitializedPropertyAccessException.
    private lateinit var user: User
    private var description: String = ""
    private lateinit var tagAdapter: WorkOrderTagAdapter

    override val layoutId: Int
        get() = R.layout.biz_office_activity_work_order_not_solve

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // The tags are laid out in rows that start at the left edge.
        val manager = FlexboxLayoutManager(mContext)
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        mRvTag.layoutManager = manager

        tagAdapter = WorkOrderTagAdapter()
        // The adapter is given 3 as its selection limit.
        tagAdapter.setSelectMax(3)
        mRvTag.adapter = tagAdapter
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            submitReason()
        }
    }

    override fun initData() {
        orderId = intent.getIntExtra(EXTRA_ID, 0)
        // orEmpty turns a missing extra into "", so description is never null when it is sent.
        description = intent.getStringExtra(EXTRA_DESCRIPTION).orEmpty()
        user = UserCache.getUser(mContext)

        val tagList = arrayListOf<WorkOrderTag>()
        // Every tag is created unselected with item type 17. submitReason only collects selected
        // items of type 17, so any new tag must use the same type or it will never be sent.
        tagList.add(WorkOrderTag("客户未配合", 17, false))
        tagList.add(WorkOrderTag("问题不稳定", 17, false))
        tagList.add(WorkOrderTag("联系不上客户", 17, false))
        tagAdapter.setTagList(tagList, true)

    }

    /** Checks the entered reason and joins the selected tags before submitting. */
    private fun submitReason() {
        val reason = mEtNoteInformation.text.toString().trim()
        if (reason.isEmpty()) {
            showToast("请输入原因")
            return
        }

        // Each selected label is added with a trailing comma, and the last comma is then removed.
        // For example, selecting tags X and Y gives "X,Y," and then "X,Y".
        val tagSb = StringBuilder()
        tagAdapter.data.forEach {
            if (it.isSelect && it.itemType == 17) {
                tagSb.append(it.text).append(",")
            }
        }
        // With nothing selected the builder is empty, and deleteCharAt(-1) would throw. This check
        // skips the removal, so reasonTags is sent as "".
        if (tagSb.isNotEmpty()) {
            tagSb.deleteCharAt(tagSb.length - 1)
        }

        submitNotSolve(reason, tagSb.toString())
    }

    private fun submitNotSolve(reason: String, reasonTags: String) {
        val params = mutableMapOf<String, Any?>()
        params["id"] = orderId
        params["dalvedorUserID"] = user.dalvedorUserID
        params["dalvedorUserName"] = user.dalvedorUserName
        // The description from the intent is sent back unchanged.
        params["description"] = description
        params["reason"] = reason
        // This screen always sends type 2.
        params["type"] = 2
        params["reasonTags"] = reasonTags

        WorkOrderApiService.getInstance(mContext).updateWorkOrderStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        // Subscribers to WorkOrderCreatedEvent are told about the change; the
                        // event carries no data about this order.
                        EventBusUtils.post(WorkOrderCreatedEvent())

                        dismissLoading()
                        showToast("更新成功")
                        finish()
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        // On failure the screen stays open with the reason and tag choices kept,
                        // so the user can submit again.
                        showToast(e.message)
                    }
                })

    }

}
