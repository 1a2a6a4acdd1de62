package com.dalvedor.android.biz.business.citydistrict.city.view

import android.content.Intent
import com.dalvedor.android.biz.business.citydistrict.city.presenter.CitySelectorEventListener
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.model.Cities

/**
 * The city selector screen as its presenter sees it.
 */
interface CitySelectorView : IDalvedorMvpView<CitySelectorEventListener> {

    fun locationStart()

    fun locationSuccess(city: Cities)

    fun locationFailure(message: String)

    fun setCityData(data: List<Cities>)

    fun setRecentVisitCityData(data: List<Cities>)

    fun setSearchCityData(data: List<Cities>)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** The chosen city was saved as a recent visit; the screen returns it. */
    fun saveCitySuccess()
}
