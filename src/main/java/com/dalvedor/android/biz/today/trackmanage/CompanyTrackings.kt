/*
 * Lists company follow-ups, ten to a page. The filter menu's callback writes the filter keys into
 * params and calls refresh(). Pull-to-refresh and a tap on the empty view also call refresh(), and
 * reaching the list end calls fetchData(). refresh() resets paging and bumps requestSeq, and
 * fetchData() adds the paging keys and sends params. Each response is dropped unless its sequence
 * still matches. While refreshing, a result replaces the list; otherwise it is appended.
 */
package com.dalvedor.android.biz.today.trackmanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.trackmanage.adapter.CompanyTrackAdapter
import com.dalvedor.android.biz.today.trackmanage.api.TrackManageApiService
import com.dalvedor.android.biz.today.trackmanage.filter.TrackManageFilterTabLayout
import com.dalvedor.android.biz.today.trackmanage.filter.TrackManageTilterMenuLayout
import com.dalvedor.android.biz.today.trackmanage.model.CompanyTrackData
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 公司跟进 (Today grid item 48): the follow-ups of registered companies, filtered by city and
 * district, tag, colleague or team and period (this month by default), a page at a time.
 */
class CompanyTrackings : BizActivity() {
    /**
     * These params are shared. The filter callback fills the filter keys and fetchData()
     * overwrites pageIndex and pageSize before every request.
     */
    private val params = mutableMapOf<String, Any>()
    private val pageSize = 10
    /**
     * The page to request next. It starts at 1 and advances only after a full page arrives.
     */
    private var pageIndex = 1
    // Incremented on every refresh; responses of earlier requests are ignored.
    private var requestSeq = 0
    private val mAdCompanyTrack = CompanyTrackAdapter()
    private lateinit var mRvCompanyTrack: RecyclerView
    private lateinit var mSwipeRefreshLayout: DalvedorSwipeRefreshLayout
    private lateinit var mLoadingView: LoadingView
    private lateinit var mFilterMenuLayout: TrackManageTilterMenuLayout

    override val layoutId: Int
        get() = R.layout.biz_today_activity_company_trackings

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mRvCompanyTrack = findViewById(R.id.mRvCompanyTrack)
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        mLoadingView = findViewById(R.id.mLoadingView)
        mFilterMenuLayout = findViewById(R.id.mFilterMenuLayout)
        mRvCompanyTrack.layoutManager = LinearLayoutManager(this)
        mRvCompanyTrack.adapter = mAdCompanyTrack
    }

    override fun initEvent() {
        val dropDownMenuView = findViewById<DropDownMenuView>(R.id.mDropDownMenuView)
        val tabLayout = findViewById<TrackManageFilterTabLayout>(R.id.mFilterTabLayout)
        tabLayout.setupWithMenu(dropDownMenuView, mFilterMenuLayout)
        mFilterMenuLayout.setupWithTab(dropDownMenuView, tabLayout) { pkCity, pkDistrict, trackType, userId, teamId, start, end ->
            params["pkCity"] = pkCity
            params["pkDistrict"] = pkDistrict
            params["trackType"] = trackType
            params["dalvedorUserID"] = userId
            params["organizationID"] = teamId
            params["startTime"] = start
            params["endTime"] = end
            refresh()
        }
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
        mLoadingView.setOnEmptyLayoutClickListener { refresh() }
        mAdCompanyTrack.loadMoreModule.setOnLoadMoreListener { fetchData() }
    }

    /**
     * Nothing is requested here; every load starts from refresh() or the load-more listener.
     */
    override fun initData() {
    }

    /**
     * Setting isRefreshing before fetchData() is what makes the success handler replace the list
     * instead of appending.
     */
    private fun refresh() {
        pageIndex = 1
        // A page-2 request still in flight when the filter changes carries the old sequence, so
        // its response is ignored.
        requestSeq++
        mLoadingView.hide()
        mSwipeRefreshLayout.isRefreshing = true
        fetchData()
    }

    private fun fetchData() {
        params["pageIndex"] = pageIndex
        params["pageSize"] = pageSize
        // The sequence is captured now, so the callbacks can compare it with the current value.
        val seq = requestSeq
        TrackManageApiService.getInstance(this).getCompanyTrackManageList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RespHandler<CompanyTrackData>() {
                override fun onSuccess(data: CompanyTrackData) {
                    if (seq != requestSeq) return
                    // A null list is treated as an empty page.
                    val list = data.list ?: mutableListOf()
                    if (mSwipeRefreshLayout.isRefreshing) {
                        mAdCompanyTrack.setList(list)
                        mSwipeRefreshLayout.isRefreshing = false
                    } else {
                        mAdCompanyTrack.addData(list)
                    }
                    // A full page means more may follow. For example, 10 rows advance pageIndex
                    // from 1 to 2, while 7 rows end loading. When the last page is exactly 10
                    // rows, the next request returns 0 rows and ends it.
                    if (list.size >= pageSize) {
                        pageIndex++
                        mAdCompanyTrack.loadMoreModule.loadMoreComplete()
                    } else {
                        mAdCompanyTrack.loadMoreModule.loadMoreEnd()
                    }
                    // The empty view depends on all rows shown so far, not on this page alone.
                    if (mAdCompanyTrack.data.isEmpty()) mLoadingView.showType(LoadingView.EMPTY_DATA) else mLoadingView.hide()
                }

                override fun onFailure(e: RespException) {
                    if (seq != requestSeq) return
                    // On failure the rows already shown are kept. The error view appears only when
                    // there are none, and load-more is marked failed so it can be retried.
                    mSwipeRefreshLayout.isRefreshing = false
                    mAdCompanyTrack.loadMoreModule.loadMoreFail()
                    if (mAdCompanyTrack.data.isEmpty()) mLoadingView.showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 17: the custom period picked on the range calendar.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK && data != null) {
            // Cancelled results and results with no intent are ignored. Otherwise the chosen
            // range's start and end are read from the result and handed to the filter menu.
            mFilterMenuLayout.setCustomTime(CalendarSelectorLauncher.getRangeStartCalendar(data), CalendarSelectorLauncher.getRangeEndCalendar(data))
        }
    }
}
