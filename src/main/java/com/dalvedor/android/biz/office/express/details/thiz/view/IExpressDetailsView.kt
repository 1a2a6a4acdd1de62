package com.dalvedor.android.biz.office.express.details.thiz.view

import android.content.Intent
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetails
import com.dalvedor.android.biz.office.express.details.thiz.presenter.IExpressDetailsEventListener

/** The express details screen as its presenter and screen drive it. */
interface IExpressDetailsView : IDalvedorMvpView<IExpressDetailsEventListener> {
    fun setData(expressDetails: ExpressDetails)

    fun onFailure(e: RespException)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** Receipt confirmed, exception reported or request voided. */
    fun editSuccess()
}
