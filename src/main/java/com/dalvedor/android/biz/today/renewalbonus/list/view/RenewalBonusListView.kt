/*
 * The list screen as the presenter sees it: filter data or its failure, a page or its failure, a
 * refresh hook, and getRequestSeq, which the presenter compares to discard stale replies.
 */
package com.dalvedor.android.biz.today.renewalbonus.list.view

import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.today.renewalbonus.list.module.RenewalBonus
import com.dalvedor.android.biz.today.renewalbonus.list.presenter.RenewalBonusListEventListener

interface RenewalBonusListView : IDalvedorMvpView<RenewalBonusListEventListener> {
    fun reset()

    fun refresh()
    fun getRequestSeq(): Int

    fun fetchData()

    fun setFilterData(data: ExpressFilter)

    fun onFilterFailure(e: RespException)

    fun setData(data: RenewalBonus)

    fun onFailure(e: RespException)
}
