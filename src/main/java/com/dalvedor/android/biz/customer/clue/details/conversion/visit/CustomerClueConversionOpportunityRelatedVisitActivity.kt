/*
 * Lets the user pick one related visit record for a clue and hand it back to the calling screen as
 * an activity result. A caller builds the launch intent with createIntent, which carries the clue
 * ID, and initData reads that ID and posts the first refresh. Each refresh path (the search key,
 * pull-to-refresh and tapping the empty layout) hides the loading view, turns on the spinner and
 * reloads the list using the clue ID and the current search text. Tapping a row's select icon
 * makes that row the only selected one, and the title bar menu returns it under
 * EXTRA_SELECTED_RESULT with RESULT_OK.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion.visit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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

/**
 * 商机转化-关联到访界面
 */
class CustomerClueConversionOpportunityRelatedVisitActivity : BizActivity() {
    companion object {
        private const val EXTRA_CLUE_ID = "extraClueID"
        /**
         * Public because the caller reads the chosen visit from the returned intent under this
         * key.
         */
        const val EXTRA_SELECTED_RESULT = "extraSelectedResult"
        fun createIntent(
            context: Context,
            clueID: Int
        ): Intent {
            val intent =
                Intent(context, CustomerClueConversionOpportunityRelatedVisitActivity::class.java)
            intent.putExtra(EXTRA_CLUE_ID, clueID)
            return intent
        }
    }

    /**
     * Stays 0 until initData reads the extra; if the extra is absent, 0 is also what gets sent to
     * the list request.
     */
    private var clueID = 0

    /**
     * Used by initEvent and by the request callbacks, so initView must assign it before either of
     * them runs.
     */
    private lateinit var mAdVisit: CustomerClueConversionOpportunityRelatedVisitAdapter

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_conversion_opportunity_related_visit

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val mRvVisit = findViewById<RecyclerView>(R.id.mRvVisit)
        mRvVisit.layoutManager = LinearLayoutManager(mContext)
        mAdVisit = CustomerClueConversionOpportunityRelatedVisitAdapter()
        mRvVisit.adapter = mAdVisit
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            checkInfo()
        }
        findViewById<SearchView>(R.id.mSearchView).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action reloads the list, but returning true consumes every
                // editor action, including ones ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(mContext, findViewById<SearchView>(R.id.mSearchView))
                    refresh()
                }
                return true
            }
        })
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener {
            refresh()
        }
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            refresh()
        }
        mAdVisit.setOnItemChildClickListener { _, view, position ->
            val visit: CustomerClueConversionOpportunityRelatedVisit =
                mAdVisit.getItem(position)
            // Clearing every flag before setting the tapped one keeps at most one visit selected,
            // so checkInfo finds a single match; notifyDataSetChanged redraws all rows so the
            // previously selected icon is reset.
            if (view.id == R.id.mIvSelect) {
                for (visit1 in mAdVisit.data) {
                    visit1.isSelect = false
                }
                visit.isSelect = true
                mAdVisit.notifyDataSetChanged()
            }
        }
    }

    override fun initData() {
        clueID = intent.getIntExtra(EXTRA_CLUE_ID, 0)
        // Posting defers the first load until the message queue runs, instead of loading
        // synchronously inside initData.
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).post { refresh() }
    }

    private fun refresh() {
        findViewById<LoadingView>(R.id.mLoadingView).hide()
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        getRelatedVisitData()
    }

    private fun getRelatedVisitData() {
        // The search text is read when the request is made; an empty or blank field is sent as an
        // empty string after trimming.
        val searchStr = findViewById<SearchView>(R.id.mSearchView).text.toString().trim()
        CustomerClueApiService.getInstance(mContext).getRelationStoreVisitList(clueID, searchStr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object :
                RespHandler<List<CustomerClueConversionOpportunityRelatedVisit>>() {

                override fun onSuccess(data: List<CustomerClueConversionOpportunityRelatedVisit>) {
                    // A non-empty result replaces the adapter list; an empty result clears the
                    // list and switches the loading view to the empty state.
                    if (data.isNotEmpty()) {
                        mAdVisit.setList(data)
                        findViewById<LoadingView>(R.id.mLoadingView).hide()
                    } else {
                        mAdVisit.setList(data)
                        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                    }
                }

                // The list keeps whatever it showed before; only the loading view switches to the
                // error state.
                override fun onFailure(e: ApiException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }

                override fun onFinish() {
                    // Turns off the spinner that refresh switched on.
                    findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing =
                        false
                }
            })
    }

    private fun checkInfo() {
        var selectedItem: CustomerClueConversionOpportunityRelatedVisit? = null
        // Takes the first selected visit. With an empty list or no selection, it shows a toast and
        // the screen stays open without setting a result.
        for (visit in mAdVisit.data) {
            if (visit.isSelect) {
                selectedItem = visit
                break
            }
        }
        if (selectedItem == null) {
            showToast("请选择关联到访数据")
            return
        }
        val intent = Intent()
        intent.putExtra(EXTRA_SELECTED_RESULT, selectedItem)
        setResult(RESULT_OK, intent)
        finish()
    }
}
