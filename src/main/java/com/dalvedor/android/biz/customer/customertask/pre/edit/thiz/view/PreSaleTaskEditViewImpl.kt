/*
 * Runs the pre-sale task screen on views found in the host activity. showTaskDetails keeps the
 * loaded task, and from then on the pickers, the text box and the child screens edit that one
 * object in place. Save, time adjustment and approval requests go through the presenter, and their
 * success callbacks post UpdatePreSaleTaskEvent. Child screens are started through the activity,
 * so their results come back through onActivityResult. The task field is set only by
 * showTaskDetails, so the click handlers that read it depend on the load having finished.
 */
package com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.view

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.customertask.calendar.CustomerTaskCalendarActivity
import com.dalvedor.android.biz.customer.customertask.pre.edit.quote.QuoteBusinessTaskActivity
import com.dalvedor.android.biz.customer.customertask.pre.edit.relatedvisit.PreSaleTaskRelatedVisit
import com.dalvedor.android.biz.customer.customertask.pre.edit.relatedvisit.PreSaleTaskRelatedVisitActivity
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model.PreSaleTaskEdit
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.presenter.IPreSaleTaskEditEvent
import com.dalvedor.android.biz.customer.customertask.pre.event.UpdatePreSaleTaskEvent
import com.dalvedor.android.biz.customer.customertask.pre.options.PreSaleOptions
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import java.util.Calendar

/**
 * 售前任务的执行界面：执行方式、阶段、内容、照片、报价业务、关联到访；保存、调整时间、提交审批
 */
class PreSaleTaskEditViewImpl(private val activity: Activity) :
    DalvedorMvpView<IPreSaleTaskEditEvent>(activity), IPreSaleTaskEditView {

    /**
     * lateinit; save and showError check isInitialized to tell a loaded screen from one still
     * loading or failed.
     */
    private lateinit var task: PreSaleTaskEdit
    /**
     * Files that save sends along with the task. showTaskDetails clears it, and showMediaList adds
     * to it.
     */
    private val medias: MutableList<PreSaleTaskEdit.TaskFile> = mutableListOf()
    private val executeTypeList = PreSaleOptions.instance.executeTypeList
    private val executeStageList = PreSaleOptions.instance.executeStageList
    /**
     * Set before the adjust request and copied into the task only on success, so a failed
     * adjustment leaves the shown time as it was.
     */
    private var adjustedExecuteTime = ""

    companion object {
        private const val REQUEST_CODE_QUOTE = 17
        private const val REQUEST_CODE_VISIT = 18
        private const val REQUEST_CODE_ADJUST_TIME = 19
        private const val REQUEST_CODE_IMAGE = 20
        private const val MAX_MEDIA_COUNT = 9
        /** 审批类型：取消任务 */
        private const val APPROVE_TYPE_CANCEL_TASK = 17
    }

    init {
        // Shows the loading layout until showTaskDetails hides it. Tapping the empty layout asks
        // for the details again.
        find<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        find<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { presenter.getDetailsEvent() }
        find<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { save() }
        // Each picker writes the chosen value straight into the task and updates its own label.
        find<AppCompatTextView>(R.id.mTvExecuteType).setOnClickListener { pick(executeTypeList, R.id.mTvExecuteType) { task.executeType = it } }
        find<AppCompatTextView>(R.id.mTvExecuteStage).setOnClickListener { pick(executeStageList, R.id.mTvExecuteStage) { task.executeStage = it } }
        find<AppCompatTextView>(R.id.mTvQuoteBusiness).setOnClickListener {
            // Passes the current quote list; the list that comes back replaces it in
            // onActivityResult.
            activity.startActivityForResult(QuoteBusinessTaskActivity.createIntent(activity, task.quoteBusinessList), REQUEST_CODE_QUOTE)
        }
        find<AppCompatTextView>(R.id.mTvRelatedVisit).setOnClickListener {
            // The visit list is looked up by the task's company key and cellphone.
            activity.startActivityForResult(PreSaleTaskRelatedVisitActivity.createIntent(activity, task.pkCompany, task.cellphone), REQUEST_CODE_VISIT)
        }
        find<AppCompatTextView>(R.id.mTvAddPhoto).setOnClickListener {
            // The picker may add MAX_MEDIA_COUNT minus what is already held: with 3 photos held,
            // up to 6 more.
            MatisseHelper.start(activity, MAX_MEDIA_COUNT - medias.size, REQUEST_CODE_IMAGE)
        }
        find<AppCompatTextView>(R.id.mTvAdjustTime).setOnClickListener {
            val calendar = Calendar.getInstance()
            // The calendar starts at the task's current execute time, or at the current time when
            // that is empty.
            if (!DateUtils.isEmpty(task.executeTime)) calendar.timeInMillis = DateUtils.parseTime(task.executeTime)
            // 17 is passed as the calendar's task-type argument; the picked date returns under
            // REQUEST_CODE_ADJUST_TIME.
            activity.startActivityForResult(CustomerTaskCalendarActivity.createIntent(activity, 17, calendar), REQUEST_CODE_ADJUST_TIME)
        }
        find<View>(R.id.mBtnApprove).setOnClickListener {
            // Sends the cancel-task approval with the task ID as its source data and the typed
            // content as its description; success closes the screen.
            presenter.saveApproveEvent(APPROVE_TYPE_CANCEL_TASK, task.clueTaskID.toString(),
                find<AppCompatEditText>(R.id.mEtExecuteContent).text.toString().trim())
        }
    }

    private fun <T : View> find(id: Int): T = activity.findViewById(id)

    /**
     * Option values are cast to Int, so both option lists must carry Int values. After the choice,
     * the label shows the chosen title.
     */
    private fun pick(list: List<Options>, labelId: Int, onPick: (Int) -> Unit) {
        OptionsBottomDialog(activity).also { dialog ->
            dialog.setData(list) { _, position ->
                onPick(list[position].values as Int)
                find<AppCompatTextView>(labelId).text = list[position].title
            }
            dialog.show()
        }
    }

    /**
     * Finds the first option whose value equals the given one; when none matches, the label is
     * empty.
     */
    private fun titleOf(list: List<Options>, value: Int): String = list.firstOrNull { it.values as Int == value }?.title ?: ""

    override fun showTaskDetails(data: PreSaleTaskEdit) {
        // Replaces the task object, so later edits apply to this loaded instance.
        task = data
        find<AppCompatTextView>(R.id.mTvCompany).text = data.company
        find<AppCompatTextView>(R.id.mTvContact).text = data.contactor
        find<AppCompatTextView>(R.id.mTvCellphone).text = data.cellphone
        find<AppCompatTextView>(R.id.mTvExecuteTime).text = DateUtils.formatTime(data.executeTime, DateUtils.DATE_FORMAT)
        find<AppCompatTextView>(R.id.mTvTaskContent).text = data.taskContent
        find<AppCompatTextView>(R.id.mTvExecuteType).text = titleOf(executeTypeList, data.executeType)
        find<AppCompatTextView>(R.id.mTvExecuteStage).text = titleOf(executeStageList, data.executeStage)
        find<AppCompatEditText>(R.id.mEtExecuteContent).setText(data.executeContent)
        find<AppCompatTextView>(R.id.mTvRelatedVisit).text = data.visitStoreName
        showQuoteBusiness()
        // Cleared first because showMediaList adds to the list; a null file list counts as empty.
        medias.clear()
        showMediaList(data.files ?: mutableListOf())
        // Only unexecuted tasks get a save menu, and save itself also refuses status 1.
        if (data.status != 1) find<TitleBar>(R.id.mTitleBar).setMenuText("保存")
        find<LoadingView>(R.id.mLoadingView).hide()
    }

    private fun showQuoteBusiness() {
        // Product names are joined with "、", so an empty list gives an empty label.
        find<AppCompatTextView>(R.id.mTvQuoteBusiness).text = task.quoteBusinessList.joinToString("、") { it.productName }
    }

    override fun showError(e: ApiException) {
        // Failed writes were already told by the presenter; a failed load shows the error layout.
        if (!this::task.isInitialized) {
            find<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
            showToast(e.message)
        }
    }

    override fun updateLoading(message: String) {
        showLoading(message)
    }

    override fun showMediaList(medias: List<PreSaleTaskEdit.TaskFile>) {
        // Adds to what is held, so the count covers loaded and newly compressed files: 3 loaded
        // and 2 added shows 5/9.
        this.medias.addAll(medias)
        find<AppCompatTextView>(R.id.mTvPhotoCount).text = "${this.medias.size}/$MAX_MEDIA_COUNT"
    }

    private fun save() {
        // Does nothing before the load finishes or for an executed task.
        if (!this::task.isInitialized || task.status == 1) return
        task.executeContent = find<AppCompatEditText>(R.id.mEtExecuteContent).text.toString().trim()
        // Hands the presenter the live media list along with the task; onSaveSuccess closes the
        // screen.
        presenter.uploadFileEvent(task, medias)
    }

    override fun onSaveSuccess() {
        showToast("保存成功")
        // Tells subscribers of UpdatePreSaleTaskEvent that the task changed, then closes the
        // screen.
        EventBusUtils.post(UpdatePreSaleTaskEvent())
        activity.finish()
    }

    override fun onAdjustSuccess() {
        EventBusUtils.post(UpdatePreSaleTaskEvent())
        // Applies the time stored before the request; unlike save and approve, the screen stays
        // open.
        task.executeTime = adjustedExecuteTime
        find<AppCompatTextView>(R.id.mTvExecuteTime).text = adjustedExecuteTime
    }

    override fun onApproveSuccess() {
        EventBusUtils.post(UpdatePreSaleTaskEvent())
        activity.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or data-less result changes nothing, whatever the request code.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_CODE_QUOTE -> {
                // The returned list replaces the task's quote list outright.
                task.quoteBusinessList = SerializableUtils.cast(data.getSerializableExtra(QuoteBusinessTaskActivity.EXTRA_QUOTE_BUSINESS_LIST))
                showQuoteBusiness()
            }
            REQUEST_CODE_VISIT -> {
                val visit = data.getSerializableExtra(PreSaleTaskRelatedVisitActivity.EXTRA_SELECTED_VISIT) as PreSaleTaskRelatedVisit
                // Null visit fields become empty strings, so the task fields stay non-null.
                task.pkRealCompanyStoreVisit = visit.pkRealCompanyStoreVisit ?: ""
                task.visitStoreName = visit.storeName ?: ""
                find<AppCompatTextView>(R.id.mTvRelatedVisit).text = task.visitStoreName
            }
            REQUEST_CODE_ADJUST_TIME -> {
                // Formats the picked time with DATE_FORMAT, keeps it for onAdjustSuccess and asks
                // the presenter to move the task; the task itself changes only on success.
                val executeTime = DateUtils.formatTime(data.getLongExtra(CustomerTaskCalendarActivity.EXTRA_SELECTED_DATE, 0), DateUtils.DATE_FORMAT)
                adjustedExecuteTime = executeTime
                presenter.adjustTaskEvent(task.clueTaskID, task.objectID, executeTime)
            }
            REQUEST_CODE_IMAGE -> {
                val paths = MatisseHelper.obtainPaths(data)
                // An empty or null selection sends nothing to compress.
                if (!paths.isNullOrEmpty()) presenter.mediaCompressEvent(paths)
            }
        }
    }
}
