/*
 * Shows one special task's details in an activity and routes taps from its widgets to other
 * screens. The presenter delivers the task through setData, or reports failure through onFailure,
 * and the loading view goes from LOADING to hidden or ERROR. The task is held in specialTaskEdit,
 * which the click handlers read and which onActivityResult and the small update callbacks change
 * in place or replace. So setData must run before any handler that reads the task fires, because
 * that field is lateinit.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.details.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.thiz.details.adapter.SpecialTaskProgressAdapter
import com.dalvedor.android.biz.office.specialtask.thiz.details.presenter.SpecialTaskDetailsEventListener
import com.dalvedor.android.biz.office.specialtask.thiz.edit.activity.SpecialTaskEditActivity
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit
import com.dalvedor.android.biz.office.specialtask.thiz.common.SpecialTaskData
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.activity.SpecialTaskPublicNumberEditActivity
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.activity.SpecialTaskSmallProgramEditActivity
import com.dalvedor.android.biz.office.specialtask.thiz.track.SpecialTaskTrackActivity
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia

/**
 * Binds view lookups and listeners once, in its constructor, to the activity passed in, and holds
 * the last task shown.
 */
class SpecialTaskDetailsViewImpl(private val mActivity: Activity) :
    DalvedorMvpView<SpecialTaskDetailsEventListener>(mActivity), ISpecialTaskDetailsView {

    /**
     * Assigned by setData and replaced by onActivityResult; reading it before either has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var specialTaskEdit: SpecialTaskEdit

    private var mAdGridMediaDisplay: GridMediaDisplayAdapter? = null
    private lateinit var mAdSpecialTaskProgress: SpecialTaskProgressAdapter

    /**
     * Computed in setData from the current user ID and passed on unchanged to the track screen.
     */
    private var isAddTrack: Boolean = false

    init {
        // Both lists sit in a four-column grid and have nested scrolling turned off, so they move
        // with the outer page rather than scrolling on their own.
        mActivity.findViewById<RecyclerView>(R.id.mRvMedia).run {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this@SpecialTaskDetailsViewImpl.context, 4)
            mAdGridMediaDisplay = GridMediaDisplayAdapter()
            adapter = mAdGridMediaDisplay
        }

        mActivity.findViewById<RecyclerView>(R.id.mRvTaskProgress).run {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(mActivity, 4)
            mAdSpecialTaskProgress = SpecialTaskProgressAdapter()
            adapter = mAdSpecialTaskProgress
        }

        // Opens the edit screen with whatever task object is held at the moment of the tap,
        // including any copy returned through onActivityResult.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            mActivity.startActivity(
                SpecialTaskEditActivity.companion.createIntent(
                    mActivity,
                    specialTaskEdit
                )
            )
        }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone)
            .setOnClickListener(this::onCellphoneClick)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone)
            .setOnLongClickListener(this::onCellphoneLongClick)
        mActivity.findViewById<SwitchCompat>(R.id.mSwitchTaskUrgent)
            .setOnCheckedChangeListener(this::onUrgentCheckedChanged)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvPublicNumberInformation)
            .setOnClickListener(this::onPublicNumberInfoClick)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSmallProgramInformation)
            .setOnClickListener(this::onSmallProgramInfoClick)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskTrack)
            .setOnClickListener(this::onTaskTrackClick)
        // The loading view starts in LOADING; tapping its empty layout asks the presenter to fetch
        // the details again, which ends in setData or onFailure.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView)
            .setOnEmptyLayoutClickListener { presenter.refreshSpecialTaskDetails() }
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    private fun onCellphoneClick(view: View) {
        // Reads the number back from the displayed text, which setData filled from contactorPhone,
        // and trims surrounding whitespace.
        val phoneNo = mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone).text.toString()
            .trim()
        AppUtils.callPhone(mActivity, phoneNo)
    }

    private fun onCellphoneLongClick(view: View): Boolean {
        val phoneNo =
            mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone).text.toString().trim()
        AppUtils.copyToClipboard(mActivity, phoneNo)
        showToast("复制成功")
        // Returning true consumes the long press, so the plain click handler does not also run and
        // start a call.
        return true
    }

    // The switch only displays the urgency: any toggle is reverted to the task's state.
    private fun onUrgentCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Writing the same value inside the listener does not fire it again, because the state no
        // longer changes. setData also fires this listener when it sets the switch, which is why
        // it assigns specialTaskEdit first.
        mActivity.findViewById<SwitchCompat>(R.id.mSwitchTaskUrgent)
            .isChecked = specialTaskEdit.isUrgent == 1
    }

    private fun onPublicNumberInfoClick(view: View) {
        // The request code lets onActivityResult tell this screen's result apart from the small
        // program screen's.
        mActivity.startActivityForResult(
            SpecialTaskPublicNumberEditActivity.createIntent(mActivity, specialTaskEdit, false),
            REQUEST_CODE_PUBLIC_NUMBER_EDIT
        )
    }

    private fun onSmallProgramInfoClick(view: View) {
        mActivity.startActivityForResult(
            SpecialTaskSmallProgramEditActivity.createIntent(mActivity, specialTaskEdit, false),
            REQUEST_CODE_SMALL_PROGRAM_EDIT
        )
    }

    private fun onTaskTrackClick(view: View) {
        // The same list that updateSpecialTaskTrack prepends to, so records added there appear
        // here on the next tap.
        val taskTrack = specialTaskEdit.specialTaskTrack
        mActivity.startActivity(
            SpecialTaskTrackActivity.createIntent(
                mActivity,
                specialTaskEdit.specialTaskNewID,
                taskTrack,
                isAddTrack
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and results without data are ignored, leaving the held task as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        when (requestCode) {
            // Both screens return the task under the same extra key; the held object is replaced,
            // but the views are not redrawn.
            REQUEST_CODE_PUBLIC_NUMBER_EDIT -> specialTaskEdit =
                data.getSerializableExtra("extraSpecialTaskEdit") as SpecialTaskEdit
            REQUEST_CODE_SMALL_PROGRAM_EDIT ->
                specialTaskEdit =
                    data.getSerializableExtra("extraSpecialTaskEdit") as SpecialTaskEdit
        }
    }

    override fun setData(data: SpecialTaskEdit) {
        this.specialTaskEdit = data

        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("修改")

        // Compared with both the creator and the executor ID. For example, a user whose ID equals
        // executorDalvedorUserID gets isAddTrack true even when they are not the creator.
        val myUserID = UserCache.getUserID(mActivity)

        // Only the creator or the executor may add track records.
        isAddTrack = specialTaskEdit.creatorDalvedorUserID == myUserID ||
                specialTaskEdit.executorDalvedorUserID == myUserID

        mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskType)
            .text = SpecialTaskData.INSTANCE.getTaskTypeName(data.specialTaskTypeID)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany)
            .text = data.contactor
        // Only status 1 shows the notice text; any other value hides the view entirely.
        if (data.taskNoticeStatus == 1) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskNoticeDetails)
                .text = data.taskNoticeDetail
            mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskNoticeDetails)
                .visibility = View.VISIBLE
        } else {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskNoticeDetails)
                .visibility = View.GONE
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvContact)
            .text = data.contactorName
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone)
            .text = data.contactorPhone
        mActivity.findViewById<AppCompatTextView>(R.id.mTvMicroStationName)
            .text = data.siteName
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCustomerRequirement)
            .text = data.customerRequirement
        mActivity.findViewById<AppCompatTextView>(R.id.mTvFileDirectory)
            .text = data.fileDirectory
        mActivity.findViewById<SwitchCompat>(R.id.mSwitchTaskUrgent)
            .isChecked = data.isUrgent == 1

        // The logo field is a comma-separated list; "a.jpg,b.jpg" becomes two grid items. When it
        // is empty, the grid keeps whatever it showed before.
        if (!TextUtils.isEmpty(data.customerLogo)) {
            val files = data.customerLogo.split(",")
            val mediaItems = mutableListOf<IGridMedia>()
            files.forEach {
                mediaItems.add(SimpleMediaItem(it))
            }
            mAdGridMediaDisplay?.setNewData(mediaItems)
        }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvDesignStatus)
            .text = SpecialTaskData.INSTANCE.getDesignStatusNameByStatus(data.designStatus)
        // The status maps to a color resource ID, and ContextCompat resolves it to a color value
        // before it is applied.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvDesignStatus)
            .setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    SpecialTaskData.INSTANCE.getDesignStatusTextColorByStatus(data.designStatus)
                )
            )

        mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskStatus)
            .text = SpecialTaskData.INSTANCE.getTaskStatusNameByStatus(data.specialTaskStatus)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskStatus)
            .setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    SpecialTaskData.INSTANCE.getTaskStatusTextColorByStatus(data.specialTaskStatus)
                )
            )

        mAdSpecialTaskProgress.setNewData(data.taskProcesss)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvDesigner)
            .text = data.designer
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskPerson)
            .text = data.executor
        // Hiding the loading view last means the page is revealed only after every field has been
        // filled.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    override fun onFailure(e: RespException) {
        // Shows the error layout, whose empty-layout click wired in the constructor triggers a
        // refresh.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    override fun updateSpecialTaskTrack(track: SpecialTaskEdit.TaskTrack) {
        // Inserting at index 0 keeps the newest record first in the list handed to the track
        // screen.
        specialTaskEdit.specialTaskTrack.add(0, track)
    }

    override fun cancelSpecialTask() {
        // Closing the activity is the only response; nothing here is redrawn.
        mActivity.finish()
    }

    override fun updateSpecialTaskNoticeSuccess() {
        // Only the view is hidden; taskNoticeStatus on the held task keeps its old value.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTaskNoticeDetails)
            .visibility = View.GONE
    }

    override fun addSmallProgramDisqualification() {
        // Changes the held task in place, so the small program screen opened next receives status
        // 1.
        specialTaskEdit.xcxAccount.disqualificationStatus = 1
    }

    companion object {
        /**
         * Request codes for the two screens started for a result; onActivityResult treats any
         * other code as a no-op.
         */
        private const val REQUEST_CODE_PUBLIC_NUMBER_EDIT = 17
        private const val REQUEST_CODE_SMALL_PROGRAM_EDIT = 18
    }

}
