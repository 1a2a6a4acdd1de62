/*
 * Shows a dialog-style screen where the user writes a follow-up for one note and sends it to the
 * server. createIntent stores the note ID, initData reads it back, and the Send button runs
 * checkInfo, which passes non-blank text to commit. commit posts the note ID and text, swaps the
 * server response for a locally built FollowUp, and shows a loading state while the request runs.
 * On success it broadcasts two events and closes. On failure it shows the error message and stays
 * open for a retry.
 */
package com.dalvedor.android.biz.today.note.details.followup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.AppCompatTextView

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizDialogActivity
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.note.api.NoteApiService
import com.dalvedor.android.biz.today.note.event.AddNoteFollowUpEvent
import com.dalvedor.android.biz.today.note.event.UpdateNoteEvent
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class NoteFollowUpAddActivity : BizDialogActivity() {

    companion object {
        private const val EXTRA_DALVEDOR_NOTE_ID = "extraNoteID"

        /**
         * The extra is read in initData under the same key, and a launch without it leaves the
         * note ID at 0.
         */
        fun createIntent(context: Context, dalvedorNoteID: Int): Intent {
            val intent = Intent(context, NoteFollowUpAddActivity::class.java)
            intent.putExtra(EXTRA_DALVEDOR_NOTE_ID, dalvedorNoteID)
            return intent
        }
    }

    private var dalvedorNoteID = 0

    override val layoutId: Int
        get() = R.layout.biz_today_activity_note_follow_up_add

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setFullScreenWidth(80)
        setFinishOnTouchOutside(true)
        // The keyboard request goes through the main handler 200 ms later instead of running
        // directly inside initView.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, findViewById(R.id.mEtComment))
        }, 200)
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvSend).setOnClickListener {
            checkInfo()
        }
    }

    override fun initData() {
        dalvedorNoteID = intent.getIntExtra(EXTRA_DALVEDOR_NOTE_ID, 0)
    }

    private fun checkInfo() {
        // Trimming makes input that is only whitespace count as empty, so it gets the toast and no
        // request is made.
        val s = findViewById<EditText>(R.id.mEtComment).text.toString().trim()
        if (TextUtils.isEmpty(s)) {
            showToast("跟进内容不能为空")
            return
        }

        commit(s)
    }

    private fun commit(description: String) {
        // The capacity of 2 matches the two keys put below.
        val map = HashMap<String, Any>(2)
        map["dalvedorNoteID"] = dalvedorNoteID

        map["description"] = description
        NoteApiService.getInstance(mContext)
            .addNoteFollowUp(map)
            .map { buildFollowUp(description, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<NoteDetails.FollowUp>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: NoteDetails.FollowUp) {
                    dismissLoading()
                    // AddNoteFollowUpEvent carries the new entry and UpdateNoteEvent only signals
                    // a change, and both are posted before the screen finishes.
                    EventBusUtils.post(AddNoteFollowUpEvent(data))
                    EventBusUtils.post(UpdateNoteEvent())
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
            .apply { add(this) }
    }

    // Builds the follow-up shown locally from the current user and time
    private fun buildFollowUp(
        description: String,
        it: Any
    ): NoteDetails.FollowUp {
        // The first field is fixed at 0, and the note, user ID and user name come from this
        // activity and UserCache.
        return NoteDetails.FollowUp(
            0,
            dalvedorNoteID,
            UserCache.getUserID(mContext),
            UserCache.getUserName(mContext),
            description,
            DateUtils.getCurrentDateTime()
        )
    }

}
