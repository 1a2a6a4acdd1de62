package com.dalvedor.android.biz.office.express.details.thiz.presenter

import com.dalvedor.android.base.mvp.MvpEventListener

/** What the express details screen asks of its presenter. */
interface IExpressDetailsEventListener : MvpEventListener {
    fun loadData()

    fun invalidExpress()

    fun signForExpress(expressOrderID: Int)

    fun signForException(expressOrderID: Int, description: String)
}
