/*
 * Shows the article groups fetched from the CMS as tabs, and pages the selected group's articles
 * into a list with pull-to-refresh and load-more. Control runs from initData to getTabData and
 * then tabDataInit. Selecting the first tab fires onTabSelected, which calls refresh and then
 * getData. The response lands in handleOrderData or handleFailureData.
 * mSwipeRefreshLayout.isRefreshing is the shared flag that tells a first-page reload, which
 * replaces the list, from a load-more, which appends. requestSeq lets only the newest refresh's
 * responses reach the list.
 */
package com.dalvedor.android.biz.mine.version

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.webpage.WebExtraInfo
import com.dalvedor.android.biz.business.webpage.WebPageActivity
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.toJson3
import com.dalvedor.android.biz.mine.R
import com.dalvedor.android.biz.mine.cache.VersionCache
import com.dalvedor.android.biz.mine.mine.event.UpdateFunctionReadEvent
import com.dalvedor.android.biz.mine.version.adapter.FunctionIntroducedAdapter
import com.dalvedor.android.biz.mine.version.model.Article
import com.dalvedor.android.biz.mine.version.model.DalvedorArticleGroup
import com.dalvedor.android.biz.mine.version.model.VersionRecord
import com.dalvedor.android.biz.mine.version.service.VersionApiService
import com.dalvedor.android.biz.widget.load.LoadingView
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_mine_activity_function_introduced.*

/**
 * 功能介绍
 */
class FunctionIntroducedActivity : BizActivity() {
    // This is the next page to request. refresh resets it to 1, and it advances only after a
    // successful page when more items remain.
    private var pageIndex = 1
    private var pageSize = 10
    // Holds the first group's id after tabDataInit, then the tag of whichever tab is selected.
    private var articleGroupID = 0
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0
    private lateinit var adapter: FunctionIntroducedAdapter
    override val layoutId: Int
        get() = R.layout.biz_mine_activity_function_introduced

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvFunctionIntroduced.layoutManager = LinearLayoutManager(mContext)
        adapter = FunctionIntroducedAdapter()
        mRvFunctionIntroduced.adapter = adapter
    }

    override fun initEvent() {
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tag is the Int articleGroupID set in tabDataInit, so the cast relies on
                // every tab being added there.
                articleGroupID = tab.tag as Int
                refresh()
            }
        })
        mSwipeRefreshLayout.setOnRefreshListener {
            refresh()
        }

        adapter.setOnItemClickListener { _, _, position ->
            val model = adapter.getItem(position) as Article.ArticleModel
            val info = WebExtraInfo(model.coverPath, model.abstract)
            // For example, articleID 12 gives BASE_API_CMS_URL followed by "article/mobile/12".
            val articleUrl = String.format("%sarticle/mobile/%d", DalvedorClient.BASE_API_CMS_URL, model.articleID)
            WebPageActivity.start(mContext, model.title, articleUrl, info)
        }

        // A load-more does not bump requestSeq, so it is discarded only if a later refresh starts
        // before it returns.
        adapter.loadMoreModule.setOnLoadMoreListener {
            getData()
        }
        mLoadingView.setOnEmptyLayoutClickListener {
            refresh()
        }
    }

    override fun initData() {
        getTabData()
    }

    /**
     * 分类查询
     */
    private fun getTabData() {
        VersionApiService.getInstance(mContext, DalvedorClient.BASE_API_CMS_URL)
            .getDalvedorArticleGroup()
            .map { dalvedorArticleGroups ->
                val versionName = AppUtils.getVersionName(BizApplication.context)
                val versionRecord = VersionRecord(versionName ?: "", true)
                VersionCache.INSTANCE.saveVersionRecordJson(versionRecord.toJson3())
                dalvedorArticleGroups
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<List<DalvedorArticleGroup>>(ActivityEvent.DESTROY) as ObservableTransformer<List<DalvedorArticleGroup>, List<DalvedorArticleGroup>>)
            .subscribe(object : RespHandler<List<DalvedorArticleGroup>>() {
                override fun onStart() {
                    showLoading("获取分类...")
                }

                override fun onSuccess(dalvedorArticleGroups: List<DalvedorArticleGroup>) {
                    dismissLoading()
                    // An empty group list leaves nothing to show, so the screen closes.
                    if (dalvedorArticleGroups.isNotEmpty()) {
                        tabDataInit(dalvedorArticleGroups)
                        // The read event is raised only when groups were actually shown.
                        EventBusUtils.post(UpdateFunctionReadEvent())
                    } else {
                        showToast("分类为空")
                        finish()

                    }
                }

                override fun onFailure(e: RespException) {
                    dismissLoading()
                    showToast(e.message)
                }
            } as Observer<List<DalvedorArticleGroup>>)


    }

    /**
     * 填充tab数据
     */
    private fun tabDataInit(tabs: List<DalvedorArticleGroup>) {
        // The caller passes a non-empty list, so tabs[0] exists.
        articleGroupID = tabs[0].articleGroupID
        // For example, 4 groups gives fixed tabs and 5 gives scrollable ones.
        mTabLayout.tabMode = if (tabs.size <= 4) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
        for (tab in tabs) {
            mTabLayout
                .addTab(mTabLayout.newTab().setText(tab.groupName).setTag(tab.articleGroupID), false)
        }
        // The selection is deferred to a posted runnable. When it runs, it fires onTabSelected,
        // and that starts the first refresh for the first group.
        mSwipeRefreshLayout.post { mTabLayout.getTabAt(0)?.select() }
    }

    /**
     * 从第一页重新加载当前分类
     */
    private fun refresh() {
        pageIndex = 1
        // Any request still in flight now carries an older seq, and its response will be ignored.
        requestSeq++
        mLoadingView.hide()
        // This flag is what makes handleOrderData replace the list rather than append to it.
        mSwipeRefreshLayout.isRefreshing = true
        getData()
    }

    /**
     * 获取功能数据
     */
    private fun getData() {
        // The seq captured at send time is compared with the current one when the response
        // arrives.
        val seq = requestSeq
        VersionApiService
            .getInstance(mContext, DalvedorClient.BASE_API_CMS_URL)
            .getDalvedorArticleList(articleGroupID, pageIndex, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Article>(ActivityEvent.DESTROY) as ObservableTransformer<Article, Article>)
            .subscribe(object : RespHandler<Article>() {
                override fun onSuccess(data: Article) {
                    if (seq != requestSeq) return
                    handleOrderData(data)
                }

                override fun onFailure(e: RespException) {
                    if (seq != requestSeq) return
                    handleFailureData(e)
                }
            } as Observer<Article>)

    }

    private fun handleOrderData(article: Article) {

        // A refresh replaces the list and scrolls to the top. A load-more appends the page.
        if (mSwipeRefreshLayout.isRefreshing) {
            adapter.setList(article.articleList)
            mRvFunctionIntroduced.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            adapter.addData(article.articleList)
        }
        // With totalCount 25 and pageSize 10, pages 1 and 2 leave fewer than 25 items, so
        // pageIndex advances to 2 and then 3. After page 3, 25 items are listed and load-more
        // ends.
        if (adapter.data.size < article.totalCount) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // Passes true only when the group has fewer than 8 articles in total.
            adapter.loadMoreModule.loadMoreEnd(article.totalCount < 8)
        }

        // An empty result after loading shows the empty view, which a click can turn into a new
        // refresh.
        if (adapter.data.isNotEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun handleFailureData(e: RespException) {

        // A failed refresh only stops the spinner and keeps the old rows. A failed load-more is
        // reported to the load-more module instead.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
        // The error view appears only when no rows are listed, so existing content stays visible
        // after a failure.
        if (adapter.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }
}
