/*
 * Shows a task's track entries passed in through the intent, with an input row only when the
 * caller allows adding. Sending posts the entry to the server. On success, a locally built copy
 * goes to the top of the list instead of a reload, and it is broadcast so other screens can add it
 * too. The empty view is updated from the adapter's data after the first load and after each add.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.track

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.api.SpecialTaskApiService
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit
import com.dalvedor.android.biz.office.specialtask.thiz.event.UpdateSpecialTaskTrackEvent
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * A special task's track, newest first; its creator and executor can add an entry.
 */
class SpecialTaskTrackActivity : BizActivity() {
    companion object {
        private const val EXTRA_ID = "extraSpecialTaskID"
        private const val EXTRA_TRACK = "extraTrack"
        private const val EXTRA_IS_ADD = "extraIsAddTrack"

        /**
         * The list is copied into an ArrayList so it travels as a Serializable extra, whatever
         * List type the caller passed.
         */
        fun createIntent(context: Context, specialTaskID: Int, track: List<SpecialTaskEdit.TaskTrack>, isAddTrack: Boolean): Intent =
            Intent(context, SpecialTaskTrackActivity::class.java).putExtra(EXTRA_ID, specialTaskID)
                .putExtra(EXTRA_TRACK, ArrayList(track) as Serializable).putExtra(EXTRA_IS_ADD, isAddTrack)
    }

    private val adapter = SpecialTaskTrackAdapter()

    override val layoutId: Int
        get() = R.layout.biz_office_activity_special_task_track

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.mRecyclerView).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvSend).setOnClickListener { addTrack() }
    }

    @Suppress("UNCHECKED_CAST")
    override fun initData() {
        // The add row stays hidden unless the caller passed true.
        findViewById<View>(R.id.mLlAddTrack).visibility = if (intent.getBooleanExtra(EXTRA_IS_ADD, false)) View.VISIBLE else View.GONE
        // The safe cast turns a missing or mistyped extra into null instead of throwing.
        adapter.setList(intent.getSerializableExtra(EXTRA_TRACK) as? List<SpecialTaskEdit.TaskTrack>)
        showEmpty()
    }

    private fun showEmpty() {
        // Empty data shows the empty state; otherwise the loading view is hidden.
        findViewById<LoadingView>(R.id.mLoadingView).let { if (adapter.data.isEmpty()) it.showType(LoadingView.EMPTY_DATA) else it.hide() }
    }

    private fun addTrack() {
        val input = findViewById<AppCompatEditText>(R.id.mEtContent)
        val content = input.text.toString().trim()
        // The text is trimmed first, so whitespace alone counts as empty and nothing is sent.
        if (content.isEmpty()) {
            showToast("跟进内容不可为空")
            return
        }
        // A missing id extra falls back to 0.
        val params = mapOf<String, Any>("specialTaskID" to intent.getIntExtra(EXTRA_ID, 0),
            "dalvedorUserID" to UserCache.getUserID(this), "trackComment" to content)
        // The request runs on an io thread and reports on the main thread. Binding to DESTROY
        // disposes it if the screen closes first, so no callback touches the views afterwards.
        SpecialTaskApiService.getInstance(this).addSpecialTaskTrack(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(data: Any) {
                    // The entry is built from the current user's name, the device's current time
                    // and the sent text, not from the server's reply.
                    val track = SpecialTaskEdit.TaskTrack(UserCache.getUserName(this@SpecialTaskTrackActivity), DateUtils.getCurrentDateTime(), content)
                    // Inserting at index 0 keeps the newest entry first.
                    adapter.addData(0, track)
                    input.setText("")
                    showEmpty()
                    EventBusUtils.post(UpdateSpecialTaskTrackEvent(track))
                }

                override fun onFailure(e: ApiException) {
                    // The typed text is kept on failure, so the user can send it again.
                    showToast(e.message)
                }
            })
    }
}
