/*
 * Shows a paged list of knowledge-base entries that can be filtered by category and searched by
 * keyword, with the category tabs loaded from the server. A pull-to-refresh, a tap on the empty
 * view, a tab selection or a search submission all go through refresh, which resets to the first
 * page and increments requestSeq before loadKnowledgeBaseData sends the request. Load-more calls
 * loadKnowledgeBaseData directly. Responses reach handleWorkOrderData or handleFailureData, which
 * treat a load as first-page or load-more depending on whether the swipe layout is still
 * refreshing. A long press toggles an entry's pin state on the server, then flips it locally and
 * re-sorts the list.
 */
package com.dalvedor.android.biz.office.knowledge

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.webpage.WebPageActivity
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.knowledge.model.KnowledgeBase
import com.dalvedor.android.biz.office.knowledge.model.KnowledgeBaseCategory
import com.dalvedor.android.biz.office.knowledge.service.KnowledgeBaseApiService
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_knowledge_base.*
import java.util.LinkedHashMap

class KnowledgeBaseActivity : BizActivity() {
    private lateinit var adapter: KnowledgeBaseAdapter
    /**
     * Sent as wikiCatID; 0 is also the tag of the first tab added in initView, so that tab maps
     * back to this starting value.
     */
    private var selectedCategoryId: Int = 0
    /**
     * Next page to request, starting at 1; refresh resets it, and it advances only after a page
     * arrives while more items remain.
     */
    private var pageIndex: Int = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0
    /**
     * Shared by every list request; each call overwrites all four keys, so no value from an
     * earlier page is left behind.
     */
    private val params: MutableMap<String, Any> = LinkedHashMap()

    override val layoutId: Int
        get() = R.layout.biz_office_activity_knowledge_base

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvKnowledgeBase.layoutManager = LinearLayoutManager(mContext)
        adapter = KnowledgeBaseAdapter()
        mRvKnowledgeBase.adapter = adapter

        // The tag must be an Int because onTabSelected casts it with as Int.
        mTabLayout.addTab(mTabLayout.newTab().setText("全部").setTag(selectedCategoryId))
    }

    override fun initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
        mLoadingView.setOnEmptyLayoutClickListener { refresh() }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Server categories are tagged with wikiCatID, so this cast holds only while that
                // field is an Int.
                selectedCategoryId = tab.tag as Int
                refresh()
            }
        })

        // Returns true for every action, so non-search actions are consumed too; only a search
        // action reloads.
        mSearchView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
                KeyboardUtils.hideKeyboard(mContext, mSearchView)
            }
            true
        }

        adapter.apply {
            setOnItemClickListener { _, _, position ->
                val model = adapter.getItem(position) as KnowledgeBase.KnowledgeBaseModel
                // The detail page URL is the base API URL plus a path, with the entry's pkWiki as
                // the query value.
                val url = String.format("%sfanxunpeople/wikidetail?PKWiki=%s", DalvedorClient.BASE_API_FXR_URL, model.pkWiki)
                WebPageActivity.start(mContext, model.wikiTitle, url)
            }
            setOnItemLongClickListener { _, _, position ->
                val model = adapter.getItem(position) as KnowledgeBase.KnowledgeBaseModel
                updateTopStatus(model)
                true
            }
            // Load-more bypasses refresh, so it keeps the current requestSeq and pageIndex, and
            // its result is appended.
            loadMoreModule.setOnLoadMoreListener { loadKnowledgeBaseData() }
        }
    }

    override fun initData() {
        loadCategories()
        // Queued on the view, so the first refresh, which sets isRefreshing, runs after setup
        // rather than inside initData itself.
        mSwipeRefreshLayout.post {
            refresh()
        }
    }

    private fun loadCategories() {
        KnowledgeBaseApiService.getInstance(mContext).getCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<KnowledgeBaseCategory>>() {
                    override fun onSuccess(data: List<KnowledgeBaseCategory>) {
                        updateCategoryTab(data)
                    }
                })
    }

    /**
     * Adds one tab per category after the fixed first tab, in the order received; an empty list
     * leaves only that tab.
     */
    private fun updateCategoryTab(list: List<KnowledgeBaseCategory>) {
        list.forEach { category ->
            mTabLayout.addTab(mTabLayout.newTab().setText(category.wikiCat).setTag(category.wikiCatID))
        }
    }

    private fun refresh() {
        pageIndex = 1
        // A load-more still in flight keeps the old seq, so its page is dropped rather than
        // appended to the new first page.
        requestSeq++
        mLoadingView.hide()
        // Set before the request so that handleWorkOrderData replaces the list instead of
        // appending to it.
        mSwipeRefreshLayout.isRefreshing = true
        loadKnowledgeBaseData()
    }

    private fun loadKnowledgeBaseData() {
        params["wikiCatID"] = selectedCategoryId
        params["keyword"] = mSearchView.text.toString().trim()
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        // Captured now so the callbacks can tell whether a newer refresh started while this
        // request was pending.
        val seq = requestSeq

        KnowledgeBaseApiService.getInstance(mContext).getKnowledgeBaseList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<KnowledgeBase>() {
                    override fun onSuccess(data: KnowledgeBase) {
                        if (seq != requestSeq) return
                        handleWorkOrderData(data)
                    }

                    override fun onFailure(e: RespException) {
                        if (seq != requestSeq) return
                        handleFailureData(e)
                    }
                })
    }

    private fun handleWorkOrderData(base: KnowledgeBase) {
        if (mSwipeRefreshLayout.isRefreshing) {
            adapter.setList(base.list)
            // After a replace, the list is scrolled back to the top so it shows the new first
            // page.
            mRvKnowledgeBase.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            adapter.addData(base.list)
        }

        // Example with pageSize 10 and totalCount 25: pages one and two leave 10 and then 20
        // items, both below 25, so pageIndex becomes 2 and then 3; page three brings the total to
        // 25 and ends loading more.
        if (adapter.data.size < base.totalCount) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd(base.totalCount < 8)
        }

        // Checked after merging, so an empty later page still leaves the content view when earlier
        // pages exist.
        if (!adapter.data.isNullOrEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun handleFailureData(e: RespException) {
        // A failed first-page load only stops the spinner, while a failed load-more puts the
        // footer into its failed state.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
        // The error view appears only when nothing is listed; otherwise earlier items stay and
        // only the toast reports the failure.
        if (adapter.data.isNullOrEmpty()) mLoadingView.showType(LoadingView.ERROR)
        showToast(e.message)
    }

    private fun updateTopStatus(model: KnowledgeBase.KnowledgeBaseModel) {
        val params = LinkedHashMap<String, Any>()
        // Requests the opposite of the current state; any value other than 1 counts as unpinned,
        // so it requests 1.
        params["status"] = if (model.topStatus == 1) 0 else 1
        params["pkWiki"] = model.pkWiki

        KnowledgeBaseApiService.getInstance(mContext).updateTopStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onSuccess(data: Any) {
                        // The model is flipped only after the server accepts, so a failed request
                        // leaves the list as it was.
                        handleUpdateStatus(model)
                    }

                    override fun onFailure(e: RespException) {
                        showToast(e.message)
                    }
                })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleUpdateStatus(model: KnowledgeBase.KnowledgeBaseModel) {
        model.topStatus = if (model.topStatus == 1) 0 else 1
        if (model.topStatus == 1) showToast("置顶成功") else showToast("取消置顶成功")
        // Sorts the adapter's backing list in place; items can move anywhere, so a full data-set
        // change is signalled.
        adapter.data.sortWith { o1, o2 -> compareTopThenTime(o1, o2) }
        adapter.notifyDataSetChanged()
    }

    // Pinned items first; within the same pin state, the most recently updated first.
    private fun compareTopThenTime(o1: KnowledgeBase.KnowledgeBaseModel, o2: KnowledgeBase.KnowledgeBaseModel): Int {
        // Example: if o1 is pinned (1) and o2 is not (0), 0 - 1 = -1, so o1 comes first. With
        // equal pin states and o2 updated later, t2 - t1 is positive, so o1 goes after o2.
        return if (o2.topStatus == o1.topStatus) {
            val t1 = DateUtils.parseTime(o1.updateTime)
            val t2 = DateUtils.parseTime(o2.updateTime)
            (t2 - t1).compareTo(0)
        } else {
            o2.topStatus - o1.topStatus
        }
    }

}
