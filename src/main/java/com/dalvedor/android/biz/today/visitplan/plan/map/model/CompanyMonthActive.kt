package com.dalvedor.android.biz.today.visitplan.plan.map.model

import com.dalvedor.android.base.http.Model

/** A company's stores and this month's active users. */
class CompanyMonthActive(var storeCount: Int = 0, var monthActiveCount: Int = 0) : Model()
