/*
 * Drives the training-task detail screen as the MVP view for TrainingTaskDetailsPresenter. The
 * constructor wires the lists, the HTML WebView and the click handlers, fetchData asks the
 * presenter for the task, and the presenter's callbacks setData, setTrainingAudioData,
 * setDalvedorProductData and onFailure fill the screen. setData is the hub: it stores the
 * TrainingTaskDetails that several click handlers later read, rebuilds the recordings, tags and
 * duration total, and picks the action buttons from the task status and the user's role. Linking
 * the task as a requirement or bug takes two steps: a click records associationType, then the
 * chosen product is sent through addAssociationEvent.
 */
package com.dalvedor.android.biz.today.trainingtask.details.thiz.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.business.webpage.WebPageActivity
import com.dalvedor.android.biz.common.RecordingTimeUtils
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.trainingtask.common.Constants
import com.dalvedor.android.biz.today.trainingtask.create.activity.CreateTrainingTaskActivity
import com.dalvedor.android.biz.today.trainingtask.details.evaluate.SupervisorEvaluateActivity
import com.dalvedor.android.biz.today.trainingtask.details.followup.TrainingFollowUpActivity
import com.dalvedor.android.biz.today.trainingtask.details.recording.TrainingRecordingAdapter
import com.dalvedor.android.biz.today.trainingtask.details.recordingdetails.RecordingTagsAdapter
import com.dalvedor.android.biz.today.trainingtask.details.recordingdetails.TrainingRecordingDetailsActivity
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.TrainingTaskAssociationActivity
import com.dalvedor.android.biz.today.trainingtask.details.thiz.model.TrainingTaskDetails
import com.dalvedor.android.biz.today.trainingtask.details.thiz.presenter.TrainingTaskDetailsPresenter
import com.dalvedor.android.biz.today.trainingtask.details.traingingagain.TrainingAgainActivity
import com.dalvedor.android.biz.today.trainingtask.details.trainingobject.TrainingObjectActivity
import com.dalvedor.android.biz.today.trainingtask.details.trainingobject.TrainingObjectAdapter
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording
import com.dalvedor.android.biz.widget.RatingBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.recording.RecordingMediaView
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.biz.widget.video.VideoPlayer
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import java.util.HashSet

/**
 * The Activity's content view must already hold every id used here when this object is built,
 * because the properties and init look views up and configure them straight away.
 */
class TrainingTaskDetailsView(private val mActivity: Activity, private val trainingTaskID: Int) :
    DalvedorMvpView<TrainingTaskDetailsPresenter>(mActivity), ITrainingTaskDetailsView {
    companion object {
        /**
         * Number of recording tags shown while the tag list is collapsed. With 20 distinct tags,
         * 16 show until the more button is pressed.
         */
        private const val MAX_SHOW_RECORDING_TAG_COUNT = 16
        /**
         * Request code for the reject-reason note screen, matched again in onActivityResult.
         */
        private const val REQUEST_CODE_REJECT_NOTE = 17
    }

    /**
     * Running sum of recording seconds. setData resets it and adds each recording, and
     * setTrainingAudioData adds only audio whose URL is not already listed.
     */
    private var recordingTimeTotal = 0
    /**
     * Cache of product options. While it is empty, a requirement or bug click fetches products
     * first; once it is filled, the dialog opens at once.
     */
    private val dalvedorProductList = mutableListOf<Options>()
    /**
     * Read once at construction and sent as LoginUser with reject and association requests.
     */
    private val dalvedorUserID = UserCache.getUserID(mActivity)
    /**
     * Only assigned in setData, so the click handlers that read it depend on setData having run
     * first.
     */
    private lateinit var trainingTaskDetails: TrainingTaskDetails
    private lateinit var trainingObjectAdapter: TrainingObjectAdapter
    private lateinit var trainingRecordingAdapter: TrainingRecordingAdapter
    private lateinit var recordingTagsAdapter: RecordingTagsAdapter
    /**
     * Looked up during construction, so it is the same WebView that setData later fills and
     * onDestroy tears down.
     */
    private val webViewTrainingContent = mActivity.findViewById<WebView>(R.id.mWebViewTrainingContent)
    /**
     * Distinct, non-blank tags from all recordings. The tag adapter shows either all of them or
     * the first MAX_SHOW_RECORDING_TAG_COUNT.
     */
    private val recordingTagList = mutableListOf<String>()
    /**
     * 1 marks a requirement and 2 marks a bug. A click sets it before the product dialog opens,
     * and addAssociation reads it once a product is picked.
     */
    private var associationType = 0
    init {
        // The loading state stays until onFailure shows an error or setTrainingAudioData hides it.
        // setData itself never hides it.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)

        // The WebView default client keeps link navigation inside this WebView instead of handing
        // it to another app.
        webViewTrainingContent.settings.javaScriptEnabled = true
        webViewTrainingContent.webChromeClient = WebChromeClient()
        webViewTrainingContent.webViewClient = WebViewClient()

        mActivity.findViewById<RecyclerView>(R.id.mRvTrainingObject).apply {
            // Nested scrolling is turned off on all three lists so that they do not take over
            // scroll gestures themselves.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mActivity)
            trainingObjectAdapter = TrainingObjectAdapter()
            adapter = trainingObjectAdapter
        }
        mActivity.findViewById<RecyclerView>(R.id.mRvTrainingRecording).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mActivity)
            trainingRecordingAdapter = TrainingRecordingAdapter()
            adapter = trainingRecordingAdapter
        }

        mActivity.findViewById<RecyclerView>(R.id.mRvRecordingTags).apply {
            isNestedScrollingEnabled = false
            // Tags are laid out in rows from the start edge. FlexboxLayoutManager wraps by
            // default, so extra tags flow onto new lines.
            layoutManager = FlexboxLayoutManager(mActivity).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            recordingTagsAdapter = RecordingTagsAdapter()
            adapter = recordingTagsAdapter
        }
        // Opens the full training-object list as JSON. setData shows this link only when there are
        // more than three objects.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingObject).setOnClickListener {
            mActivity.startActivity(
                TrainingObjectActivity.Companion.createIntent(mActivity, JsonUtils.toJson3(trainingTaskDetails.trainingObjectsList))
            )
        }
        // A row tap opens details only for mediaType 1. Video rows (mediaType 2), including those
        // built in setTrainingAudioData, do nothing on a row tap.
        trainingRecordingAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val item = trainingRecordingAdapter.getItem(position) as TrainingRecording
            if (item.mediaType == 1) {
                mActivity.startActivity(TrainingRecordingDetailsActivity.createIntent(mActivity, item))
            }
        })

        // Handles only the status icon. mediaType 1 plays in the embedded RecordingMediaView,
        // mediaType 2 opens VideoPlayer, and an empty recordUrl does nothing.
        trainingRecordingAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val item = trainingRecordingAdapter.getItem(position) as TrainingRecording
            if (view.id == R.id.mIvRecordingStatus) {
                // 点击录音播放
                if (item.mediaType == 1) {
                    if (!TextUtils.isEmpty(item.recordUrl)) {
                        mActivity.findViewById<RecordingMediaView>(R.id.mRecordingMedia).play(item.dealRecordUrl)
                        // Clears every row's isPlaying flag before marking the tapped one, so at
                        // most one row shows as playing. A full refresh is needed because the row
                        // that was playing before can be anywhere in the list.
                        trainingRecordingAdapter.data.forEach { it.isPlaying = false }
                        item.isPlaying = true
                        trainingRecordingAdapter.notifyDataSetChanged()
                    }
                } else if (item.mediaType == 2) {
                    // 播放视频
                    if (!TextUtils.isEmpty(item.recordUrl)) {
                        VideoPlayer.Companion.create().setTitle("").setUrl(item.recordUrl).play(mActivity)
                        trainingRecordingAdapter.data.forEach { it.isPlaying = false }
                        item.isPlaying = true
                        trainingRecordingAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

        // Tapping the LoadingView's empty layout retries by running fetchData again.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { fetchData() }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomer).setOnClickListener {
            // Company navigation runs only when Launcher.check() passes. Otherwise the tap does
            // nothing. The company name is taken from the displayed text.
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher::class.java)
                    .startActivity(
                        mActivity, trainingTaskDetails.trainingTask.pkCompany,
                        mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomer).text.toString()
                    )
            }
        }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone).setOnClickListener {
            AppUtils.callPhone(
                mActivity,
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone).text.toString().trim()
            )
        }
        // Returning true consumes the long press, so the tap-to-call listener above does not also
        // fire.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone).setOnLongClickListener {
            AppUtils.copyToClipboard(
                mActivity,
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone).text.toString().trim()
            )
            showToast("复制成功")
            true
        }
        mActivity.findViewById<AppCompatImageButton>(R.id.mIbRecordingTagViewMore).setOnClickListener {
            toggleRecordingTags()
        }

        // Copies a feedback-request message with the contact name and trainingTaskUrl filled into
        // the two %s slots. setData shows this button only when status is 2.
        mActivity.findViewById<AppCompatImageView>(R.id.mIvSmsCopy).setOnClickListener {
            // 点击复制反馈短信
            AppUtils.copyToClipboard(
                mActivity, String.format(
                    "%s经理您好，诚邀您对星云培训服务进行满意度评价%s，我们将对您的个人信息保密，感谢您的支持和配合！",
                    trainingTaskDetails.trainingTask.contactor, trainingTaskDetails.trainingTaskUrl
                )
            )
            showToast("复制成功")
        }

        // setData disables this view when there is no feedback, so the feedback page can only open
        // once feedback exists.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomerFeedback).setOnClickListener {
            WebPageActivity.start(mActivity, "培训反馈", trainingTaskDetails.trainingTaskUrl)
        }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvRoleCellphone).setOnClickListener {
            AppUtils.callPhone(
                mActivity,
                mActivity.findViewById<AppCompatTextView>(R.id.mTvRoleCellphone).text.toString().trim()
            )
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRequirementBugTitle).setOnClickListener {
            mActivity.startActivity(TrainingTaskAssociationActivity.createIntent(mActivity, trainingTaskID))
        }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvFollowUpLogTitle).setOnClickListener {
            mActivity.startActivity(TrainingFollowUpActivity.Companion.createIntent(mActivity, trainingTaskID))
        }

        // Both the requirement and bug buttons share one flow and differ only in associationType.
        // The first click fetches products, and the presenter's setDalvedorProductData callback
        // opens the dialog.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRequirement).setOnClickListener {
            associationType = 1 // 加入为需求
            if (dalvedorProductList.size == 0) {
                presenter.fetchDalvedorProducts()
            } else {
                showDalvedorProductDialog()
            }
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvBug).setOnClickListener {
            associationType = 2 // 加入为bug
            if (dalvedorProductList.size == 0) {
                presenter.fetchDalvedorProducts()
            } else {
                showDalvedorProductDialog()
            }
        }

        // Passes the whole current TrainingTaskDetails as JSON to the create screen for editing.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvEditTask).setOnClickListener {
            mActivity.startActivity(
                CreateTrainingTaskActivity.Companion.createIntent(
                    mActivity, JsonUtils.toJson3(
                        trainingTaskDetails
                    )
                )
            )
        }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvReject).setOnClickListener {
            // The reason is returned to onActivityResult under REQUEST_CODE_REJECT_NOTE, and the
            // reject request is sent from there.
            NoteBuilder.of(mActivity).setTitle("驳回原因").maxLines(40).startForResult(REQUEST_CODE_REJECT_NOTE)
        }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvEvaluate).setOnClickListener {
            mActivity.startActivity(SupervisorEvaluateActivity.createIntent(mActivity, trainingTaskID))
        }

        // Joins the feedback's trainCheck items, each followed by two spaces; with no feedback the
        // text is empty. For example, ["A","B"] becomes "A  B  ".
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingAgain).setOnClickListener {
            val checkList = StringBuilder()
            trainingTaskDetails.trainingFeedback?.let {
                it.trainCheck.forEach { check ->
                    checkList.append(check + "  ")
                }
            }
            mActivity.startActivity(
                TrainingAgainActivity.createIntent(
                    mActivity,
                    trainingTaskID, checkList.toString()
                )
            )
        }
    }

    /**
     * 展开/收起录音标签
     */
    private fun toggleRecordingTags() {
        // The button's selected state means the tag list is expanded. Toggling from expanded shows
        // the first 16 tags (or all of them if there are 16 or fewer), and toggling from collapsed
        // shows the full list.
        val selected = mActivity.findViewById<AppCompatImageButton>(R.id.mIbRecordingTagViewMore).isSelected
        if (selected) {
            if (recordingTagList.size > MAX_SHOW_RECORDING_TAG_COUNT) {
                recordingTagsAdapter.setList(recordingTagList.subList(0, MAX_SHOW_RECORDING_TAG_COUNT))
            } else {
                recordingTagsAdapter.setList(recordingTagList)
            }
        } else {
            recordingTagsAdapter.setList(recordingTagList)
        }
        // The state is flipped after the list is set, so the next tap reverses this one.
        mActivity.findViewById<AppCompatImageButton>(R.id.mIbRecordingTagViewMore).isSelected = !selected
    }

    /**
     * Only requests the data. Results come back through setData or onFailure.
     */
    override fun fetchData() {
        presenter.fetchTrainingTaskDetails(trainingTaskID)
    }

    override fun setData(data: TrainingTaskDetails) {
        trainingTaskDetails = data
        // The details are set again after every change: the total starts again, so each recording counts once.
        recordingTimeTotal = 0
        // Fields are filled straight from trainingTask. Type, scale and status codes become text
        // through Constants, and the time is formatted with DateUtils.DISPLAY_PATTERN.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomer).text = data.trainingTask.companyName
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingType).text =
            Constants.getTrainingTypeText(data.trainingTask.trainingType)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingScale).text =
            Constants.getTaskScaleText(data.trainingTask.trainingScale)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingTime).text =
            DateUtils.formatDate(data.trainingTask.trainingTime, DateUtils.DISPLAY_PATTERN)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvContact).text = data.trainingTask.contactor
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone).text = data.trainingTask.cellphone
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskStatus).text =
            Constants.getTaskStatusText(data.trainingTask.status)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingPeople).text = data.trainingTask.dalvedorUserName

        // Only tag codes 1 and 2 have a label. Any other code leaves the field blank.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingTag).text = when (data.trainingTask.trainingTag) {
            1 -> "营销获客"
            2 -> "其他"
            else -> ""
        }

        // The description is loaded as HTML with no base URL. Any exception is printed and
        // swallowed so the rest of setData still runs.
        try {
            mActivity.findViewById<WebView>(R.id.mWebViewTrainingContent).loadDataWithBaseURL(
                null, data.trainingTask.description, "text/html", "utf-8", null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        when {
            data.trainingObjectsList.isNotEmpty() -> {
                // At most three objects are shown inline. For example, with 5 objects the first 3
                // are listed and the "more" link becomes visible; with 3 or fewer the link is
                // hidden.
                trainingObjectAdapter.setList(if (data.trainingObjectsList.size > 3) data.trainingObjectsList.subList(0, 3) else data.trainingObjectsList)
                mActivity.findViewById<Group>(R.id.mGroupTrainingObject).visibility = View.VISIBLE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingObject).visibility =
                    if (data.trainingObjectsList.size > 3) View.VISIBLE else View.GONE
            }
            else -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingObject).visibility = View.GONE
                mActivity.findViewById<Group>(R.id.mGroupTrainingObject).visibility = View.GONE
            }
        }

        when {
            data.trainingRecordingsList.isNotEmpty() -> {
                trainingRecordingAdapter.setList(data.trainingRecordingsList)
                // A HashSet merges tags shared by several recordings, so the resulting order is
                // not the server's order.
                val recordingTagSet = HashSet<String>()
                data.trainingRecordingsList.forEach {
                    recordingTimeTotal += it.recordSeconds
                    // recordTagsList takes priority when it is non-null and non-empty; otherwise
                    // recordsTagArray is used. Blank tags are skipped, but the untrimmed text is
                    // what gets stored, so " x " and "x" stay separate.
                    if (it.recordTagsList != null && it.recordTagsList!!.isNotEmpty()) {
                        it.recordTagsList!!.forEach { item ->
                            if (!TextUtils.isEmpty(item.tag.trim())) {
                                recordingTagSet.add(item.tag)
                            }
                        }
                    } else {
                        it.recordsTagArray.forEach { item ->
                            if (!TextUtils.isEmpty(item.trim())) {
                                recordingTagSet.add(item)
                            }
                        }
                    }
                }
                // The list is cleared before refilling so that tags from an earlier setData call
                // do not pile up.
                recordingTagList.clear()
                recordingTagList.addAll(recordingTagSet.toList())
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingRecording).text =
                    RecordingTimeUtils.INSTANCE.seconds2String(recordingTimeTotal)
                mActivity.findViewById<Group>(R.id.mGroupTrainingRecording).visibility = View.VISIBLE
                // 显示录音标签
                if (recordingTagList.isNotEmpty()) {
                    // With more than 16 tags the list starts collapsed (isSelected false) and the
                    // more button appears. With 16 or fewer every tag is shown and the button is
                    // hidden.
                    if (recordingTagList.size > MAX_SHOW_RECORDING_TAG_COUNT) {
                        recordingTagsAdapter.setList(recordingTagList.subList(0, MAX_SHOW_RECORDING_TAG_COUNT))
                        mActivity.findViewById<AppCompatImageButton>(R.id.mIbRecordingTagViewMore).isSelected = false
                        // 展开按钮
                        mActivity.findViewById<AppCompatImageButton>(R.id.mIbRecordingTagViewMore).visibility =
                            View.VISIBLE
                    } else {
                        recordingTagsAdapter.setList(recordingTagList)
                        // 展开按钮
                        mActivity.findViewById<AppCompatImageButton>(R.id.mIbRecordingTagViewMore).visibility =
                            View.GONE
                    }
                } else {
                    recordingTagsAdapter.setList(mutableListOf())
                    // 展开按钮
                    mActivity.findViewById<AppCompatImageButton>(R.id.mIbRecordingTagViewMore).visibility =
                        View.GONE
                }
            }

            else -> {
                // With no recordings the tag adapter is emptied too, so tags from earlier data do
                // not stay on screen.
                recordingTagsAdapter.setList(mutableListOf())
                mActivity.findViewById<AppCompatImageButton>(R.id.mIbRecordingTagViewMore).visibility = View.GONE
                mActivity.findViewById<Group>(R.id.mGroupTrainingRecording).visibility = View.GONE
            }
        }

        when {
            // Feedback present both fills the feedback block and enables the detail link; without
            // it the link is disabled and the block is hidden.
            data.trainingFeedback != null -> {
                setTrainingFeedback(data.trainingFeedback!!)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomerFeedback).isEnabled = true
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomerFeedback).text = "查看详情"
                mActivity.findViewById<View>(R.id.mClCustomerFeedbackLayout).visibility = View.VISIBLE
            }

            else -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomerFeedback).text = "暂无反馈"
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomerFeedback).isEnabled = false
                mActivity.findViewById<View>(R.id.mClCustomerFeedbackLayout).visibility = View.GONE
            }
        }

        // The SMS copy button appears only for status 2.
        mActivity.findViewById<AppCompatImageView>(R.id.mIvSmsCopy).visibility =
            if (data.trainingTask.status == 2) View.VISIBLE else View.GONE
        // The operate bar is hidden first and only shown again by the role-specific methods below.
        // Users who are neither manager nor business department never see it.
        mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.GONE

        // The manager check comes first, so a user who passes both checks gets the manager
        // buttons.
        if (PermissionCache.INSTANCE.isManager2()) {
            setManageOperateStatus(data.trainingTask.status)
        } else if (PermissionCache.INSTANCE.isBusinessDepartment2()) {
            setSalesmanOperateStatus(data.trainingTask.status)
        }

        // Status 3 shows the supervisor's score, formatted by DecimalUtils.formatDouble with 2 and
        // followed by the 分 suffix, together with the supervisor's written suggestion.
        if (data.trainingTask.status == 3) {
            mActivity.findViewById<View>(R.id.mClManageScoreLayout).visibility = View.VISIBLE
            mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingScore).text =
                String.format("%s分", DecimalUtils.formatDouble(data.grade, 2))
            mActivity.findViewById<AppCompatTextView>(R.id.mTvSupervisorSuggestion).text =
                data.chargeDescription
        } else {
            mActivity.findViewById<View>(R.id.mClManageScoreLayout).visibility = View.GONE
        }
    }

    /**
     * Merges audio items into the recording list as video rows (recordType 3, mediaType 2). Only
     * URLs not already in the adapter add to the duration total and the list.
     */
    override fun setTrainingAudioData(data: List<TrainingTaskDetails.TrainingAudio>) {
        val recordings = mutableListOf<TrainingRecording>()

        data.forEach {
            // Duplicate check against rows already shown. For example, if the adapter holds url A
            // and data has A and B, only B's duration is added.
            if (trainingRecordingAdapter.data.none { old -> old.recordUrl == it.url }) {
                recordingTimeTotal += it.duration
            }
            // Runs on every loop pass; the final pass leaves the full total on screen.
            mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingRecording).text =
                RecordingTimeUtils.INSTANCE.seconds2String(recordingTimeTotal)
            recordings.add(TrainingRecording().apply {
                recordTime = it.createTime
                recordSeconds = it.duration
                recordUrl = it.url
                dalvedorUserName = it.dalvedorUserName

                recordType = 3
                mediaType = 2
            })
        }

        // 去掉列表中已有的录音
        recordings.removeAll { new ->
            trainingRecordingAdapter.data.any { old -> old.recordUrl == new.recordUrl }
        }

        // The group is shown only when something is listed, so an empty audio result does not
        // reveal an empty section.
        trainingRecordingAdapter.addData(recordings)
        if (trainingRecordingAdapter.data.isNotEmpty()) {
            mActivity.findViewById<Group>(R.id.mGroupTrainingRecording).visibility = View.VISIBLE
        }
        // The loading view is hidden here rather than in setData.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    private fun setTrainingFeedback(feedback: TrainingTaskDetails.TrainingFeedback) {
        // Version 3 shows text answers, including operating ascension. Version 2 shows text
        // answers without ascension. Version 1 uses the four star ratings. Any other version
        // changes none of these views.
        when (trainingTaskDetails.trainingFeedbackVersion) {
            3 -> {
                // These branches only ever hide views. None of them makes a hidden rating bar or
                // group visible again.
                mActivity.findViewById<RatingBar>(R.id.mRbServiceAttitude).visibility = View.GONE
                mActivity.findViewById<RatingBar>(R.id.mRbProfessionalQuality).visibility = View.GONE
                mActivity.findViewById<Group>(R.id.mGroupPromotionEffect).visibility = View.GONE
                mActivity.findViewById<Group>(R.id.mGroupPromptResponse).visibility = View.GONE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvServiceAttitude).text = feedback.weizhanServiceRadio
                mActivity.findViewById<AppCompatTextView>(R.id.mTvProfessionalQuality).text =
                    feedback.weizhanProfessionRadio
                mActivity.findViewById<AppCompatTextView>(R.id.mTvOperatingAscension).text =
                    feedback.weizhanAscensionRadio
            }
            2 -> {
                mActivity.findViewById<RatingBar>(R.id.mRbServiceAttitude).visibility = View.GONE
                mActivity.findViewById<RatingBar>(R.id.mRbProfessionalQuality).visibility = View.GONE
                mActivity.findViewById<Group>(R.id.mGroupPromotionEffect).visibility = View.GONE
                mActivity.findViewById<Group>(R.id.mGroupPromptResponse).visibility = View.GONE
                mActivity.findViewById<Group>(R.id.mGroupOperatingAscension).visibility = View.GONE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvServiceAttitude).text = feedback.customerServiceRadio
                mActivity.findViewById<AppCompatTextView>(R.id.mTvProfessionalQuality).text =
                    feedback.customerProfessionRadio
            }
            1 -> {
                mActivity.findViewById<RatingBar>(R.id.mRbServiceAttitude).setStar(feedback.serviceEvaluation)
                mActivity.findViewById<RatingBar>(R.id.mRbProfessionalQuality).setStar(feedback.allEvaluation)
                mActivity.findViewById<RatingBar>(R.id.mRbPromotionEffect).setStar(feedback.operationEvaluation)
                mActivity.findViewById<RatingBar>(R.id.mRbPromptResponse).setStar(feedback.dealEvaluation)
                mActivity.findViewById<Group>(R.id.mGroupOperatingAscension).visibility = View.GONE
            }
        }
        // These fields are filled for every feedback version.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRole).text = feedback.roleRadio
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRoleCellphone).text = feedback.phoneText
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSolution).text = feedback.questionRadio
        // Multi-choice answers are joined with two spaces after each item, leaving trailing
        // spaces.
        val deepenUnderstanding = StringBuilder()
        feedback.resolveCheck.forEach {
            deepenUnderstanding.append(it + "  ")
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvDeepenUnderstanding).text = deepenUnderstanding.toString()
        val trainingMore = StringBuilder()
        feedback.trainCheck.forEach {
            trainingMore.append(it + "  ")
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingMore).text = trainingMore.toString()
        mActivity.findViewById<AppCompatTextView>(R.id.mTvFeedback).text = feedback.adviceText
    }

    /**
     * Business-department buttons by status. Status 1 allows edit only, status 2 allows
     * requirement, bug and edit, and status 3 allows requirement and bug. Any other status leaves
     * the operate bar as setData left it (hidden).
     */
    private fun setSalesmanOperateStatus(status: Int) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvReject).visibility = View.GONE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvEvaluate).visibility = View.GONE
        when (status) {
            1 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvRequirement).visibility = View.GONE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvBug).visibility = View.GONE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvEditTask).visibility = View.VISIBLE
                mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
            }
            2 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvRequirement).visibility = View.VISIBLE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvBug).visibility = View.VISIBLE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvEditTask).visibility = View.VISIBLE
                mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
            }
            3 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvRequirement).visibility = View.VISIBLE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvBug).visibility = View.VISIBLE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvEditTask).visibility = View.GONE
                mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
            }
        }
        // Runs after the status buttons because it may force the operate bar visible again.
        setTrainingAgainStatus(status)
    }

    /**
     * Manager buttons by status. Statuses 0 and 1 allow edit, status 2 allows reject and evaluate,
     * and status 3 hides the bar. Requirement, bug and edit are cleared first so that only the
     * matching branch re-shows edit.
     */
    private fun setManageOperateStatus(status: Int) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRequirement).visibility = View.GONE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvBug).visibility = View.GONE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvEditTask).visibility = View.GONE
        when (status) {
            0, 1 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvEditTask).visibility = View.VISIBLE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvReject).visibility = View.GONE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvEvaluate).visibility = View.GONE
                mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
            }
            2 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvReject).visibility = View.VISIBLE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvEvaluate).visibility = View.VISIBLE
                mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
            }
            3 -> {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvReject).visibility = View.GONE
                mActivity.findViewById<AppCompatTextView>(R.id.mTvEvaluate).visibility = View.GONE
                mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.GONE
            }
        }
        // For example, a manager on status 3 with trainingAgainID 0 gets the bar hidden in the
        // branch above, then re-shown here with only the train-again button visible.
        setTrainingAgainStatus(status)
    }

    /**
     * The train-again button appears only for status 2 or 3 when no repeat training exists yet
     * (trainingAgainID 0). That case returns early so the button is not hidden again below.
     */
    private fun setTrainingAgainStatus(status: Int) {
        if (status == 2 || status == 3) {
            if (trainingTaskDetails.trainingAgainID == 0) {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingAgain).visibility = View.VISIBLE
                mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
                return
            }
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainingAgain).visibility = View.GONE
    }

    /**
     * Switches the LoadingView to its error state and shows the exception message.
     */
    override fun onFailure(e: ApiException) {
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    /**
     * Replaces the cached options and passes true as the third argument only for the first
     * product, then opens the dialog for the click that triggered the fetch.
     */
    override fun setDalvedorProductData(data: List<DalvedorProduct>) {
        dalvedorProductList.clear()
        data.forEachIndexed { index, value ->
            dalvedorProductList.add(Options(value.product, value.productID, index == 0))
        }
        showDalvedorProductDialog()
    }

    /**
     * Pauses embedded audio playback when the screen is paused.
     */
    override fun onPause() {
        mActivity.findViewById<RecordingMediaView>(R.id.mRecordingMedia).pause()
    }

    /**
     * Only the reject note result is handled. A cancelled note or missing data sends nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_REJECT_NOTE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Request body keys are TrainingTaskID, Reason (the note text) and LoginUser.
                    val taskReject =
                        mutableMapOf<String, Any?>(
                            "TrainingTaskID" to trainingTaskID,
                            "Reason" to NoteBuilder.extractResult(
                                data
                            ),
                            "LoginUser" to this.dalvedorUserID
                        )
                    presenter.taskRejectEvent(taskReject)
                }
            }
        }
    }

    override fun onDestroy() {
        // Releases the embedded player before the WebView is torn down.
        mActivity.findViewById<RecordingMediaView>(R.id.mRecordingMedia).release()
        webViewTrainingContent?.apply {
            // The WebView is detached from its parent before removeAllViews and destroy. Any
            // exception is printed so that the rest of teardown still ends normally.
            try {
                (parent as ViewGroup).removeView(this)
                removeAllViews()
                destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showDalvedorProductDialog() {
        // A new dialog is built on every call over the cached dalvedorProductList.
        val selectDialog = OptionsDialog(mActivity)
        selectDialog.setDataWithListener(dalvedorProductList) { _, options ->
            when {
                options.isNotEmpty() -> {
                    // values holds the productID stored in setDalvedorProductData, hence the Int
                    // cast. An empty selection sends nothing.
                    addAssociation(options[0].values as Int)
                }
            }
        }
        selectDialog.show()
    }

    /**
     * bugPuid is the selected productID; it is sent under the key BugPUID for both requirement and
     * bug.
     */
    private fun addAssociation(bugPuid: Int) {
        // AssociationType is the value from the last requirement or bug click (1 or 2).
        val addAssociation: MutableMap<String, Any?> = mutableMapOf(
            "TrainingTaskID" to trainingTaskID,
            "AssociationType" to associationType,
            "BugPUID" to bugPuid,
            "LoginUser" to dalvedorUserID
        )
        presenter.addAssociationEvent(addAssociation)
    }
}
