/*
 * Shows the requirements linked to one bug. initData fetches them from getBugAssociateInfo, using
 * the bug id carried in the launching intent, and fills RequirementAssociateAdapter with them. A
 * tap on a row opens that requirement's form in details mode (19). A LoadingView covers the list
 * while it loads, on error and when the list is empty, and a tap on its empty layout calls
 * initData again to retry.
 */
package com.dalvedor.android.biz.office.requirementbug.bug.associate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.requirementbug.api.RequirementBugApiService
import com.dalvedor.android.biz.office.requirementbug.requirement.associate.adapter.RequirementAssociateAdapter
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.activity.RequirementEditActivity
import com.dalvedor.android.biz.office.requirementbug.requirement.list.model.MyRequirement
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The requirements a bug is associated with; a tap opens the requirement.
 */
class BugAssociateActivity : BizActivity() {
    companion object {
        private const val EXTRA_BUG_ID = "bugId"

        /**
         * This is the only place the bug id is put into the intent; if the extra is missing,
         * initData asks for bug 0.
         */
        fun newIntent(context: Context, bugId: Int): Intent =
            Intent(context, BugAssociateActivity::class.java).putExtra(EXTRA_BUG_ID, bugId)
    }

    /**
     * Created together with the activity; every call to initData replaces its items through
     * setList.
     */
    private val adapter = RequirementAssociateAdapter()

    override val layoutId: Int
        get() = R.layout.biz_office_activity_bug_associate

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.mRecyclerView).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initEvent() {
        adapter.setOnItemClickListener { _, _, position ->
            val requirement: MyRequirement = adapter.getItem(position)
            // 19 opens the requirement read only, and from there the form's menu can switch it to
            // edit.
            startActivity(RequirementEditActivity.companion.createIntent(this, 19, requirement.requirementID, ""))
        }
        // The same load runs again, so a failed or empty result can be retried in place.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { initData() }
    }

    override fun initData() {
        val loadingView = findViewById<LoadingView>(R.id.mLoadingView)
        loadingView.showType(LoadingView.LOADING)
        // The request runs on the io scheduler and delivers on the main thread, and the
        // subscription ends at DESTROY, so no callback reaches the views of a destroyed activity.
        RequirementBugApiService.getInstance(this).getBugAssociateInfo(intent.getIntExtra(EXTRA_BUG_ID, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<MyRequirement>>() {
                override fun onSuccess(data: List<MyRequirement>) {
                    adapter.setList(data)
                    // An empty result shows the empty state, whose tap retries, instead of a blank
                    // list.
                    if (data.isEmpty()) loadingView.showType(LoadingView.EMPTY_DATA) else loadingView.hide()
                }

                override fun onFailure(e: ApiException) {
                    // The error state replaces the list, and the message from the exception is
                    // shown as a toast.
                    loadingView.showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }
}
