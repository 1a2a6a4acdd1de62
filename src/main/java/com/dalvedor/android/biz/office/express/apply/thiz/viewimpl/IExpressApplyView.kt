package com.dalvedor.android.biz.office.express.apply.thiz.viewimpl

import android.content.Intent
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.express.apply.thiz.model.CompanyExpressAddress
import com.dalvedor.android.biz.office.express.apply.thiz.presenter.IExpressApplyEventListener

/** The express apply form as its presenter and screen drive it. */
interface IExpressApplyView : IDalvedorMvpView<IExpressApplyEventListener> {
    /** Fills the form (new, for a company, or a draft), once the presenter listens. */
    fun initData()

    fun setCompanyExpressAddress(data: CompanyExpressAddress)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** The request was submitted, saved or voided. */
    fun editSuccess()
}
