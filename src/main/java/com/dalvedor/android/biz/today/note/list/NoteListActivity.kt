/*
 * Shows a paged list of notes filtered by four independent selections: the top tab row's tag
 * values become "top", the range tab row's position becomes "rangeType", five status text views
 * set "status", and a tag filter menu sets "tags". Every filter change, pull-to-refresh,
 * empty-layout click or UpdateNoteEvent goes through refresh(), which restarts at page 1 and calls
 * getNoteData(), while the load-more callback calls getNoteData() directly for the next page.
 * Responses reach handleNoteListData and handleStatusCount, or handleFailureData, on the main
 * thread. The swipe layout's refreshing flag tells them whether to replace or append rows.
 */
package com.dalvedor.android.biz.today.note.list

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.note.api.NoteApiService
import com.dalvedor.android.biz.today.note.event.UpdateNoteEvent
import com.dalvedor.android.biz.today.note.details.thiz.activity.NoteDetailsActivity
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.model.Options
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.biz_today_activity_note_manage.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NoteListActivity : BizActivity() {
    private lateinit var mAdNoteData: NoteListAdapter
    /**
     * The status text view currently marked selected; statusSelected clears it before selecting
     * another.
     */
    private var currentSelectedTab : TextView? = null

    private var noteStatus = 0
    private var rangeType = 0

    /**
     * Last counts written into the top tab titles; they start at 0, so a first response where all
     * three counts are 0 leaves the titles without a number.
     */
    private var allCount = 0
    private var todayCount = 0
    private var otherCount = 0

    private val tabList = mutableListOf<Options>()
    /**
     * Sent as "top"; holds the tag of the selected top tab, 1 to 3, starting at 1 like the first
     * tab.
     */
    private var titleStatus = 1
    /**
     * Next page to request; refresh resets it to 1, and it grows only after a page arrives while
     * more items remain.
     */
    private var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0

    /**
     * Sent as "tags"; set by the filter menu callback and empty until a tag is chosen.
     */
    private var tagID = ""

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        tabList.add(Options("全部便签", 1))
        tabList.add(Options("今日", 2))
        tabList.add(Options("其他", 3))
        // Each tab stores its Options value as its tag, which onTabSelected later casts back to
        // Int.
        tabList.forEach {
            mTabLayout.addTab(mTabLayout.newTab().setText(it.title).setTag(it.values))
        }
        mTabsLayout.addTab(mTabsLayout.newTab().setText("我的便签"))
        mTabsLayout.addTab(mTabsLayout.newTab().setText("团队便签"))
        mTabsLayout.addTab(mTabsLayout.newTab().setText("所有便签"))
        mTabsLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions 0, 1 and 2 are sent unchanged as rangeType.
                rangeType = tab.position
                refresh()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) { }
            override fun onTabReselected(tab: TabLayout.Tab) { }
        })
        
        mRvNote.layoutManager = LinearLayoutManager(mContext)
        mAdNoteData = NoteListAdapter()
        mRvNote.adapter = mAdNoteData

        // 默认选中待处理
        statusSelected(0, mTvPending, false)

        // Registration makes onEvent receive UpdateNoteEvent; onDestroy unregisters.
        EventBusUtils.register(this)

        // 标签筛选
        mFilterTabLayout.bindMenuLayout(mDropDownMenuView, mFilterMenuLayout)
        mFilterMenuLayout.bindMenu(mDropDownMenuView, mFilterTabLayout) {
            tagID = it
            refresh()
        }
    }

    override fun initEvent() {
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The cast relies on every tab's tag having been set from an Int value in
                // initView.
                titleStatus = tab?.tag as Int
                refresh()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) { }
            override fun onTabReselected(tab: TabLayout.Tab?) { }
        })
        mTvPending.setOnClickListener {
            statusSelected(0, mTvPending)
        }
        mTvResponded.setOnClickListener {
            statusSelected(1, mTvResponded)
        }
        mTvFollowingUp.setOnClickListener {
            statusSelected(2, mTvFollowingUp)
        }
        mTvProcessed.setOnClickListener {
            statusSelected(3, mTvProcessed)
        }
        mTvAllNote.setOnClickListener {
            // -2 is sent as the status for the all-notes view, unlike the 0 to 3 used by the other
            // four views.
            statusSelected(-2, mTvAllNote)
        }

        mAdNoteData.setOnItemClickListener { _, _, position ->
            val data = mAdNoteData.getItem(position) as Note.NoteModel
            startActivity(NoteDetailsActivity.newIntent(mContext, data.dalvedorNoteID))
        }
        mAdNoteData.setOnItemChildClickListener { adapter, view, position ->
            val data = mAdNoteData.getItem(position) as Note.NoteModel
            // Only the cellphone view is handled; other child clicks do nothing.
            when (view.id) {
                R.id.mTvCellphone -> {
                    AppUtils.callPhone(mContext, data.cellphone)
                }
            }
        }
        // Load-more requests use the current pageIndex and filters without resetting anything.
        mAdNoteData.loadMoreModule.setOnLoadMoreListener { getNoteData() }

        mLoadingView.setOnEmptyLayoutClickListener { refresh() }
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
    }

    override fun initData() {
        mFilterMenuLayout.resetTag()
    }

    private fun refresh() {
        pageIndex = 1
        // Bumping the sequence makes any in-flight response, including a pending load-more page,
        // be dropped when it arrives.
        requestSeq++
        mSwipeRefreshLayout.isRefreshing = true
        mLoadingView.hide()
        getNoteData()
    }

    private fun getNoteData() {
        val params = LinkedHashMap<String, Any>()
        params["top"] = titleStatus
        params["status"] = noteStatus
        params["page"] = pageIndex
        params["pageSize"] = 10
        params["rangeType"] = rangeType
        params["tags"] = tagID
        // Captures this request's sequence so the callbacks can compare it with the latest one.
        val seq = requestSeq
        // The subscription is disposed when the activity reaches DESTROY, and callbacks run on the
        // main thread, where views are touched.
        NoteApiService.getInstance(mContext)
            .getDalvedorNoteList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Note>() {
                override fun onSuccess(data: Note) {
                    if (seq != requestSeq) return
                    handleNoteListData(data)
                    handleStatusCount(data.dalvedorNoteStatistic)
                }
                override fun onFailure(e: RespException) {
                    if (seq != requestSeq) return
                    handleFailureData(e)
                }
            })
    }

    private fun statusSelected(status: Int, tabView: TextView, isRefresh : Boolean = true) {
        // Tapping the view that is already selected does nothing, so it neither resets paging nor
        // sends a duplicate request.
        if (tabView.isSelected) {
            return
        }
        noteStatus = status
        currentSelectedTab?.isSelected = false
        currentSelectedTab = tabView
        currentSelectedTab!!.isSelected = true
        if (isRefresh) {
            refresh()
        }
    }

    private fun handleStatusCount(data : Note.NoteStatistic) {
        // Tab titles are rebuilt only when one of the three counts has changed; for example, a
        // tabList title with allCount 12 is formatted as "title(12)". The cached counts are
        // updated only after all three texts are set.
        if (allCount != data.allCount ||
            todayCount != data.todayCount ||
            otherCount != data.otherCount) {
            try {
                mTabLayout.getTabAt(0)?.text = String.format("%s(%d)", tabList[0].title, data.allCount)
                mTabLayout.getTabAt(1)?.text = String.format("%s(%d)", tabList[1].title, data.todayCount)
                mTabLayout.getTabAt(2)?.text = String.format("%s(%d)", tabList[2].title, data.otherCount)
                allCount = data.allCount
                todayCount = data.todayCount
                otherCount = data.otherCount
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }

        // 统计数
        mTvPending.text = String.format("%s%d", "待处理", data.pendingCount)
        // Status counts are rewritten on every successful response, unlike the tab titles.
        mTvResponded.text = String.format("%s%d", "已响应", data.responsedCount)
        mTvFollowingUp.text = String.format("%s%d", "跟进中", data.followingCount)
        mTvProcessed.text = String.format("%s%d", "已处理", data.processedCount)
    }

    private fun handleNoteListData(data: Note) {
        // A refresh replaces the list and scrolls to the top, while a load-more page is appended.
        if (mSwipeRefreshLayout.isRefreshing) {
            mAdNoteData.setList(data.dalvedorNoteList)
            mRvNote.scrollToPosition(0)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdNoteData.addData(data.dalvedorNoteList)
        }
        // With totalCount 25 and pageSize 10, the adapter holds 10 and then 20 items after pages 1
        // and 2, so pageIndex advances; after page 3 it holds 25 and loading ends.
        if (mAdNoteData.data.size < data.totalCount) {
            mAdNoteData.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // The flag is true only when fewer than 4 notes exist in total, for example when
            // totalCount is 3.
            mAdNoteData.loadMoreModule.loadMoreEnd(data.totalCount < 4)
        }
        // The empty view appears only when no rows exist after the page has been merged.
        if (mAdNoteData.data.isNotEmpty()) {
            mLoadingView.hide()
        } else {
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun handleFailureData(e: RespException) {
        // A failed refresh only stops the spinner and keeps the old rows, while a failed load-more
        // marks the footer as failed.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdNoteData.loadMoreModule.loadMoreFail()
        }
        // The error view appears only when there is nothing to show, so existing rows stay visible
        // on failure.
        if (mAdNoteData.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    override val layoutId: Int
        get() = R.layout.biz_today_activity_note_manage

    /**
     * Runs on the main thread and reloads from page 1 with the current filters whenever an
     * UpdateNoteEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateNoteEvent) {
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }
}
