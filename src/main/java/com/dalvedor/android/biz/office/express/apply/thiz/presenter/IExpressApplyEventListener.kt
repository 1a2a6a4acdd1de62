package com.dalvedor.android.biz.office.express.apply.thiz.presenter

import com.dalvedor.android.base.mvp.MvpEventListener
import com.dalvedor.android.biz.office.express.apply.thiz.model.ExpressEdit

/** What the express apply form asks of its presenter. */
interface IExpressApplyEventListener : MvpEventListener {
    fun getCompanyExpressAddressEvent(pkCompany: String)

    fun editExpressEvent(params: ExpressEdit)

    fun invalidExpressEvent(expressGoodsID: Int)
}
