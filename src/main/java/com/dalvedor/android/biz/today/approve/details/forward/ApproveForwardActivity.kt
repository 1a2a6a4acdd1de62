/*
 * Forwards one approval to another approver in one of two modes fixed at launch. initView reads
 * the extras, and the mere presence of an approver ID picks agree-and-forward, where the approver
 * shown is fixed. Otherwise, tapping the approver field loads the approver list, and a dialog
 * choice sets approverID and its label. submit checks that an approver is set and sends the record
 * ID, the approver and the trimmed description to the endpoint of the current mode. On success it
 * posts UpdateApproveEvent and closes the screen.
 */
package com.dalvedor.android.biz.today.approve.details.forward

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.event.UpdateApproveEvent
import com.dalvedor.android.biz.today.approve.api.ApproveApiService
import com.dalvedor.android.biz.today.approve.details.forward.model.Approver
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Forwards an approval to another approver. Opened with a second approver it agrees and forwards to
 * that one (agreeAndtransferApprove); otherwise the user picks the approver (transferApprove).
 */
class ApproveForwardActivity : BizActivity() {
    private var approveRecordID = 0
    private var agreeAndForward = false
    /**
     * 0 stands for no approver chosen; submit refuses to send while it holds 0.
     */
    private var approverID = 0

    override val layoutId: Int
        get() = R.layout.biz_today_activity_approve_forward

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        approveRecordID = intent.getIntExtra(EXTRA_APPROVE_RECORD_ID, 0)
        // hasExtra decides the mode, not the value. The four-argument createIntent always puts the
        // ID, so createIntent(ctx, 7, name, 12) gives agree-and-forward with approverID 12.
        agreeAndForward = intent.hasExtra(EXTRA_APPROVER_ID)
        approverID = intent.getIntExtra(EXTRA_APPROVER_ID, 0)
        if (agreeAndForward) {
            findViewById<AppCompatTextView>(R.id.mTvApprover).text = intent.getStringExtra(EXTRA_APPROVER_NAME)
        }
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvApprover).setOnClickListener {
            // In agree-and-forward mode the approver is the one passed in, so the tap does
            // nothing.
            if (!agreeAndForward) getApproverList()
        }
        findViewById<AppCompatTextView>(R.id.mTvSubmit).setOnClickListener { submit() }
    }

    override fun initData() {}

    private fun getApproverList() {
        ApproveApiService.getInstance(mContext).getApproverList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<Approver>>() {
                override fun onSuccess(data: List<Approver>) {
                    // The dialog lists names in data's order, so which indexes straight back into
                    // data for the chosen user's ID.
                    AlertDialog.Builder(this@ApproveForwardActivity)
                        .setItems(data.map { it.dalvedorUserName }.toTypedArray()) { _, which ->
                            approverID = data[which].dalvedorUserID
                            findViewById<AppCompatTextView>(R.id.mTvApprover).text = data[which].dalvedorUserName
                        }
                        .show()
                }

                override fun onFailure(e: RespException) {
                    showToast(e.message)
                }
            })
    }

    private fun submit() {
        if (approverID == 0) {
            showToast("请选择审批人")
            return
        }
        val params = HashMap<String, Any>(3)
        params["approveRecordID"] = approveRecordID
        params["approver"] = approverID
        params["description"] = findViewById<AppCompatEditText>(R.id.mEtDescription).text.toString().trim()
        // The mode chooses only the endpoint; both endpoints get the same three parameters.
        val service = ApproveApiService.getInstance(mContext)
        (if (agreeAndForward) service.agreeAndtransferApprove(params) else service.transferApprove(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(data: Any) {
                    showToast("转交成功")
                    // ApproveManagementActivity listens for this event and reloads its list from
                    // page 1.
                    EventBusUtils.post(UpdateApproveEvent())
                    finish()
                }

                // On failure the screen stays open with the chosen approver and description as
                // they were, so submit can be tried again.
                override fun onFailure(e: RespException) {
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID"
        private const val EXTRA_APPROVER_NAME = "extraApproverName"
        private const val EXTRA_APPROVER_ID = "extraApproverID"

        @JvmStatic
        fun createIntent(context: Context, approveRecordID: Int): Intent =
            Intent(context, ApproveForwardActivity::class.java).putExtra(EXTRA_APPROVE_RECORD_ID, approveRecordID)

        /**
         * Builds on the two-argument intent and adds the second approver's name and ID, which
         * switches the screen to agree-and-forward.
         */
        @JvmStatic
        fun createIntent(context: Context, approveRecordID: Int, secondApprover: String, secondApproverId: Int): Intent =
            createIntent(context, approveRecordID)
                .putExtra(EXTRA_APPROVER_NAME, secondApprover)
                .putExtra(EXTRA_APPROVER_ID, secondApproverId)
    }
}
