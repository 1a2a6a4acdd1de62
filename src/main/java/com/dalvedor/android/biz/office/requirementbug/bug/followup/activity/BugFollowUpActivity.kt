/*
 * Lists the follow-up entries of one bug and lets the user add a new one. initData loads the list
 * from getBugTrackingList, using the bug id in the launching intent. addTrack posts the typed text
 * with the current user's id, and on success it clears the box and calls initData again, so a new
 * entry appears through the server's list rather than being inserted locally. Both requests run
 * off the main thread and are bound to the activity's DESTROY event.
 */
package com.dalvedor.android.biz.office.requirementbug.bug.followup.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.requirementbug.api.RequirementBugApiService
import com.dalvedor.android.biz.office.requirementbug.bug.followup.model.BugTracks
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A bug's time line, newest first, and a box to add a follow-up to it.
 */
class BugFollowUpActivity : BizActivity() {
    companion object {
        private const val EXTRA_BUG_ID = "bugId"

        fun newIntent(context: Context, bugId: Int): Intent =
            Intent(context, BugFollowUpActivity::class.java).putExtra(EXTRA_BUG_ID, bugId)
    }

    /**
     * Each row shows the content, then the author and the time joined by four spaces; author A and
     * time T give "A    T".
     */
    private val adapter = object : BaseQuickAdapter<BugTracks, BaseViewHolder>(R.layout.biz_office_item_bug_track) {
        override fun convert(holder: BaseViewHolder, item: BugTracks) {
            holder.setText(R.id.mTvContent, item.content)
            holder.setText(R.id.mTvUserTime, String.format("%s    %s", item.dalvedorUserName, item.createTime))
        }
    }

    /**
     * Read from the intent on every access; a missing extra gives 0.
     */
    private val bugId: Int
        get() = intent.getIntExtra(EXTRA_BUG_ID, 0)

    override val layoutId: Int
        get() = R.layout.biz_office_activity_bug_follow_up

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.mRecyclerView).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvSend).setOnClickListener { addTrack() }
    }

    override fun initData() {
        val loadingView = findViewById<LoadingView>(R.id.mLoadingView)
        RequirementBugApiService.getInstance(this).getBugTrackingList(bugId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<BugTracks>>() {
                override fun onSuccess(data: List<BugTracks>) {
                    adapter.setList(data)
                    // An empty list shows the empty state; otherwise the overlay is hidden and the
                    // rows show.
                    if (data.isEmpty()) loadingView.showType(LoadingView.EMPTY_DATA) else loadingView.hide()
                }

                override fun onFailure(e: ApiException) {
                    loadingView.showType(LoadingView.ERROR)
                    // The error state replaces the list, and the exception's message is shown as a
                    // toast.
                    showToast(e.message)
                }
            })
    }

    /**
     * Checks the input and then posts a single new follow-up entry for this bug.
     */
    private fun addTrack() {
        val input = findViewById<AppCompatEditText>(R.id.mEtContent)
        // The text is trimmed, so input made only of spaces counts as empty and is rejected before
        // any request is made.
        val content = input.text.toString().trim()
        if (content.isEmpty()) {
            showToast("跟进内容不可为空")
            return
        }
        // The keys are the server's field names, and addBugTrack sends this map as URL-encoded
        // form fields.
        val params = mapOf<String, Any>("BugID" to bugId, "DalvedorUserID" to UserCache.getUserID(this), "Content" to content)
        RequirementBugApiService.getInstance(this).addBugTrack(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(data: Any) {
                    // The box is cleared only after success, so after a failure the text stays
                    // there to be sent again.
                    input.setText("")
                    // The list is reloaded from the server so it includes the new entry.
                    initData()
                }

                override fun onFailure(e: ApiException) {
                    // On failure nothing is cleared or reloaded; only the message is shown.
                    showToast(e.message)
                }
            })
    }
}
