/*
 * Declares what the go-out report details presenter can tell its view: show the loaded report,
 * report that adding companies or completing succeeded, report a RespException failure, and take
 * forwarded activity results.
 */
package com.dalvedor.android.biz.today.goout.details.view

import android.content.Intent
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.today.goout.details.model.GoOutFilingDetails
import com.dalvedor.android.biz.today.goout.details.presenter.GoOutFilingDetailsEventListener

interface GoOutFilingDetailsView : IDalvedorMvpView<GoOutFilingDetailsEventListener> {
    fun setGoOutFilingDetails(data: GoOutFilingDetails)

    fun completeGoOutFilingSuccess()

    fun addGoOutFilingCompanySuccess()

    fun onFailure(e: RespException)

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
}
