/*
 * Shows the follow-up entries for one company key taken from the intent, with a loading view for
 * the empty and error states, and, when the intent allows it, an input row to add an entry. A new
 * entry is sent to the server. On success it is built locally and put at the top instead of
 * reloading the list, then posted as UpdateSmallProgramTrackEvent.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.track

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
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.api.SpecialTaskApiService
import com.dalvedor.android.biz.office.specialtask.smallprogram.event.UpdateSmallProgramTrackEvent
import com.dalvedor.android.biz.office.specialtask.smallprogram.track.model.SmallProgramTrack
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A mini-program registration's follow-ups, newest first, and a box to add one.
 */
class SmallProgramTrackActivity : BizActivity() {
    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_IS_ADD = "extraIsAddTrack"

        /**
         * This activity reads both extras back: the company key for requests and the flag that
         * shows the add row.
         */
        fun newIntent(context: Context, pkCompany: String, isAddTrack: Boolean): Intent =
            Intent(context, SmallProgramTrackActivity::class.java).putExtra(EXTRA_PK_COMPANY, pkCompany)
                .putExtra(EXTRA_IS_ADD, isAddTrack)
    }

    private val adapter = object : BaseQuickAdapter<SmallProgramTrack, BaseViewHolder>(R.layout.biz_office_item_small_program_track) {
        override fun convert(holder: BaseViewHolder, item: SmallProgramTrack) {
            // Joins user name and time with two spaces, as in "name  time".
            holder.setText(R.id.mTvUserTime, String.format("%s  %s", item.trackDalvedorUserName, item.trackTime))
            holder.setText(R.id.mTvContent, item.trackComment)
        }
    }

    /**
     * Read from the intent on each use; a missing extra gives an empty string.
     */
    private val pkCompany: String
        get() = intent.getStringExtra(EXTRA_PK_COMPANY).orEmpty()

    override val layoutId: Int
        get() = R.layout.biz_office_activity_small_program_track

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.mRecyclerView).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvSend).setOnClickListener { addTrack() }
        // Tapping the empty or error layout runs the whole load again.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { initData() }
    }

    override fun initData() {
        // The add row stays hidden unless the intent set the flag to true.
        findViewById<View>(R.id.mLlAddTrack).visibility = if (intent.getBooleanExtra(EXTRA_IS_ADD, false)) View.VISIBLE else View.GONE
        // Runs the request on the IO scheduler, handles the reply on the main thread and drops it
        // once the activity is destroyed.
        SpecialTaskApiService.getInstance(this).getSmallProgramTrackList(pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<MutableList<SmallProgramTrack>>() {
                override fun onSuccess(data: MutableList<SmallProgramTrack>) {
                    // setList replaces the rows; showEmpty then picks the empty state or hides the
                    // loading view.
                    adapter.setList(data)
                    showEmpty()
                }

                override fun onFailure(e: ApiException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    private fun showEmpty() {
        // Also runs after adding, so the first added entry hides the empty state.
        findViewById<LoadingView>(R.id.mLoadingView).let { if (adapter.data.isEmpty()) it.showType(LoadingView.EMPTY_DATA) else it.hide() }
    }

    private fun addTrack() {
        val input = findViewById<AppCompatEditText>(R.id.mEtContent)
        val content = input.text.toString().trim()
        // Content is trimmed first, so whitespace-only input is rejected before any request.
        if (content.isEmpty()) {
            showToast("跟进内容不可为空")
            return
        }
        val params = mapOf<String, Any>("pkCompany" to pkCompany, "dalvedorUserID" to UserCache.getUserID(this), "trackComment" to content)
        SpecialTaskApiService.getInstance(this).addSmallProgramTrack(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(data: Any) {
                    // The entry uses the current user's name and the device's current time, not
                    // values from the server reply.
                    val track = SmallProgramTrack(UserCache.getUserName(this@SmallProgramTrackActivity), DateUtils.getCurrentDateTime(), content)
                    // Index 0 keeps the newest entry first.
                    adapter.addData(0, track)
                    // The input is cleared only on success; on failure the text stays for another
                    // try.
                    input.setText("")
                    showEmpty()
                    EventBusUtils.post(UpdateSmallProgramTrackEvent(track))
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }
            })
    }
}
