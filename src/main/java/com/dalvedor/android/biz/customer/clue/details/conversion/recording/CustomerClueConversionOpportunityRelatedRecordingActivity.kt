/*
 * Shows a searchable, pull-to-refresh list of call recordings related to a clue, and returns the
 * items the user selects. The clue ID comes from the intent built by createIntent. Each refresh
 * reads the search keyword, fetches the list on an IO thread and updates the adapter and loading
 * view on the main thread. Tapping an item's select icon flips its isSelect flag in place. The
 * title bar menu then collects the flagged items into the result intent under
 * EXTRA_SELECTED_RESULT and finishes the activity.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion.recording

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class CustomerClueConversionOpportunityRelatedRecordingActivity : BizActivity() {

    /**
     * Defaults to 0 when the intent has no clue ID. It is set in initData and sent with every list
     * request.
     */
    private var clueID: Int = 0

    /**
     * Must be assigned in initView before initEvent registers its child-click listener, or the
     * lateinit access throws.
     */
    private lateinit var mAdRecording: CustomerClueConversionOpportunityRelatedRecordingAdapter

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_conversion_opportunity_related_recording

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val recyclerView = findViewById<RecyclerView>(R.id.mRvRecording)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdRecording = CustomerClueConversionOpportunityRelatedRecordingAdapter()
        recyclerView.adapter = mAdRecording
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            checkInfo()
        }
        // The listener always returns true, so every editor action is consumed. Only the search
        // action hides the keyboard and reloads the list.
        findViewById<SearchView>(R.id.mSearchView).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mContext, findViewById<SearchView>(R.id.mSearchView))
                refresh()
            }
            true
        }
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener {
            refresh()
        }
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            refresh()
        }
        // Toggle an item's selection when its select icon is clicked
        mAdRecording.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val recordingItem = mAdRecording.getItem(position)
            if (view.id == R.id.mIvSelect) {
                recordingItem.isSelect = !recordingItem.isSelect
                mAdRecording.notifyItemChanged(position)
            }
        })
    }

    override fun initData() {
        clueID = intent.getIntExtra(EXTRA_CLUE_ID, 0)
        // Posting to the refresh layout's queue runs the first load after the view is laid out,
        // not inside initData itself.
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).post { refresh() }
    }

    /**
     * Clears any empty or error state and turns the spinner on before each request. onFinish turns
     * the spinner off again.
     */
    private fun refresh() {
        findViewById<LoadingView>(R.id.mLoadingView).hide()
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        getRelatedRecordingData()
    }

    private fun getRelatedRecordingData() {
        // The keyword is trimmed before it is sent together with the clue ID read in initData.
        val keyword = findViewById<SearchView>(R.id.mSearchView).text.toString().trim()
        CustomerClueApiService.getInstance(mContext).getRelationCallRecordList(clueID, keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<List<CustomerClueConversionOpportunityRelatedRecording>>(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CustomerClueConversionOpportunityRelatedRecording>>() {
                override fun onSuccess(data: List<CustomerClueConversionOpportunityRelatedRecording>) {
                    // A non-empty result replaces the adapter list; an empty result clears the
                    // list and switches the loading view to the empty state.
                    if (data.isNotEmpty()) {
                        mAdRecording.setList(data)
                        findViewById<LoadingView>(R.id.mLoadingView).hide()
                    } else {
                        mAdRecording.setList(data)
                        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                    }
                }

                // Shows the error layout and the exception message. The adapter keeps whatever
                // list it already held, including any selection flags.
                override fun onFailure(e: ApiException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }

                // Stops the pull-to-refresh spinner that refresh() started.
                override fun onFinish() {
                    findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                }
            })
    }

    /**
     * Collects the items whose isSelect is true, in adapter order. With none selected, it shows a
     * toast asking the user to pick related recordings and stays open. Otherwise it returns the
     * items with RESULT_OK.
     */
    private fun checkInfo() {
        val selected = ArrayList<CustomerClueConversionOpportunityRelatedRecording>()
        for (item in mAdRecording.data) {
            if (item.isSelect) {
                selected.add(item)
            }
        }
        if (selected.isEmpty()) {
            showToast("请选择关联录音数据")
            return
        }
        val result = Intent()
        // ArrayList is Serializable, but writing it into the intent also requires each recording
        // item to be Serializable.
        result.putExtra(EXTRA_SELECTED_RESULT, selected as Serializable)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {
        private const val EXTRA_CLUE_ID = "extraClueID"
        /**
         * Public so the caller can read the selected list from the result intent.
         */
        const val EXTRA_SELECTED_RESULT = "extraSelectedResult"

        /**
         * Builds the launch intent carrying the clue ID. Start it for a result to receive the
         * selected recordings.
         */
        fun createIntent(context: Context, clueID: Int): Intent {
            return Intent(context, CustomerClueConversionOpportunityRelatedRecordingActivity::class.java).apply {
                putExtra(EXTRA_CLUE_ID, clueID)
            }
        }
    }
}
