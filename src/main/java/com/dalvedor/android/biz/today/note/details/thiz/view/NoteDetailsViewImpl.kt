/*
 * Runs the note details screen as the view half of an MVP pair. The constructor wires the tag,
 * media, log and evaluation lists and every click handler, then shows a loading state until the
 * presenter calls setData or onFailureNoteData. setData stores the NoteDetails and fills all the
 * fields. It also picks the visible action buttons from status and changePower, and builds the
 * evaluation tag lists. User actions either open another screen (text editor, contact selector,
 * follow-up, transfer, work order, company) or build a key/value map and pass it to a presenter
 * event method. Results from the editor and the contact selector return through onActivityResult,
 * and many handlers read noteDetails, so they rely on setData having run first.
 */
package com.dalvedor.android.biz.today.note.details.thiz.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.common.utils.HtmlUtils
import com.dalvedor.android.biz.office.api.router.WorkOrderDetailsLauncher
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.note.details.followup.NoteFollowUpActivity
import com.dalvedor.android.biz.today.note.details.thiz.adapter.NoteEvaluateAdapter
import com.dalvedor.android.biz.today.note.details.thiz.adapter.NoteLogAdapter
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails
import com.dalvedor.android.biz.today.note.details.thiz.presenter.INoteDetailsEventListener
import com.dalvedor.android.biz.today.note.details.transfer.NoteTransferToWorkOrderActivity
import com.dalvedor.android.biz.today.note.filter.NoteDetailTagAdapter
import com.dalvedor.android.biz.today.note.format.Constants
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import java.util.Date

/**
 * Looks up every widget through mActivity.findViewById each time it is needed, so the activity's
 * layout must already be set when this object is constructed.
 */
class NoteDetailsViewImpl(private val mActivity: Activity) : DalvedorMvpView<INoteDetailsEventListener>(mActivity),
    INoteDetailsView {

    /**
     * Request codes that onActivityResult uses to tell the two editor results apart from the
     * contact selector result; they only need to differ from each other.
     */
    companion object {
        private const val REQUEST_CODE_CANCEL_DESCRIPTION = 17
        private const val REQUEST_CODE_RESOLVED_DESCRIPTION = 18
        private const val REQUEST_CODE_ASSIGNED_USER = 19
    }

    /**
     * Set by setData and read by almost every handler. updateServiceTime and the evaluation code
     * also write into it, so it holds the screen's current state rather than a pristine server
     * copy.
     */
    private lateinit var noteDetails: NoteDetails

    /**
     * Holds 0 until a contact is picked; onActivityResult sets it just before
     * transferDealDalvedorUser reads it.
     */
    private var dealDalvedorUserId: Int = 0

    /**
     * The fixed tag choices whose isSelect flags are changed in place. applyTagSelection fills the
     * adapter from this list, and updateTags reads the selection back from it.
     */
    private var tagOptions = Constants.INSTANCE.getTagList()

    private lateinit var noteTagAdapter: NoteDetailTagAdapter
    private var gridMediaAdapter: GridMediaDisplayAdapter
    private var noteLogAdapter: NoteLogAdapter
    private var noteEvaluateAdapter: NoteEvaluateAdapter

    /**
     * Everything here only wires listeners and adapters; no data is shown until setData runs,
     * which is why the loading view is switched on at the end.
     */
    init {
        // tag init
        val tagRecyclerView = mActivity.findViewById<RecyclerView>(R.id.mRvTag)
        // Tags flow in a row packed toward the start, so chips of different widths sit side by
        // side instead of one per line.
        val layoutManager = FlexboxLayoutManager(mActivity)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        tagRecyclerView.layoutManager = layoutManager
        noteTagAdapter = NoteDetailTagAdapter()
        tagRecyclerView.adapter = noteTagAdapter
        // A tap flips one tag and immediately sends the whole selected set to the presenter
        // through updateTags.
        noteTagAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onTagClick(adapter, view, position) })

        mActivity.findViewById<AppCompatTextView>(R.id.mTvReActive)
            .setOnClickListener { view -> onReActiveClick(view) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCopy)
            .setOnClickListener { view -> onCopyClick(view) }

        // media list adapter
        val gridMediaRecyclerView = mActivity.findViewById<RecyclerView>(R.id.mRvMedia)
        // Nested scrolling is turned off so this list does not run its own nested scroll with a
        // scrolling parent; the two lists below do the same.
        gridMediaRecyclerView.isNestedScrollingEnabled = false
        // Media thumbnails are laid out four per row.
        gridMediaRecyclerView.layoutManager = GridLayoutManager(mActivity, 4)
        gridMediaAdapter = GridMediaDisplayAdapter()
        gridMediaRecyclerView.adapter = gridMediaAdapter

        // note log list adapter
        val noteLogListView = mActivity.findViewById<RecyclerView>(R.id.mRvNoteLog)
        noteLogListView.isNestedScrollingEnabled = false
        noteLogListView.layoutManager = LinearLayoutManager(mActivity)
        noteLogAdapter = NoteLogAdapter()
        noteLogListView.adapter = noteLogAdapter

        // note evaluate list adapter
        val noteEvaluateListView = mActivity.findViewById<RecyclerView>(R.id.mRvNoteEvaluate)
        noteEvaluateListView.isNestedScrollingEnabled = false
        noteEvaluateListView.layoutManager = LinearLayoutManager(mActivity)
        noteEvaluateAdapter = NoteEvaluateAdapter()
        noteEvaluateListView.adapter = noteEvaluateAdapter
        // The menu always calls submitEvaluation, but setData leaves its text empty unless
        // evaluations are editable.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { submitEvaluation() }

        mActivity.findViewById<AppCompatImageView>(R.id.mIvCommitUserCellphone)
            .setOnClickListener { view -> onCommitPhoneClick(view) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvContactCellphone)
            .setOnClickListener { view -> onContactPhoneClick(view) }
        mActivity.findViewById<AppCompatImageView>(R.id.mIvDealUserCellphone)
            .setOnClickListener { view -> onDealPhoneClick(view) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvServiceTime)
            .setOnClickListener { view -> onServiceTimeClick(view) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvNoteFollowUpLastTime)
            .setOnClickListener { view -> onFollowUpClick(view) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCancel)
            .setOnClickListener { view -> onCancelClick(view) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvResponse)
            .setOnClickListener { view -> onResponseClick(view) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTransfer)
            .setOnClickListener { view -> onWorkOrderTransferClick(view) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvDealUserTransfer)
            .setOnClickListener { view -> onDealUserTransferClick(view) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvProcessed)
            .setOnClickListener { view -> onProcessedClick(view) }

        //点击跳转 工单详情
        noteLogAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            onLogItemClick(adapter, view, position)
        })

        // Tapping the loading view's empty layout asks the presenter to load again.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            presenter.retry()
        }
        // The view starts as LOADING. The failure path switches to ERROR, and setData hides the
        // view.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)

        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany)
            .setOnClickListener { view -> onCompanyClick(view) }
    }

    /**
     * The adapter item is cast to Options, so the tag adapter must only hold Options.
     */
    private fun onTagClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val options = adapter.data[position] as Options
        options.isSelect = !options.isSelect
        noteTagAdapter.notifyItemChanged(position)
        updateTags()
    }

    private fun onReActiveClick(view: View) {
        //激活
        reActiveNote()
    }

    /**
     * Builds a paste-ready message from the deal user's name, the customer, the customer's
     * cellphone and the description, copies it and confirms with a toast.
     */
    private fun onCopyClick(view: View) {
        val content =
            "@${noteDetails.detailInfo.detailData.dealDalvedorUserName}，刚刚给你提交了个标签请及时处理，客户：${noteDetails.detailInfo.detailData.customer}" +
                    " ${noteDetails.detailInfo.detailData.cellphone} 详情：${noteDetails.detailInfo.detailData.description}"
        AppUtils.copyToClipboard(mActivity, content)
        showToast("复制成功")
    }

    private fun onCommitPhoneClick(view: View) {
        AppUtils.callPhone(mActivity, noteDetails.detailInfo.detailData.createDalvedorUserPhone)
    }

    private fun onContactPhoneClick(view: View) {
        AppUtils.callPhone(mActivity, noteDetails.detailInfo.detailData.cellphone)
    }

    private fun onDealPhoneClick(view: View) {
        AppUtils.callPhone(mActivity, noteDetails.detailInfo.detailData.dealDalvedorUserPhone)
    }

    private fun onServiceTimeClick(view: View) {
        showServiceTimePicker()
    }

    /**
     * The follow-up screen receives the note id and the full trackList, not just the first entry
     * shown here.
     */
    private fun onFollowUpClick(view: View) {
        val intent = NoteFollowUpActivity.Companion.createIntent(
            mActivity,
            noteDetails.detailInfo.detailData.dalvedorNoteID,
            noteDetails.trackList
        )
        mActivity.startActivity(intent)
    }

    /**
     * Opens the text editor for the cancel reason, capped at 200 characters; the text returns
     * under REQUEST_CODE_CANCEL_DESCRIPTION and is sent by onActivityResult.
     */
    private fun onCancelClick(view: View) {
        NoteBuilder.of(mActivity)
            .setTitle("取消")
            .setHint("请输入取消原因")
            .setConfirmText("保存")
            .setEmptyTip("请输入取消原因")
            .setMaxLength(200)
            .setConfirmTextColor(R.color.color_base_text4)
            .startForResult(REQUEST_CODE_CANCEL_DESCRIPTION)
    }

    private fun onResponseClick(view: View) {
        acceptNote()
    }

    /**
     * The transfer screen receives the whole detailInfo, so it sees any changes made locally, such
     * as a new serviceTime.
     */
    private fun onWorkOrderTransferClick(view: View) {
        val intent =
            NoteTransferToWorkOrderActivity.createIntent(mActivity, noteDetails.detailInfo)
        mActivity.startActivity(intent)
    }

    /**
     * The picked contact comes back under REQUEST_CODE_ASSIGNED_USER and becomes the new deal user
     * in onActivityResult.
     */
    private fun onDealUserTransferClick(view: View) {
        ContactSelectorLauncher.from(mActivity).filterCompany("选择转接人")
            .launch(REQUEST_CODE_ASSIGNED_USER)
    }

    /**
     * Same editor as the cancel flow, but the text is sent as the solution under
     * REQUEST_CODE_RESOLVED_DESCRIPTION.
     */
    private fun onProcessedClick(view: View) {
        NoteBuilder.of(mActivity)
            .setTitle("处理完毕")
            .setHint("请输入处理方案")
            .setConfirmText("保存")
            .setEmptyTip("请输入处理方案")
            .setMaxLength(200)
            .setConfirmTextColor(R.color.color_base_text4)
            .startForResult(REQUEST_CODE_RESOLVED_DESCRIPTION)
    }

    /**
     * Only the content view of a status-5 log entry acts; clicks on other children or other
     * entries are ignored.
     */
    private fun onLogItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = noteLogAdapter.getItem(position) as NoteDetails.WorkFlow
        if (data.status == 5) {//转工单日志
            if (view.id == R.id.mTvContent) {
                //解析工单编号
                try {
                    val plainText = HtmlUtils.toPlainText(data.description)
                    // Takes the text between the first space and the first "处". For example, "A
                    // 1024处理" has the space at 1 and "处" at 6, so substring(2, 6) gives "1024". A
                    // missing "处" makes indexOf return -1 and substring throw; text that is not a
                    // number throws in toInt. Both cases end in the catch below.
                    val orderNum = plainText.substring(plainText.indexOf(" ") + 1, plainText.indexOf("处"))
                    val orderNumber = orderNum.toInt()
                    // When Launcher.check() is false, nothing opens and no message is shown.
                    if (Launcher.check()) {
                        Launcher.navigation(WorkOrderDetailsLauncher::class.java)
                            .startActivity(mActivity, orderNumber)
                    }
                } catch (e: Exception) {
                    // Every parse failure, and any exception from the navigation call, ends here
                    // with a toast and a stack trace.
                    showToast("解析工单编号错误")
                    e.printStackTrace()
                }

            }
        }
    }

    private fun onCompanyClick(view: View) {
        // Passes both the company key and the display name to the company screen; does nothing
        // when the launcher check fails.
        if (Launcher.check()) {
            Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(
                mActivity,
                noteDetails.detailInfo.detailData.pkCompany,
                noteDetails.detailInfo.detailData.company
            )
        }
    }

    /**
     * Clears every option first, then marks each option whose values equals one of the ids. For
     * example, tags [2, 5] select only the options with values 2 and 5. An empty list leaves all
     * options unselected, and duplicate ids change nothing.
     */
    private fun applyTagSelection(tags: List<Int>) {
        for (option in tagOptions) {
            option.isSelect = false
            for (tag in tags) {
                if (option.values as Int == tag) option.isSelect = true
            }
        }
        noteTagAdapter.setList(tagOptions)
    }

    /**
     * noteDetails must be assigned before anything else, because applyTagSelection's follow-ups,
     * updateServiceTime and updateStatusButtons all read it.
     */
    override fun setData(data: NoteDetails) {
        this.noteDetails = data

        applyTagSelection(data.detailInfo.detailData.tags)
        // basic info
        val title = HtmlUtils.toPlainText(noteDetails.detailInfo.detailData.description)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTitle).text = title
        mActivity.findViewById<AppCompatTextView>(R.id.mTvNoteNumber).text =
            noteDetails.detailInfo.detailData.dalvedorNoteNumber
        mActivity.findViewById<AppCompatTextView>(R.id.mTvNoteCategory).text =
            noteDetails.detailInfo.detailData.categoryName

        // customer info
        mActivity.findViewById<AppCompatTextView>(R.id.mTvName).text =
            noteDetails.detailInfo.detailData.createDalvedorUserName
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCommitTime).text =
            noteDetails.detailInfo.detailData.createTime
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text =
            noteDetails.detailInfo.detailData.company
        mActivity.findViewById<AppCompatTextView>(R.id.mTvContact).text =
            noteDetails.detailInfo.detailData.customer
        mActivity.findViewById<AppCompatTextView>(R.id.mTvContactCellphone).text =
            noteDetails.detailInfo.detailData.cellphone
        // Goes through updateServiceTime rather than setting the text directly, so the colour
        // rules for overdue and editable times are applied here as well.
        updateServiceTime(noteDetails.detailInfo.detailData.serviceTime)


        // deal user info
        mActivity.findViewById<AppCompatTextView>(R.id.mTvDealUserName).text =
            noteDetails.detailInfo.detailData.dealDalvedorUserName

        //description
        mActivity.findViewById<AppCompatTextView>(R.id.mTvDescription).text =
            noteDetails.detailInfo.detailData.description

        // status
        updateStatusButtons()

        // note media list
        val resolvedMediaList = noteDetails.detailInfo.fileList
        // Rewrites each file's url in place through GlideUtils before the list is handed to the
        // adapter; resolvedMediaList is the same list as fileList.
        for (item in resolvedMediaList) {
            item.url = GlideUtils.getImageUrlByFileName(item.url)
        }
        gridMediaAdapter.setList(noteDetails.detailInfo.fileList)

        // note log list
        noteLogAdapter.setList(noteDetails.workflowList)

        // follow up
        if (noteDetails.trackList.isEmpty()) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvNoteFollowUpLastTime).text = ""
            mActivity.findViewById<AppCompatTextView>(R.id.mTvNoteFollowUp).text = "暂无跟进内容"
        } else {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvNoteFollowUpLastTime).text =
                noteDetails.trackList[0].createTime
            mActivity.findViewById<AppCompatTextView>(R.id.mTvNoteFollowUp).text =
                noteDetails.trackList[0].description
        }
        // Default evaluation tags offered next to whatever tags each evaluation already carries.
        val noteTags = arrayListOf("响应迅速", "服务很好", "领域专业")//默认

        // note evaluate list
        val evaluateFooter: Boolean
        // Evaluations appear only for statuses 3 and 4, and are editable only when userPower is 2;
        // every other status hides the evaluation group.
        if (noteDetails.detailInfo.detailData.status == 4 || noteDetails.detailInfo.detailData.status == 3) {
            evaluateFooter = noteDetails.detailInfo.userPower == 2
            for (noteEvaluate in noteDetails.evaluationList) {
                // The LinkedHashSet keeps the evaluation's own tags first in their order, then
                // adds the defaults not yet present. For example, tagList [B, 服务很好] yields B,
                // 服务很好, 响应迅速, 领域专业, with only the first two marked selected.
                val baseTags = LinkedHashSet<String>()
                for (noteTag in noteEvaluate.tagList) {
                    baseTags.add(noteTag)
                }
                //默认的标签
                for (noteTag in noteTags) {
                    baseTags.add(noteTag)
                }
                val list = ArrayList<NoteDetails.NoteTag>()
                for (noteTag in baseTags) {
                    val contains = noteEvaluate.tagList.contains(noteTag)
                    // itemType 17 is the same value submitEvaluation requires when it collects
                    // selected tags.
                    val item = NoteDetails.NoteTag(noteTag, 17, contains)
                    list.add(item)
                }

                noteEvaluate.baseTags = list
            }
            noteEvaluateAdapter.setEditEvaluate(evaluateFooter)
            noteEvaluateAdapter.setList(noteDetails.evaluationList)
            mActivity.findViewById<Group>(R.id.mGroupEvaluate).visibility = View.VISIBLE
        } else {
            evaluateFooter = false
            mActivity.findViewById<Group>(R.id.mGroupEvaluate).visibility = View.GONE
        }
        // An empty menu text is used when there is nothing to submit.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText(if (evaluateFooter) "提交" else "")

        // Uses the same rule as updateServiceTime's editable colour: changePower 1 and status 0, 1
        // or 2.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvServiceTime).isEnabled =
            noteDetails.detailInfo.changePower == 1 &&
                    (noteDetails.detailInfo.detailData.status == 0 || noteDetails.detailInfo.detailData.status == 1 || noteDetails.detailInfo.detailData.status == 2)

        // hide loading view
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    override fun onFailureNoteData(e: RespException) {
        // Switches the loading view to its error state and shows the server message; setData has
        // not run on this path, so noteDetails may still be unset.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker or a missing Intent is ignored, so no presenter call is made.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_CANCEL_DESCRIPTION -> {
                    val cancelReason = NoteBuilder.extractResult(data)
                    // Sends the note id, its creator and description with the cancel reason, so
                    // the presenter receives the context together with the user's text.
                    val map = HashMap<String, Any>(4)
                    map["dalvedorNoteID"] = noteDetails.detailInfo.detailData.dalvedorNoteID
                    map["createDalvedorUserID"] = noteDetails.detailInfo.detailData.createDalvedorUserID
                    map["description"] = noteDetails.detailInfo.detailData.description
                    map["cancelReason"] = cancelReason
                    presenter.cancelNoteEvent(map)
                }
                REQUEST_CODE_RESOLVED_DESCRIPTION -> {
                    val solution = NoteBuilder.extractResult(data)
                    val map = HashMap<String, Any>(4)
                    map["dalvedorNoteID"] = noteDetails.detailInfo.detailData.dalvedorNoteID
                    map["createDalvedorUserID"] = noteDetails.detailInfo.detailData.createDalvedorUserID
                    map["description"] = noteDetails.detailInfo.detailData.description
                    map["solution"] = solution
                    presenter.resolvedNoteEvent(map)
                }
                REQUEST_CODE_ASSIGNED_USER -> {
                    // The contact id is converted with toInt, so a non-numeric id would throw
                    // here.
                    val resultContact = ContactSelectorLauncher.getResultContact(data)
                    // The chosen user is kept in dealDalvedorUserId because transferDealDalvedorUser
                    // reads it from the field, not from a parameter.
                    dealDalvedorUserId = resultContact.dalvedorUserID.toInt()
                    transferDealDalvedorUser()
                }
            }
        }
    }

    /**
     * Called from setData and, as part of INoteDetailsView, possibly by the presenter after a
     * change. It first stores the time in noteDetails so later reads (such as the transfer screen)
     * see it. It must not run before noteDetails is set.
     */
    override fun updateServiceTime(time: String) {
        noteDetails.detailInfo.detailData.serviceTime = time
        val mTvServiceTime = mActivity.findViewById<AppCompatTextView>(R.id.mTvServiceTime)
        // An empty time only clears the text and leaves the previous colour as it was.
        if (!DateUtils.isEmpty(time)) {
            mTvServiceTime.text = DateUtils.formatDate(time, DateUtils.DATE_FORMAT)
            // Red marks a service time already before now, but only while the note is still status
            // 0. For status 0 with changePower 1, an overdue time is red, and a future time uses
            // text4.
            if (DateUtils.parseTime(time) < DateUtils.parseTime(DateUtils.getCurrentDateTime()) && noteDetails.detailInfo.detailData.status == 0) {
                // past
                mTvServiceTime.setTextColor(ContextCompat.getColor(mActivity, R.color.color_f44_red))
            } else {
                // Otherwise the colour shows editability: text4 when the field can be tapped (same
                // rule as isEnabled in setData), text1 when it cannot.
                if (noteDetails.detailInfo.changePower == 1 && (noteDetails.detailInfo.detailData.status == 0 || noteDetails.detailInfo.detailData.status == 1 || noteDetails.detailInfo.detailData.status == 2)) {
                    mTvServiceTime.setTextColor(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.color_base_text4
                        )
                    )
                } else {

                    mTvServiceTime.setTextColor(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.color_base_text1
                        )
                    )
                }
            }
        } else {
            mTvServiceTime.text = ""
        }

    }

    /**
     * Hides every action button first, so buttons left over from a previous status never stay
     * visible. Each status branch then shows only its own set.
     */
    private fun updateStatusButtons() {
        // hide all
        mActivity.findViewById<AppCompatTextView>(R.id.mTvReActive).visibility = View.GONE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCancel).visibility = View.GONE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvResponse).visibility = View.GONE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTransfer).visibility = View.GONE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvProcessed).visibility = View.GONE
        mActivity.findViewById<AppCompatTextView>(R.id.mTvDealUserTransfer).visibility = View.GONE
        // Only statuses -1 to 4 are handled. Any other value leaves every button hidden and the
        // status icon unchanged.
        when (noteDetails.detailInfo.detailData.status) {
            -1 -> {//已取消
                mActivity.findViewById<AppCompatImageView>(R.id.mIvStatus).setImageDrawable(
                    ContextCompat.getDrawable(mActivity, R.drawable.biz_today_ic_note_canceled_status))
            }
            0 -> {//待响应
                // For status 0 without changePower 1, no action buttons are shown, though the
                // pending icon still is.
                if (noteDetails.detailInfo.changePower == 1) {
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvCancel).visibility =
                        View.VISIBLE
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvResponse).visibility =
                        View.VISIBLE
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTransfer).visibility =
                        View.GONE
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvProcessed).visibility =
                        View.GONE
                }
                mActivity.findViewById<AppCompatImageView>(R.id.mIvStatus).setImageDrawable(
                    ContextCompat.getDrawable(mActivity, R.drawable.biz_today_ic_note_pending_status))
            }
            1 -> {//已响应
                if (noteDetails.detailInfo.changePower == 1) {
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvCancel).visibility =
                        View.VISIBLE
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvResponse).visibility =
                        View.GONE
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTransfer).visibility =
                        View.VISIBLE
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvProcessed).visibility =
                        View.VISIBLE
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvDealUserTransfer).visibility =
                        View.VISIBLE
                }
                mActivity.findViewById<AppCompatImageView>(R.id.mIvStatus).setImageDrawable(
                    ContextCompat.getDrawable(mActivity, R.drawable.biz_today_ic_note_responded_status))
            }
            2 -> {//跟进中
                if (noteDetails.detailInfo.changePower == 1) {
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvCancel).visibility =
                        View.VISIBLE
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvResponse).visibility =
                        View.GONE
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTransfer).visibility =
                        View.VISIBLE
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvProcessed).visibility =
                        View.VISIBLE
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvDealUserTransfer).visibility =
                        View.VISIBLE
                }
                mActivity.findViewById<AppCompatImageView>(R.id.mIvStatus).setImageDrawable(
                    ContextCompat.getDrawable(mActivity, R.drawable.biz_today_ic_note_following_up_status))
            }
            3 -> {//已处理
                mActivity.findViewById<AppCompatImageView>(R.id.mIvStatus).setImageDrawable(
                    ContextCompat.getDrawable(mActivity, R.drawable.biz_today_ic_note_processed_status))
            }
            4 -> {//已评价
                mActivity.findViewById<AppCompatImageView>(R.id.mIvStatus).setImageDrawable(
                    ContextCompat.getDrawable(mActivity, R.drawable.biz_today_ic_note_evaluated_status))
            }
        }
        // Cancelled, processed and evaluated notes override the branches above: whatever
        // changePower is, only the re-activate button is left visible.
        if (noteDetails.detailInfo.detailData.status == 3 || noteDetails.detailInfo.detailData.status == -1 || noteDetails.detailInfo.detailData.status == 4) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvCancel).visibility = View.GONE
            mActivity.findViewById<AppCompatTextView>(R.id.mTvResponse).visibility = View.GONE
            mActivity.findViewById<AppCompatTextView>(R.id.mTvWorkOrderTransfer).visibility =
                View.GONE
            mActivity.findViewById<AppCompatTextView>(R.id.mTvProcessed).visibility = View.GONE
            mActivity.findViewById<AppCompatTextView>(R.id.mTvDealUserTransfer).visibility = View.GONE
            mActivity.findViewById<AppCompatTextView>(R.id.mTvReActive).visibility = View.VISIBLE
        }
    }

    private fun showServiceTimePicker() {
        // The picker shows only year, month and day; hours, minutes and seconds are switched off,
        // and the chosen Date goes to onServiceTimePicked.
        val pvTime = TimePickerBuilder(mActivity) { date, v -> onServiceTimePicked(date, v) }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .setContentTextSize(18)
            .setCancelColor(Color.BLACK)
            .setSubmitColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
            .build()
        pvTime.show()
    }

    /**
     * Only formats the date and hands it to the presenter; the text on screen is not changed here.
     */
    private fun onServiceTimePicked(date: Date, v: View) {
        val time = DateUtils.formatDate(date)
        presenter.updateServiceTimeEvent(time)
    }

    /**
     * Sends the complete set of currently selected tag ids, not just the one that changed, so the
     * server receives the whole selection after each tap.
     */
    private fun updateTags() {
        val map = HashMap<String, Any>(2)
        map["dalvedorNoteID"] = noteDetails.detailInfo.detailData.dalvedorNoteID
        map["tags"] = tagOptions.filter { it.isSelect }.map { it.values as Int }
        presenter.updateTagsEvent(map)
    }

    /**
     * The same three identifying fields are used for the cancel and resolve maps, without an extra
     * text field.
     */
    private fun acceptNote() {
        val map = HashMap<String, Any>(3)
        map["dalvedorNoteID"] = noteDetails.detailInfo.detailData.dalvedorNoteID
        map["createDalvedorUserID"] = noteDetails.detailInfo.detailData.createDalvedorUserID
        map["description"] = noteDetails.detailInfo.detailData.description
        presenter.acceptNoteEvent(map)
    }

    /**
     * Rebuilds each evaluation's tagList from its selected itemType-17 tags. The tags written to
     * the adapter's items must be the objects in noteDetails.evaluationList, since that list is
     * what gets sent.
     */
    private fun submitEvaluation() {
        val evaluationList = noteEvaluateAdapter.data
        for (noteEvaluate in evaluationList) {
            val list = ArrayList<String>()
            for (noteTag in noteEvaluate.baseTags) {
                if (noteTag.isSelect && noteTag.itemType == 17) {
                    list.add(noteTag.text)
                }
            }
            // Replaces tagList, so a tag that was deselected on screen is dropped from the
            // submission.
            noteEvaluate.tagList = list.toTypedArray()
        }
        val map = HashMap<String, Any>(4)
        map["dalvedorNoteID"] = noteDetails.detailInfo.detailData.dalvedorNoteID
        map["dealDalvedorUserID"] = noteDetails.detailInfo.detailData.dealDalvedorUserID
        map["description"] = noteDetails.detailInfo.detailData.description
        map["dalvedorNoteEvaluationList"] = noteDetails.evaluationList
        presenter.evaluateNoteEvent(map)
    }

    /**
     * Re-activation sends the current deal user's id, which is taken from the loaded data.
     */
    private fun reActiveNote() {
        val map = HashMap<String, Any>(2)
        map["dalvedorNoteID"] = noteDetails.detailInfo.detailData.dalvedorNoteID
        map["dealDalvedorUserID"] = noteDetails.detailInfo.detailData.dealDalvedorUserID
        presenter.reActiveNoteEvent(map)
    }

    /**
     * Reads the id from the dealDalvedorUserId field, so it must only run after onActivityResult
     * has set it.
     */
    private fun transferDealDalvedorUser() {
        val map = HashMap<String, Any>(2)
        map["dalvedorNoteID"] = noteDetails.detailInfo.detailData.dalvedorNoteID
        map["dealDalvedorUserID"] = dealDalvedorUserId
        presenter.transferDealDalvedorUserEvent(map)
    }
}
