package com.dalvedor.android.biz.common.base

import android.os.Bundle
import android.view.View

/**
 * A screen or fragment built from one layout: BizActivity, BizDialogActivity and BizFragment
 * inflate [layoutId], then call [initView], [initEvent] and [initData] in that order.
 */
interface IBizView {

    val layoutId: Int

    fun initView(savedInstanceState: Bundle?, contentView: View?)

    fun initEvent()

    fun initData()
}
