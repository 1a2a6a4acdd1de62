/*
 * Shows a paged, searchable list of customer visits, lets the user pick one, and returns that pick
 * to the caller as a result extra. Each refresh resets to page 1, bumps a request sequence number
 * and takes the search keyword; getVisitData sends the request, and its callbacks drop any
 * response whose sequence no longer matches. setData uses the swipe layout's refreshing flag to
 * tell a first page, which replaces the list and clears the pick, from a later page, which is
 * appended. The pick is kept both in the items' isSelect flags and in selectedVisitList, which the
 * title bar menu returns.
 */
package com.dalvedor.android.biz.today.common.visit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.today.common.visit.adapter.VisitSelectorAdapter
import com.dalvedor.android.biz.today.common.visit.api.VisitSelectorApiService
import com.dalvedor.android.biz.today.common.visit.model.CustomerVisit
import com.dalvedor.android.biz.widget.load.LoadingView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import com.dalvedor.android.biz.today.R
import kotlinx.android.synthetic.main.biz_today_activity_visit_selector.*

class VisitSelectorActivity : BizActivity() {

    // Callers start the screen with createIntent and read the picked visits back under
    // EXTRA_RESULT_SELECT_VISIT.
    companion object {
        /** 选中到访的结果 */
        const val EXTRA_RESULT_SELECT_VISIT = "extraResultSelectVisit"

        fun createIntent(context: Context): Intent {
            return Intent(context, VisitSelectorActivity::class.java)
        }
    }

    // Holds at most one item; the item click handler keeps it in step with the adapter's isSelect
    // flags, and a first page replacing the list clears it.
    private val selectedVisitList = mutableListOf<CustomerVisit.CustomerVisitModel>()
    private lateinit var mAdVisitSelector: VisitSelectorAdapter
    // One map is reused for every request; getVisitData overwrites all of its keys before each
    // call.
    private val params = hashMapOf<String, Any>()
    var titleText = "选择到访"
    var menuText = "确定"
    var menuTextColor = R.color.color_base_text4
    // Next page to request; refresh resets it to 1, and setData advances it only after a full page
    // of 10 rows.
    var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0
    // Keyword taken from the box by the last refresh and used for every page of that list.
    private var searchKeyword = ""

    override val layoutId: Int
        get() = R.layout.biz_today_activity_visit_selector

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val layoutManager = LinearLayoutManager(mContext)
        mRvVisitSelector.layoutManager = layoutManager
        mAdVisitSelector = VisitSelectorAdapter()
        mRvVisitSelector.adapter = mAdVisitSelector
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            nextStep()
        }

        // Returning true consumes every editor action, not only search, but only search triggers a
        // refresh.
        mSearchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mContext, mSearchView)
                refresh()
            }
            true
        }

        mSwipeRefreshLayout.setOnRefreshListener {
            // Clearing the box first makes refresh take an empty keyword, so pulling down reloads
            // the unfiltered list.
            mSearchView.setText("")
            refresh()
        }

        mLoadingView.setOnEmptyLayoutClickListener {
            mSearchView.setText("")
            refresh()
        }

        mAdVisitSelector.loadMoreModule.setOnLoadMoreListener {
            getVisitData()
        }

        mAdVisitSelector.setOnItemClickListener { _, _, position ->
            val item = mAdVisitSelector.getItem(position)
            // Tapping the row that is already picked does nothing, so a tap never clears the pick.
            if (item.isSelect) {
                return@setOnItemClickListener
            }

            // Clears every flag in the loaded data before marking the tapped row, which keeps the
            // choice single.
            mAdVisitSelector.data.forEach {
                it.isSelect = false
            }
            item.isSelect = true
            selectedVisitList.clear()
            selectedVisitList.add(item)
            mAdVisitSelector.notifyDataSetChanged()
        }
    }

    override fun initData() {
        mTitleBar.setTitleText(titleText)
        mTitleBar.setMenuText(menuText)
        mTitleBar.setMenuTextColor(ContextCompat.getColor(mContext, menuTextColor))
        // The first refresh is queued on the swipe layout rather than run inside initData.
        mSwipeRefreshLayout.post {
            refresh()
        }
    }

    /**
     * 刷新到访列表
     */
    fun refresh() {
        pageIndex = 1
        // Responses to requests sent before this point now fail the seq check in getVisitData's
        // callbacks and are dropped.
        requestSeq++
        searchKeyword = mSearchView.text.toString().trim()
        mLoadingView.hide()
        // setData reads this flag to choose between replacing and appending, so it must be set
        // before the request is sent.
        mSwipeRefreshLayout.isRefreshing = true
        getVisitData()
    }

    /**
     * 加载到访列表
     */
    private fun getVisitData() {
        // The keyword is the one taken by the last refresh, so text typed but not yet searched is
        // not used by the next page request.
        val keyword = searchKeyword

        params["dalvedorUserID"] = UserCache.getUser(mContext).dalvedorUserID
        params["keyword"] = keyword
        params["pkCity"] = ""
        params["pkDistrict"] = ""
        params["pageIndex"] = pageIndex
        // Must match the 10-row threshold in setData, which decides whether another page is
        // requested.
        params["pageSize"] = 10
        params["minlongitude"] = 0.0
        params["minlatitude"] = 0.0
        params["maxlongitude"] = 0.0
        params["maxlatitude"] = 0.0
        params["customerVisitType"] = 0
        params["startTime"] = ""
        params["endTime"] = ""
        // Taken when the request is sent; each callback compares it with requestSeq so that only
        // the newest refresh's responses act.
        val seq = requestSeq

        VisitSelectorApiService.getInstance(mContext)
                .getRealCompanyStoreVisitRecordList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RespHandler<CustomerVisit>() {
                    override fun onSuccess(data: CustomerVisit) {
                        if (seq != requestSeq) return
                        setData(data.list)
                    }

                    override fun onFailure(e: ApiException) {
                        if (seq != requestSeq) return
                        // pageIndex is above 1 only after a full page has loaded, so a failing
                        // first page leaves the load-more state alone.
                        if (pageIndex > 1) {
                            mAdVisitSelector.loadMoreModule.loadMoreFail()
                        }
                        if (mAdVisitSelector.data.isEmpty()) {
                            mLoadingView.showType(LoadingView.ERROR)
                        }
                        showToast(e.message)
                    }

                    override fun onFinish() {
                        if (seq != requestSeq) return
                        mSwipeRefreshLayout.isRefreshing = false
                    }
                })
    }

    /**
     * 显示到访列表
     */
    private fun setData(list: List<CustomerVisit.CustomerVisitModel>) {
        // Still refreshing means this is page 1 of a refresh: replace the rows, drop the old pick,
        // scroll to the top, and end the spinner.
        if (mSwipeRefreshLayout.isRefreshing) {
            mAdVisitSelector.setList(list)
            selectedVisitList.clear()
            mRvVisitSelector.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdVisitSelector.addData(list)
        }

        // Example: page 1 returns 10 rows, so pageIndex becomes 2; page 2 returns 6 rows, so
        // loadMoreEnd(false); a page of 3 rows would give loadMoreEnd(true).
        if (list.size >= 10) {
            mAdVisitSelector.loadMoreModule.loadMoreComplete()
            pageIndex++

        } else {
            mAdVisitSelector.loadMoreModule.loadMoreEnd(list.size <= 4)
        }

        // Checks the whole adapter list, not just this page, so an empty later page leaves earlier
        // rows on screen.
        if (mAdVisitSelector.data.isEmpty()) {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        } else {
            mLoadingView.hide()
        }
    }

    /**
     * 提交选择
     */
    private fun nextStep() {
        // The menu does nothing but show a toast until a row has been picked.
        if (selectedVisitList.size == 0) {
            showToast("请选择到访")
            return
        }
        val intent = Intent()
        // mutableListOf creates an ArrayList, which implements Serializable, so the cast succeeds.
        intent.putExtra(EXTRA_RESULT_SELECT_VISIT, selectedVisitList as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
