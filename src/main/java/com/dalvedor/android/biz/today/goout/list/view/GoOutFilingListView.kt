/*
 * Declares what the go-out report list presenter can call on its view: resetting, refreshing and
 * fetching, filling the filter options from an ExpressFilter, showing a page of reports, and
 * reporting filter or list failures.
 */
package com.dalvedor.android.biz.today.goout.list.view

import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.today.goout.list.model.GoOutFiling
import com.dalvedor.android.biz.today.goout.list.presenter.GoOutFilingListEventListener

interface GoOutFilingListView : IDalvedorMvpView<GoOutFilingListEventListener> {
    fun reset()

    fun refresh()
    fun getRequestSeq(): Int

    fun fetchData()

    fun setFilterData(data: ExpressFilter)

    fun onFilterFailure(e: RespException)

    fun setData(data: List<GoOutFiling>)

    fun onFailure(e: RespException)
}
