/*
 * Shows a read-only list of follow-up entries for a paper contract, taken from the Intent that
 * started the screen. createIntent puts the list into the Intent as a Serializable extra. initView
 * sets up a vertical RecyclerView and its adapter. initData then reads the list back, gives it to
 * the adapter and either hides the loading view or shows its empty-data state. initData relies on
 * initView having already assigned the adapter.
 */
package com.dalvedor.android.biz.office.contract.paper.edit.followup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.contract.paper.edit.model.PaperContractEdit
import com.dalvedor.android.biz.widget.load.LoadingView
import java.io.Serializable

/**
 * 纸质合同跟踪页
 */
class PaperContractFollowUpActivity : BizActivity() {
    /**
     * Assigned only in initView; reading it before then throws an uninitialized lateinit error.
     */
    private lateinit var mAdPaperContractFollowUp: PaperContractFollowUpAdapter

    override val layoutId: Int
        get() = R.layout.biz_office_activity_paper_contract_follow_up

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val recyclerContractTrack = findViewById<RecyclerView>(R.id.mRvContractTrack)
        recyclerContractTrack.layoutManager = LinearLayoutManager(mContext)
        mAdPaperContractFollowUp = PaperContractFollowUpAdapter()
        recyclerContractTrack.adapter = mAdPaperContractFollowUp
    }

    override fun initData() {
        // The extra is null when createIntent got no list, so the cast keeps both the list and its
        // items nullable.
        val list =
            SerializableUtils.cast<List<PaperContractEdit.FollowUp?>?>(intent.getSerializableExtra(EXTRA_FOLLOW_UP_LIST))
        mAdPaperContractFollowUp.setList(list)
        // Decides from the adapter's data after setList, not from the raw extra: if there are rows
        // the loading view is hidden, otherwise it shows the empty-data state.
        if (mAdPaperContractFollowUp.data.isNotEmpty()) {
            findViewById<LoadingView>(R.id.mLoadingView).hide()
        } else {
            findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
        }
    }

    override fun initEvent() {
    }

    companion object {
        private const val EXTRA_FOLLOW_UP_LIST: String = "extraFollowUpList"

        /**
         * 创建跳转活动的意图
         */
        fun createIntent(
            context: Context,
            followUpList: List<PaperContractEdit.FollowUp>? = null
        ): Intent {
            val intent = Intent(context, PaperContractFollowUpActivity::class.java)
            // The cast picks the Serializable overload of putExtra; a null list stores a null
            // extra, which initData reads back as null.
            intent.putExtra(EXTRA_FOLLOW_UP_LIST, followUpList as Serializable?)
            return intent
        }
    }
}
