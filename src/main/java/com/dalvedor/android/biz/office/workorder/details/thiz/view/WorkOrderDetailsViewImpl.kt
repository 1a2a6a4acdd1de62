/*
 * Fills an activity's work-order details screen from a WorkOrderDetails model and turns taps into
 * presenter calls or into launches of the follow-up, not-solved and transfer screens. The
 * constructor looks up views by ID, wires four RecyclerView adapters and the click listeners, and
 * puts the loading view into its loading state. setData stores the model, writes the labels, the
 * description WebView, tags, media, logs, the latest follow-up and the evaluations, and then hides
 * the loading view. The model's status number decides which action controls, status icon,
 * follow-up group and evaluation group are shown. Click handlers and onActivityResult read the
 * stored model, and presenter results come back through updateWorkOrderTrack and onFailure.
 */
package com.dalvedor.android.biz.office.workorder.details.thiz.view

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.common.utils.HtmlUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.office.workorder.details.adapter.WorkOrderEvaluateAdapter
import com.dalvedor.android.biz.office.workorder.details.adapter.WorkOrderLogAdapter
import com.dalvedor.android.biz.office.workorder.details.solve.WorkOrderNotSolveActivity
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails
import com.dalvedor.android.biz.office.workorder.details.thiz.presenter.IWorkOrderDetailsEventListener
import com.dalvedor.android.biz.office.workorder.details.track.WorkOrderTrackActivity
import com.dalvedor.android.biz.office.workorder.details.transfer.WorkOrderTransferActivity
import com.dalvedor.android.biz.office.workorder.tag.WorkOrderTag
import com.dalvedor.android.biz.office.workorder.tag.WorkOrderTagAdapter
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalvedor.android.biz.office.R

/**
 * Holds only the activity and looks up each view with findViewById every time it is used, rather
 * than keeping view references.
 */
class WorkOrderDetailsViewImpl constructor(mActivity: Activity) :
    DalvedorMvpView<IWorkOrderDetailsEventListener>(
        mActivity
    ), IWorkOrderDetailsView {
    companion object {
        /**
         * Request code given to the note editor in openSolveNote and matched again in
         * onActivityResult to pick up the written solution.
         */
        private val REQUEST_CODE_NOTE_SOLVED = 17
    }

    private val activity: Activity

    private var mediaAdapter: GridMediaDisplayAdapter

    private val tagAdapter: WorkOrderTagAdapter

    private val logAdapter: WorkOrderLogAdapter

    private val evaluateAdapter: WorkOrderEvaluateAdapter

    /**
     * Assigned only in setData. The click handlers, submitEvaluates, onActivityResult and the add
     * path of updateWorkOrderTrack read it. Reading a lateinit property before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var workOrderDetails: WorkOrderDetails

    /**
     * Title bar menu taps submit the evaluations. setData enables the menu only when the
     * evaluations are editable.
     */
    private fun onMenuClick() {
        submitEvaluates()
    }

    private fun callCreator(v: View) {
        AppUtils.callPhone(activity, workOrderDetails.creatorPhone)
    }

    private fun callCellPhone(v: View) {
        AppUtils.callPhone(activity, workOrderDetails.cellPhone)
    }

    private fun callDealUser(v: View) {
        AppUtils.callPhone(activity, workOrderDetails.dealUserPhone)
    }

    /**
     * Passes the whole track list to the track screen as JSON. canFollower is true only for
     * statuses 2 and 6, the responded and following-up states named in the inline note.
     */
    private fun openTrack(v: View) {
        //已响应或跟进中
        var canFollower =
            workOrderDetails.status == 2 || workOrderDetails.status == 6
        activity.startActivity(
            WorkOrderTrackActivity.createIntent(
                activity,
                workOrderDetails.ID,
                JsonUtils.toJson3(workOrderDetails.workOrderTrackList),
                canFollower
            )
        )
    }

    /**
     * Acceptance is handed to the presenter, which receives the work order's description.
     */
    private fun acceptOrder(v: View) {
        presenter.acceptWorkOrderEvent(workOrderDetails.description)
    }

    /**
     * Uses startActivity, not a for-result start, so this screen sends nothing back through
     * onActivityResult.
     */
    private fun openNotSolve(v: View) {
        activity.startActivity(
            WorkOrderNotSolveActivity.createIntent(
                activity,
                workOrderDetails.ID, workOrderDetails.description
            )
        )
    }

    /**
     * Also started without a result; this call passes the category along with the ID and
     * description.
     */
    private fun openTransfer(v: View) {
        activity.startActivity(
            WorkOrderTransferActivity.createIntent(
                activity,
                workOrderDetails.ID,
            workOrderDetails.category,
                workOrderDetails.description
            )
        )
    }

    /**
     * Opens the note editor for a solution with startForResult. The text returns in
     * onActivityResult under REQUEST_CODE_NOTE_SOLVED.
     */
    private fun openSolveNote(v: View) {
        NoteBuilder.of(activity)
            .setTitle("解决方案")
            .setHint("请输入解决方案")
            .setConfirmText("保存")
            .setConfirmTextColor(R.color.color_base_text4)
            .startForResult(REQUEST_CODE_NOTE_SOLVED)
    }

    /**
     * Writes the current tag selections back into each evaluation before submitting. For every
     * evaluation, tags is replaced by the texts of its selected tags that have itemType 17, in
     * list order. Example: tagList [a selected, b not, c selected] gives tags [a, c]. The adapter
     * is then refreshed and the presenter gets the model's workOrderEvaluateList.
     */
    private fun submitEvaluates() {
        for (evaluate in evaluateAdapter.data) {
            val tagList: MutableList<String> = ArrayList()
            for (tag in evaluate.tagList) {
                if (tag.isSelect && tag.itemType == 17) {
                    tagList.add(tag.text)
                }
            }
            evaluate.tags = tagList.toTypedArray()
        }
        evaluateAdapter.notifyDataSetChanged()
        presenter.submitEvaluates(workOrderDetails.description, workOrderDetails.workOrderEvaluateList);
    }

    /**
     * Stores the model first, because updateViewByStatus and later steps read it through the
     * field. It hides the loading view only at the end.
     */
    override fun setData(data: WorkOrderDetails) {
        this.workOrderDetails = data
        // The description is rendered as HTML in the WebView below, so the title uses its
        // plain-text form.
        val title = HtmlUtils.toPlainText(data.description)
        activity.findViewById<AppCompatTextView>(R.id.mTvTitle).setText(title)
        activity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("工单${workOrderDetails.orderNumber}")
        activity.findViewById<AppCompatTextView>(R.id.mTvCategory)
            .setText(buildStyledText("产品类别：", workOrderDetails.category))
        activity.findViewById<AppCompatTextView>(R.id.mTvCommitUserName)
            .setText(buildStyledText("提交人员：", workOrderDetails.creatorName))
        activity.findViewById<AppCompatTextView>(R.id.mTvCommitTime)
            .setText(buildStyledText("提交时间：", workOrderDetails.createTime))
        // getCompanyText joins customer and company, or falls back to whichever one is non-empty.
        activity.findViewById<AppCompatTextView>(R.id.mTvCustomer)
            .setText(
                buildStyledText(
                    "客户信息：",
                    getCompanyText(workOrderDetails.customer, workOrderDetails.company)
                )
            )
        // Colors the phone value with color_base_text4 instead of the default value color. The
        // same TextView dials this number when tapped, as wired in init.
        activity.findViewById<AppCompatTextView>(R.id.mTvCustomerCellphone)
            .setText(
                buildStyledText(
                    "联系电话：",
                    workOrderDetails.cellPhone,
                    R.color.color_base_text4
                )
            )
        activity.findViewById<AppCompatTextView>(R.id.mTvDealUserName)
            .setText(buildStyledText("处理人员：", workOrderDetails.dealUserName))
        updateViewByStatus()

        //工单描述
        val tags: MutableList<WorkOrderTag> = ArrayList()
        for (tag in workOrderDetails.workOrderTags) {
            tags.add(
                WorkOrderTag(
                    tag,
                    17,
                    true
                )
            )
        }
        tagAdapter.setTagList(tags, false)
        // loadDataWithBaseURL gets a null base URL, so image addresses come from the rewrite
        // against the API base URL and not from the WebView.
        val html =
            HtmlUtils.rewriteImageTags(workOrderDetails.description, DalvedorClient.BASE_API_STANEW_URL)
        activity.findViewById<WebView>(R.id.mWvDetailsDescription).loadDataWithBaseURL(null, html,
            "text/html", "utf-8", null)
        //图片视频
        for (attachment in workOrderDetails.attachmentList) {
            // attachment.url is replaced in place by what GlideUtils.getImageUrlByFileName returns
            // for it, so the model holds the resolved URLs after setData.
            val url = GlideUtils.getImageUrlByFileName(attachment.url)
            attachment.url = url
        }
        mediaAdapter.setNewData(workOrderDetails.attachmentList as MutableList<IGridMedia>)
        //日志
        logAdapter.setNewData(workOrderDetails.workOrderLogList)

        //跟进
        if (workOrderDetails.status == 1) {
            activity.findViewById<Group>(R.id.mGroupWorkOrderTrack)
                .setVisibility(View.GONE)
        } else {
            if (!workOrderDetails.workOrderTrackList.isEmpty()) {
                updateWorkOrderTrack(false, workOrderDetails.workOrderTrackList.get(0))
            } else {
                activity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTrackLastTime).setText("")
                activity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTrack)
                    .setText("暂无跟进记录")
            }
            activity.findViewById<Group>(R.id.mGroupWorkOrderTrack).setVisibility(View.VISIBLE)
        }
        //评价：已解决、未解决、已评价、已关闭
        val showEvaluates = workOrderDetails.status == 3 ||
                workOrderDetails.status == 4 ||
                workOrderDetails.status == 5 ||
                workOrderDetails.status == 7
        val isEditEvaluate: Boolean =
            showEvaluates && workOrderDetails.userPower == 2
        if (showEvaluates) {
            // Builds each evaluation's selectable tags. The LinkedHashSet puts the evaluation's
            // own tags first, appends the shared evaluationsTags, and drops duplicates while
            // keeping that order. Only tags already in evaluate.tags start selected. Example: tags
            // [a] and evaluationsTags [b, a] give tagList [a selected, b unselected].
            for (evaluate in workOrderDetails.workOrderEvaluateList) {
                val tagsSet: MutableSet<String> = LinkedHashSet()
                val selectTags: Array<String> = evaluate.tags
                for (tag in selectTags) {
                    tagsSet.add(tag)
                }
                for (tag in workOrderDetails.evaluationsTags) {
                    tagsSet.add(tag)
                }
                val tagList: MutableList<WorkOrderTag> = ArrayList()
                for (tag in tagsSet) {
                    tagList.add(
                        WorkOrderTag(
                            tag,
                            17,
                        selectTags.contains(tag)
                        )
                    )
                }
                evaluate.tagList = tagList
            }
            evaluateAdapter.setEditEvaluate(isEditEvaluate)
            evaluateAdapter.setNewData(workOrderDetails.workOrderEvaluateList)
            activity.findViewById<Group>(R.id.mGroupEvaluate)
                .setVisibility(View.VISIBLE)
        } else {
            activity.findViewById<Group>(R.id.mGroupEvaluate)
                .setVisibility(View.GONE)
        }

        // The Submit menu text is set and the menu enabled only in edit mode. Otherwise the text
        // is cleared and the menu is disabled.
        if (isEditEvaluate) {
            activity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("提交")
            activity.findViewById<TitleBar>(R.id.mTitleBar).setMenuEnabled(true)
        } else {
            activity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("")
            activity.findViewById<TitleBar>(R.id.mTitleBar).setMenuEnabled(false)
        }
        // The loading state set in init ends here, once the screen is filled. onFailure switches
        // to the error state instead.
        activity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    /**
     * Only statuses 1, 2 and 6 show the operation frame. Status 1 shows the accept button and
     * hides the status row, while 2 and 6 do the reverse. Statuses 3, 4, 5 and 7 hide the frame
     * and set their own icon, and any other value hides the frame and clears the icon. Cases other
     * than 1, 2 and 6 leave the visibility of the accept button and status row as it was.
     */
    private fun updateViewByStatus() {
        when (workOrderDetails.status) {
            1 -> {
                activity.findViewById<FrameLayout>(R.id.mFlOperate)
                    .setVisibility(View.VISIBLE)
                activity.findViewById<AppCompatTextView>(R.id.mTvAcceptWorkOrder)
                    .setVisibility(View.VISIBLE)
                activity.findViewById<LinearLayout>(R.id.mLlWorkOrderStatus)
                    .setVisibility(View.GONE)
                activity.findViewById<AppCompatImageView>(R.id.mIvStatus)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.biz_office_ic_work_order_pending_order_status
                        )
                    )
            }
            2, 6 -> {
                activity.findViewById<FrameLayout>(R.id.mFlOperate)
                    .setVisibility(View.VISIBLE)
                activity.findViewById<AppCompatTextView>(R.id.mTvAcceptWorkOrder)
                    .setVisibility(View.GONE)
                activity.findViewById<LinearLayout>(R.id.mLlWorkOrderStatus)
                    .setVisibility(View.VISIBLE)
                activity.findViewById<AppCompatImageView>(R.id.mIvStatus)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            if (workOrderDetails.status == 2) R.drawable.biz_office_ic_work_order_responded_status else R.drawable.biz_office_ic_work_order_following_up_status
                        )
                    )
            }
            3 -> {
                activity.findViewById<FrameLayout>(R.id.mFlOperate)
                    .setVisibility(View.GONE)
                activity.findViewById<AppCompatImageView>(R.id.mIvStatus)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.biz_office_ic_work_order_has_been_resolved_status
                        )
                    )
            }
            4 -> {
                activity.findViewById<FrameLayout>(R.id.mFlOperate)
                    .setVisibility(View.GONE)
                activity.findViewById<AppCompatImageView>(R.id.mIvStatus)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.biz_office_ic_work_order_not_solve_status
                        )
                    )
            }
            5 -> {
                activity.findViewById<FrameLayout>(R.id.mFlOperate)
                    .setVisibility(View.GONE)
                activity.findViewById<AppCompatImageView>(R.id.mIvStatus)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.biz_office_ic_work_order_has_evaluate_status
                        )
                    )
            }
            7 -> {
                activity.findViewById<FrameLayout>(R.id.mFlOperate)
                    .setVisibility(View.GONE)
                activity.findViewById<AppCompatImageView>(R.id.mIvStatus)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.biz_office_ic_work_order_closed_status
                        )
                    )
            }
            else -> {
                activity.findViewById<FrameLayout>(R.id.mFlOperate)
                    .setVisibility(View.GONE)
                activity.findViewById<AppCompatImageView>(R.id.mIvStatus)
                    .setImageDrawable(null)
            }
        }
    }

    /**
     * Joins the two with a middle dot when both are non-empty, otherwise returns whichever is
     * non-empty, otherwise an empty string. Example: X and Y give X·Y, and an empty name with Y
     * gives Y.
     */
    private fun getCompanyText(customerName: String, company: String): String {
        var result = customerName
        if (!TextUtils.isEmpty(customerName) && !TextUtils.isEmpty(company)) {
            result = String.format("%s·%s", customerName, company)
        } else if (TextUtils.isEmpty(customerName) && !TextUtils.isEmpty(company)) {
            result = company
        } else if (!TextUtils.isEmpty(customerName) && TextUtils.isEmpty(company)) {
            result = customerName
        } else {
            result = ""
        }
        return result
    }

    override fun onDestroy() {}


    /**
     * Shows the error state and a toast with the exception message. A tap on the loading view's
     * empty layout, wired in init, calls presenter.retry.
     */
    override fun onFailure(e: RespException) {
        activity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    /**
     * With isAdd, the entry is inserted at index 0, which makes it the element setData shows. In
     * both cases the two text views show the given entry.
     */
    override fun updateWorkOrderTrack(isAdd: Boolean, data: WorkOrderDetails.WorkOrderTrack) {
        if (isAdd) {
            workOrderDetails.workOrderTrackList.add(0, data)
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTrackLastTime)
            .setText(data.createTime)
        activity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTrack)
            .setText(data.description)
    }

    /**
     * Ignores results that are not RESULT_OK or carry no Intent. Only REQUEST_CODE_NOTE_SOLVED is
     * handled: the note text and the description go to the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_NOTE_SOLVED -> {
                val note = NoteBuilder.extractResult(data)
                presenter.submitSolveNote(note,workOrderDetails.description)
            }
        }


    }

    /**
     * Puts label and value into one SpannableString. The label range gets color_base_text2, and a
     * non-empty value gets valueColor on the trailing range. A null value adds no text and gets no
     * span. Example: a 5-character label with value 123 gives length 8, label span [0,5) and value
     * span [5,8).
     */
    private fun buildStyledText(
        nameText: String,
        valueText: String?,
        @ColorRes valueColor: Int = R.color.color_base_text1
    ): SpannableString {
        val spanText = SpannableString("${nameText}${valueText ?: ""}")
        spanText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    activity,
                    R.color.color_base_text2
                )
            ),
            0,
            nameText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (!TextUtils.isEmpty(valueText)) {
            spanText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(activity, valueColor)),
                spanText.length - valueText!!.length,
                spanText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spanText
    }

    /**
     * The activity is assigned before anything else because every later lookup goes through it.
     * The screen stays in the loading state until setData or onFailure changes it.
     */
    init {
        activity = mActivity
        activity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        // Media shows in a four-column grid. Each list here has nested scrolling turned off, so it
        // does not join nested scrolling with an enclosing scrolling parent.
        val mRvMedia: RecyclerView = activity.findViewById<RecyclerView>(R.id.mRvMedia)
        mRvMedia.setNestedScrollingEnabled(false)
        mRvMedia.setLayoutManager(GridLayoutManager(context, 4))
        mediaAdapter = GridMediaDisplayAdapter()
        mRvMedia.setAdapter(mediaAdapter)
        val mRvTag: RecyclerView = activity.findViewById<RecyclerView>(R.id.mRvTag)
        mRvTag.setNestedScrollingEnabled(false)
        // Lays tags out in rows starting from the start edge.
        val layoutManager: FlexboxLayoutManager = FlexboxLayoutManager(activity)
        layoutManager.setFlexDirection(FlexDirection.ROW)
        layoutManager.setJustifyContent(JustifyContent.FLEX_START)
        mRvTag.setLayoutManager(layoutManager)
        tagAdapter = WorkOrderTagAdapter()
        mRvTag.setAdapter(tagAdapter)
        val mRvWorkOrderLog: RecyclerView =
            activity.findViewById<RecyclerView>(R.id.mRvWorkOrderLog)
        mRvWorkOrderLog.setNestedScrollingEnabled(false)
        mRvWorkOrderLog.setLayoutManager(LinearLayoutManager(activity))
        logAdapter = WorkOrderLogAdapter()
        mRvWorkOrderLog.setAdapter(logAdapter)
        val mRvWorkOrderEvaluate: RecyclerView =
            activity.findViewById<RecyclerView>(R.id.mRvWorkOrderEvaluate)
        mRvWorkOrderEvaluate.setNestedScrollingEnabled(false)
        mRvWorkOrderEvaluate.setLayoutManager(LinearLayoutManager(activity))
        evaluateAdapter = WorkOrderEvaluateAdapter()
        mRvWorkOrderEvaluate.setAdapter(evaluateAdapter)
        // The handlers attached below read workOrderDetails, so they rely on setData having run
        // before a view is tapped.
        activity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { onMenuClick() }
        activity.findViewById<AppCompatImageView>(R.id.mIvCommitUserCellphone)
            .setOnClickListener { v -> callCreator(v) }
        activity.findViewById<AppCompatTextView>(R.id.mTvCustomerCellphone)
            .setOnClickListener { v -> callCellPhone(v) }
        activity.findViewById<AppCompatImageView>(R.id.mIvDealUserCellphone)
            .setOnClickListener { v -> callDealUser(v) }
        activity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTrackLastTime)
            .setOnClickListener { v -> openTrack(v) }
        activity.findViewById<AppCompatTextView>(R.id.mTvAcceptWorkOrder)
            .setOnClickListener { v -> acceptOrder(v) }
        activity.findViewById<AppCompatTextView>(R.id.mTvNotSolve)
            .setOnClickListener { v -> openNotSolve(v) }
        activity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTransfer)
            .setOnClickListener { v -> openTransfer(v) }
        activity.findViewById<AppCompatTextView>(R.id.mTvSolved)
            .setOnClickListener { v -> openSolveNote(v) }
        activity.findViewById<LoadingView>(R.id.mLoadingView)
            .setOnEmptyLayoutClickListener { presenter.retry() }
    }
}
